package cn.caltelio.cardscanlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CardScanCameraTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScanCameraTest {

    /** Robolectric's camera, but its shutter hands over a real 400 x 300 JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** A card-scan screen: a 200 x 100 crop window in the middle of the preview, under a toolbar. */
    public static class ScanActivity extends BaseCardScanActivity {
        SurfaceView preview;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RelativeLayout container = new RelativeLayout(this);
            preview = new SurfaceView(this);
            container.addView(preview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout toolbar = new RelativeLayout(this);
            container.addView(toolbar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            RelativeLayout crop = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 100);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(crop, params);
            setContentView(container);
            setSurfaceView3(preview);
            setContainerLayout2(container);
            setToolBarLayout2(toolbar);
            setCropLayout2(crop);
        }
    }

    /** The shot is cut to the crop window, scaled up to at least 1024 x 768 and saved. */
    @Test
    public void shotIsSavedCroppedToTheWindow() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.surfaceCreated(activity.preview.getHolder());
        assertTrue(OrderStatusBean.isCameraOpen());

        activity.takePicture();
        for (int i = 0; i < 250 && activity.picturePath == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(activity.picturePath);
        byte[] jpeg = Files.readAllBytes(new File(activity.picturePath).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int cutWidth = (int) (activity.getCropWidthRatio() * 400);
        int cutHeight = (int) (activity.getCropHeightRatio() * 300);
        float scale = Math.max(1024f / cutWidth, 768f / cutHeight);
        assertEquals(Math.round(cutWidth * scale), saved.getWidth(), 1);
        assertEquals(Math.round(cutHeight * scale), saved.getHeight(), 1);
        activity.finish();
    }
}
