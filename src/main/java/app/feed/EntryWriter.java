/*
 * Both calls return whether the change took place.
 */
package app.feed;

/**
 * Changes a map's chains by entry, not by key; SegmentedMap hands one to its EntryHelper.
 */
interface EntryWriter {
    boolean replaceEntry(Object currentEntry, Object newEntry);

    boolean removeEntry(Object entry);
}
