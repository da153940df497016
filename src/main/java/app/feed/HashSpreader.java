/*
 * Static helper with no state; the private constructor means it is never instantiated.
 */
package app.feed;

final class HashSpreader {
    private HashSpreader() {
    }

    /**
     * Mixes the bits of a hash code so that the high bits, which pick the segment, and the low
     * bits, which pick the slot, both depend on the whole code.
     */
    static int spread(int h) {
        // Each step is a shift combined by add or xor, so the same input always gives the same
        // output at little cost.
        h += (h << 15) ^ 0xffffcd7d;
        h ^= (h >>> 10);
        h += (h << 3);
        h ^= (h >>> 6);
        h += (h << 2) + (h << 14);
        return h ^ (h >>> 16);
    }
}
