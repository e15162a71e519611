/*
 * Decodes an image file into a Bitmap shrunk by a power of two so that neither side exceeds 1000
 * pixels. A first pass reads only the bounds, then the file is opened again for the real decode.
 */
package com.ralrovik.k12.mine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageUtils {


    public static ArrayList<ImageItem> imageItems = new ArrayList<>();
    public static int max = 0;

    public static Bitmap decodeSampledBitmap(String path) throws IOException {

        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        // halve the size until both sides fit within 1000 pixels
        while (true) {
            // Shifting right by i halves the size i times. For example, a 3000x2000 image fails at
            // i=0 and i=1, then passes at i=2 with 750x500, so inSampleSize becomes 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }

        return bitmap;
    }
}
