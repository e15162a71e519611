/*
 * Shows an image from a path or URI passed in the launching intent and lets the user drag it with
 * one finger or pinch-zoom it with two. Touch handling keeps its state between events in mMode,
 * startPoint, savedMatrix, lastSpacing and midPoint, and writes the result into the image view's
 * matrix. Confirming crops the area under the CutView rectangle from the window's drawing cache,
 * saves it as a JPEG file and uploads it. On a success reply, the saved file replaces the user's
 * stored avatar file, the new head image URL is written to the session, and the activity finishes
 * with RESULT_OK.
 */
package com.ralrovik.k12.mine.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.ApiRequest;
import com.ralrovik.wallet.AvatarRepository;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.UserManager;
import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.component.widget.LoadingDialog;
import com.ralrovik.k12.common.model.helper.SessionDatabase;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.mine.component.widget.CutView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CutHeadImageActivity extends Activity {
    /**
     * Values for mMode: ACTION_DOWN sets DRAG, a second finger sets ZOOM, and lifting any finger
     * sets NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int mMode;
    private ImageView cutImage;  //原图
    private CutView cutView;
    private PointF startPoint = new PointF();
    /**
     * mMatrix is rebuilt on each move from savedMatrix, the image matrix captured when the gesture
     * or zoom began.
     */
    private Matrix mMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Finger distance at the previous zoom step, used as the denominator of the next scale factor.
     */
    private float lastSpacing;
    private PointF midPoint = new PointF(); //定义图片缩放的中心点
    private TextView okText;
    private ImageView backImage;
    private LoadingDialog loadingDialog;
    private RelativeLayout toolbarLayout;
    /**
     * Kept in a field so onDestroy can cancel the upload that is still running.
     */
    private AvatarRepository uploader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_head_icon);
        // initViews must run first, because loadImage and the listeners use the view fields it
        // assigns.
        initViews();
        loadImage();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploader != null) uploader.cancelUploads();
        if (loadingDialog != null) loadingDialog.cancel();
    }

    private void loadImage() {
        // Type 1 reads a file path and type 2 a URI string. Any other value, including the default
        // 0 when the extra is absent, loads nothing.
        int type = getIntent().getIntExtra("type_key", 0);
        if (type == 1) {
            String path = getIntent().getStringExtra("key_path");
            Glide.with(this).load(path).dontAnimate().into(cutImage);
        } else if (type == 2) {
            String uriStr = getIntent().getStringExtra("key_uri");
            Glide.with(this).load(uriStr).dontAnimate().into(cutImage);
        }
    }

    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.cut_img_toolbar_layout);
        backImage = (ImageView) findViewById(R.id.toolbar_back_img);
        okText = (TextView) findViewById(R.id.cut_icon_ok_txt);
        cutImage = (ImageView) findViewById(R.id.cut_icon_img);
        cutView = (CutView) findViewById(R.id.cut_view);
    }

    private void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = null;
                // rect receives the window's visible frame; its top is the inset above the content
                // and is added to the crop's y offset below.
                Rect rect = new Rect();
                View decorView = getWindow().getDecorView();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                RectF currentRect = cutView.getCutIconRect();
                try {
                    // The cut rectangle is shifted down by the toolbar height and the frame top to
                    // line up with the whole-window cache. For example, a rect top of 200 with a
                    // 120 px toolbar and a 60 px inset crops from y = 380; x is not shifted.
                    bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), (int) currentRect.left,
                            (int) (currentRect.top + toolbarLayout.getHeight() + rect.top),
                            (int) (currentRect.right - currentRect.left),
                            (int) (currentRect.bottom - currentRect.top));
                    String fileName = saveBitmap(bitmap);
                    uploadAvatar(fileName);
                } catch (Exception e) {
                    LogUtil.logError("Bitmap create failed ,the exception is " + e.getMessage());
                }
            }
        });

    }

    /**
     * Ensures the cache directory exists, removes any earlier phone head icon file, and writes the
     * bitmap to that same path. Returns the path, or null if writing throws an IOException.
     */
    private String saveBitmap(Bitmap bitmap) {
        File cacheFile = new File(AvatarRepository.getCachePath(this));
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        String fileName = AvatarRepository.getPhoneHeadIconPath(this);
        File oldFile = new File(fileName);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(new File(fileName));
            // 100 is the highest JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            LogUtil.logError("save bitmap to local file error");
            return null;
        }
        return fileName;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
        // finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The image matrix set during moves only takes effect in MATRIX scale type.
                cutImage.setScaleType(ImageView.ScaleType.MATRIX);
                mMode = DRAG;
                startPoint.set(event.getX(), event.getY());//开始点
                savedMatrix = cutImage.getImageMatrix();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    // startPoint moves to the current position after each step, so the offset is
                    // the distance since the previous event. For example, (100,100) to (130,90)
                    // translates by (30,-10).
                    float offsetX = event.getX() - startPoint.x;
                    float offsetY = event.getY() - startPoint.y;
                    mMatrix.set(savedMatrix);
                    mMatrix.postTranslate(offsetX, offsetY);
                    startPoint.set(event.getX(), event.getY());
                } else if (mMode == ZOOM) {
                    float currentSpace = spacing(event);
                    // Spacings of 10 px or less are skipped, so a near-touching pair of fingers
                    // never yields a scale factor.
                    if (currentSpace > 10f) {
                        // Example: fingers moving from 100 px apart to 150 px give a scale of 1.5
                        // around the midpoint.
                        float scale = currentSpace / lastSpacing;
                        mMatrix.set(savedMatrix);
                        mMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        lastSpacing = currentSpace;
                    }
                }
                cutImage.setImageMatrix(mMatrix);
                break;

            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A remaining finger does nothing until a new
            // ACTION_DOWN arrives.
            case MotionEvent.ACTION_POINTER_UP:
                mMode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mMode = ZOOM;
                lastSpacing = spacing(event);
                midPoint = midPointOf(event);
                // The zoom starts from the image's current matrix, so it continues from wherever
                // dragging left the image.
                savedMatrix = cutImage.getImageMatrix();
                break;

            default:
                break;
        }
        // Returning true consumes every event, so move and up events keep being delivered.
        return true;
    }

    /**
     * Euclidean distance between pointers 0 and 1; for example, dx 30 and dy 40 give 50. This is
     * called only when at least two fingers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Averages the first two pointers; for example, (100,200) and (300,400) give (200,300).
     */
    private PointF midPointOf(MotionEvent event) {
        PointF point = new PointF();
        float x = event.getX(1) + event.getX(0);
        float y = event.getY(1) + event.getY(0);
        point.set(x / 2, y / 2);
        return point;
    }

    private void uploadAvatar(String fileName) {
        uploader = new AvatarRepository();
        // Each confirm creates a new uploader, replacing the one onDestroy would cancel.
        uploader.uploadHeadIcon(UserManager.getInstance().getUser().getAccessToken(), fileName, new ApiRequest.SimpleListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(VolleyError error) {
                DialogHelper.makeToast(R.string.network_error).show();
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            // Code "000" means success, "111" sends the user to login, and any other code toasts
            // the reply's desc text.
            public void handleResponse(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    String errorCode = response.optString("code");
                    switch (errorCode) {
                        case "000":
                            // The previous avatar file is deleted first, so renaming the
                            // just-saved phone file onto that path can succeed.
                            File oldHeadImage = new File(AvatarRepository.getUserHeadIconPath(CutHeadImageActivity.this));
                            if (oldHeadImage.exists()) {
                                oldHeadImage.delete();
                            }
                            File newHeadImage = new File(AvatarRepository.getPhoneHeadIconPath(CutHeadImageActivity.this));
                            if (newHeadImage.exists()) {
                                newHeadImage.renameTo(new File(AvatarRepository.getUserHeadIconPath(CutHeadImageActivity.this)));
                            }
                            String content = response.optString("content");
                            // content holds a nested JSON string. If it cannot be parsed, the
                            // catch below reports it as a network error.
                            JSONObject contentJson = new JSONObject(content);
                            String headImgUrl = contentJson.optString("headImgUrl");
                            UserManager.getInstance().getUser().setHeadImgUrl(headImgUrl);
                            // Persists the user with the new URL so the change outlasts this
                            // session object.
                            SessionDatabase.getInstance().saveSession(UserManager.getInstance().getUser());
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
                            break;
                        case "111":
                            // Login opens on top without finishing this activity, so the user
                            // returns to the crop screen afterwards.
                            Intent loginIntent = new Intent(CutHeadImageActivity.this, LoginActivity.class);
                            startActivity(loginIntent);
                            overridePendingTransition(R.anim.common_slide_in_from_bottom, R.anim.common_slide_out_no_anim);
                            break;
                        default:
                            String message = response.optString("desc");
                            DialogHelper.makeToast(message).show();
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply is logged and reported as a network error.
                    LogUtil.logError("parse head icon response failed, the exception is " + e.getMessage());
                    DialogHelper.makeToast(R.string.network_error).show();
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the loading dialog is always hidden.
                hideLoading();
            }
        });
    }

    private void showLoading() {
        // The dialog is created once and reused, and the isShowing check keeps it from being shown
        // twice.
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(this, false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
