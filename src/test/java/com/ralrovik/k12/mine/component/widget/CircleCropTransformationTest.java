package com.ralrovik.k12.mine.component.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.StandIn;

/** A picture the server serves, loaded through Glide and shown cut to a circle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleCropTransformationTest {

    @Test
    public void squarePictureIsShownAsACircle() throws Exception {
        String url = StandIn.startFresh() + "static/banner_newcomer.png";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView head = new ImageView(activity);
        activity.setContentView(head, new ViewGroup.LayoutParams(64, 64));
        Glide.with(activity).load(url).transform(new CircleCropTransformation(activity)).into(head);

        StandIn.idleUntil(() -> head.getDrawable() != null);
        Bitmap shown = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(shown));
        assertEquals(255, Color.alpha(shown.getPixel(32, 32)));
        assertEquals(255, Color.alpha(shown.getPixel(32, 2)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(63, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 63)));
        assertEquals(0, Color.alpha(shown.getPixel(63, 63)));
    }
}
