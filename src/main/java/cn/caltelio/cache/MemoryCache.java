package cn.caltelio.cache;

import java.util.Collection;

/**
 * 内存Cache
 */
public interface MemoryCache extends Cache {

	/**
	 * Returns all keys of stored values
	 */
	Collection<String> keys();
}
