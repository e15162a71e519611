package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import backend.StandIn;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.wallet.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The QR flow: a merchant's code picked from the album opens its apply form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChildCaptureActivityTest {

    /**
     * Picks a picture of a QR code of text (a blank one for null) from the album, as the user does
     * with the album button.
     */
    private static void pickQrPicture(ChildCaptureActivity activity, String text) throws Exception {
        int size = 240;
        BitMatrix matrix = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.sacn_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void merchantCodeFromTheAlbumOpensItsApplyForm() throws Exception {
        ApplyUser.logIn("13900020001");
        ChildCaptureActivity activity = Robolectric.buildActivity(ChildCaptureActivity.class).setup().get();
        pickQrPicture(activity, "https://pay.example/qr?code=K12-QIHANG-1001");

        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyMerchandiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M1001", next.getStringExtra("merchantId"));
        assertEquals(10, next.getIntExtra("qrcodeType", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureWithoutACodeOrWithACodeOfNoMerchantIsTurnedDown() throws Exception {
        ApplyUser.logIn("13900020002");
        ChildCaptureActivity activity = Robolectric.buildActivity(ChildCaptureActivity.class).setup().get();
        pickQrPicture(activity, null);
        StandIn.idleUntil(() -> activity.getString(R.string.scan_album_fail).equals(SignedInUser.toast()));

        pickQrPicture(activity, "https://example.com/other");

        StandIn.idleUntil(() -> SignedInUser.dialogWith(activity.getString(R.string.apply_info_nonsupport_qrcode)) != null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
