/*
 * Immutable pair of sizes for the SegmentedMap constructor. Nothing here checks them, so zero or
 * negative values reach the map as given.
 */
package app.feed;

/**
 * Sizes of a SegmentedMap: how many writers may work at once, and how many entries it is sized for.
 */
final class MapConfig {
    private final int concurrencyLevel;
    private final int initialCapacity;

    MapConfig(int concurrencyLevel, int initialCapacity) {
        this.concurrencyLevel = concurrencyLevel;
        this.initialCapacity = initialCapacity;
    }

    int concurrencyLevel() {
        return concurrencyLevel;
    }

    int initialCapacity() {
        return initialCapacity;
    }
}
