package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.wallet.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The ID card camera: both sides shot and read, then shown on the ID card step. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletIdCardShootActivityTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletIdCardShootActivityTest {

    /** Robolectric's camera, whose shutter hands over a real JPEG of the card. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(200, 220, 240));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** Takes the picture of the side shown and submits it. */
    private static void shootSide(WalletIdCardShootActivity camera) throws Exception {
        camera.findViewById(R.id.scan_take_txt).performClick();
        StandIn.idleUntil(() -> camera.findViewById(R.id.scan_action_layout).isShown());
        camera.findViewById(R.id.scan_submit_txt).performClick();
    }

    @Test
    public void bothSidesShotAreReadIntoTheIdCardStep() throws Exception {
        ApplyUser.logIn("13900080001");
        ApplyUser.submitOrder();
        ApplyUser.approve();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<WalletIdCardActivity> idCardScreen = Robolectric.buildActivity(WalletIdCardActivity.class,
                new Intent().putExtra("orderId", "DD")).setup();
        WalletIdCardActivity idCard = idCardScreen.get();
        idCard.findViewById(R.id.photo_edit).performClick();
        Intent shoot = shadowOf(idCard).getNextStartedActivity();
        assertEquals(WalletIdCardShootActivity.class.getName(), shoot.getComponent().getClassName());
        idCardScreen.pause().stop();

        WalletIdCardShootActivity camera = Robolectric.buildActivity(WalletIdCardShootActivity.class, shoot).setup().get();
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.capture_preview)).getHolder());
        shootSide(camera);
        StandIn.idleUntil(() -> camera.findViewById(R.id.scan_take_txt).isShown());
        shootSide(camera);
        StandIn.idleUntil(camera::isFinishing);

        idCardScreen.restart().resume();
        assertEquals(ApplyUser.NAME, ((EditText) idCard.findViewById(R.id.name_edit)).getText().toString());
        assertEquals(ApplyUser.idNo, ((EditText) idCard.findViewById(R.id.no_edit)).getText().toString());
    }
}
