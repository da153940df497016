/*
 * Holds one share of the map's entries. SegmentedMap picks the segment and passes the spread hash,
 * and the segment picks a slot by masking that hash with table length minus one, so the length
 * must be a power of two. Readers walk chains without locking and rely on the volatile count and
 * the AtomicReferenceArray slots to see committed writes. Writers lock the segment itself, since
 * it extends ReentrantLock. Entries are reached only through the map's EntryHelper.
 */
package app.feed;

import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One part of a SegmentedMap: a hash table of chains. Reads take no lock; every change holds the
 * segment's lock, bumps modCount and writes count last.
 */
final class Segment extends ReentrantLock {
    final SegmentedMap map;
    /**
     * Lock-free readers read count first, so writing it last makes the earlier changes visible to
     * them.
     */
    volatile int count;
    /**
     * Counts changes to chain structure only; replacing a value in place leaves it unchanged.
     */
    int modCount;
    volatile AtomicReferenceArray table;

    Segment(SegmentedMap map, int initialCapacity) {
        this.map = map;
        this.table = new AtomicReferenceArray(initialCapacity);
    }

    Object findEntry(Object key, int hash) {
        final EntryHelper entryHelper = map.entryHelper;
        final AtomicReferenceArray table = this.table;
        // Example: with 16 slots and hash 0x2B, the slot is 43 & 15 = 11.
        for(Object e = table.get(hash & (table.length() - 1)); e != null; e = entryHelper.nextEntry(e)) {
            // The hash is compared first as a cheap filter before equals; key must be non-null.
            if(entryHelper.hashEntry(e) == hash && key.equals(entryHelper.keyOf(e))) {
                return e;
            }
        }
        return null;
    }

    Object getValue(Object key, int hash) {
        // Reading the volatile count first makes writes committed before it visible to the chain
        // walk below.
        if(count == 0) {
            return null;
        }
        Object e = findEntry(key, hash);
        return e == null ? null : map.entryHelper.valueOf(e);
    }

    boolean containsKey(Object key, int hash) {
        // An entry whose value is null counts as absent.
        return getValue(key, hash) != null;
    }

    boolean containsValue(Object value) {
        if(count == 0) {
            return false;
        }
        final EntryHelper entryHelper = map.entryHelper;
        final AtomicReferenceArray table = this.table;
        for(int i = 0; i < table.length(); ++i) {
            for(Object e = table.get(i); e != null; e = entryHelper.nextEntry(e)) {
                if(value.equals(entryHelper.valueOf(e))) {
                    return true;
                }
            }
        }
        return false;
    }

    Object put(Object key, int hash, Object value, boolean onlyIfAbsent) {
        final EntryHelper entryHelper = map.entryHelper;
        lock();
        try {
            // The lookup runs under the lock, so no other writer can add the same key between this
            // check and the insert.
            Object e = findEntry(key, hash);
            if(e != null) {
                Object old = entryHelper.valueOf(e);
                if(!onlyIfAbsent) {
                    // With onlyIfAbsent, an existing entry keeps its value, but its old value is
                    // still returned.
                    entryHelper.setValue(e, value);
                }
                return old;
            }
            final AtomicReferenceArray table = this.table;
            int index = hash & (table.length() - 1);
            // The new entry goes at the head of the chain and points at the old head.
            e = entryHelper.newEntry(key, hash, table.get(index));
            entryHelper.setValue(e, value);
            ++modCount;
            // The value is set before the slot is published, so a reader never finds the new entry
            // without its value.
            table.set(index, e);
            count = count + 1;
            // A null return means the key had no entry before.
            return null;
        }
        finally {
            unlock();
        }
    }

    /**
     * Changes the value only when the key already exists. It returns the old value or null, and it
     * never adds an entry.
     */
    Object replaceKey(Object key, int hash, Object value) {
        lock();
        try {
            Object e = findEntry(key, hash);
            if(e == null) {
                return null;
            }
            Object old = map.entryHelper.valueOf(e);
            map.entryHelper.setValue(e, value);
            return old;
        }
        finally {
            unlock();
        }
    }

    boolean replaceKeyValue(Object key, int hash, Object oldValue, Object newValue) {
        lock();
        try {
            Object e = findEntry(key, hash);
            // The value is swapped only when the current one equals oldValue, compared under the
            // lock.
            if(e == null || !oldValue.equals(map.entryHelper.valueOf(e))) {
                return false;
            }
            map.entryHelper.setValue(e, newValue);
            return true;
        }
        finally {
            unlock();
        }
    }

    Object removeKey(Object key, int hash) {
        lock();
        try {
            Object e = findEntry(key, hash);
            if(e == null) {
                return null;
            }
            Object old = map.entryHelper.valueOf(e);
            unlink(e, hash, null);
            return old;
        }
        finally {
            unlock();
        }
    }

    boolean removeKeyValue(Object key, int hash, Object value) {
        lock();
        try {
            Object e = findEntry(key, hash);
            // A null value never matches, so this removal needs a real value.
            if(e == null || value == null || !value.equals(map.entryHelper.valueOf(e))) {
                return false;
            }
            return unlink(e, hash, null);
        }
        finally {
            unlock();
        }
    }

    boolean replaceEntry(Object entry, int hash, Object newEntry) {
        lock();
        try {
            // count stays the same, because one entry takes the place of another.
            return unlink(entry, hash, newEntry);
        }
        finally {
            unlock();
        }
    }

    boolean removeEntry(Object entry, int hash) {
        lock();
        try {
            return unlink(entry, hash, null);
        }
        finally {
            unlock();
        }
    }

    /**
     * Takes this very entry out of its chain, putting replacement (if any) in its place. The caller
     * holds the lock. Returns false when the entry is no longer in the chain.
     */
    private boolean unlink(Object entry, int hash, Object replacement) {
        final EntryHelper entryHelper = map.entryHelper;
        final AtomicReferenceArray table = this.table;
        int index = hash & (table.length() - 1);
        Object prev = null;
        // Matches by identity, not equals, so an equal copy of the entry is not found.
        for(Object e = table.get(index); e != null; prev = e, e = entryHelper.nextEntry(e)) {
            if(e != entry) {
                continue;
            }
            Object next = entryHelper.nextEntry(e);
            if(replacement != null) {
                // The replacement takes over the rest of the chain before it is linked in, so
                // readers never see a cut chain.
                entryHelper.setNext(replacement, next);
                next = replacement;
            }
            ++modCount;
            if(prev == null) {
                // Removing the head rewrites the slot; otherwise the previous entry is relinked
                // past this one.
                table.set(index, next);
            }
            else {
                entryHelper.setNext(prev, next);
            }
            if(replacement == null) {
                count = count - 1;
            }
            return true;
        }
        return false;
    }

    void clear() {
        // An empty segment returns without taking the lock.
        if(count == 0) {
            return;
        }
        lock();
        try {
            final AtomicReferenceArray table = this.table;
            for(int i = 0; i < table.length(); ++i) {
                // Slots are cleared one by one, so a concurrent reader may still see some entries
                // until the loop ends.
                table.set(i, null);
            }
            ++modCount;
            count = 0;
        }
        finally {
            unlock();
        }
    }
}
