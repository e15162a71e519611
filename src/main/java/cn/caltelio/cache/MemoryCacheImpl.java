/*
 * Wraps another MemoryCache and adds time-based expiry. Each successful write records the current
 * time and a lifespan for the key in a synchronized map, and get checks that record before
 * reading. An expired entry is removed from both the delegate and the map only when it is read;
 * keys and remove take no account of expiry. When the delegate is null, every method logs an error
 * and returns null, false or nothing.
 */
package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCacheImpl implements MemoryCache {
	/**
	 * Each map call is synchronized on its own, which lets writes and reads on different threads
	 * update the timestamps.
	 */
	private final Map<String, TimeToLive> entries = Collections.synchronizedMap(new HashMap<String, TimeToLive>());
	private final MemoryCache delegate;
	/**
	 * Lifespan for put; putWithExpiry uses its own argument instead.
	 */
	private final long expiryMillis;

	public MemoryCacheImpl(MemoryCache delegate, long expiryMillis) {
		this.delegate = delegate;
		this.expiryMillis = expiryMillis;
	}

	@Override
	public Collection<String> keys() {
		Collection<String> result;
		if(delegate == null){
			CacheLog.logError("Memory Cache is null");
			result = null;
		}else {
			result = delegate.keys();
		}

		return result;
	}

	@Override
	public boolean remove(String key) {
		boolean result;
		if(delegate == null){
			CacheLog.logError("Memory Cache is null");
			result = false;
		}else {
			// The timing record is removed even when the delegate reports that the key was absent.
			entries.remove(key);
			result = delegate.remove(key);
		}
		return result;
	}

	@Override
	public <V> boolean put(String key, V value) {

		boolean result;
		if(delegate == null){
			CacheLog.logError("Memory Cache is null");
			result = false;
		}else {
			result = delegate.put(key, value);

			// A timestamp is recorded only when the delegate accepted the value; rewriting a key
			// restarts its lifespan.
			if (result) {
				entries.put(key, new TimeToLive(System.currentTimeMillis(), expiryMillis));
			}
		}

		return result;
	}


	@Override
	public <V> boolean putWithExpiry(String key, V value, long expire) {
		boolean result;

		if(delegate == null){
			CacheLog.logError("Memory Cache is null");
			result = false;
		}else {
			result = delegate.put(key, value);
			if (result) {
				// Same as put except that the lifespan comes from the caller.
				entries.put(key, new TimeToLive(System.currentTimeMillis(), expire));
			}
		}

		return result;
	}


	@Override
	public void close() {
		if(delegate == null){
			CacheLog.logError("Memory Cache is null");
		}else {
			entries.clear();
			delegate.close();
		}
	}

	@Override
	public <V> V get(String key) {
		V result;
		if(delegate == null){
			CacheLog.logError("Memory Cache is null");
			result = null;
		}else {
			// A key with no timing record, such as one written straight to the delegate, is never
			// treated as expired here.
			TimeToLive value = entries.get(key);
			//检查此时内存是否过期
			if (value != null && value.isExpired()) {
				delegate.remove(key);
				entries.remove(key);
			}

			// Runs in either case, so for an expired key the delegate is read after the removal.
			result = delegate.get(key);
		}

		return result;
	}
}
