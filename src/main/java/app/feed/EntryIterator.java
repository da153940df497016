package app.feed;

import java.util.Iterator;
import java.util.Map;

final class EntryIterator extends BaseIterator implements Iterator {
    final SegmentedMap map2;

    EntryIterator(SegmentedMap map) {
        super(map);
        this.map2 = map;
    }

    @Override
    public Object next() {
        return nextEntry();
    }

    /**
     * Each entry is a new MapEntry, built when the iterator advanced past it.
     */
    public Map.Entry nextEntry() {
        return nextNode();
    }
}
