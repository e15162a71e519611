/*
 * Collects a wallet applicant's name and ID number, filled from an ID-card scan or typed in,
 * before face verification. Tapping the photo field asks IdCardPresenter for the camera
 * permission, and openIdCardShoot opens WalletIdCardShootActivity. On each resume the presenter's
 * setOcrInfoView runs, and the IdentityVerifyView methods here fill the fields, attach the OCR
 * view, and switch editing and the next button. Every text change sends both fields to
 * checkoutInfo, and next submits both texts. Back asks for confirmation instead of leaving, and a
 * RefreshEvent finishes the screen.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.lib.permission.EasyPermissions;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.wallet.IdCardPresenter;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.IdentityVerifyView;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.RefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletIdCardActivity extends BaseActivity<IdCardPresenter, IdentityVerifyView> implements EasyPermissions.PermissionCallbacks, IdentityVerifyView {
    @BindView(R.id.photo_edit)
    EditText mPhotoEdit;
    @BindView(R.id.photo_img)
    ImageView mPhotoImg;
    @BindView(R.id.next_txt)
    TextView mNextTxt;
    @BindView(R.id.id_card_layout)
    LinearLayout mIdCardLayout;

    private ImageView mNameDeleteImg;
    private EditText mNameEdit;

    private EditText idNoEdit;
    private ImageView mIdNoDeleteImg;

    /**
     * Inflated once in onCreate and held detached; it enters the screen only through
     * addOcrInfoView.
     */
    private View ocrView;
    /**
     * Built on the first back press and reused on later ones.
     */
    private CommonDialog exitDialog;

    @Override
    protected Class<IdCardPresenter> getPresenterClass() {
        return IdCardPresenter.class;
    }

    @Override
    protected Class<IdentityVerifyView> getModelClass() {
        return IdentityVerifyView.class;
    }

    @Override
    public void addOcrInfoView() {
        // The presenter flag keeps the view from being added twice, since adding a View that
        // already has a parent throws IllegalStateException.
        if (ocrView != null && !presenter.isIdCardInfoAdd()) {
            mIdCardLayout.addView(ocrView);
            presenter.setIsIdCardInfoAdd(true);
        }
    }

    @Override
    public void showOcrSuccess() {
        StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_id_card_take_ocr, R.string.td_event_id_card_take_ocr_success);
        mPhotoEdit.setText(getString(R.string.wallet_id_card_success));
        mPhotoImg.setImageResource(R.drawable.ocr_success);
    }

    @Override
    public void showOcrFail() {
        StatHelper.getInstance().onEventWithLabelRes(R.string.td_event_id_card_take_ocr, R.string.td_event_id_card_take_ocr_fail);
        mPhotoEdit.setText(getString(R.string.wallet_id_card_fail));
        mPhotoImg.setImageResource(R.drawable.ocr_fail);
    }

    @Override
    public void openIdCardShoot() {
        // The flag is set before the camera screen opens; when this screen resumes, onResume calls
        // the presenter's setOcrInfoView.
        presenter.setIsScan(true);
        Intent intent = new Intent(this, WalletIdCardShootActivity.class);
        intent.putExtra("key_scan_type", 1);
        startActivity(intent);
    }

    @Override
    public void openFaceVerify() {
        // Forwards the orderId this screen received under the key that WalletFaceActivity reads in
        // onCreate.
        String orderId = getIntent() != null ? getIntent().getStringExtra("orderId") : "";

        Intent intent = new Intent(this, WalletFaceActivity.class);
        intent.putExtra("intent_name_key", mNameEdit.getText());
        intent.putExtra("intent_id_no_key", idNoEdit.getText());
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void showNameLengthError() {
        DialogHelper.makeToast(R.string.wallet_apply_name_length).show();
    }

    @Override
    public void showIdNoLengthError() {
        DialogHelper.makeToast(R.string.wallet_apply_idCard_length).show();
    }

    @OnClick(R.id.next_txt)
    public void next() {
        StatHelper.getInstance().onEventRes(R.string.td_event_id_card_confirm);
        presenter.submitIdCardInfo(mNameEdit.getText().toString(), idNoEdit.getText().toString());
    }

    @Override
    public void openErrorResult(String errorText) {
        ResultStatusBean resultStatusBean = new ResultStatusBean(getString(R.string.wallet_id_card_result_title),
                R.drawable.result_status_error, errorText, getString(R.string.wallet_id_card_result_btn_desc),
                1, getString(R.string.wallet_id_card_result_reason_desc),
                "h5_url_type_help_center");
        Intent intent = new Intent(this, WalletActivateResultStatusActivity.class);
        // putExtra accepts the bean only because ResultStatusBean is Serializable or Parcelable;
        // the result screen gets it under result_type_key, carrying the error text passed in.
        intent.putExtra("result_type_key", resultStatusBean);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes this screen; leaving by back works only
        // through the dialog's confirm button.
        StatHelper.getInstance().onEventRes(R.string.td_event_id_card_back);
        showExitDialog();
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = DialogHelper.createDialogBuilder(this)
                    .setMessage(getResources().getString(R.string.wallet_id_card_exit))
                    .setPositiveText((CharSequence) getString(R.string.action_confirm))
                    .setNegativeText((CharSequence) getString(R.string.action_cancel))
                    .setButtonListener(new CommonDialog.ButtonListener() {
                        @Override
                        public void onPositiveClick(CommonDialog dialog) {
                            super.onPositiveClick(dialog);
                            StatHelper.getInstance().onEventRes(R.string.td_event_id_card_dialog_ok);
                            // overridePendingTransition must come right after finish to replace
                            // the default exit animation with the slide pair.
                            WalletIdCardActivity.this.finish();
                            WalletIdCardActivity.this.overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
                        }

                        @Override
                        public void onNegativeClick(CommonDialog dialog) {
                            super.onNegativeClick(dialog);
                            StatHelper.getInstance().onEventRes(R.string.td_event_id_card_dialog_cancel);
                        }
                    }).setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                    .create();
        }
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_idcard);
        setCenterTitleText(getResources().getString(R.string.wallet_id_card_title));
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because binding sets a click listener on next_txt that
        // makes it clickable again, which would undo an earlier disable.
        setNextEnabled(false);
        // Must precede the presenter calls. setNameEditable and setIdNoEditable use the OCR edit fields
        // without null checks.
        initOcrView();
        presenter.clearInfo();
        presenter.requestTriggerActivate();
        presenter.getOcrInfo();
        // Paired with unregister in onDestroy; WalletFaceActivity.openNextStep posts RefreshEvent,
        // which also finishes this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initOcrView() {
        // Inflated with no parent, so the view stays detached until addOcrInfoView adds it to
        // mIdCardLayout.
        ocrView = LayoutInflater.from(this).inflate(R.layout.view_ocr_id_card,
                null);
        mNameEdit = (EditText) ocrView.findViewById(R.id.name_edit);
        mNameDeleteImg = (ImageView) ocrView
                .findViewById(R.id.name_delete_img);
        idNoEdit = (EditText) ocrView.findViewById(R.id.no_edit);
        mIdNoDeleteImg = (ImageView) ocrView
                .findViewById(R.id.no_delete_img);
        // All four widgets are looked up before either listener is attached, because each watcher
        // reads the other field's text.
        initNameEdit();
        initIdNoEdit();
    }

    private void initNameEdit() {
        mNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic setText too, such as setName or the delete icon.
                // The delete icon shows only when text is non-empty and the field has focus. Both
                // fields are re-checked on every change.
                presenter.getUsefulNameLength(mNameEdit.getText()
                        .toString());
                if (StringUtil.isNull(mNameEdit.getText().toString())) {
                    setNameDeleteVisible(false);
                } else {
                    if (mNameEdit.hasFocus()) {
                        setNameDeleteVisible(true);
                    }
                }
                // Both current texts are sent on every change to either field, so the check never
                // works with a stale copy of the other field.
                presenter.checkoutInfo(mNameEdit.getText().toString(),idNoEdit.getText().toString());
            }
        });
        mNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the delete icon only for non-empty text, and losing focus
                // always hides it, so an icon can show only on the focused field.
                if (hasFocus) {
                    if (StringUtil.isNull(mNameEdit.getText().toString())) {
                        setNameDeleteVisible(false);
                    } else {
                        setNameDeleteVisible(true);
                    }
                } else {
                    setNameDeleteVisible(false);
                }
            }
        });
        mNameDeleteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing runs through afterTextChanged, which hides the icon again and re-runs
                // checkoutInfo with an empty name.
                mNameEdit.setText("");
            }
        });
    }

    private void initIdNoEdit() {
        // Not focusable until setIdNoEditable(true), so typing-driven delete-icon display cannot happen
        // before then.
        idNoEdit.setFocusable(false);
        idNoEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name watcher: with text "123" and focus the icon shows, and after
                // clearing to empty it hides whatever the focus.
                presenter.getUsefulIdNo(idNoEdit.getText().toString());
                if (StringUtil.isNull(idNoEdit.getText().toString())) {
                    setIdNoDeleteVisible(false);
                } else {
                    if (idNoEdit.hasFocus()) {
                        setIdNoDeleteVisible(true);
                    }
                }
                presenter.checkoutInfo(mNameEdit.getText().toString(),idNoEdit.getText().toString());
            }
        });
        idNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (StringUtil.isNull(idNoEdit.getText().toString())) {
                        setIdNoDeleteVisible(false);
                    } else {
                        setIdNoDeleteVisible(true);
                    }
                } else {
                    setIdNoDeleteVisible(false);
                }
            }
        });
        mIdNoDeleteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Takes the same path as the name delete icon: the empty text fires the watcher,
                // which hides the icon and rechecks both fields.
                idNoEdit.setText("");
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Permission outcomes go to the presenter with their request code and permission list
        // unchanged.
        presenter.onPermissionsDenied(requestCode, list);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        presenter.onPermissionsGranted(requestCode, list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.b(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from WalletIdCardShootActivity after a scan.
        presenter.setOcrInfoView();
    }

    @Override
    public void setNameEditable(boolean enable) {
        // A non-focusable EditText also takes no keyboard input, so this switches whether the user
        // can type a name.
        mNameEdit.setFocusable(enable);
    }

    @Override
    public void setIdNoEditable(boolean enable) {
        idNoEdit.setFocusable(enable);
    }

    @Override
    public void setScanEnabled(boolean enable) {
        // A disabled view delivers no clicks, so scanIdCard cannot fire while scanning is switched
        // off.
        mPhotoEdit.setEnabled(enable);
    }

    @Override
    public void setNextEnabled(boolean enable) {
        if (enable) {
            mNextTxt.setBackgroundResource(R.drawable.btn_common_selector);
            mNextTxt.setClickable(true);
        } else {
            mNextTxt.setBackgroundResource(R.drawable.btn_common_not_click_shape);
            mNextTxt.setClickable(false);
        }
    }

    @OnClick(R.id.photo_edit)
    public void scanIdCard() {
        // Scanning begins with the camera permission request, not with opening the camera
        // directly.
        presenter.requestCameraStatePermission();
    }

    @Override
    public void setIdNo(String idNo) {
        // The null check covers calls made before initOcrView has built the field.
        if (idNoEdit != null) {
            // setText fires the watcher, so the delete icon and checkoutInfo update as if the
            // value had been typed.
            idNoEdit.setText(idNo);
            // Moves the cursor past the last character; after setting a six-character value, the
            // selection sits at index 6.
            idNoEdit.setSelection(idNoEdit.getText().toString().length());
        }
    }

    public void setNameDeleteVisible(boolean flag) {
        // GONE hides the icon without keeping its space, and clickable false is set together with
        // it.
        if (flag) {
            // show
            mNameDeleteImg.setClickable(true);
            mNameDeleteImg.setVisibility(View.VISIBLE);
        } else {
            // hide
            mNameDeleteImg.setClickable(false);
            mNameDeleteImg.setVisibility(View.GONE);
        }
    }

    public void setIdNoDeleteVisible(boolean flag) {
        if (flag) {
            // show
            mIdNoDeleteImg.setClickable(true);
            mIdNoDeleteImg.setVisibility(View.VISIBLE);
        } else {
            // hide
            mIdNoDeleteImg.setClickable(false);
            mIdNoDeleteImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setName(String name) {
        if (mNameEdit != null) {
            // Fires the name watcher, just as setIdNo fires the ID number watcher.
            mNameEdit.setText(name);
            mNameEdit.setSelection(mNameEdit.getText().toString().length());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void walletActiveFinish(RefreshEvent event) {
        // Finishes on RefreshEvent, such as the one posted by WalletFaceActivity.openNextStep.
        finishActivity();
    }
}
