/*
 * Adds an expiry time to each entry of another DiskCache, which does the actual storage. An
 * entry's life starts at its file's last-modified time and lasts the age given when it was
 * written, or maxAge if none was stored; ages are kept in memory in fileAges and persisted in a
 * properties file in the cache directory, so they survive a restart. getFile is where expiry is
 * checked: a lookup through it deletes an expired entry, so get and remove then see it as gone.
 * After close the delegate is dropped, and each lookup or write returns null, false or 0.
 */
package cn.caltelio.cache;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LimitedAgeCache implements DiskCache {

    /**
     * Keyed by File, which compares by path, so a key must be resolved through getFile to reach
     * its entry; the synchronizedMap wrapper makes single map calls synchronized.
     */
    private final Map<File, TimeToLive> fileAges = Collections.synchronizedMap(new HashMap<File, TimeToLive>());
    private long maxAge = 0;
    private DiskCache delegate;
    private PropertiesStore ageStore;

    public LimitedAgeCache(DiskCache delegate, long maxAge) {
        this.delegate = delegate;
        this.maxAge = maxAge;
        // Must follow the delegate assignment, since the store's directory is the delegate's cache
        // directory; with a null delegate the parent is null and the file name is taken relative
        // to the working directory.
        this.ageStore = new PropertiesStore(getCacheDir());
    }

    /**
     * Restarts the entry's life now; touching the file's modification time keeps a later rebuild
     * from lastModified in line with the in-memory start time. A non-positive age is not written
     * to the store, so a rebuild falls back to maxAge.
     */
    private void recordAge(String key, long age) {
        File file = getFile(key);
        long time = System.currentTimeMillis();
        file.setLastModified(time);
        ageStore.setLong(key, age);
        fileAges.put(file, new TimeToLive(time, age));
    }

    /**
     * Returns the milliseconds left, negative once past due, or 0 when nothing is held in memory
     * for the key; since getFile runs first, an expired entry is removed and so also yields 0.
     */
    public long getRemainingTime(String key) {
        File file = getFile(key);
        if (fileAges != null && fileAges.containsKey(file)) {
            TimeToLive timeToLive = fileAges.get(file);
            if (timeToLive != null) {
                return timeToLive.getRemainingTime();
            }
        }
        return 0;
    }

    @Override
    public File getCacheDir() {
        return delegate == null ? null : delegate.getCacheDir();
    }

    @Override
    public File getFile(String key) {
        File file = delegate == null ? null : delegate.getFile(key);
        if (file != null && file.exists()) {
            boolean cached;
            TimeToLive timeToLive = fileAges.get(file);
            // With no in-memory entry, for example after a restart, the life is rebuilt from the
            // file's last-modified time and the stored age; a missing or zero age means maxAge,
            // and a maxAge of 0 makes TimeToLive treat the entry as never expiring.
            if (timeToLive == null) {
                cached = false;
                long age = ageStore.getLong(key, 0);
                if (age <= 0) {
                    age = maxAge;
                }
                timeToLive = new TimeToLive(file.lastModified(), age);
            } else {
                cached = true;
            }
            // Example: lastModified 10000, age 5000, now 15001 gives 5001 elapsed, more than 5000,
            // so the memory record, the stored age and the file are all removed.
            if (timeToLive.isExpired()) {
                fileAges.remove(file);
                ageStore.remove(key);
                delegate.remove(key);
                file.delete();
            } else if (!cached) {
                fileAges.put(file, timeToLive);
            }
        }
        return file;
    }

    @Override
    public <V> V get(String key, CacheFileReader<V> fileReader) {
        V drawable = null;
        if (delegate != null) {
            File file = getFile(key);
            if (file != null && file.exists()) {
                drawable = delegate.get(key, fileReader);
            }
        }
        return drawable;
    }

    @Override
    public boolean remove(String key) {
        if (delegate == null) {
            return false;
        } else {
            fileAges.remove(getFile(key));
            ageStore.remove(key);
            return delegate.remove(key);
        }
    }

    @Override
    public <V> boolean put(String key, StreamWriter<V> streamWriter, V v) throws IOException {
        boolean saved = false;
        if (delegate == null) {
            return false;
        } else {
            saved = delegate.put(key, streamWriter, v);
            // Uses the delegate's getFile to skip the expiry check; an entry already tracked keeps
            // its in-memory start time, so overwriting it through put does not extend its life.
            if (fileAges.get(delegate.getFile(key)) == null) {
                recordAge(key, maxAge);
            }
        }
        return saved;
    }

    @Override
    public <V> boolean putWithMaxAge(String key, StreamWriter<V> streamWriter, V v, long maxAge) throws IOException {
        boolean saved = false;
        if (delegate == null) {
            return false;
        } else {
            saved = delegate.putWithMaxAge(key, streamWriter, v, maxAge);
            // Unlike put, this always restarts the life with the given age, whether or not the
            // entry was already tracked.
            recordAge(key, maxAge);
        }
        return saved;
    }

    @Override
    public void close() {
        if (delegate != null) {
            this.delegate.close();
            // With the delegate gone, later calls take their null-delegate branches, which never
            // reach the nulled ageStore.
            this.delegate = null;
        }
        if (fileAges != null) {
            this.fileAges.clear();
        }
        ageStore = null;
    }
}
