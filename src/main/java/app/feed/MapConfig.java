package app.feed;

/**
 * Sizes of a SegmentedMap: how many writers may work at once, and how many entries it is sized for.
 */
final class MapConfig {
    private final int concurrencyLevel;
    private final int maximumSize;

    MapConfig(int concurrencyLevel, int maximumSize) {
        this.concurrencyLevel = concurrencyLevel;
        this.maximumSize = maximumSize;
    }

    int concurrencyLevel() {
        return concurrencyLevel;
    }

    int maximumSize() {
        return maximumSize;
    }
}
