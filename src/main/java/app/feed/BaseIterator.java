/*
 * Base for the map's iterators. It walks segments from the last to the first, each table from its
 * highest bucket down, and each bucket's chain through EntryHelper.nextEntry. It always holds the
 * next valid entry in pendingEntry, so hasNext only checks that field, and nextNode returns it and
 * then advances again. Entries with a null key or value are skipped.
 */
package app.feed;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReferenceArray;

abstract class BaseIterator {
    final SegmentedMap map;
    int segmentIndex;
    int entryIndex;
    Object currentEntry;
    AtomicReferenceArray table;
    MapEntry lastReturned;
    MapEntry pendingEntry;

    /**
     * With segmentIndex at the last segment and entryIndex at -1, the first advance skips the
     * chain and table steps and goes straight to the segment loop, so the still-null table is
     * never read.
     */
    BaseIterator(SegmentedMap map) {
        this.map = map;
        this.segmentIndex = map.segments.length - 1;
        this.entryIndex = -1;
        advance();
    }

    final void advance() {
        pendingEntry = null;
        if(nextInChain() || nextInSegment()) {
            return;
        }
        while(segmentIndex >= 0) {
            Segment segment = map.segments[segmentIndex--];
            // Empty segments are skipped without reading their table.
            if(segment.count != 0) {
                table = segment.table;
                entryIndex = table.length() - 1;
                if(nextInSegment()) {
                    return;
                }
}
        }
    }

    boolean nextInChain() {
        final EntryHelper entryHelper = map.entryHelper;
        if(currentEntry != null) {
            currentEntry = entryHelper.nextEntry(currentEntry);
            while(currentEntry != null) {
                if(setEntryIfValid(currentEntry)) {
                    return true;
}
                currentEntry = entryHelper.nextEntry(currentEntry);
            }
        }
        return false;
    }

    boolean nextInSegment() {
        while(entryIndex >= 0) {
            if((currentEntry = table.get(entryIndex--)) != null) {
                if(setEntryIfValid(currentEntry) || nextInChain()) {
                    return true;
}
}
        }
        return false;
    }

    boolean setEntryIfValid(Object entry) {
        final EntryHelper entryHelper = map.entryHelper;
        Object key = entryHelper.keyOf(entry);
        Object value = entryHelper.valueOf(entry);
        if(key == null || value == null) {
            return false;
        }
        // The yielded MapEntry is built from the key and value read at this moment.
        pendingEntry = new MapEntry(map, key, value);
        return true;
    }

    public boolean hasNext() {
        return pendingEntry != null;
    }

    MapEntry nextNode() {
        if(pendingEntry == null) {
            throw new NoSuchElementException();
        }
        lastReturned = pendingEntry;
        advance();
        return lastReturned;
    }

    /**
     * Removal goes by key through map.remove, so it deletes whatever the key maps to at call time.
     * A second call without a next in between throws IllegalStateException.
     */
    public void remove() {
        if(lastReturned == null) {
            throw new IllegalStateException();
        }
        map.remove(lastReturned.getKey());
        lastReturned = null;
    }
}
