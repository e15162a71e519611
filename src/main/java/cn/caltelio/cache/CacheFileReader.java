/*
 * Turns one cache file back into a value of type V for a read request.
 */
package cn.caltelio.cache;

import java.io.File;

public interface CacheFileReader<V> {

	V read(File file);
}
