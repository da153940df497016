/*
 * A two-level cache. get looks in the map first, then in the key's file, and copies a file hit
 * into the map; put writes the map and, when files are on, the file. Subclasses supply the file
 * name for a key and the byte format. Until initialize succeeds, diskCacheDir is null and the
 * cache works in memory only; the field is volatile so other threads see it once set.
 */
package app.feed;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Cache kept in a SegmentedMap and, once initialize has run, also in files under the app's cache
 * folder, one file per key named by hashKey. A file older than the expiry is not found.
 */
public abstract class FileBackedCache<K, V> {
    private final String name;
    private final long expiryMinutes;
    private final SegmentedMap cache;
    private volatile File diskCacheDir;

    public FileBackedCache(String name, int initialCapacity, long expiryMinutes, int concurrencyLevel) {
        this.name = name;
        this.expiryMinutes = expiryMinutes;
        this.cache = new SegmentedMap(new EntryStrategy(), new MapConfig(concurrencyLevel, initialCapacity));
    }

    /**
     * Turns on the files, in a folder named after the cache: storage 1 uses the external cache
     * folder when there is one, any other value the internal one.
     */
    public void initialize(Context context, int storage) {
        // With storage 1, a null from getExternalCacheDir, as when external storage is not
        // available, falls back to the internal folder.
        File root = storage == 1 ? context.getExternalCacheDir() : null;
        if(root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        // An existing folder is reused; if mkdirs also fails, files stay off.
        if(dir.isDirectory() || dir.mkdirs()) {
            diskCacheDir = dir;
        }
        else {
            Log.e(getClass().getName(), "Cannot create cache folder " + dir);
        }
    }

    public abstract String hashKey(K key);

    protected abstract V readBytes(File file) throws IOException;

    protected abstract void writeFile(File file, V value) throws IOException;

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        // Map entries never expire; only files are checked against expiryMinutes.
        V value = (V)cache.get(key);
        if(value != null) {
            return value;
        }
        File file = fileFor(key);
        if(file == null) {
            return null;
        }
        try {
            value = readBytes(file);
        }
        catch(IOException e) {
            Log.e(getClass().getName(), "Cannot read " + file + ": " + e);
            return null;
        }
        // A value read from a file is put in the map only, not written back to the file.
        cache.put(key, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        V old = (V)cache.put(key, value);
        // Read once into a local, so a concurrent initialize cannot change it between the check
        // and the use.
        File dir = diskCacheDir;
        if(dir != null) {
            File file = new File(dir, hashKey(key));
            try {
                writeFile(file, value);
            }
            catch(IOException e) {
                Log.e(getClass().getName(), "Cannot write " + file + ": " + e);
                // A failed write may leave a partial file; deleting it keeps a later get from
                // reading it.
                file.delete();
            }
        }
        // Returns the previous map value, never one read from a file.
        return old;
    }

    public boolean containsKey(Object key) {
        return cache.containsKey(key) || fileFor(key) != null;
    }

    /**
     * The key's file, or null when files are off, or it is missing or older than the expiry.
     */
    @SuppressWarnings("unchecked")
    private File fileFor(Object key) {
        File dir = diskCacheDir;
        if(dir == null) {
            return null;
        }
        // Unchecked cast: the key must be of the subclass's K type for hashKey to work.
        File file = new File(dir, hashKey((K)key));
        // Example: with expiryMinutes 30 the limit is 1,800,000 ms, so a file last modified
        // 1,800,000 ms ago or earlier counts as missing.
        if(!file.isFile() || System.currentTimeMillis() - file.lastModified() >= expiryMinutes * DateUtils.MINUTE_IN_MILLIS) {
            return null;
        }
        return file;
    }
}
