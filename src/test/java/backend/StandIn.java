package backend;

import com.ralrovik.wallet.R;

import java.io.IOException;
import java.net.URI;

import org.robolectric.RuntimeEnvironment;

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
}
