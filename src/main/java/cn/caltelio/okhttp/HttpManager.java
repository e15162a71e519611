package cn.caltelio.okhttp;

import cn.caltelio.okhttp.request.BaseRequest;
import cn.caltelio.okhttp.request.HttpRequest;
import cn.caltelio.okhttp.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client over OkHttp: builds requests, holds the headers sent with every request,
 * keeps the cookies servers set (the backend's session among them) while the process lives, and
 * cancels requests by tag.
 */
public class HttpManager {

	private static HttpManager instance;

	private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new MemoryCookieJar()).build();
	private final Map<String, String> commonHeaders = new LinkedHashMap<>();
	private final List<BaseRequest> activeRequests = new ArrayList<>();

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * Adds a header to every request made from now on; a key given again takes the new value.
	 */
	public void addHeader(String key, String value) {
		synchronized (commonHeaders) {
			commonHeaders.put(key, value);
		}
	}

	/**
	 * A POST: a form, or a multipart body once a file is added.
	 */
	public static PostRequest post(String url) {
		return new PostRequest(url);
	}

	/**
	 * A GET, with the params in the query string.
	 */
	public static HttpRequest request(String url) {
		return new HttpRequest(url);
	}

	/**
	 * Cancels every running request made with this tag; none of them calls back after this.
	 */
	public static void cancelTag(Object tag) {
		if (tag == null) {
			return;
		}
		List<BaseRequest> matching = new ArrayList<>();
		HttpManager manager = getInstance();
		synchronized (manager.activeRequests) {
			for (BaseRequest request : manager.activeRequests) {
				if (tag.equals(request.getTag())) {
					matching.add(request);
				}
			}
			manager.activeRequests.removeAll(matching);
		}
		for (BaseRequest request : matching) {
			request.cancel();
		}
	}

	/**
	 * The common headers as they stand now.
	 */
	public Map<String, String> getCommonHeaders() {
		synchronized (commonHeaders) {
			return new LinkedHashMap<>(commonHeaders);
		}
	}

	/**
	 * The shared client, or a copy with its own timeouts when timeoutMillis is above 0; both use
	 * the same dispatcher and connection pool.
	 */
	public OkHttpClient getClient(long timeoutMillis) {
		if (timeoutMillis <= 0) {
			return client;
		}
		return client.newBuilder()
				.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
				.build();
	}

	/**
	 * Called by a request when it starts, so that cancelTag can reach it.
	 */
	public void register(BaseRequest request) {
		synchronized (activeRequests) {
			activeRequests.add(request);
		}
	}

	/**
	 * Called by a request once it has called back for the last time.
	 */
	public void unregister(BaseRequest request) {
		synchronized (activeRequests) {
			activeRequests.remove(request);
		}
	}

	private static class MemoryCookieJar implements CookieJar {
		private final List<Cookie> cookies = new ArrayList<>();

		@Override
		public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
			for (Cookie cookie : received) {
				for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
					Cookie kept = it.next();
					if (kept.name().equals(cookie.name()) && kept.domain().equals(cookie.domain())
							&& kept.path().equals(cookie.path())) {
						it.remove();
					}
				}
				// a cookie that has already expired only removes the one it replaces
				if (cookie.expiresAt() > System.currentTimeMillis()) {
					cookies.add(cookie);
				}
			}
		}

		@Override
		public synchronized List<Cookie> loadForRequest(HttpUrl url) {
			List<Cookie> matching = new ArrayList<>();
			for (Cookie cookie : cookies) {
				if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
					matching.add(cookie);
				}
			}
			return matching;
		}
	}
}
