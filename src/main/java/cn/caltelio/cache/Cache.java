/*
 * Declares the key-value contract that the memory and disk caches implement, with an optional
 * per-entry expiry on writes.
 */
package cn.caltelio.cache;

/**
 * 系统底层缓存格式
 */
public interface Cache {

    boolean remove(String key);

    <V> boolean put(String key, V value);

    <V> boolean putWithExpiry(String key, V value, long expire);

    void close();

    <V> V get(String key) ;


}
