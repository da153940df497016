/*
 * Live key set of a SegmentedMap that holds nothing itself. contains, remove and clear go straight
 * to the map, and iteration goes to KeyIterator.
 */
package app.feed;

import java.util.AbstractSet;
import java.util.Iterator;

final class KeySetView extends AbstractSet {
    private final SegmentedMap map;

    KeySetView(SegmentedMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new KeyIterator(map);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        // True only when the map returned a non-null old value.
        return map.remove(key) != null;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
