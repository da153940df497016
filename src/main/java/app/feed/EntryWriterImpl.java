/*
 * SegmentedMap hands this writer to its EntryHelper so the helper can replace or remove a given
 * entry. Each call hashes the entry with hashEntry, picks that hash's segment, and lets the
 * segment make the change. A null entry throws NullPointerException before any hashing.
 */
package app.feed;

import java.io.Serializable;

class EntryWriterImpl implements Serializable, EntryWriter {
    final SegmentedMap map;

    EntryWriterImpl(SegmentedMap map) {
        this.map = map;
    }

    @Override
    public boolean replaceEntry(Object currentEntry, Object newEntry) {
        if(currentEntry == null) {
            throw new NullPointerException("entry");
        }
        final int hash = map.entryHelper.hashEntry(currentEntry);
        return map.segmentFor(hash).replaceEntry(currentEntry, hash, newEntry);
    }

    @Override
    public boolean removeEntry(Object entry) {
        if(entry == null) {
            throw new NullPointerException("entry");
        }
        final int hash = map.entryHelper.hashEntry(entry);
        return map.segmentFor(hash).removeEntry(entry, hash);
    }
}
