/*
 * Runs the face-verification step of a wallet order and moves on once it passes. Tapping the face
 * text or layout runs LicenseTask, then opens FaceVerifyActivity with request code 1.
 * onActivityResult turns the outcome into a success or fail display, and only success makes the
 * next button clickable. Next hands off to OrderPayPresenter.handleNext, while openNextStep, from
 * WalletFaceView, picks the following screen by canPay. The orderId read in onCreate is shared by
 * each of these steps, and a RefreshEvent closes the screen.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.OrderPayPresenter;
import com.ralrovik.wallet.LicenseCallback;
import com.ralrovik.wallet.LicenseTask;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.WalletFaceView;
import com.ralrovik.wallet.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletFaceActivity extends BaseActivity<OrderPayPresenter, WalletFaceView> implements WalletFaceView {

    @BindView(R.id.wallet_face_text)
    EditText mFaceResultTxt;
    @BindView(R.id.wallet_face_result_img)
    ImageView mResultImg;
    @BindView(R.id.wallet_face_next_btn)
    TextView mNextBtn;

    /**
     * Read from the launching intent in onCreate, and empty when there is no intent; passed to
     * FaceVerifyActivity and to presenter.isCanPay.
     */
    private String orderId;
    private boolean isVerified;

    @Override
    protected Class<OrderPayPresenter> getPresenterClass() {
        return OrderPayPresenter.class;
    }

    @Override
    protected Class<WalletFaceView> getModelClass() {
        return WalletFaceView.class;
    }

    /**
     * Request code 1 must match the check in onActivityResult, or the outcome is ignored and the
     * result display never changes.
     */
    public void startFaceVerify() {
        Intent intent = new Intent();
        intent.setClass(this, FaceVerifyActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 1);
    }

    public void showSuccess() {
        showSuccessImage();
        enableNextButton();
        showSuccessTip();
    }

    /**
     * disableNextButton puts the next button back to its disabled look and makes it non-clickable,
     * so a failed check never leaves next usable.
     */
    public void showFail() {
        showFailImage();
        disableNextButton();
        showFailTip();
    }

    public void showSuccessImage() {
        mResultImg.setImageResource(R.drawable.icon_scan_successed);
    }

    public void showFailImage() {
        mResultImg.setImageResource(R.drawable.icon_scan_failed);
    }

    public void enableNextButton() {
        mNextBtn.setBackgroundResource(R.drawable.btn_common_selector);
        mNextBtn.setClickable(true);
    }

    @Override
    public void showCameraImage() {
        mResultImg.setImageResource(R.drawable.card_add_camera);
    }

    @Override
    public void disableNextButton() {
        mNextBtn.setBackgroundResource(R.drawable.btn_common_not_click_shape);
        mNextBtn.setClickable(false);
    }

    @Override
    public void clearResultText() {
        mFaceResultTxt.setText("");
    }

    public void showFailTip() {
        StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_face_take, R.string.td_event_face_take_fail);
        mFaceResultTxt.setText(R.string.wallet_face_verify_fail_tip);
    }

    public void showSuccessTip() {
        StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_face_take, R.string.td_event_face_take_success);
        mFaceResultTxt.setText(R.string.wallet_face_verify_success_tip);
    }

    @Override
    public void checkCanPay() {
        presenter.isCanPay(orderId);
    }

    /**
     * The task shows the loading indicator when it starts; onResult hides it, starts the capture
     * screen and resets the presenter's fail flag for any isOk value.
     */
    @OnClick({R.id.wallet_face_text, R.id.wallet_face_layout})
    void faceVerify() {
        new LicenseTask(this, new LicenseCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onResult(Boolean isOk) {
                dismissLoading();
                startFaceVerify();
                presenter.resetFailFlag();
            }
        }).execute();
    }

    @OnClick(R.id.wallet_face_next_btn)
    void next() {
        StatHelper.getInstance().onEventRes(R.string.td_event_face_confirm);
        presenter.handleNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Worked cases: RESULT_OK with a data intent shows success; RESULT_OK with null data, or
        // RESULT_CANCELED, shows fail. Other request codes get only the superclass handling.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    showSuccess();
                } else {
                    showFail();
                }
            } else {
                showFail();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the superclass has handled back, so it is still recorded when the screen
        // closes.
        StatHelper.getInstance().onEventRes(R.string.td_event_face_back);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_face);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because binding sets a click listener on the next button,
        // which makes it clickable; only after that can the button be switched off until a
        // success.
        disableNextButton();
        // Paired with unregister in onDestroy; while registered, any posted RefreshEvent finishes
        // this screen.
        EventBus.getDefault().register(this);
        setCenterTitle(R.string.wallet_face_title);
        orderId = getIntent() != null ? getIntent().getStringExtra("orderId") : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. On return from FaceVerifyActivity, Android delivers
        // onActivityResult first, so the success or fail display is already set.
        presenter.handleBack();
    }

    @Override
    public void openNextStep(boolean canPay) {
        this.isVerified = canPay;
        // This activity subscribes to RefreshEvent, so the post also finishes this screen and
        // WalletIdCardActivity, which subscribes too; the next screen is still started below.
        EventBus.getDefault().post(new RefreshEvent());
        Intent intent = new Intent();
        // canPay false opens the order detail with the id under orderId; canPay true opens
        // WalletNewPatchBoltActivity with the same id under order_no_extra_key, plus the
        // face-origin markers.
        if (!isVerified) {
            intent.putExtra("orderId", getIntent() != null ? getIntent().getStringExtra("orderId") : "");
            intent.setClass(this, WalletOrderDetailActivity.class);
        } else {
            intent.putExtra("order_no_extra_key", getIntent() != null ? getIntent().getStringExtra("orderId") : "");
            intent.putExtra("where_from_type_key", "where_from_type_face");
            intent.putExtra("from_face", true);

            intent.setClass(this, WalletNewPatchBoltActivity.class);
        }
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletActiveFinish(RefreshEvent event) {
        finishActivity();
    }
}
