/*
 * Shows an order's supplementary items in a list and sends loading, photo submission and final
 * submission to a PatchBoltPresenter. The activity implements the PatchBoltView callbacks, such as
 * showPatchBoltList, openCamera, openAgreementUpload, refreshPatchBolts and finishPatchBolt.
 * onCreate starts loading when the network is up and shows an error layout when it is not. Camera
 * and agreement-upload screens report back through onActivityResult: a photo is handed to the
 * presenter, and a finished upload marks the current item as successful. The confirm button is
 * enabled only when every item has reached success.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.adapter.PatchBoltAdapter;
import com.ralrovik.wallet.PatchBoltPresenter;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.WalletCommonCameraActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.PatchBoltView;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.io.File;
import java.util.ArrayList;

public class WalletNewPatchBoltActivity extends BaseActivity<PatchBoltPresenter, PatchBoltView> implements View.OnClickListener, PatchBoltView {
    /**
     * The two request codes let onActivityResult tell a camera return from an agreement-upload
     * return.
     */
    private static final int BACK_FROM_TAKE_PHOTO_REQUEST_CODE = 29;
    private static final int BACK_FROM_TAKE_FILE_REQUEST_CODE = 30;
    private TextView mConfirmBtn;
    private PatchBoltAdapter adapter;
    /**
     * Set only from a camera result and later passed to presenter.deleteFile in setCurrentStatus,
     * so it still holds the last photo path, or null if no photo was taken.
     */
    private String picturePath;
    private String orderNo;

    @Override
    public void showPatchBoltList() {
        // The full layout replaces any error layout shown earlier. This method must run before
        // refreshPatchBolts or setCurrentStatus, because adapter and mConfirmBtn are assigned only
        // here.
        setContentView(R.layout.activity_wallet_new_patch_bolt);
        ButterKnife.bind(this);

        // The title depends on the boolean from_face extra, which defaults to false, so the second
        // title is used when the extra is absent.
        if (getIntent().getBooleanExtra("from_face", false)) {
            setCenterTitle("上传合同");
        } else {
            setCenterTitle("补充资料");
        }
        mConfirmBtn = (TextView) findViewById(R.id.new_patch_bolt_confirm_btn);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.new_patch_bolt_container_layout);
        mConfirmBtn.setOnClickListener(this);
        // The adapter receives the presenter itself and the presenter's current item list.
        adapter = new PatchBoltAdapter(presenter);
        adapter.setPatchBolts(presenter.getPatchBoltList());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void openAgreementUpload(String type, String title, String reminder, int maxPicCount) {
        Intent intent = new Intent(this, WalletUploadAgreementActivity.class);
        // The order number is read from this activity's own intent under one key and forwarded
        // under a different key.
        intent.putExtra("key_order_no", getIntent().getStringExtra("order_no_extra_key"));
        intent.putExtra("key_key", type);
        intent.putExtra("extra_max_pic_count", maxPicCount);
        intent.putExtra("EXTRA_REMINDER", reminder);
        // Both branches put the same title, so the only difference for type "880" is the extra
        // stat event.
        if ("880".equals(type)) {
            StatHelper.getInstance().onEventRes(R.string.td_patch_bolt_event_upload_contract);
            intent.putExtra("key_title", title);
        } else {
            intent.putExtra("key_title", title);
        }
        // The result arrives under BACK_FROM_TAKE_FILE_REQUEST_CODE, where RESULT_OK marks the
        // current item as successful.
        startActivityForResult(intent, BACK_FROM_TAKE_FILE_REQUEST_CODE);
    }

    @Override
    protected Class<PatchBoltPresenter> getPresenterClass() {
        return PatchBoltPresenter.class;
    }

    @Override
    protected Class<PatchBoltView> getModelClass() {
        return PatchBoltView.class;
    }

    @Override
    public void showNetworkErrorPage() {
        // The error layout has its own toolbar, so its title is set here rather than through
        // setCenterTitle.
        setContentView(R.layout.activity_net_error);
        TextView toolbarTitleTxt = (TextView) findViewById(R.id.toolbar_center_title_txt);
        toolbarTitleTxt.setText(R.string.patch_bolt_title);

        ImageButton backImgBtn = (ImageButton) findViewById(R.id.net_error_back_imgbtn);
        if (backImgBtn != null) {
            backImgBtn.setOnClickListener(this);
        }

        LinearLayout netErrorLinearLayout = (LinearLayout) findViewById(R.id.net_error_linearlayout);
        if (netErrorLinearLayout != null) {
            // The retry tap listener is attached only if the network is available when the page is
            // shown; offline, the user gets just a toast and a back button.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                // 网络异常
                showNetworkDisconnectToast();
            } else {
                netErrorLinearLayout.setOnClickListener(this);
            }
        }

    }

    @Override
    public void openCamera() {
        startActivityForResult(new Intent(this, WalletCommonCameraActivity.class), BACK_FROM_TAKE_PHOTO_REQUEST_CODE);
    }

    @Override
    public void refreshPatchBolts() {
        adapter.setPatchBolts(presenter.getPatchBoltList());
    }

    @Override
    public void finishPatchBolt() {
        // This extra must be present, because a switch on a null String throws
        // NullPointerException before finish is reached.
        String whereFromType = this.getIntent().getStringExtra("where_from_type_key");
        Intent intent = new Intent();
        // From the order list or order detail, the caller receives RESULT_OK with the order
        // number. From face, the order detail screen is opened with orderNo. Every other source
        // simply finishes.
        switch (whereFromType) {
            case "where_from_type_order_list":
            case "where_from_type_order_detail": {
                intent.putExtra("order_no_extra_key", getIntent().getStringExtra("order_no_extra_key"));
                setResult(RESULT_OK, intent);
            }
            break;
            case "where_from_type_face": {
                intent.setClass(this, WalletOrderDetailActivity.class);
                intent.putExtra("orderId", orderNo);
                startActivity(intent);
            }
            break;
            case "where_from_type_message":
            case "where_from_type_pay":
            default:
                break;
        }
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BACK_FROM_TAKE_PHOTO_REQUEST_CODE:
                // The camera must return a file_path extra that points to an existing file;
                // otherwise the error is only logged and nothing is submitted.
                if (resultCode == RESULT_OK && data != null) {
                    picturePath = ((Intent) data).getStringExtra("file_path");
                    if (picturePath != null && new File(picturePath).exists()) {
                        presenter.submitPatchBoltPic(picturePath);
                    } else {
                        LogUtil.logError("WalletNewPatchBoltActivityonActivityResult mPicturePath is null or not exist error !");
                    }

                }
                break;
            case BACK_FROM_TAKE_FILE_REQUEST_CODE:
                // A cancelled upload leaves the item's status unchanged, so the confirm button
                // stays as it was.
                if (resultCode == RESULT_OK) {
                    setCurrentStatus(PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.net_error_back_imgbtn:
                onBackPressed();
                break;
            case R.id.net_error_linearlayout: {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    // 网络异常
                    showNetworkDisconnectToast();
                } else {
                    // The retry reloads from the same intent extras that onCreate uses.
                    presenter.handlePatchBoltData((ArrayList<PatchBoltBean>) getIntent().getSerializableExtra("patch_bolt_extra_key")
                            , getIntent().getStringExtra("order_no_extra_key"));
                }
            }
            break;
            case R.id.new_patch_bolt_confirm_btn: {
                // The commit event is recorded on every tap, before the network check, so offline
                // taps are counted too.
                StatHelper.getInstance().onEventRes(R.string.td_patch_bolt_event_commit);
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    // 网络异常
                    showNetworkDisconnectToast();
                } else {
                    presenter.submitPatchBolt();
                }
            }
            // The confirm case has no break of its own and falls through into default, which only
            // breaks.
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NetworkUtil.isNetworkAvailable(this)) {
            // orderNo is set only here. Opened offline, the error layout gets no retry tap (see
            // showNetworkErrorPage), so no later load runs without it.
            orderNo = getIntent().getStringExtra("order_no_extra_key");
            presenter.handlePatchBoltData((ArrayList<PatchBoltBean>) getIntent().getSerializableExtra("patch_bolt_extra_key")
                    , orderNo);
        } else {
            showNetworkErrorPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's agreement cache is cleared whenever the activity is destroyed, whether
        // or not submission happened.
        presenter.deleteAgreementCache();
    }

    @Override
    public void setCurrentStatus(int type) {
        // Sets the presenter's current item to the given status, pushes it back into the list,
        // recomputes the confirm button, then deletes the last photo file.
        PatchBoltBean patchBoltBean = presenter.getCurrentPatchBoltBean();
        patchBoltBean.setPatchBlotStatus(type);
        presenter.updatePatchBoltList(patchBoltBean);
        updateConfirmButton();
        presenter.deleteFile(picturePath);
    }

    private void updateConfirmButton() {
        // The button starts enabled and is disabled by the first item that is not successful. For
        // example, three items with two successes and one pending leave it disabled, and an empty
        // list leaves it enabled.
        boolean isEnable = true;
        for (PatchBoltBean patchBoltBean : presenter.getPatchBoltList()) {
            if (patchBoltBean.getPatchBlotStatus() != PatchBoltBean.PATCH_BOLT_TYPE_STATUS_SUCCESS) {
                isEnable = false;
                break;
            }
        }
        mConfirmBtn.setEnabled(isEnable);
        if (isEnable) {
            mConfirmBtn.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
        // The text color is reset to white in both states, since only the background changes.
        mConfirmBtn.setTextColor(Color.WHITE);
    }
}
