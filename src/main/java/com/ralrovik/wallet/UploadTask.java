/*
 * Sends one batch of events as a JSON array to the collector endpoint and reports the parsed reply
 * to the caller's PayCallback. It runs on the reporter's handler thread, so the HTTP call holds up
 * later posted events until it finishes. After each attempt it sends message 1 to clear
 * EventReporter's current batch. When the post returns null it also schedules a copy of itself
 * with a higher retry count, after the configured retry interval.
 */
package com.ralrovik.wallet;

import android.os.Handler;
import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务上报封装
 */
public class UploadTask implements Runnable {

    //当前尝试重连次数
    private int retryCount;

    private PayCallback callback;

    private JSONArray events;

    Handler handler;

    public UploadTask(int retryCount, PayCallback callback,JSONArray events, Handler handler) {
        this.retryCount = retryCount;
        this.callback = callback;
        // EventReporter hands each task an array of its own.
        this.events = events;
        this.handler = handler;
    }

    @Override
    public void run() {
        // An empty batch returns without calling the callback.
        if (this.events.length() == 0) {
            return;
        }
        String uri = "https://collector.example/receive.do?is_stream=yes";
        String data = this.events.toString();
        boolean success = false;
        JSONObject resultObj;


        HttpHelper httpClient = HttpHelper.getInstance();
        long start = new Date().getTime();

        //测试日志打印
        LogUtil.logDebugTagged("anti_fraud_requests", data);
        String result = httpClient.post(uri, data, this.callback);
        long end = new Date().getTime();
        //测试日志打印
        LogUtil.logDebugTagged("lastTime", String.valueOf((end - start)));

        if (result != null) {
            try {
                resultObj = new JSONObject(result);

                Log.e("result", resultObj.toString());

                // getBoolean throws if "code" is missing or not a boolean. The catch then reports
                // null but still sets success, so a malformed reply is not retried.
                boolean code = resultObj.getBoolean("code");

                callback.onResult(resultObj);
                success = true;
            } catch (JSONException e) {
                callback.onResult(null);
                success = true;
            }

        } else {
            // Only a null result leaves success false. That is the one path that leads to a retry.
            callback.onResult(null);
            this.handler.sendEmptyMessage(1);
        }
        if (success) {
            if (SdkConfig.getInstance().isDebug()) {
                LogUtil.logDebugTagged("ReportAgent", "requests were successfully sent.");
            }
            // it's ok to make the events empty now
            this.handler.sendEmptyMessage(1);
        } else {
            // 未达到最大重试次数时延迟重试
            if (retryCount < 2) {
                //重连次数+1
                retryCount += 1;
                this.handler.postDelayed(
                        new UploadTask(retryCount, callback, this.events, this.handler),
                        SdkConfig.getInstance().getRetryIntervalMillis());

            }
        }
    }
}
