package app.feed;

import java.io.Serializable;

class EntryWriterImpl implements Serializable, EntryWriter {
    final SegmentedMap map;

    EntryWriterImpl(SegmentedMap map) {
        this.map = map;
    }

    @Override
    public boolean replaceEntry(Object currentKey, Object newKey) {
        if(currentKey == null) {
            throw new NullPointerException("entry");
        }
        // Routes by the entry's own hash from hashEntry, not by hashing a key, to reach the
        // segment holding that entry.
        final int hash = map.entryHelper.hashEntry(currentKey);
        return map.segmentFor(hash).replaceEntry(currentKey, hash, newKey);
    }

    @Override
    public boolean removeEntry(Object key) {
        if(key == null) {
            throw new NullPointerException("entry");
        }
        final int hash = map.entryHelper.hashEntry(key);
        return map.segmentFor(hash).removeEntry(key, hash);
    }
}
