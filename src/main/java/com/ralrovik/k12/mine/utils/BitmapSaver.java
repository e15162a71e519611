package com.ralrovik.k12.mine.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures taken with the camera as JPEG files.
 */
public class BitmapSaver {

    /**
     * Writes the bitmap to name.jpg in the shared pictures directory and returns that file's path.
     * When the write fails the path is returned all the same; the file then does not exist.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
        return file.getAbsolutePath();
    }
}
