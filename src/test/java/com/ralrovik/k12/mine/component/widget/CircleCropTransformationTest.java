package com.ralrovik.k12.mine.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The avatar picture: loaded through Glide from the server and shown cut to a circle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleCropTransformationTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void squarePictureIsShownAsACircle() throws Exception {
        Bitmap square = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/head.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/head.png";

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView head = new ImageView(activity);
        activity.setContentView(head, new ViewGroup.LayoutParams(64, 64));
        Glide.with(activity).load(url).transform(new CircleCropTransformation(activity)).into(head);

        Bitmap shown = waitForPicture(head);
        assertEquals(64, shown.getWidth());
        assertEquals(64, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(32, 32));
        assertEquals(Color.RED, shown.getPixel(32, 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(63, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 63)));
        assertEquals(0, Color.alpha(shown.getPixel(63, 63)));
    }

    /**
     * Runs the main looper, where Glide posts its result, until the view has a picture; returns
     * the view as drawn.
     */
    private static Bitmap waitForPicture(ImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no picture within 10 s", view.getDrawable());
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }
}
