package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;

import java.io.IOException;

/**
 * Reads and writes through the two tiers: memory first, then disk.
 */
public class CacheLoader {
    private final DiskCache diskCache;
    private final MemoryCache memoryCache;

    public CacheLoader(DiskCache diskCache, MemoryCache memoryCache) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
    }

    /**
     * A value found only on disk is decoded by the request's reader and kept in memory again.
     */
    public <V> V get(String key, ReadRequest<V> request) {
        V value = memoryCache.get(key);
        if (value == null) {
            value = diskCache.get(key, request.getReader());
            if (value != null) {
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    /**
     * Keeps the value in memory and, when the options are persistent, on disk. An expiry of 0 in
     * the options means the store's own expiry for that tier.
     */
    public <V> void put(String key, WriteRequest<V> request, V value, CacheOptions options) {
        if (options.getMemoryExpiry() > 0) {
            memoryCache.putWithExpiry(key, value, options.getMemoryExpiry());
        } else {
            memoryCache.put(key, value);
        }
        if (options.isPersistent()) {
            try {
                if (options.getDiskExpiry() > 0) {
                    diskCache.putWithMaxAge(key, request.getWriter(), value, options.getDiskExpiry());
                } else {
                    diskCache.put(key, request.getWriter(), value);
                }
            } catch (IOException e) {
                CacheLog.logError("Fail to write " + key + " to disk");
            }
        }
        if (options.isLogging()) {
            CacheLog.logInfo("put " + key);
        }
    }

    /**
     * Expired entries count as absent.
     */
    public boolean contains(String key) {
        if (memoryCache.get(key) != null) {
            return true;
        }
        return diskCache.getFile(key).exists();
    }

    public boolean remove(String key) {
        boolean inMemory = memoryCache.remove(key);
        boolean onDisk = diskCache.remove(key);
        return inMemory || onDisk;
    }
}
