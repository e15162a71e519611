package cn.caltelio.okhttp.request;

import java.util.List;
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
		for (Map.Entry<String, List<String>> param : params.entrySet()) {
			for (String value : param.getValue()) {
				urlBuilder.addQueryParameter(param.getKey(), value);
			}
		}
		return newBuilder(commonHeaders).url(urlBuilder.build()).get().build();
	}
}
