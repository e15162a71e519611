/*
 * Base activity for a card-scanning camera screen whose crop area is measured from the subclass's
 * layouts. Subclasses register a SurfaceView plus crop, container and toolbar layouts, then drive
 * it through startPreview, takePicture and toggleFlash. onCreate asks for camera and storage
 * permission, onResume builds the CameraManager and opens the camera once a surface exists, and
 * onPause stops the CaptureHandler and closes the camera. Ratios computed on the first surface are
 * exposed through CardScanHost to the capture code. An image returned for request 31 is resolved
 * to a file path, copied into the cache when the provider gives none.
 */
package cn.caltelio.cardscanlib;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.caltelio.cardscanlib.utils.ActivityHelper;
import cn.caltelio.cardscanlib.utils.EasyPermissions;
import cn.caltelio.cardscanlib.utils.FileNameEncoder;
import cn.caltelio.utillib.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

public class BaseCardScanActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, CardScanHost, EasyPermissions.PermissionCallbacks {


    /**
     * Created on the first onResume and reused after every pause; onPause only closes its camera.
     */
    private CameraManager cameraManager;

    /**
     * Null after onPause; rebuilt by openCameraPreview, startPreview or takePicture.
     */
    private CaptureHandler previewHandler;

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether initSurfaceView opens now
     * or waits.
     */
    private boolean surfaceReady = false;

    protected boolean torchOff = true;

    /**
     * Persisted under extra_picture_path_key only when non-empty; otherwise it restores as null.
     */
    protected String picturePath;

    private ActivityHelper activityHelper;

    private SurfaceView surfaceView;

    /**
     * Fractions of the container size that describe the crop frame; all stay zero until
     * calculateRatios runs with the three layouts set.
     */
    private float cropWidthRatio;

    private float cropHeightRatio;

    private float bottomRatio;

    private float leftRatio;

    /**
     * These three layouts must be set before the first surface appears, or calculateRatios only
     * logs and leaves the ratios at zero.
     */
    private ViewGroup cropLayout;

    private ViewGroup containerLayout;

    private ViewGroup toolBarLayout;

    /**
     * Fixed at landscape; this class has no setter for it.
     */
    private int screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper = new ActivityHelper(this);
        if (!EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // Camera and storage are requested together under code 124; the result reaches
            // onPermissionsGranted or onPermissionsDenied through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_tip), 124,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void onDestroy() {
        activityHelper.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the camera is released; the next open builds a
        // new one.
        if (previewHandler != null) {
            previewHandler.stopScanning();
            previewHandler.onDestroy();
            previewHandler = null;
        }
        cameraManager.closeCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial finishes the activity, whatever request code it answers.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reruns surface setup, opening the camera now if the surface is already ready.
        initSurfaceView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("extra_picture_path_key");
        }
    }

    @Override
    protected void onResume() {
        if (cameraManager == null) {
            cameraManager = CameraManager.create(getApplication(), screenOrientation);
        }
        // Requests the orientation only when it differs from the current one.
        if (screenOrientation == SCREEN_ORIENTATION_LANDSCAPE && getRequestedOrientation() != SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        } else if (screenOrientation == SCREEN_ORIENTATION_PORTRAIT && getRequestedOrientation() != SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs before super.onResume so a surface that survived the pause is reopened at once;
        // otherwise setup waits for surfaceCreated.
        initSurfaceView();
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (!TextUtils.isEmpty(picturePath)) {
            outState.putString("extra_picture_path_key", picturePath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(picturePath)) {
            outState.putString("extra_picture_path_key", picturePath);
        }
    }

    protected void startPreview() {
        if (previewHandler == null) {
            previewHandler = new CaptureHandler(this, screenOrientation);
        }
        // The handler is built first if onPause dropped it; code 2 is interpreted by
        // CaptureHandler.
        previewHandler.sendEmptyMessage(2);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A repeated surfaceCreated without a destroy in between is ignored, so the camera is not
        // opened twice from here.
        if (!surfaceReady) {
            surfaceReady = true;
            calculateRatios();
            openCameraPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera is released in onPause.
        surfaceReady = false;
    }

    @Override
    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    @Override
    public void clearPicturePath() {
        picturePath = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 31 is the image-pick request; canceled results are ignored.
        if (requestCode == 31 && resultCode == RESULT_OK) {
            final Uri selectedImageUri = data.getData();
            onPictureSelected(resolveImagePath(selectedImageUri), selectedImageUri);
        }
    }

    /**
     * Subclasses override this; picPath is null when neither the lookup nor the copy produced a
     * file.
     */
    public void onPictureSelected(String picPath, Uri sourceUir) {
        this.picturePath = picPath;
    }


    private String resolveImagePath(Uri uri) {
        // Only content URIs are queried for the DATA column; other schemes go straight to the
        // decode-and-copy branch.
        String path = null;
        final String scheme = uri.getScheme();
        Cursor cursor;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                && (cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null)) != null) {
            if (cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (columnIndex > -1) {
                    path = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        // No file path known: decode the image and store a copy
        if (path == null) {
            try {
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // The encoded name is fixed, so each new copy overwrites the previous one in the
                // cache directory.
                path = StorageUtil.getCacheDirectory(getApplicationContext(), true).getAbsolutePath() + "/"
                        + new FileNameEncoder().encode("card_scan_picture_name.jpg");
                final FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }


    /**
     * Needs setSurfaceView before onResume; otherwise it only logs. With a live surface it opens
     * now; otherwise surfaceCreated finishes the work.
     */
    private void initSurfaceView() {
        if (surfaceView == null) {
            Log.e("BaseCardScanActivity",
                    "initSurfaceView: mSurfaceView==null,please try to call method setSurfaceView()");
            return;
        }

        final SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            calculateRatios();
            openCameraPreview(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

    }

    private void calculateRatios() {
        // All three layouts are needed; if any is missing, the ratios keep their current values.
        if (cropLayout == null || containerLayout == null || toolBarLayout == null) {
            Log.e("BaseCardScanActivity",
                    "initRatioParams: mCropLayout ==null||mContainerLayout==null||mToolBarLayout==null,please try to call method setCropLayout(),setContainerLayout(),setToolBarLayout()");
            return;
        }
        int[] locations = new int[2];
        cropLayout.getLocationOnScreen(locations);
        // Ratios are computed only while cropWidthRatio is still zero, so later surfaces reuse the
        // first result. Example: a 1000x600 container, a crop view with left 100, width 800 and
        // height 400, and a 120-high toolbar give leftRatio 0.1, bottomRatio 0.2, cropHeightRatio
        // about 0.667 and cropWidthRatio 0.8. A zero container size yields NaN or infinity, since
        // float division does not throw.
        if (cropWidthRatio == 0) {
            leftRatio = (float) cropLayout.getLeft() / (float) containerLayout.getWidth();
            bottomRatio = (float) toolBarLayout.getHeight() / (float) containerLayout.getHeight();
            cropHeightRatio = (float) cropLayout.getHeight() / (float) containerLayout.getHeight();
            cropWidthRatio = (float) cropLayout.getWidth() / (float) containerLayout.getWidth();
        }

    }


    /**
     * Without CAMERA permission the open is skipped without error, but a CaptureHandler is still
     * created.
     */
    private void openCameraPreview(SurfaceHolder surfaceHolder) {
        try {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                cameraManager.openCamera(surfaceHolder);
            }
        } catch (final IOException e) {
            // Below API 23 permissions are fixed at install time, so an open failure shows a
            // dialog that finishes the activity; on newer versions it returns silently.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                showPermissionDeniedDialog();
            }
            return;
        }
        if (previewHandler == null) {
            previewHandler = new CaptureHandler(this, screenOrientation);
        }

    }


    private void showPermissionDeniedDialog() {
        // Not cancelable, so the OK button, which finishes the activity, is the only way out.
        new AlertDialog.Builder(this).setMessage(R.string.esay_permissions_denied_camera_tip)
                .setPositiveButton((android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public float getCropWidthRatio() {
        return cropWidthRatio;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return previewHandler;
    }

    protected void takePicture() {
        if (previewHandler == null) {
            previewHandler = new CaptureHandler(this, screenOrientation);
        }
        // Code 3 goes to CaptureHandler, which is built first if missing.
        previewHandler.sendEmptyMessage(3);
    }

    protected void toggleFlash() {
        // torchOff flips on every call, even when CameraManager ignores the request because no
        // camera is previewing.
        if (torchOff) {
            torchOff = false;
            cameraManager.turnOnFlash();
        } else {
            torchOff = true;
            cameraManager.turnOffFlash();
        }
    }

    @Override
    public float getCropHeightRatio() {
        return cropHeightRatio;
    }

    /**
     * Must be called before onResume; otherwise initSurfaceView only logs and no camera opens.
     */
    protected void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    protected void setCropLayout(ViewGroup cropLayout) {
        this.cropLayout = cropLayout;
    }

    protected void setContainerLayout(ViewGroup layout) {
        this.containerLayout = layout;
    }

    protected void setToolBarLayout(ViewGroup toollbar) {
        this.toolBarLayout = toollbar;
    }


    @Override
    public float getBottomRatio() {
        return bottomRatio;
    }


    @Override
    public float getLeftRatio() {
        return leftRatio;
    }



}
