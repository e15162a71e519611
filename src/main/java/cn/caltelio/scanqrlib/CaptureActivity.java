package cn.caltelio.scanqrlib;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.caltelio.cardscanlib.R;
import cn.caltelio.cardscanlib.utils.EasyPermissions;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR code scanner screen. The subclass sets its content and hands over the camera preview, its
 * parent and the viewfinder; frames are then decoded inside the viewfinder until a code is read.
 * A picture picked from the album is decoded too. After a result, scanning stays paused until
 * message {@link #MSG_RESTART_SCAN} reaches {@link #getHandler()}.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        EasyPermissions.PermissionCallbacks {
    private static final String TAG = "CaptureActivity";

    /**
     * Resumes scanning the camera preview.
     */
    public static final int MSG_RESTART_SCAN = 2;
    private static final int MSG_FRAME_DECODED = 3;
    private static final int MSG_FRAME_FAILED = 4;
    private static final int MSG_PICTURE_DECODED = 5;
    private static final int MSG_PICTURE_FAILED = 6;
    private static final int REQUEST_PICK_IMAGE = 0x51;
    private static final int REQUEST_CAMERA = 0x52;
    /**
     * Album pictures are scaled down to at most this many pixels on their long side.
     */
    private static final int MAX_PICTURE_SIDE = 1024;

    /**
     * Whether the torch is lit.
     */
    protected boolean torchOn;

    private SurfaceView previewView;
    private RelativeLayout parentView;
    private RelativeLayout viewfinderView;
    private boolean surfaceReady;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean scanning;
    private boolean decodingPicture;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final QRCodeReader reader = new QRCodeReader();

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESTART_SCAN:
                    startScanning();
                    break;
                case MSG_FRAME_DECODED:
                    scanning = false;
                    onDecodeResult((String) msg.obj);
                    break;
                case MSG_FRAME_FAILED:
                    requestFrame();
                    break;
                case MSG_PICTURE_DECODED:
                    decodingPicture = false;
                    onDecodeResultUi((String) msg.obj);
                    break;
                case MSG_PICTURE_FAILED:
                    decodingPicture = false;
                    onDecodeFailed();
                    break;
                default:
                    break;
            }
        }
    };

    private final Camera.PreviewCallback frameCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera cam) {
            final Camera.Size size = previewSize;
            final Rect frame = framingRect(size.width, size.height);
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                            frame.left, frame.top, frame.width(), frame.height(), false), false);
                    if (text != null) {
                        handler.obtainMessage(MSG_FRAME_DECODED, text).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(MSG_FRAME_FAILED);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decodeThread = new HandlerThread("QrDecodeThread");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_tip), REQUEST_CAMERA,
                    Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (previewView == null) {
            Log.e(TAG, "onResume: call setPreviewView() first");
        } else if (surfaceReady) {
            openCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        handler.removeMessages(MSG_FRAME_FAILED);
        handler.removeMessages(MSG_FRAME_DECODED);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeThread.quit();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setPreviewView(SurfaceView previewView) {
        this.previewView = previewView;
    }

    public void setParentView(RelativeLayout parentView) {
        this.parentView = parentView;
    }

    /**
     * Only the part of the preview under this view is decoded.
     */
    public void setViewfinderView(RelativeLayout viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A code read from the camera preview. Scanning stays paused afterwards.
     */
    public void onDecodeResult(String result) {
    }

    /**
     * A code read from a picture picked in the album. Scanning stays paused afterwards.
     */
    public void onDecodeResultUi(String result) {
    }

    /**
     * The picked picture holds no readable QR code. Scanning of the preview resumes.
     */
    public void onDecodeFailed() {
        startScanning();
    }

    public void toggleTorch() {
        torchOn = !torchOn;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.e(TAG, "toggleTorch: the camera has no torch");
            }
        }
    }

    /**
     * Lets the user pick a picture to decode instead of the preview.
     */
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            scanning = false;
            decodingPicture = true;
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    String text = decodePicture(uri);
                    if (text != null) {
                        handler.obtainMessage(MSG_PICTURE_DECODED, text).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(MSG_PICTURE_FAILED);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (surfaceReady && previewView != null) {
            openCamera(previewView.getHolder());
        }
    }

    /**
     * Without the camera only the album remains.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady) {
            surfaceReady = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null || !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = choosePreviewSize(parameters);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(isPortrait() ? 90 : 0);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera failed", e);
            closeCamera();
            return;
        }
        if (!decodingPicture) {
            startScanning();
        }
    }

    private void closeCamera() {
        scanning = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startScanning() {
        scanning = true;
        requestFrame();
    }

    private void requestFrame() {
        if (camera != null && scanning) {
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    /**
     * The supported size whose pixel count is nearest the screen's.
     */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        if (sizes != null) {
            long screen = (long) getResources().getDisplayMetrics().widthPixels
                    * getResources().getDisplayMetrics().heightPixels;
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - screen);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The part of a width x height preview frame that lies under the viewfinder. Frames come in
     * landscape; in portrait they are shown turned 90 degrees clockwise, so the screen's x runs
     * along the frame's height, backwards. The whole frame when the views are not laid out.
     */
    private Rect framingRect(int width, int height) {
        Rect full = new Rect(0, 0, width, height);
        if (parentView == null || viewfinderView == null || parentView.getWidth() == 0 || parentView.getHeight() == 0) {
            return full;
        }
        int[] parentAt = new int[2];
        int[] finderAt = new int[2];
        parentView.getLocationOnScreen(parentAt);
        viewfinderView.getLocationOnScreen(finderAt);
        float pw = parentView.getWidth();
        float ph = parentView.getHeight();
        float left = (finderAt[0] - parentAt[0]) / pw;
        float top = (finderAt[1] - parentAt[1]) / ph;
        float right = left + viewfinderView.getWidth() / pw;
        float bottom = top + viewfinderView.getHeight() / ph;
        Rect rect;
        if (isPortrait()) {
            rect = new Rect((int) (top * width), (int) ((1 - right) * height),
                    (int) (bottom * width), (int) ((1 - left) * height));
        } else {
            rect = new Rect((int) (left * width), (int) (top * height), (int) (right * width), (int) (bottom * height));
        }
        return rect.intersect(full) && !rect.isEmpty() ? rect : full;
    }

    private String decodePicture(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PICTURE_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decodePicture: cannot read " + uri);
        }
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        bitmap.recycle();
        return decode(source, true);
    }

    /**
     * The text of the QR code in the source, or null. A picture is read harder and, failing that,
     * once more with the simpler binarizer that suits evenly lit images.
     */
    private String decode(LuminanceSource source, boolean picture) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (picture) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        synchronized (reader) {
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                return result.getText();
            } catch (ReaderException e) {
                if (picture) {
                    try {
                        return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
                    } catch (ReaderException ignored) {
                    }
                }
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
