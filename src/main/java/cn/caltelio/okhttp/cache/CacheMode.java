package cn.caltelio.okhttp.cache;

/**
 * How a request uses a cached reply. Every request goes to the network.
 */
public enum CacheMode {
	NO_CACHE
}
