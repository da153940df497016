/*
 * Iterator over a SegmentedMap's keys, taking the key from each entry that BaseIterator yields.
 */
package app.feed;

import java.util.Iterator;

final class KeyIterator extends BaseIterator implements Iterator {
    final SegmentedMap owner;

    KeyIterator(SegmentedMap map) {
        super(map);
        owner = map;
    }

    @Override
    public Object next() {
        return super.nextNode().getKey();
    }
}
