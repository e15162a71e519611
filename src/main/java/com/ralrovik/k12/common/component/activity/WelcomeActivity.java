/*
 * Runs the launch screen: on creation it asks the presenter to pick the content view, goes full
 * screen, then checks the app's signing digest. On a match it lets the presenter initialise and
 * starts RequestService; otherwise it shows a blocking dialog that closes the screen. The
 * presenter then drives the rest through the WelcomeView callbacks, which can show the first-run
 * permission dialog, the three-page welcome pager, or a delayed jump to MainActivity. The
 * checkbox, next-button and dialog fields are set only in showPermissionDialog, so the helpers
 * that read them work only after that dialog has been built. Runtime permission results come back
 * through EasyPermissions into the denied and granted callbacks.
 */
package com.ralrovik.k12.common.component.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltelio.lib.permission.EasyPermissions;
import cn.caltelio.utillib.NetworkUtil;
import cn.caltelio.utillib.SignatureUtil;

import com.ralrovik.wallet.CommonDialog;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.PayLauncher;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UserManager;
import com.ralrovik.wallet.WelcomeView;
import com.ralrovik.wallet.WelcomePresenter;
import com.ralrovik.k12.common.component.adapter.WelcomePageAdapter;
import com.ralrovik.k12.common.component.service.RequestService;
import com.ralrovik.k12.common.model.helper.StatHelper;

import java.util.List;

public class WelcomeActivity extends BaseActivity<WelcomePresenter, WelcomeView> implements View.OnClickListener, WelcomeView, EasyPermissions.PermissionCallbacks {
    private RelativeLayout viewPagerLayout;
    private TextView nextButton;
    private Dialog permissionDialog;
    private CheckBox gpsCheckBox, cameraCheckBox, notiCheckBox;
    private ImageView advertImage, startTextImage;


    /**
     * Recolours the next button after one checkbox changes; enabled is that box's new state.
     * Unchecking any box always greys the button. Checking one lights it only if isCompleted sees
     * all three ticked, so checking GPS while notifications are off keeps it grey.
     */
    private void updateNextButton(boolean enabled) {
        if (enabled) {
            nextButton.setBackgroundResource(isCompleted() ? R.drawable.btn_common_selector : R.drawable.btn_common_unenable_shape);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_common_unenable_shape);
        }
    }

    /**
     * Passes on the private_protocol_url extra from the launching intent even when it is null, and
     * passes the launch URI as openInfo only when it is non-empty. It then finishes, so back from
     * MainActivity does not return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Intent sourceIntent = getIntent();
        if (null != sourceIntent) {
            intent.putExtra("private_protocol_url", sourceIntent.getStringExtra("private_protocol_url"));
            String dataString = sourceIntent.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                intent.putExtra("openInfo", dataString);
            }
        }
        startActivity(intent);
        finish();
    }

    /**
     * Initialisation and RequestService start only when the digest is null or equals the fixed
     * value; any other value shows the unsafe dialog. checkSubmitOrder is called in either case.
     */
    private void checkSignatureAndInit() {
        // A signing digest that differs from the expected one means the app was tampered with
        String signature = SignatureUtil.getSignature(this, getPackageName());
        if (signature == null || "4434398087d3f4066c05d9d862e796a4".equals(signature)) {
            presenter.handleInitOperation();
            startRequestService();
        } else {
            showUnsafeDialog();
        }
        presenter.checkSubmitOrder();
    }

    private void startRequestService() {
        startService(new Intent(this, RequestService.class));
    }

    /**
     * Single-button dialog that back and outside touches cannot dismiss; its only exit is the
     * confirm button, which finishes this activity.
     */
    private void showUnsafeDialog() {
        CommonDialog dialog = DialogHelper.createDialogBuilder(this).setMessage(R.string.tip_unsafe).setPositiveText((CharSequence) getString(R.string.common_dialog_sure)).setButtonCount(1).setButtonListener(new CommonDialog.ButtonListener() {
            @Override
            public void onPositiveClick(CommonDialog commonDialog) {
                super.onPositiveClick(commonDialog);
                WelcomeActivity.this.finish();
            }
        }).setPositiveTextColor(ContextCompat.getColor(this, R.color.color_k12_bg)).setNegativeTextColor(ContextCompat.getColor(this, R.color.color_k12_bg)).build();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Reads fields that are set only in showPermissionDialog, so calling it before that dialog
     * exists throws a NullPointerException.
     */
    private boolean isCompleted() {
        return cameraCheckBox.isChecked() && gpsCheckBox.isChecked() && notiCheckBox.isChecked();
    }

    /**
     * Both conditions must hold: with any network connection this returns false whatever the
     * first-authorization state.
     */
    @Override
    public boolean isPermissionDialogNeeded() {
        boolean enabled = !NetworkUtil.isConnected(this) && presenter.isFirstAuthorization();
        return enabled;
    }

    @Override
    protected Class<WelcomePresenter> getPresenterClass() {
        return WelcomePresenter.class;
    }

    @Override
    protected Class<WelcomeView> getModelClass() {
        return WelcomeView.class;
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        postDelayedOnHandler(runnable, delayMillis);
    }

    /**
     * advertImage is cached here because initViewPager hides it, so this must run before
     * initViewPager.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_welcome);
        advertImage = (ImageView) findViewById(R.id.wel_advert_img);
    }

    @Override
    public void showRootWarning() {
        showToastById(R.string.tip_root);
    }

    @Override
    public void showPermissionDialog() {
        // A new Dialog is built on every call and replaces the field, so the checkbox and button
        // fields always point at the latest dialog.
        this.permissionDialog = new Dialog(this);
        this.permissionDialog.requestWindowFeature(1);
        this.permissionDialog.setContentView(R.layout.dialog_apply_permission);
        Window window = this.permissionDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.permissionDialog.setCanceledOnTouchOutside(false);
        this.permissionDialog.setCancelable(false);
        this.gpsCheckBox = (CheckBox) this.permissionDialog.findViewById(R.id.authorize_gps_checkbox);
        this.cameraCheckBox = (CheckBox) this.permissionDialog.findViewById(R.id.authorize_camera_checkbox);
        this.notiCheckBox = (CheckBox) this.permissionDialog.findViewById(R.id.authorize_noti_checkbox);
        this.nextButton = (TextView) this.permissionDialog.findViewById(R.id.authorize_next_button);
        // Initial states are set before any listener is attached, so they fire no stat event or
        // location request. With GPS off, isCompleted is false and the button starts greyed.
        this.gpsCheckBox.setChecked(false);
        this.cameraCheckBox.setChecked(true);
        this.notiCheckBox.setChecked(true);
        this.nextButton.setBackgroundResource(isCompleted() ? R.drawable.btn_common_selector : R.drawable.btn_common_unenable_shape);
        // Ticking GPS also logs the event and asks the presenter for location; unticking only
        // greys the button.
        this.gpsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WelcomeActivity.this.updateNextButton(isChecked);
                if (isChecked) {
                    StatHelper.getInstance().onEventRes(R.string.td_event_permission_gps);
                    WelcomeActivity.this.presenter.requestLocation();
                }
            }
        });
        this.cameraCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    StatHelper.getInstance().onEventRes(R.string.td_event_permission_camera);
                }
                WelcomeActivity.this.updateNextButton(isChecked);
            }
        });
        this.notiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    StatHelper.getInstance().onEventRes(R.string.td_event_permission_notification);
                }
                WelcomeActivity.this.updateNextButton(isChecked);
            }
        });
        // Ignored until all three boxes are ticked. MainActivity is started from here only when
        // the pager layout exists and is hidden; initViewPager makes it visible, and then the
        // pager's start image leads on instead. The first-authorization flag is cleared in both
        // cases.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WelcomeActivity.this.isCompleted()) {
                    WelcomeActivity.this.permissionDialog.dismiss();
                    StatHelper.getInstance().onPageEndRes(R.string.td_page_permission);
                    if (WelcomeActivity.this.viewPagerLayout != null && WelcomeActivity.this.viewPagerLayout.getVisibility() == View.GONE) {
                        WelcomeActivity.this.startMainActivity();
                    }
                    WelcomeActivity.this.presenter.saveFirstAuthorization(false);
                }
            }
        });
        // Page start and an event with the same string resource are logged right after showing;
        // the page end is logged when next is accepted.
        this.permissionDialog.show();
        StatHelper.getInstance().onPageStartRes(R.string.td_page_permission);
        StatHelper.getInstance().onEventRes(R.string.td_page_permission);
    }

    @Override
    public void startMainDelayed(long delayMillis) {
        // After the delay, opens MainActivity and clears the first-launch pager flag through the
        // presenter.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                WelcomeActivity.this.startMainActivity();
                WelcomeActivity.this.presenter.saveFirstLaunchWelcomePager(false);
            }
        }, delayMillis);
    }

    @Override
    public void initViewPager() {
        // Shows the pager in place of the advert image; advertImage must already be set by
        // initContentView.
        this.viewPagerLayout = (RelativeLayout) findViewById(R.id.view_pager_layout);
        this.viewPagerLayout.setVisibility(View.VISIBLE);
        this.advertImage.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.welcome_view_pager);
        this.startTextImage = (ImageView) findViewById(R.id.start_txt);
        this.startTextImage.setOnClickListener(this);
        viewPager.setAdapter(new WelcomePageAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The start button is only shown on the last page
                if (position == 2) {
                    WelcomeActivity.this.startTextImage.setVisibility(View.VISIBLE);
                } else {
                    WelcomeActivity.this.startTextImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the pager's start image is wired to this listener; tapping it opens MainActivity
        // with no delay.
        if (view.getId() == R.id.start_txt) {
            startMainDelayed(0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.presenter.selectContentView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs on every creation, including recreation with a saved bundle, so the check and
        // presenter initialisation repeat then too.
        checkSignatureAndInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the dialog from outliving the activity's window. The null check
        // covers launches where the dialog was never shown.
        if (this.permissionDialog != null) {
            this.permissionDialog.cancel();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Any denied permission closes the welcome screen, whatever the request code.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        this.presenter.onPermissionsGranted(requestCode);
        // The pay launcher starts only when READ_PHONE_STATE is among the permissions granted in
        // this callback; other grants only reach the presenter.
        if (list.contains("android.permission.READ_PHONE_STATE")) {
            PayLauncher.launchPay(this, UserManager.PAY_KEY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions with this activity as the callback target,
        // which is how onPermissionsGranted and onPermissionsDenied get called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Both launch methods apply activity_stay for enter and exit, so every start from here
        // uses it, including MainActivity's.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
    }
}
