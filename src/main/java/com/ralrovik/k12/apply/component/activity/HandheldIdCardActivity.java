/*
 * Takes a photo with the system camera app, saves the returned bitmap, and submits its path with
 * orderId and key through the presenter. onUploadResult deletes the file and, on success, opens
 * WalletCardAddActivity. A RefreshEvent on EventBus closes the page.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.HandheldIdCardPresenter;
import com.ralrovik.wallet.HandheldIdCardView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.k12.mine.component.activity.WalletCardAddActivity;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;
import com.ralrovik.k12.mine.utils.ImageUtils;
import com.ralrovik.k12.mine.utils.BitmapSaver;
import com.ralrovik.wallet.RefreshEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandheldIdCardActivity extends BaseActivity<HandheldIdCardPresenter, HandheldIdCardView> implements HandheldIdCardView {


    private static final int REQUEST_CAMERA_CODE = 1;

    /**
     * Passed in by FaceVerifyActivity's handheld ID card dialog.
     */
    private String orderId;

    private String key = "045";

    private String picturePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_id_card);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so walletActiveFinish gets events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setCenterTitle(R.string.hand_id_card_title);
        initData();
    }


    private void initData() {
        orderId = getIntent() != null ? getIntent().getStringExtra("orderId") : "";
    }

    @OnClick(R.id.start_shoot)
    public void startShoot() {
        // Without EXTRA_OUTPUT, the camera app returns only a small bitmap in the result extras
        // under "data".
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(mIntent, REQUEST_CAMERA_CODE);

    }

    @Override
    protected Class<HandheldIdCardPresenter> getPresenterClass() {
        return HandheldIdCardPresenter.class;
    }

    @Override
    protected Class<HandheldIdCardView> getModelClass() {
        return HandheldIdCardView.class;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                // Goes on only if ImageUtils.imageItems has fewer than 9 entries and the capture
                // succeeded; the result Intent's extras are then read directly.
                if (ImageUtils.imageItems.size() < 9 && resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    String timeMillis = String.valueOf(System.currentTimeMillis());

                    // The current time in milliseconds is passed as the name argument, so each
                    // capture saves under a different value.
                    picturePath = BitmapSaver.saveBitmap(bitmap, timeMillis);

                    LogUtil.logError("mPicturePath======" + picturePath);

                    // The upload is requested only when the saved file exists; otherwise an error
                    // is logged and nothing is sent.
                    if (new File(picturePath).exists()) {
                        // 调用接口
                        presenter.submitPatchBoltPic(picturePath, orderId, key);
                    } else {
                        LogUtil.logError("HandheldIdCardActivity" + "onActivityResult mPicturePath is null or not exist error !");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUploadResult(int index) {
        // The saved photo is deleted whatever the result.
        presenter.deleteFile(picturePath);

        if (index == PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS) {
            if (index == PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS) {
                // 跳转卡包
                Intent intent = new Intent();
                intent.setClass(this, WalletCardAddActivity.class);
                // Tells the next screen where it came from and which order it belongs to.
                intent.putExtra("where_from_key", "hand_id_card_activity");
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
            presenter.deleteFile(picturePath);

        }
    }

    /**
     * MAIN thread mode makes finishActivity run on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletActiveFinish(RefreshEvent event) {
        finishActivity();
    }
}
