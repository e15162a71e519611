package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The face check. The liveness licence always refuses here, so the detector never initialises:
 * the liveness screen stops at its own "detector init failed" exit and the face step shows the
 * check failed, with Next left disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {

    @Test
    public void refusedLicenceStopsTheDetectorAndTheFaceCheckFails() throws Exception {
        ApplyUser.logIn("13900100001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the host plays the voice prompts: each lasts a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WalletFaceActivity face = Robolectric.buildActivity(WalletFaceActivity.class, new Intent()
                .putExtra("intent_name_key", (CharSequence) ApplyUser.NAME).putExtra("orderId", "DD5")).setup().get();
        face.findViewById(R.id.wallet_face_layout).performClick();
        StandIn.idleUntil(() -> shadowOf(face).peekNextStartedActivityForResult() != null);

        FaceVerifyActivity liveness = ApplyUser.openForResult(face, FaceVerifyActivity.class);
        assertTrue(SignedInUser.dialogWith(liveness.getString(R.string.face_detector_init_fail)) != null);
        CommonDialog exit = (CommonDialog) ShadowDialog.getLatestDialog();
        SignedInUser.tap(exit.getWindow().getDecorView(), liveness.getString(android.R.string.yes));
        assertTrue(liveness.isFinishing());
        ApplyUser.returnResult(face, liveness);

        assertEquals(face.getString(R.string.wallet_face_verify_fail_tip),
                ((EditText) face.findViewById(R.id.wallet_face_text)).getText().toString());
        assertFalse(face.findViewById(R.id.wallet_face_next_btn).isClickable());
    }
}
