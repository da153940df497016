/*
 * Live values of a SegmentedMap. Iteration wraps an EntryIterator and returns each entry's value,
 * so a removal through the iterator removes the whole mapping. Size, contains and clear go
 * straight to the map.
 */
package app.feed;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ValuesView extends AbstractCollection {
    private final SegmentedMap map;

    ValuesView(SegmentedMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        final EntryIterator entries = new EntryIterator(map);
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                // nextEntry gives the whole entry, and only its value is returned.
                return entries.nextEntry().getValue();
            }

            @Override
            public void remove() {
                entries.remove();
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object value) {
        return map.containsValue(value);
    }

    @Override
    public void clear() {
        map.clear();
    }
}
