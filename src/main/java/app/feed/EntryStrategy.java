/*
 * Implements every EntryHelper call as a cast to Node followed by a field access, so passing any
 * other object fails with ClassCastException. Value and next are volatile, so Segment's lock-free
 * readers see writes made under the segment lock, while key and hash are final.
 */
package app.feed;

/**
 * The app's entry strategy for SegmentedMap: entries are nodes holding key, spread hash, value and
 * the next node of the chain. FileBackedCache builds its map with it.
 */
final class EntryStrategy implements EntryHelperImpl {
    static final class Node {
        final Object key;
        final int hash;
        volatile Object value;
        volatile Object next;

        Node(Object key, int hash, Object next) {
            this.key = key;
            this.hash = hash;
            this.next = next;
        }
    }

    EntryWriter writer;

    @Override
    public int hashKey(Object key) {
        // Returns the key's own hashCode unchanged; a null key throws NullPointerException.
        return key.hashCode();
    }

    @Override
    public void setWriter(EntryWriter writer) {
        this.writer = writer;
    }

    @Override
    public Object newEntry(Object key, int hash, Object next) {
        // The value starts null; Segment.put sets it before it publishes the node in the table.
        return new Node(key, hash, next);
    }

    @Override
    public Object nextEntry(Object entry) {
        return ((Node)entry).next;
    }

    @Override
    public void setNext(Object entry, Object next) {
        ((Node)entry).next = next;
    }

    @Override
    public Object keyOf(Object entry) {
        return ((Node)entry).key;
    }

    @Override
    public Object valueOf(Object entry) {
        return ((Node)entry).value;
    }

    @Override
    public void setValue(Object entry, Object value) {
        ((Node)entry).value = value;
    }

    @Override
    public int hashEntry(Object entry) {
        return ((Node)entry).hash;
    }
}
