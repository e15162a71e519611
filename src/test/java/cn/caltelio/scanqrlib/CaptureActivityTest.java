package cn.caltelio.scanqrlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    public static class ScanActivity extends CaptureActivity {
        String picked;
        boolean failed;

        @Override
        public void onDecodeResultUi(String result) {
            picked = result;
        }

        @Override
        public void onDecodeFailed() {
            failed = true;
        }
    }

    private static File picture(Activity activity, String text) throws Exception {
        int size = 240;
        int[] pixels = new int[size * size];
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        } else {
            java.util.Arrays.fill(pixels, Color.WHITE);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        File file = new File(activity.getCacheDir(), (text == null ? "blank" : "qr") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pick(ScanActivity activity, File file) throws Exception {
        activity.openImagePicker();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        for (int i = 0; i < 250 && activity.picked == null && !activity.failed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A QR code in a picture from the album is decoded; a picture without one is reported. */
    @Test
    public void qrCodeIsDecodedFromAPickedPicture() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        pick(activity, picture(activity, "https://example.com/apply?code=A17&m=店铺"));
        assertEquals("https://example.com/apply?code=A17&m=店铺", activity.picked);

        activity.picked = null;
        pick(activity, picture(activity, null));
        assertEquals(true, activity.failed);
        assertEquals(null, activity.picked);
    }
}
