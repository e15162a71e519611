package com.ralrovik.k12.common;

import static com.ralrovik.k12.login.SignedInUser.click;
import static com.ralrovik.k12.login.SignedInUser.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.model.bean.WalletDictSearchBean;
import com.ralrovik.k12.common.component.activity.WalletCommonCameraActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.common.component.activity.WebIncludeErrorActivity;
import com.ralrovik.k12.common.component.service.RequestService;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.ApplyDataRepository;
import com.ralrovik.wallet.DictDatabase;
import com.ralrovik.wallet.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start's preload service, the web screens and the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Before
    public void newProcess() throws Exception {
        StandIn.startFresh();
    }

    @Test
    public void startServiceCachesDictionariesAndAreas() throws Exception {
        SignedInUser.logIn("13700000301");
        Robolectric.buildService(RequestService.class).create().startCommand(0, 1);

        StandIn.idleUntil(() -> !ApplyDataRepository.getCachedAreas().isEmpty() && !DictDatabase.getInstance().listGrades().isEmpty() && !DictDatabase.getInstance().listEducations().isEmpty()
                && !DictDatabase.getInstance().listIndustries().isEmpty());
        assertEquals("北京市", ApplyDataRepository.getCachedAreas().get(0).getProvinceName());
        // of the stand-in's four industries, "other" (95) is not offered
        List<String> industries = new ArrayList<>();
        for (WalletDictSearchBean industry : DictDatabase.getInstance().listIndustries()) {
            industries.add(industry.getValue());
        }
        assertEquals(Arrays.asList("1", "2", "3"), industries);
    }

    @Test
    public void protocolLinkOpensItsPageFromTheStandIn() throws Exception {
        LoginActivity login = SignedInUser.openLogin();
        click(login, R.id.wallet_login_service_protocol_txt);
        Intent intent = started(login, WebActivity.class);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("服务协议", ((TextView) web.findViewById(R.id.toolbar_center_title_txt)).getText().toString());
        WebView page = webView(web);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(StandIn.start() + "agreement/ahm-service-agreement.html", url);
        assertTrue(read(url).contains("<title>用户服务协议</title>"));

        // links are loaded as given; a link that is not http stays where it is
        String link = StandIn.start() + "help/help.html?next=a%2Fb+c";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mmd://open?page=orderList");
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    /** Nothing in the app opens this screen; it is opened as its intent asks. */
    @Test
    public void webPageWithErrorReloadsAndHandsOffPhoneAndLoginLinks() throws Exception {
        String url = StandIn.start() + "help/help-center.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebIncludeErrorActivity.class).putExtra("URL", url);
        WebIncludeErrorActivity web = Robolectric.buildActivity(WebIncludeErrorActivity.class, intent).setup().get();
        WebView page = webView(web);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "帮助中心");
        assertEquals("帮助中心", ((TextView) web.findViewById(R.id.toolbar_center_title_txt)).getText().toString());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4000000000");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mmd://checkLoginStatus");
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName() + " 301", login.intent.getComponent().getClassName() + " " + login.requestCode);

        View error = web.findViewById(R.id.net_error_linearlayout);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        click(error);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    /** As the settings screen opens it (no gallery), with Robolectric's camera behind the card-scan library. */
    @Test
    public void cameraShotIsSavedAndReturned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletCommonCameraActivity.class).putExtra("key_show_gallery", 1);
        WalletCommonCameraActivity camera = Robolectric.buildActivity(WalletCommonCameraActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.common_camera_photo_txt).getVisibility());
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.capture_preview)).getHolder());

        click(camera, R.id.common_camera_photo_take_txt);
        View finish = camera.findViewById(R.id.common_camera_finish_linearlayout);
        StandIn.idleUntil(() -> finish.getVisibility() == View.VISIBLE);
        click(camera, R.id.common_camera_use_txt);

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("file_path")).isFile());
    }

    private static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.pull_refresh_webview)).getChildAt(0);
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
