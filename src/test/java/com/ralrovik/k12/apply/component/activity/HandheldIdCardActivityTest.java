package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.mine.component.activity.WalletCardAddActivity;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hand-held ID photo that stands in for a failed face check: uploaded, then the order activated. */
@RunWith(RobolectricTestRunner.class)
public class HandheldIdCardActivityTest {

    @Test
    public void photoTakenIsUploadedAndTheOrderActivatedOnToTheCardStep() throws Exception {
        ApplyUser.logIn("13900110001");
        String orderNo = ApplyUser.submitOrder();
        ApplyUser.approve();
        ApplyUser.confirmIdentity();
        HandheldIdCardActivity handheld = Robolectric.buildActivity(HandheldIdCardActivity.class,
                new Intent().putExtra("orderId", orderNo)).setup().get();
        handheld.findViewById(R.id.start_shoot).performClick();
        Intent capture = shadowOf(handheld).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(handheld).getNextStartedActivity();
        // the camera app hands back its thumbnail
        shadowOf(handheld).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888)));

        StandIn.idleUntil(() -> shadowOf(handheld).peekNextStartedActivity() != null);
        Intent next = shadowOf(handheld).getNextStartedActivity();
        assertEquals(WalletCardAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hand_id_card_activity", next.getStringExtra("where_from_key"));
        assertEquals(orderNo, next.getStringExtra("orderId"));
    }
}
