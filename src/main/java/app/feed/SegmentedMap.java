/*
 * Concurrent map split into a power-of-two number of segments, each with its own table, counters
 * and lock. A key's hash comes from EntryHelper.hashKey, spread by HashSpreader, and its top bits
 * pick the segment that does the work. size, isEmpty and containsValue read segments without
 * locking and use each segment's modCount to detect changes made meanwhile; size and containsValue
 * fall back to locking every segment. Entry layout is left to the EntryHelper, which the iterators
 * and EntryWriterImpl also use.
 */
package app.feed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

class SegmentedMap
            extends AbstractMap
            implements Serializable, ConcurrentMap {
    final int segmentMask;
    final int segmentShift;
    final Segment[] segments;
    final EntryHelper entryHelper;

    int hash(Object key) {
        return HashSpreader.spread(entryHelper.hashKey(key));
    }

    Segment[] newSegmentArray(int length) {
        return (Segment[])Array.newInstance(Segment.class, length);
    }

    /**
     * Uses the top bits of the spread hash. With 16 segments the shift is 28 and the mask 15, so
     * hash 0xA1234567 goes to segment 10. With one segment the shift is 32, which Java treats as
     * 0, but mask 0 still gives index 0.
     */
    Segment segmentFor(int hash) {
        return segments[hash >>> segmentShift & segmentMask];
    }

    /**
     * The concurrency level is capped at 65536 and the initial capacity at 2^30. The segment count
     * is the smallest power of two not below the level, and at least 1.
     */
    SegmentedMap(EntryHelper helper, MapConfig config) {
        int concurrencyLevel = config.concurrencyLevel();
        int initialCapacity = config.initialCapacity();
        if(concurrencyLevel > (0x10000)) {
            concurrencyLevel = 0x10000;
        }
        int segmentShift = 0;
        int segmentCount = 1;
        // For level 10 this loop ends with segmentCount 16 and segmentShift 4, giving
        // this.segmentShift 28 and segmentMask 15.
        while(segmentCount < concurrencyLevel) {
            segmentCount <<= 1;
            segmentShift++;
        }
        this.segmentShift = 32 - segmentShift;
        segmentMask = segmentCount - 1;
        this.segments = newSegmentArray(segmentCount);
        if(initialCapacity > (0x40000000)) {
            initialCapacity = 0x40000000;
        }
        // Ceiling division, then rounding up to a power of two. For example, initialCapacity 100 over
        // 16 segments gives 7, rounded up to 8.
        int segmentCapacity = initialCapacity / segmentCount;
        if(segmentCapacity * segmentCount < initialCapacity) {
                ++segmentCapacity;
        }
        int segmentSize = 1;
        while(segmentSize < segmentCapacity) {
            segmentSize <<= 1;
        }
        for(int i = 0; i < this.segments.length; ++i) {
            this.segments[i] = new Segment(this, segmentSize);
        }
        // The segments are built before entryHelper is assigned, so map.entryHelper reads null
        // during Segment construction.
        this.entryHelper = helper;
        // The helper gets a writer that routes entry changes back into this map's segments.
        helper.setWriter(new EntryWriterImpl(this));
    }

    /**
     * Works without locks: any segment with a nonzero count means the map is not empty. If the
     * modCounts sum to 0, no segment was ever changed and the map is empty. Otherwise a second
     * pass returns false if any count became nonzero or any modCount moved, so a concurrent change
     * is reported as non-empty.
     */
    @Override
    public boolean isEmpty() {
        final Segment[] segments = this.segments;
        int[] mc = new int[segments.length];
        int mcsum = 0;
        for(int i = 0; i < segments.length; ++i) {
            if(segments[i].count != 0) {
                return false;
            }
            else {
                mcsum += mc[i] = segments[i].modCount;
            }
        }
        if(mcsum != 0) {
            for(int i = 0; i < segments.length; ++i) {
                if(segments[i].count != 0 || mc[i] != segments[i].modCount) {
                    return false;
    }
            }
    }
        return true;
    }

    /**
     * Makes up to two unlocked tries, each summing the counts and modCounts and then re-summing
     * the counts while checking that no modCount moved. A match ends the loop; otherwise every
     * segment is locked in array order and counted. The sum is a long, so a total above
     * Integer.MAX_VALUE is clamped rather than wrapping.
     */
    @Override
    public int size() {
        final Segment[] segments = this.segments;
        long sum = 0;
        long check = 0;
        int[] mc = new int[segments.length];
        for(int k = 0; k < 2; ++k) {
            check = 0;
            sum = 0;
            int mcsum = 0;
            for(int i = 0; i < segments.length; ++i) {
                sum += segments[i].count;
                mcsum += mc[i] = segments[i].modCount;
            }
            // When the modCounts sum to 0, check stays 0, so the try succeeds only if sum is also
            // 0.
            if(mcsum != 0) {
                for(int i = 0; i < segments.length; ++i) {
                    check += segments[i].count;
                    if(mc[i] != segments[i].modCount) {
                        check = -1; // force retry
                        break;
            }
        }
}
            if(check == sum) {
                break;
            }
        }
        if(check != sum) { // Resort to locking all segments
            sum = 0;
            for(Segment segment : segments) {
                segment.lock();
            }
            for(Segment segment : segments) {
                sum += segment.count;
            }
            for(Segment segment : segments) {
                segment.unlock();
            }
        }
        if(sum > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return (int)sum;
        }
    }

    /**
     * A null key throws NullPointerException here and in every other method that takes a key.
     */
    @Override
    public Object get(Object key) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        int hash = hash(key);
        return segmentFor(hash).getValue(key, hash);
    }

    @Override
    public boolean containsKey(Object key) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        int hash = hash(key);
        return segmentFor(hash).containsKey(key, hash);
    }

    /**
     * Scans the segments unlocked up to twice, and a hit returns true at once. A scan with no hit
     * is accepted only if no segment's modCount moved during it, or none had ever changed. After
     * two rejected scans, every segment is locked, scanned and then unlocked in the finally block.
     */
    @Override
    public boolean containsValue(Object value) {
        if(value == null) {
            throw new NullPointerException("value");
        }
        final Segment[] segments = this.segments;
        int[] mc = new int[segments.length];
        for(int k = 0; k < 2; ++k) {
            int mcsum = 0;
            for(int i = 0; i < segments.length; ++i) {
                @SuppressWarnings("unused")
                int c = segments[i].count;
                mcsum += mc[i] = segments[i].modCount;
                if(segments[i].containsValue(value)) {
                    return true;
                }
            }
            boolean cleanSweep = true;
            if(mcsum != 0) {
                for(int i = 0; i < segments.length; ++i) {
                    @SuppressWarnings("unused")
                    int c = segments[i].count;
                    if(mc[i] != segments[i].modCount) {
                        cleanSweep = false;
                        break;
    }
            }
            }
            if(cleanSweep) {
                return false;
            }
        }
        for(Segment segment : segments) {
            segment.lock();
            }
        try {
            for(Segment segment : segments) {
                if(segment.containsValue(value)) {
                    return true;
                }
            }
            return false;
        }
        finally {
            for(Segment segment : segments) {
                segment.unlock();
            }
        }
    }

    @Override
    public Object put(Object key, Object value) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        if(value == null) {
            throw new NullPointerException("value");
        }
        int hash = hash(key);
        return segmentFor(hash).put(key, hash, value, false);
    }

    /**
     * Takes the same path as put, except that the last argument to Segment.put is true.
     */
    @Override
    public Object putIfAbsent(Object key, Object value) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        if(value == null) {
            throw new NullPointerException("value");
        }
        int hash = hash(key);
        return segmentFor(hash).put(key, hash, value, true);
    }

    /**
     * Copies through put, so a null key or value in the source throws after earlier entries are
     * already stored.
     */
    @Override
    public void putAll(Map map) {
        for(Object o : map.entrySet()) {
            Entry entry = (Entry)o;
            put(entry.getKey(), entry.getValue());
}
}

    @Override
    public Object remove(Object key) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        int hash = hash(key);
        return segmentFor(hash).removeKey(key, hash);
    }

    /**
     * Unlike replace, this does not check value for null; it goes to the segment as given.
     */
    @Override
    public boolean remove(Object key, Object value) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        int hash = hash(key);
        return segmentFor(hash).removeKeyValue(key, hash, value);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        if(oldValue == null) {
            throw new NullPointerException("oldValue");
        }
        if(newValue == null) {
            throw new NullPointerException("newValue");
        }
        int hash = hash(key);
        return segmentFor(hash).replaceKeyValue(key, hash, oldValue, newValue);
    }

    @Override
    public Object replace(Object key, Object value) {
        if(key == null) {
            throw new NullPointerException("key");
        }
        if(value == null) {
            throw new NullPointerException("value");
        }
        int hash = hash(key);
        return segmentFor(hash).replaceKey(key, hash, value);
    }

    /**
     * Segments are cleared one at a time without a map-wide lock, so a put into a segment that is
     * already cleared can survive the call.
     */
    @Override
    public void clear() {
        for(Segment segment : segments) {
            segment.clear();
}
}

    /**
     * Each view is built on first call and cached in an unsynchronized field. Racing first callers
     * may each build one, and later calls get whichever was stored last.
     */
    Set keySetView;
    @Override
    public Set keySet() {
        Set keys = keySetView;
        if(keys == null) {
            keys = new KeySetView(this);
            this.keySetView = keys;
}
        return keys;
}

    Collection valuesView;
    @Override
    public Collection values() {
        Collection values = valuesView;
        if(values == null) {
            values = new ValuesView(this);
            this.valuesView = values;
}
        return values;
}

    Set entrySetView;
    @Override
    public Set entrySet() {
        Set entries = entrySetView;
        if(entries == null) {
            entries = new EntrySetView(this);
            this.entrySetView = entries;
}
        return entries;
}
}
