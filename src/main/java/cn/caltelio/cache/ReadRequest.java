/*
 * Carries the reader that turns a cache file into a value of type V for a read.
 */
package cn.caltelio.cache;

public class ReadRequest<V> {
	private CacheFileReader<V> reader;

	public ReadRequest(CacheFileReader<V> reader) {
		this.reader = reader;
	}

	public CacheFileReader<V> getReader() {
		return reader;
	}
}
