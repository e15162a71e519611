package com.ralrovik.k12.login;

import static com.ralrovik.k12.login.SignedInUser.click;
import static com.ralrovik.k12.login.SignedInUser.dialogWith;
import static com.ralrovik.k12.login.SignedInUser.openLogin;
import static com.ralrovik.k12.login.SignedInUser.requestCode;
import static com.ralrovik.k12.login.SignedInUser.requestLoginCode;
import static com.ralrovik.k12.login.SignedInUser.started;
import static backend.StandIn.smsCode;
import static com.ralrovik.k12.login.SignedInUser.tap;
import static com.ralrovik.k12.login.SignedInUser.toast;
import static com.ralrovik.k12.login.SignedInUser.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.login.component.activity.WalletSetLoginPwdActivity;
import com.ralrovik.k12.mine.component.activity.SettingActivity;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UserManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screens against the stand-in: SMS-code and password login, register, reset and set the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void newProcess() throws Exception {
        StandIn.startFresh();
    }

    @Test
    public void smsCodeLoginLogsTheUserInAndReturnsToTheTabThatAsked() throws Exception {
        LoginActivity login = SignedInUser.logIn("13700000101");

        assertEquals(402, shadowOf(login).getResultCode());
        assertTrue(UserManager.getInstance().getUser().isLogin());
    }

    @Test
    public void smsCodeLoginRulesAndRefusal() throws Exception {
        LoginActivity login = openLogin();
        requestLoginCode(login, "13700000102");
        type(login, R.id.dynamic_login_code_edit, "123");
        type(login, R.id.dynamic_login_phone_edit, "1390000010");
        click(login, R.id.dynamic_login_click_btn);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.dynamic_login_phone_edit, "13700000102");
        click(login, R.id.dynamic_login_click_btn);
        assertEquals("请输入正确的验证码", toast());

        String wrong = smsCode("13700000102").equals("0000") ? "1111" : "0000";
        type(login, R.id.dynamic_login_code_edit, wrong);
        click(login, R.id.dynamic_login_click_btn);
        StandIn.idleUntil(() -> "验证码错误或已失效".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void voiceCodeIsOfferedWhenTheCountdownEnds() throws Exception {
        LoginActivity login = openLogin();
        requestLoginCode(login, "13700000103");
        TextView notice = login.findViewById(R.id.voice_verification_code_notice);
        assertEquals(View.GONE, notice.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        click(notice);
        StandIn.idleUntil(() -> dialogWith("我们将以电话的形式告知您验证码") != null);
        Dialog dialog = dialogWith("我们将以电话的形式告知您验证码");
        tap(dialog.getWindow().getDecorView(), "知道了");
        assertFalse(dialog.isShowing());
        assertFalse(login.findViewById(R.id.dynamic_login_code_txt).isEnabled());
        type(login, R.id.dynamic_login_code_edit, smsCode("13700000103"));
        click(login, R.id.dynamic_login_click_btn);
        StandIn.idleUntil(login::isFinishing);
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.dynamic_login_other_img);
        click(login, R.id.wallet_normal_login_register_txt);
        type(login, R.id.register_account_phone_edit, "13700000104");
        type(login, R.id.register_account_code_edit, requestCode(login, R.id.register_account_code_txt, "13700000104"));
        type(login, R.id.register_account_pwd_edit, "abc12345");
        assertTrue(login.findViewById(R.id.register_account_click_btn).isEnabled());
        click(login, R.id.register_account_click_btn);

        StandIn.idleUntil(login::isFinishing);
        assertEquals(402, shadowOf(login).getResultCode());
        assertEquals("13700000104", UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void leavingTheRegisterScreenAsksFirstAndGoesBackToPasswordLogin() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.dynamic_login_other_img);
        click(login, R.id.wallet_normal_login_register_txt);
        login.onBackPressed();
        Dialog dialog = dialogWith("注册尚未完成，确定要离开吗？");
        tap(dialog.getWindow().getDecorView(), "确定");
        assertTrue(login.findViewById(R.id.normal_login_pwd_edit).isShown());

        login.onBackPressed();
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The reset password is what the stand-in now holds: the password login takes it. */
    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        SignedInUser.logIn("13700000105");
        LoginActivity login = openLogin();
        click(login, R.id.dynamic_login_other_img);
        click(login, R.id.wallet_normal_login_forget_pwd_txt);
        type(login, R.id.forget_pwd_phone_edit, "13700000105");
        type(login, R.id.forget_pwd_code_edit, requestCode(login, R.id.forget_pwd_code_txt, "13700000105"));
        type(login, R.id.forget_pwd_pwd_edit, "12345678");
        click(login, R.id.forget_pwd_click_btn);
        assertEquals("密码请包含字母、数字或特殊字符的组合", toast());
        type(login, R.id.forget_pwd_pwd_edit, "new12345");
        click(login, R.id.forget_pwd_click_btn);
        StandIn.idleUntil(() -> "登录密码修改成功".equals(toast()));

        type(login, R.id.normal_login_phone_edit, "13700000105");
        type(login, R.id.normal_login_pwd_edit, "new12345");
        click(login, R.id.normal_login_click_btn);
        StandIn.idleUntil(login::isFinishing);
        assertEquals("13700000105", UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void passwordLoginRefusalsAndTheFieldFilter() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.dynamic_login_other_img);
        EditText password = login.findViewById(R.id.normal_login_pwd_edit);
        type(login, R.id.normal_login_pwd_edit, "wrong123");
        // a character the password alphabet lacks, typed into the phone, leaves the password alone
        type(login, R.id.normal_login_phone_edit, "139 00000106");
        assertEquals("wrong123", password.getText().toString());
        type(login, R.id.normal_login_pwd_edit, "wrong 123");
        assertEquals("wrong123", password.getText().toString());

        type(login, R.id.normal_login_phone_edit, "13700000106");
        click(login, R.id.normal_login_click_btn);
        StandIn.idleUntil(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }

    /** From the settings' row. */
    @Test
    public void loggedInUserChangesTheLoginPassword() throws Exception {
        SignedInUser.logIn("13700000107");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.login_pwd_change_txt);
        WalletSetLoginPwdActivity screen = Robolectric.buildActivity(WalletSetLoginPwdActivity.class, started(setting, WalletSetLoginPwdActivity.class)).setup().get();
        assertEquals("修改登录密码", ((TextView) screen.findViewById(R.id.toolbar_center_title_txt)).getText().toString());
        assertEquals("13700000107", ((EditText) screen.findViewById(R.id.set_login_pwd_phone_edit)).getText().toString());

        type(screen, R.id.set_login_pwd_code_edit, requestCode(screen, R.id.set_login_pwd_code_txt, "13700000107"));
        type(screen, R.id.set_login_pwd_pwd_edit, "1234567");
        assertFalse(screen.findViewById(R.id.set_login_pwd_confirm_btn).isEnabled());
        type(screen, R.id.set_login_pwd_pwd_edit, "abcdefgh");
        click(screen, R.id.set_login_pwd_confirm_btn);
        assertEquals("密码须为字母、数字或特殊字符中至少两种的组合", toast());
        type(screen, R.id.set_login_pwd_pwd_edit, "set12345");
        click(screen, R.id.set_login_pwd_confirm_btn);

        StandIn.idleUntil(screen::isFinishing);
        assertEquals("登录密码修改成功", toast());
    }
}
