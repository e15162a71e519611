package cn.caltelio.okhttp.callback;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reads the reply body as a JSON object.
 */
public abstract class JsonObjectCallback extends AbsCallback<JSONObject> {

	@Override
	public JSONObject convertSuccess(Response response) throws Exception {
		return new JSONObject(response.body().string());
	}
}
