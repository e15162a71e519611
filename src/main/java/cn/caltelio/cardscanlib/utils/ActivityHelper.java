package cn.caltelio.cardscanlib.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes a camera screen left open for five minutes, so the camera does not drain the battery.
 * shutdown cancels that.
 */
public final class ActivityHelper {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public ActivityHelper(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
