package com.ralrovik.k12.common.component.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as Android would, on the stand-in backend, goes
 * on as a first-time user through the guide into the main screen, taps each tab, and saves each
 * screen it reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        WelcomeActivity welcome = FirstLaunch.welcome().get();
        FirstLaunch.grantRequestedPermissions(welcome);
        save(welcome, "1-welcome-guide");
        FirstLaunch.toLastGuidePage(welcome);
        save(welcome, "2-welcome-guide-last");
        FirstLaunch.tapStart(welcome);

        MainActivity main = FirstLaunch.next(welcome, MainActivity.class).get();
        save(main, "3-main-home");
        ViewGroup tabs = main.findViewById(R.id.main_indicator_tab);
        for (int tab = 1; tab < tabs.getChildCount(); tab++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            tabs.getChildAt(tab).performClick();
            save(FirstLaunch.next(main, LoginActivity.class).get(), (tab + 3) + "-tab" + tab + "-login");
        }
        System.out.println("Screens saved in " + dir.getAbsolutePath());
    }

    /** Lets pictures and posted work settle, then draws the activity's window into a PNG. */
    private void save(Activity activity, String name) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
