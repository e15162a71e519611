/*
 * Runs the settings screen, where four tappable rows either open another screen (nickname, login
 * password) or start a flow. Logout goes through a confirmation dialog before presenter.logout
 * runs. Changing the avatar shows a chooser whose options ask the presenter for camera or storage
 * permission. The AvatarView methods openCamera and showGallery start the camera screen (request
 * 1030) or the system image picker (1031). onActivityResult turns either result into a crop
 * request (1032) through startCutHeadImage. onCreate must install the layout before
 * ButterKnife.bind attaches the click handlers.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrovik.wallet.AvatarView;
import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.HeadIconPresenter;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WalletCommonCameraActivity;
import com.ralrovik.k12.login.component.activity.WalletSetLoginPwdActivity;
import com.ralrovik.k12.mine.component.widget.HeadImgDialog;

import java.io.File;

/**
 * Description  :设置界面
 */
public class SettingActivity extends BaseActivity<HeadIconPresenter, AvatarView> implements AvatarView {

    /**
     * 注销时打开提示框
     */
    private void showLogoutDialog() {
        // Only the confirm button leads anywhere. Its handler runs the superclass behaviour first
        // and then presenter.logout; the cancel handler only runs the superclass behaviour.
        CommonDialog dialog = DialogHelper.createDialogBuilder(this)
                .setMessage(getResources().getString(R.string.wallet_setting_make_sure_exit))
                .setPositiveButton(getString(R.string.action_confirm))
                .setNegativeButton(getString(R.string.action_cancel))
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onPositiveClick(CommonDialog dialog) {
                        super.onPositiveClick(dialog);
                        presenter.logout();
                    }

                    @Override
                    public void onNegativeClick(CommonDialog dialog) {
                        super.onNegativeClick(dialog);
                    }
                })
                .setPositiveColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                .setNegativeColor(ContextCompat.getColor(this, R.color.color_k12_bg))
                .build();
        // Not cancelable, so back or an outside tap cannot dismiss it; the user has to pick one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Class<HeadIconPresenter> getPresenterClass() {
        return HeadIconPresenter.class;
    }

    /**
     * 自拍照界面
     */
    @Override
    public void openCamera(Uri filepath) {
        // Started under request code 1030. onActivityResult reads the "file_path" and
        // "bitmap_degree" extras from this screen's result.
        Intent intent = new Intent(this, WalletCommonCameraActivity.class);
        intent.putExtra("key_show_gallery", 1);
        startActivityForResult(intent,
                1030);
    }

    @Override
    public void openMainPage() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    protected Class<AvatarView> getModelClass() {
        return AvatarView.class;
    }

    /**
     * typeKey tells the crop screen which extra carries the image. In this class 1 goes with a
     * file path and an empty uri, and 2 with a uri string and an empty path. onActivityResult does
     * not act on request 1032; that result only reaches super.
     */
    public void startCutHeadImage(int typeKey, String imgPath, String imgUri) {
        Intent intent = new Intent(this, CutHeadImageActivity.class);
        intent.putExtra("type_key", typeKey);
        intent.putExtra("key_path", imgPath);
        intent.putExtra("key_uri", imgUri);
        startActivityForResult(intent, 1032);
    }

    @Override
    public void showGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1031);
    }

    /**
     * 更改头像
     */
    @OnClick(R.id.head_img_change_txt)
    public void headImgChange() {
        // Each option closes the dialog before asking the presenter for permission, so the chooser
        // is gone before whatever follows the permission request.
        final HeadImgDialog dialog = DialogHelper.createMineWidget(this);
        dialog.setListener(new HeadImgDialog.Callback() {
            @Override
            public void onShotClick() {
                dialog.cancel();
                presenter.requestCameraStatePermission();
            }

            @Override
            public void onGalleryClick() {
                dialog.cancel();
                presenter.requestSdCardStatePermission();
            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * 注销
     */
    @OnClick(R.id.logout_txt)
    public void logout() {
        showLogoutDialog();
    }

    /**
     * 更改昵称
     */
    @OnClick(R.id.nickname_change_txt)
    public void nicknameChange() {
        startActivity(new Intent(this, WalletSetNicknameActivity.class));
    }

    /**
     * 修改登录密码
     */
    @OnClick(R.id.login_pwd_change_txt)
    public void loginPwdChange() {
        startActivity(new Intent(this, WalletSetLoginPwdActivity.class).putExtra("where_from_key", 17));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for 1030 or 1031 is acted on. A cancelled pick or shot, or any other
        // request code, only reaches super.
        if (requestCode == 1030 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("file_path");
            Uri uri = data.getParcelableExtra("bitmap_degree");
            // A usable uri wins. If the camera screen returned a uri whose string passes
            // StringUtil.isNull, crop gets it as type 2. Otherwise the file path is used, but only
            // if the file exists. For example, uri null and an existing path give
            // startCutHeadImage(1, path, "").
            if (uri != null && !StringUtil.isNull(uri.toString())) {
                startCutHeadImage(2, "", uri.toString());
            } else {
                File file = new File(path);
                if (file.exists()) {
                    startCutHeadImage(1, path, "");
                }
            }
        } else if (requestCode == 1031 && resultCode == RESULT_OK) {
            startCutHeadImage(2, "", data.getData().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks up the four
        // clickable ids in that layout and throws if one is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setCenterTitle(R.string.mine_setting);
    }
}
