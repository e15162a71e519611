package com.ralrovik.wallet;

import android.os.Handler;
import android.os.Looper;

import cn.caltelio.okhttp.callback.AbsCallback;
import cn.caltelio.okhttp.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a download as destDir/fileName. Its caller hears, on the main thread: b(request) before
 * it starts, b(current, total, fraction, bytesPerSecond) as bytes arrive, then a(file, call,
 * response) or a(call, response, error), then a(file, error) at the end.
 */
public abstract class DownloadCallback extends AbsCallback<File> {

    private final String destDir;
    private final String fileName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public void b(BaseRequest request) {
    }

    public void b(long current, long total, float fraction, long bytesPerSecond) {
    }

    public abstract void a(File result, Call call, Response response);

    public void a(Call call, Response response, Exception e) {
    }

    public void a(File result, Exception e) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                // at most five reports a second, and always the last one
                if (now - lastReport >= 200 || current == total) {
                    lastReport = now;
                    final long done = current;
                    final long speed = done * 1000 / Math.max(1, now - start);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            b(done, total, total > 0 ? (float) done / total : 0f, speed);
                        }
                    });
                }
            }
        }
        return file;
    }

    @Override
    public void onBefore(BaseRequest request) {
        b(request);
    }

    @Override
    public void onSuccess(File file, Call call, Response response) {
        a(file, call, response);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        a(call, response, e);
    }

    @Override
    public void onAfter(File file, Exception e) {
        a(file, e);
    }
}
