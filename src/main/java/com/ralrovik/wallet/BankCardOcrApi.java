/*
 * Uploads a card photo to the OCR endpoint through HttpManager and reports the recognised card
 * number and bank name through a FinishableCallback. onBefore maps to onStart, onError to onCancel
 * and onAfter to onFinish. onJsonSuccess splits the response on code "000". clearOcrCache passes
 * the same "request_card" tag string to MmdJsonRequest.cancel.
 */
package com.ralrovik.wallet;

import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardOcrApi {
	/**
	 * 清空上次扫描的请求
	 */
	public void clearOcrCache() {
		MmdJsonRequest.cancel("request_card");
	}

	/**
	 * 上传图片，识别银行卡
	 */
	public void uploadCardImage(String postFile, final FinishableCallback<String[]> callback){
		// postFile is a local file path, wrapped in a File and sent as the uploadFile parameter.
		// The tag matches the string used by clearOcrCache.
		HttpManager.post(AppConstants.userId
						+ "bankCard/ocrIdentification").tag("request_card").timeout(60000L)
				.params("uploadFile", new File(postFile))
				.execute(new MmdJsonCallback() {
			@Override
			public void onJsonSuccess(JSONObject jsonObject, Call call) {
				try{
					String code = jsonObject.optString("code");
					if (code.equals("000")) {
						JSONObject content = new JSONObject(jsonObject.optString("content"));
						// Result layout: index 0 holds bankCardNo and index 1 holds bankName, each
						// "" when absent.
						String[] strings = new String[2];
						strings[0] = content.optString("bankCardNo");
						strings[1] = content.optString("bankName");
						if (callback != null) {
							callback.onSuccess(strings, code);
						}
					} else {
						if (callback != null) {
							String desc = jsonObject.optString("desc");
							callback.onCodeError(desc, code);
						}
					}
				}catch(JSONException e){
					// A content string that is not valid JSON ends up here and is rethrown
					// unchecked.
					throw sneakyThrow(e);
				}
			}

			@Override
			public void onBefore(BaseRequest baseRequest) {
				if (callback != null) {
					callback.onStart();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				// The Response and the Exception are dropped, so the caller only sees onCancel.
				if (callback != null) {
					callback.onCancel();
				}
			}

			@Override
			public void onAfter(JSONObject jsonObject,Exception e) {
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
