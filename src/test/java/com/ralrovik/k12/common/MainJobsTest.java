package com.ralrovik.k12.common;

import static com.ralrovik.k12.login.SignedInUser.click;
import static com.ralrovik.k12.login.SignedInUser.dialogWith;
import static com.ralrovik.k12.login.SignedInUser.started;
import static com.ralrovik.k12.login.SignedInUser.tap;
import static com.ralrovik.k12.login.SignedInUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.BackendServer;
import backend.StandIn;

import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.apply.component.widget.GuideViewDialog;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.notice.component.activity.NewsActivity;
import com.ralrovik.wallet.R;

import java.net.URI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's own jobs: its tabs, the version check, the message dot and links it routes. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void newProcess() throws Exception {
        StandIn.startFresh();
    }

    /** The main screen's requests still running would answer into the next test's start. */
    @After
    public void endProcess() throws Exception {
        StandIn.startFresh();
    }

    /** The main screen as the welcome screen starts it, with its protocol URL extra. */
    private static ActivityController<MainActivity> main(String protocolUrl) throws Exception {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("private_protocol_url", protocolUrl);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static MainActivity openMain(String protocolUrl) throws Exception {
        return main(protocolUrl).get();
    }

    /** Taps a tab; the tab bar takes no second tap within 200 ms of wall-clock time. */
    private static void tab(ViewGroup tabs, int index) throws InterruptedException {
        Thread.sleep(210);
        click(tabs.getChildAt(index));
    }

    private static boolean shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    @Test
    public void lockedTabAsksForLoginThenTheTabsOpen() throws Exception {
        MainActivity main = openMain(null);
        ViewGroup tabs = main.findViewById(R.id.main_indicator_tab);
        tab(tabs, 1);
        Intent loginIntent = started(main, LoginActivity.class);
        assertEquals(402, loginIntent.getIntExtra("loginResultCode", 0));
        assertTrue(shown(main, "fragment_apply"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        SignedInUser.type(login, R.id.dynamic_login_code_edit, SignedInUser.requestLoginCode(login, "13700000201"));
        click(login, R.id.dynamic_login_click_btn);
        StandIn.idleUntil(login::isFinishing);
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // a first login shows the guide on the home tab
        Dialog guide = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            guide = dialog instanceof GuideViewDialog ? dialog : guide;
        }
        assertTrue(guide.isShowing() && shown(main, "fragment_apply"));
        for (int button : new int[]{R.id.guide_view_one_btn, R.id.guide_view_two_btn, R.id.guide_view_three_btn, R.id.guide_view_four_btn}) {
            click(guide.findViewById(button));
        }
        assertFalse(guide.isShowing());

        tab(tabs, 1);
        assertTrue(shown(main, "fragment_repaylist") && !shown(main, "fragment_apply"));
        tab(tabs, 2);
        assertTrue(shown(main, "fragment_mine") && !shown(main, "fragment_repaylist"));
        // a later login from the mine tab returns to it
        tab(tabs, 0);
        shadowOf(main).receiveResult(loginIntent, 403, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, "fragment_mine"));
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndAForcedOneCannotBeSkipped() throws Exception {
        StandIn.start();
        nameNetworks();
        JSONObject version = standInData().getJSONObject("appVersion");
        try {
            version.put("version", 5).put("versionDesc", "修复了已知问题");
            MainActivity main = openMain(null);
            StandIn.idleUntil(() -> dialogWith("修复了已知问题") != null);
            Dialog offer = dialogWith("修复了已知问题");
            tap(offer.getWindow().getDecorView(), "以后再说");
            assertFalse(offer.isShowing() || main.isFinishing());

            version.put("minVersion", 5).put("versionDesc", "必须更新");
            MainActivity forced = openMain(null);
            StandIn.idleUntil(() -> dialogWith("必须更新") != null);
            Dialog dialog = dialogWith("必须更新");
            assertFalse(shadowOf(dialog).isCancelable());
            tap(dialog.getWindow().getDecorView(), "立即更新");
            // the package is downloaded, its MD5 checked, and the installer opened with it
            StandIn.idleUntil(() -> shadowOf(forced).peekNextStartedActivity() != null);
            Intent install = shadowOf(forced).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            version.put("version", 0).put("minVersion", 0).put("versionDesc", "当前已是最新版本");
        }
    }

    @Test
    public void unreadMessageLightsTheMessageIcon() throws Exception {
        // a phone new to the stand-in gets its welcome message
        SignedInUser.logIn("13700000202");
        MainActivity main = openMain(null);
        ImageView icon = main.findViewById(R.id.msg_image);
        StandIn.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_msg);
    }

    @Test
    public void protocolLinksOpenTheirPages() throws Exception {
        ActivityController<MainActivity> controller = main("mmd://open?page=messageList");
        MainActivity main = controller.get();
        started(main, NewsActivity.class);

        controller.newIntent(new Intent().putExtra("private_protocol_url", "mmd://open?page=orderDetail&orderId=DD1"));
        assertEquals("DD1", started(main, WalletOrderDetailActivity.class).getStringExtra("orderId"));

        controller.newIntent(new Intent().putExtra("private_protocol_url", "mmd://open?page=repaymentList"));
        controller.newIntent(started(main, MainActivity.class));
        // the repayment tab wants a login first
        assertEquals(402, started(main, LoginActivity.class).getIntExtra("loginResultCode", 0));
    }

    @Test
    public void backTwiceQuickly() throws Exception {
        MainActivity main = openMain(null);
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Gives the host's networks the type names a phone's have (Robolectric leaves them null). */
    private static void nameNetworks() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** The reference data the stand-in answers from. */
    private static JSONObject standInData() throws Exception {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        return BackendServer.startOnce(URI.create(baseUrl).getPort()).state().data();
    }
}
