package backend;

import com.ralrovik.wallet.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the stand-in backend in this JVM, once, on the port of the app's api_base_url setting;
 * tests and the start command call it.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Returns the setting's base address, where the stand-in now listens. */
    public static String start() throws IOException {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        BackendServer.startOnce(URI.create(baseUrl).getPort());
        return baseUrl;
    }

    /**
     * Starts the stand-in for a test that begins as a new app process does: Robolectric gives each
     * test a new application but keeps the static state of earlier tests, so the HTTP client's
     * cookies (the backend session) and running requests, EventBus subscribers, the app's one
     * toast, ButterKnife's click gate and the FileProvider's roots (they name the earlier test's
     * data folder) are reset.
     */
    public static String startFresh() throws Exception {
        java.lang.reflect.Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Requests an earlier test left running would call back into this one.
        java.lang.reflect.Field active = cn.caltelio.okhttp.HttpManager.class.getDeclaredField("activeRequests");
        active.setAccessible(true);
        for (Object request : new java.util.ArrayList<>((java.util.List<?>) active.get(cn.caltelio.okhttp.HttpManager.getInstance()))) {
            ((cn.caltelio.okhttp.request.BaseRequest<?>) request).cancel();
        }
        for (String[] field : new String[][] {{"cn.caltelio.okhttp.HttpManager", "instance", null},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance", null},
                {"com.ralrovik.wallet.ToastHelper", "cachedToast", null},
                {"butterknife.internal.DebouncingOnClickListener", "enabled", "true"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, field[2] == null ? null : Boolean.TRUE);
        }
        return start();
    }

    /**
     * The last SMS code the stand-in sent to phone that is not used yet ("null" when none), read
     * from the stand-in as the user reads it on the phone.
     */
    public static String smsCode(String phone) {
        try (InputStream in = new URL(start() + "stand-in/smsCode?phone=" + URLEncoder.encode(phone, "UTF-8")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs the main looper (callbacks of the app's requests arrive there) until condition holds;
     * fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
