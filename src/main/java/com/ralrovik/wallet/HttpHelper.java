package com.ralrovik.wallet;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking HTTP for the event reporter, which calls it on its own thread.
 */
public class HttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpHelper instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * POSTs body as JSON and returns the reply text, or null when the request fails or the answer
     * is not 2xx. The caller tells its callback of the result.
     */
    public String post(String uri, String body, PayCallback callback) {
        Request request = new Request.Builder().url(uri).post(RequestBody.create(JSON, body)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }
}
