package cn.caltelio.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.cache.CacheMode;
import cn.caltelio.okhttp.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: tag, timeout, params and headers, then execute. The callback hears of it
 * on the main thread: onBefore, then onSuccess or onError, then onAfter; after a cancel by tag it
 * hears nothing more.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

	protected final String url;
	protected Object tag;
	protected long timeout;
	protected int retryCount;
	protected final Map<String, String> params = new LinkedHashMap<>();
	protected final Map<String, String> headers = new LinkedHashMap<>();

	private volatile boolean canceled;
	private volatile Call call;
	private Handler handler;

	protected BaseRequest(String url) {
		this.url = url;
	}

	@SuppressWarnings("unchecked")
	protected R self() {
		return (R) this;
	}

	public R tag(Object tag) {
		this.tag = tag;
		return self();
	}

	/**
	 * Connect, read and write timeout in milliseconds.
	 */
	public R timeout(long timeoutMillis) {
		this.timeout = timeoutMillis;
		return self();
	}

	/**
	 * How many times a request that did not get through is sent again before onError.
	 */
	public R retryCount(int retryCount) {
		this.retryCount = retryCount;
		return self();
	}

	/**
	 * Every request goes to the network, whatever the mode.
	 */
	public R cacheMode(CacheMode cacheMode) {
		return self();
	}

	public R headers(String key, String value) {
		headers.put(key, value);
		return self();
	}

	/**
	 * A key given again takes the new value; isReplace is not read (the callers pass none).
	 */
	public R params(String key, String value, boolean... isReplace) {
		if (value != null) {
			params.put(key, value);
		}
		return self();
	}

	public R params(String key, int value, boolean... isReplace) {
		return params(key, String.valueOf(value), isReplace);
	}

	/**
	 * Each entry as params(key, String.valueOf(value)); null values are left out.
	 */
	public R params(Map<String, ?> map, boolean... isReplace) {
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			if (entry.getValue() != null) {
				params(entry.getKey(), String.valueOf(entry.getValue()), isReplace);
			}
		}
		return self();
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * The OkHttp request with the given common headers and this request's own.
	 */
	protected abstract Request buildRequest(Map<String, String> commonHeaders);

	protected Request.Builder newBuilder(Map<String, String> commonHeaders) {
		Request.Builder builder = new Request.Builder().tag(tag);
		for (Map.Entry<String, String> header : commonHeaders.entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		return builder;
	}

	/**
	 * Sends the request on OkHttp's threads; callback.convertSuccess reads the reply there, and
	 * every other callback method runs on the main thread.
	 */
	public <T> void execute(final AbsCallback<T> callback) {
		HttpManager manager = HttpManager.getInstance();
		handler = new Handler(Looper.getMainLooper());
		manager.register(this);
		// execute is called on the main thread: onBefore runs there before the request is sent.
		callback.onBefore(this);
		Request request;
		try {
			request = buildRequest(manager.getCommonHeaders());
		} catch (RuntimeException e) {
			// An address or header OkHttp refuses.
			fail(callback, null, null, e);
			return;
		}
		enqueue(manager.getClient(timeout), request, callback, retryCount);
	}

	private <T> void enqueue(final OkHttpClient client, final Request request, final AbsCallback<T> callback,
			final int retriesLeft) {
		Call newCall = client.newCall(request);
		call = newCall;
		if (canceled) {
			newCall.cancel();
			return;
		}
		newCall.enqueue(new Callback() {
			@Override
			public void onFailure(Call failed, IOException e) {
				if (retriesLeft > 0 && !canceled) {
					enqueue(client, request, callback, retriesLeft - 1);
				} else {
					fail(callback, failed, null, e);
				}
			}

			@Override
			public void onResponse(final Call answered, final Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code() + " from " + request.url());
					}
					final T result = callback.convertSuccess(response);
					deliverLast(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result, answered, response);
							callback.onAfter(result, null);
						}
					});
				} catch (Exception e) {
					fail(callback, answered, response, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private <T> void fail(final AbsCallback<T> callback, final Call failed, final Response response, final Exception e) {
		deliverLast(new Runnable() {
			@Override
			public void run() {
				callback.onError(failed, response, e);
				callback.onAfter(null, e);
			}
		});
	}

	private void deliverLast(final Runnable last) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				HttpManager.getInstance().unregister(BaseRequest.this);
				if (!canceled) {
					last.run();
				}
			}
		});
	}

	/**
	 * Stops the request; the callback hears nothing more from it.
	 */
	public void cancel() {
		canceled = true;
		Call current = call;
		if (current != null) {
			current.cancel();
		}
	}
}
