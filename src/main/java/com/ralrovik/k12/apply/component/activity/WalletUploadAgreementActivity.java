/*
 * Lets the user photograph agreement pages into a grid and upload them for an order. onCreate sets
 * up the screen from intent extras and asks the presenter to load cached agreements under the
 * key_key extra. The grid adapter is created only in showAgreementList or showEmptyPictureGrid,
 * and one of them must run before showAgreement or upload can use it. Camera shots come back
 * through onActivityResult to presenter.addAgreementPicture, and the upload click sends the
 * adapter's current list to the presenter.
 */
package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.lib.permission.EasyPermissions;
import cn.caltelio.utillib.StringUtils;

import com.ralrovik.wallet.ContractUploadCallback;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WalletAgreementView;
import com.ralrovik.k12.apply.component.adapter.WalletAgreementAdapter;
import com.ralrovik.k12.apply.model.bean.WalletAgreementBean;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.WalletCommonCameraActivity;
import com.ralrovik.k12.common.model.helper.StatHelper;

import java.util.ArrayList;
import java.util.List;

public class WalletUploadAgreementActivity extends BaseActivity<ContractUploadCallback, WalletAgreementView> implements EasyPermissions.PermissionCallbacks, WalletAgreementView {

    @BindView(R.id.agreement_grid_view)
    GridView mGridView;
    @BindView(R.id.upload_agreement_desc_txt)
    TextView mDescTxt;
    @BindView(R.id.wallet_upload_agreement_Txt)
    TextView mUploadTxt;
    @BindView(R.id.agreement_reminder_txt)
    TextView mReminderTxt;
    @BindView(R.id.upload_agreement_relativelayout)
    RelativeLayout mAgreementRelativeLayout;

    private WalletAgreementAdapter adapter;

    @Override
    public void showAgreement(WalletAgreementBean bean) {
        // Until showEmptyPictureGrid or showAgreementList has created the adapter, incoming agreements are
        // ignored.
        if (adapter != null) {
            adapter.addAgreement(bean);
            enableUploadButton();
        }
    }

    @Override
    protected Class<WalletAgreementView> getModelClass() {
        return WalletAgreementView.class;
    }

    @Override
    protected Class<ContractUploadCallback> getPresenterClass() {
        return ContractUploadCallback.class;
    }

    @Override
    public void showEmptyPictureGrid() {
        // Starts the grid with one placeholder bean (0, null, null) and leaves the upload button
        // as the layout set it, unlike showAgreementList, which enables it.
        adapter = new WalletAgreementAdapter(this, presenter);
        List<WalletAgreementBean> oldList = new ArrayList<>();
        oldList.add(new WalletAgreementBean(0, null, null));
        adapter.setAgreements(oldList);
        // The picture limit comes from extra_max_pic_count and is 0 when that extra is absent.
        adapter.setContractLimit(getIntent().getIntExtra("extra_max_pic_count", 0));
        mGridView.setAdapter(adapter);
    }

    @Override
    public void openCamera() {
        Intent intent = new Intent(WalletUploadAgreementActivity.this, WalletCommonCameraActivity.class);
        // 1030 is the request code that onActivityResult matches to pick up the camera result.
        startActivityForResult(intent, 1030);
    }

    @Override
    public void enableUploadButton() {
        // The clickable state and the background change together, so the button looks disabled
        // whenever taps are ignored; the description text shows only while upload is disabled.
        mUploadTxt.setClickable(true);
        mUploadTxt.setBackgroundResource(R.drawable.btn_common_selector);
        mDescTxt.setVisibility(View.GONE);
    }

    @Override
    public void disableUploadButton() {
        mUploadTxt.setClickable(false);
        mUploadTxt.setBackgroundResource(R.drawable.btn_common_not_click_shape);
        mDescTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishWithResultOk() {
        // Reports RESULT_OK to the caller, then finishes and plays the slide transition, which has
        // to come after finish to take effect.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    public void showAgreementList(ArrayList<WalletAgreementBean> responseList) {
        adapter = new WalletAgreementAdapter(this, presenter);
        adapter.setAgreements(responseList);
        adapter.setContractLimit(getIntent().getIntExtra("extra_max_pic_count", 0));
        mGridView.setAdapter(adapter);
        mDescTxt.setVisibility(View.GONE);
        enableUploadButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 1030 result is handled, and data is read without a null check, so the
        // camera activity must return an Intent along with RESULT_OK.
        if (requestCode == 1030 && resultCode == RESULT_OK) {
            String photoPath = data.getStringExtra("file_path");
            // The bitmap_degree extra is read as a Uri and passed to the presenter with the file
            // path.
            Uri photoDegree = data.getParcelableExtra("bitmap_degree");
            presenter.addAgreementPicture(photoPath, photoDegree);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_upload_agreement);
        setCenterTitle(getIntent().getStringExtra("key_title"));
        ButterKnife.bind(this);
        String reminder = getIntent().getStringExtra("EXTRA_REMINDER");
        // When the reminder is one that StringUtils.isNull accepts, mReminderTxt and the margin
        // are left unchanged.
        if (!StringUtils.isNull(reminder)) {
            mReminderTxt.setVisibility(View.VISIBLE);
            // The cast requires the parent of mAgreementRelativeLayout to be a LinearLayout; the
            // bottom margin is set only when a reminder is shown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAgreementRelativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.common_mar_pad_len_20px));
            mReminderTxt.setText(reminder);
        }
        // The cache key is the same key_key extra that upload later sends.
        presenter.getAgreementBeanFromCache(getIntent().getStringExtra("key_key"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ((ContractUploadCallback) presenter).onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.b(requestCode, permissions, grantResults, this);
    }

    @OnClick(R.id.wallet_upload_agreement_Txt)
    public void upload() {
        StatHelper.getInstance().onEventRes(R.string.td_upload_contract_event_confirm);
        String orderNo = getIntent().getStringExtra("key_order_no");
        String key = getIntent().getStringExtra("key_key");
        presenter.uploadAgreement(orderNo, key, 1, adapter.getAgreements());
    }
}
