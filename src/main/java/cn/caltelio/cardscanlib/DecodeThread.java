/*
 * Runs a background looper thread that turns captured JPEG bytes into a cropped, resized,
 * optionally rotated image, writes it to storage and reports back to the host's handler. run
 * creates the DecodeHandler on this thread and then releases a latch; getHandler waits on that
 * latch, so a caller can ask for the handler right after start(). The host supplies the crop
 * ratios and receives code 4 with the saved path, or code 5 when no file exists.
 */
package cn.caltelio.cardscanlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.caltelio.cardscanlib.utils.BitmapCompressor;
import cn.caltelio.cardscanlib.utils.FileNameEncoder;
import cn.caltelio.utillib.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {
    CardScanHost scanActivity;
    private final CountDownLatch handlerReady;
    private DecodeHandler handler;
    private int rotation;

    DecodeThread(CardScanHost host, int orientation) {
        super("DecodeThread");
        this.scanActivity = host;
        this.rotation = orientation;
        this.handlerReady = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            this.handlerReady.await();
        } catch (InterruptedException ignored) {
        }

        return this.handler;
    }

    public void onDestroy() {
        this.handler.onDestroy();
        if (this.scanActivity != null) {
            this.scanActivity = null;
        }

    }

    public void run() {
        Looper.prepare();
        this.handler = new DecodeHandler(this.scanActivity, Looper.myLooper(), rotation);
        this.handlerReady.countDown();
        Looper.loop();
    }

    public static class DecodeHandler extends Handler {
        FileNameEncoder formatter;
        private CardScanHost scanActivity;
        private final int rotation;

        public DecodeHandler(CardScanHost host, Looper looper, int orientation) {
            super(looper);
            formatter = new FileNameEncoder();
            this.scanActivity = host;
            this.rotation = orientation;
        }

        /**
         * On any exception in decoding, cropping, scaling or compressing, the untouched input
         * bytes are saved instead, so the host still gets a file.
         */
        private void processImage(byte[] imageData) {
            if (null != imageData) {
                Bitmap bitmap = null;
                byte[] bTOfProcessImageData = imageData;//默认直接使用完整原图数据
                try {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel, half of ARGB_8888, for the large camera
                    // frame.
                    bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap decoded = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, bitmapOptions);

                    // Example: a 2000x1500 picture with ratios 0.1, 0.2, 0.8 and 0.5 gives x=200,
                    // y=300 and a 1600x750 crop; the int casts truncate.
                    int x, y, cutWidth, cutHeight;
                    x = (int) (scanActivity.getLeftRatio() * decoded.getWidth());//按扫描框在屏幕上的比例换算出图片上的裁剪区域
                    y = (int) (scanActivity.getBottomRatio() * decoded.getHeight());
                    cutWidth = (int) (scanActivity.getCropWidthRatio() * decoded.getWidth());
                    cutHeight = (int) (scanActivity.getCropHeightRatio() * decoded.getHeight());
                    Bitmap croppedBitmap = Bitmap.createBitmap(decoded, x, y, cutWidth, cutHeight);

                    Matrix m = new Matrix();
                    // The larger factor makes both sides reach at least 1024 by 768: for 1600x750
                    // it is max(0.64, 1.024)=1.024, giving about 1638x768, while a 2048x1536 crop
                    // gets 0.5 and shrinks to 1024x768.
                    float scale = Math.max(1024.0F / (float) croppedBitmap.getWidth(), 768.0F / (float) croppedBitmap.getHeight());
                    m.postScale(scale, scale);//缩放到至少1024x768

                    bitmap = croppedBitmap;//用于切割的图像
                    if (rotation == 1) {
                        // createBitmap sizes the result to the transformed bounds, so the 90
                        // degree turn swaps width and height.
                        m.postRotate(90, croppedBitmap.getWidth() / 2f, croppedBitmap.getHeight() / 2f);
                    }
                    bitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), m, true);
                    bTOfProcessImageData = BitmapCompressor.compress(bitmap, Bitmap.CompressFormat.JPEG, 80);
                    decoded.recycle();

                } catch (Exception e) {

                } finally {
                    // bitmap holds the scaled result if it was made, or the crop if scaling
                    // failed.
                    if (null != bitmap) {
                        bitmap.recycle();
                    }
                }

                if (this.scanActivity != null) {
                    // Named from the encoded current time in milliseconds plus .jpg, in the
                    // directory StorageUtil returns for the host context.
                    File saveFile = new File(StorageUtil.getStorageDir(this.scanActivity.getApplicationContext(), true).getAbsolutePath(), this.formatter.encode(String.valueOf(System.currentTimeMillis())) + ".jpg");
                    // Deleting first makes the existence check after writing reflect only this
                    // write.
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }

                    try {
                        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(saveFile));
                        outputStream.write(bTOfProcessImageData);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (this.scanActivity != null && this.scanActivity.getHandler() != null) {
                        Message message = Message.obtain();
                        // File existence is the success test, because write errors are only
                        // printed; a missing file yields code 5.
                        if (saveFile.exists()) {
                            message.obj = saveFile.getAbsolutePath();
                            message.what = 4;
                            this.scanActivity.getHandler().sendMessage(message);
                        } else {
                            message.what = 5;
                            this.scanActivity.getHandler().sendMessage(message);
                        }
                    }

                }
            }

        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    //处理拍到的照片数据
                    this.processImage((byte[]) message.obj);
                    break;
                default:
                    break;
            }

        }

        public void onDestroy() {
            // Quits the looper only while the host is still set, so repeated calls quit once;
            // Looper.loop then returns and run ends.
            if (this.scanActivity != null) {
                DecodeHandler.this.getLooper().quit();
                this.scanActivity = null;
            }

            removeCallbacksAndMessages(null);
        }


    }
}
