/*
 * Lets SegmentedMap and Segment build and walk chains without knowing the entry type, since every
 * read and link goes through these calls on plain Objects. hashEntry must return the hash the
 * entry was created with, or lookups in Segment stop matching it.
 */
package app.feed;

/**
 * Entry strategy of SegmentedMap: creates the entries of its chains and reads and writes their
 * parts. Entries are plain Objects to the map.
 */
interface EntryHelper {
    int hashKey(Object key);

    void setWriter(EntryWriter writer);

    Object newEntry(Object key, int hash, Object next);

    Object nextEntry(Object entry);

    void setNext(Object entry, Object next);

    Object keyOf(Object entry);

    Object valueOf(Object entry);

    void setValue(Object entry, Object value);

    int hashEntry(Object entry);
}
