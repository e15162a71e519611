package cn.caltelio.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory store holding at most maxCount values. Once full, each put drops the value that was
 * used least recently. It keeps no expiry: MemoryCacheImpl wraps it for that.
 */
public class LruMemoryCache implements MemoryCache {

    private final Map<String, Object> values;

    public LruMemoryCache(final int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("maxCount must be positive");
        }
        values = new LinkedHashMap<String, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                return size() > maxCount;
            }
        };
    }

    @Override
    public synchronized Collection<String> keys() {
        return new ArrayList<>(values.keySet());
    }

    @Override
    public synchronized boolean remove(String key) {
        return values.remove(key) != null;
    }

    /**
     * Refuses a null key or value.
     */
    @Override
    public synchronized <V> boolean put(String key, V value) {
        if (key == null || value == null) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    /**
     * The expiry is ignored here; the wrapper that calls this records it.
     */
    @Override
    public <V> boolean putWithExpiry(String key, V value, long expire) {
        return put(key, value);
    }

    @Override
    public synchronized void close() {
        values.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <V> V get(String key) {
        return (V) values.get(key);
    }
}
