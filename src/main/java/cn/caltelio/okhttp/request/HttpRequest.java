package cn.caltelio.okhttp.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request; its params go into the query string.
 */
public class HttpRequest extends BaseRequest<HttpRequest> {

	public HttpRequest(String url) {
		super(url);
	}

	@Override
	protected Request buildRequest(Map<String, String> commonHeaders) {
		HttpUrl parsed = HttpUrl.get(url);
		HttpUrl.Builder urlBuilder = parsed.newBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			urlBuilder.addQueryParameter(param.getKey(), param.getValue());
		}
		return newBuilder(commonHeaders).url(urlBuilder.build()).get().build();
	}
}
