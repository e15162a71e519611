package com.ralrovik.wallet;

/**
 * Description:    cache工厂
 */
public final class CacheFactory2 {
    /**
     * Each call builds a new instance, so nothing is shared between callers.
     */
    public static cn.caltelio.cache.k createCache(int size) {
        return new cn.caltelio.cache.k(size);
    }
}
