/*
 * Camera screen built on BaseCameraActivity that lets the user take a photo or pick one from the
 * gallery, then returns its file path to the caller with RESULT_OK. It swaps between a preview
 * layout and a finish layout. setPicturePath switches to the finish layout, where "use" returns
 * the path and "retake" restarts the preview. A gallery pick returns at once through
 * onPictureSelected. The caller can hide the gallery entry with the key_show_gallery extra.
 */
package com.ralrovik.k12.common.component.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.cardscanlib.BaseCameraActivity;

import com.ralrovik.wallet.R;

public class WalletCommonCameraActivity extends BaseCameraActivity implements View.OnClickListener {
    /**
     * The views are looked up in onCreate and stay null until then.
     */
    ImageButton flashButton;
    SurfaceView previewSurface;
    RelativeLayout captureContainer;
    LinearLayout previewLayout;
    LinearLayout finishLayout;
    TextView photoText;
    TextView photoTakeText;
    TextView retakeText;
    TextView useText;
    RelativeLayout toolbarLayout;
    ImageButton mToolbarBackImgBtn;

    private void showFinishLayout(boolean show) {
        // The two layouts are always opposite: true hides the capture controls and shows retake
        // and use.
        previewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        finishLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPictureSelected(String picturePath, Uri file) {
        super.onPictureSelected(picturePath, file);
        Intent result = new Intent();
        result.putExtra("file_path", picturePath);
        // The result carries the path under file_path and the Uri under bitmap_degree, and the
        // activity then closes.
        result.putExtra("bitmap_degree", file);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so this slide animation replaces the default transition.
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_camera_photo_txt) {
            pickImageFromGallery();
        } else if (id == R.id.common_camera_photo_take_txt) {
            takePicture();
        } else if (id == R.id.common_camera_flash_imgbtn) {
            toggleFlash();
            // After the toggle, the button's selected state mirrors the inherited torchOff flag.
            flashButton.setSelected(!torchOff);
        } else if (id == R.id.common_camera_use_txt) {
            // Ignored until a picture path is set. Unlike onPictureSelected, no Uri is added to
            // the result.
            if (picturePath != null) {
                Intent result = new Intent();
                result.putExtra("file_path", picturePath);
                setResult(RESULT_OK, result);
                finish();
            }
        } else if (id == R.id.common_camera_retake_txt) {
            startPreview();
            showFinishLayout(false);
        } else if (id == R.id.toolbar_back_imgbtn) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_common_camera);
        flashButton = (ImageButton) findViewById(R.id.common_camera_flash_imgbtn);
        photoTakeText = (TextView) findViewById(R.id.common_camera_photo_take_txt);
        photoText = (TextView) findViewById(R.id.common_camera_photo_txt);
        mToolbarBackImgBtn = (ImageButton) findViewById(R.id.toolbar_back_imgbtn);
        previewSurface = (SurfaceView) findViewById(R.id.capture_preview);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_container);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        previewLayout = (LinearLayout) findViewById(R.id.common_camera_pre_linearlayout);
        finishLayout = (LinearLayout) findViewById(R.id.common_camera_finish_linearlayout);
        retakeText = (TextView) findViewById(R.id.common_camera_retake_txt);
        useText = (TextView) findViewById(R.id.common_camera_use_txt);
        photoText.setOnClickListener(this);
        photoTakeText.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        useText.setOnClickListener(this);
        retakeText.setOnClickListener(this);
        mToolbarBackImgBtn.setOnClickListener(this);
        // The base class gets the preview surface, and the screen is locked to portrait.
        setSurfaceView(previewSurface);
        setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // a value of 1 hides the gallery entry
        if ((getIntent() != null) && (1 == getIntent().getIntExtra("key_show_gallery", 0))) {
            photoText.setVisibility(View.INVISIBLE);
            photoText.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marking the torch off on pause makes onResume show the flash button unselected.
        torchOff = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts from the capture controls, even if a picture had been taken.
        showFinishLayout(false);
        flashButton.setSelected(!torchOff);
    }

    @Override
    public void setPicturePath(String picturePath) {
        super.setPicturePath(picturePath);
        // Once a new path is set, the screen shows the finish layout so the user can retake or use
        // the photo.
        showFinishLayout(true);
    }
}
