package com.ralrovik.k12.apply.component.activity;

import static com.ralrovik.k12.login.SignedInUser.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceView;
import android.widget.EditText;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.mine.component.CardAddTest;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The ID card camera: both sides shot and read, then shown on the ID card step. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardAddTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletIdCardShootActivityTest {

    /** Takes the picture of the side shown, which is saved cut to the frame, and submits it. */
    private static void shootSide(WalletIdCardShootActivity camera) throws Exception {
        click(camera.findViewById(R.id.scan_take_txt));
        StandIn.idleUntil(() -> camera.findViewById(R.id.scan_action_layout).isShown());
        CardAddTest.assertShotCutToTheFrame(camera);
        click(camera.findViewById(R.id.scan_submit_txt));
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
