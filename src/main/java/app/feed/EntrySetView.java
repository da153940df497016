/*
 * Live entry set of a SegmentedMap that holds no entries itself. Iteration goes through
 * EntryIterator, and size and clear go to the map, so changes show both ways.
 */
package app.feed;

import java.util.AbstractSet;
import java.util.Iterator;

final class EntrySetView extends AbstractSet {
    private final SegmentedMap map;

    EntrySetView(SegmentedMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }
}
