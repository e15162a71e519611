package cn.caltelio.okhttp.callback;

import cn.caltelio.okhttp.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a request tells its caller. convertSuccess runs on OkHttp's thread; the others run on the
 * main thread, onAfter last of all.
 */
public abstract class AbsCallback<T> {

	public void onBefore(BaseRequest request) {
	}

	/**
	 * Reads a successful reply into the result; an exception here ends in onError.
	 */
	public abstract T convertSuccess(Response response) throws Exception;

	public abstract void onSuccess(T t, Call call, Response response);

	/**
	 * The request did not get through, the server did not answer 2xx, or its reply could not be
	 * read; response is null when none came.
	 */
	public void onError(Call call, Response response, Exception e) {
	}

	/**
	 * After onSuccess or onError: t is the result, or null with the exception.
	 */
	public void onAfter(T t, Exception e) {
	}
}
