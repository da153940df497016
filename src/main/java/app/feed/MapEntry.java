/*
 * setValue writes to the map first and then to this copy, so it returns the entry's own previous
 * value, not the map's.
 */
package app.feed;

import java.util.AbstractMap;

/**
 * Entry handed out by the iterators of SegmentedMap; setValue writes through to the map.
 */
final class MapEntry extends AbstractMap.SimpleEntry {
    private final SegmentedMap map;

    MapEntry(SegmentedMap map, Object key, Object value) {
        super(key, value);
        this.map = map;
    }

    @Override
    public Object setValue(Object value) {
        map.put(getKey(), value);
        return super.setValue(value);
    }
}
