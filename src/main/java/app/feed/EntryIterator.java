/*
 * Iterator over a SegmentedMap's entries; next returns the MapEntry prefetched by BaseIterator,
 * typed as Map.Entry.
 */
package app.feed;

import java.util.Iterator;
import java.util.Map;

final class EntryIterator extends BaseIterator implements Iterator {
    final SegmentedMap owner;

    EntryIterator(SegmentedMap map) {
        super(map);
        this.owner = map;
    }

    @Override
    public Object next() {
        return nextEntry();
    }

    public Map.Entry nextEntry() {
        return nextNode();
    }
}
