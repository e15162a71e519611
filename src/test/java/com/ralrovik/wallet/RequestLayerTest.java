package com.ralrovik.wallet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandIn;

import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's API models against the stand-in backend: answers, refusals, bad signs, no server, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestLayerTest {

    private String baseUrl;

    @Before
    public void pointAtStandIn() throws Exception {
        baseUrl = StandIn.startFresh();
        AppConstants.setBaseUrl(baseUrl);
    }

    @After
    public void restoreSalt() {
        AppConstants.signSalt = "";
    }

    @Test
    public void bannersOfTheRequestedPositionReachTheCallback() {
        Recorder<ArrayList<ProductItemBean>> banners = new Recorder<>();
        new BannerApi().fetchTopBanners(banners);
        banners.await();
        assertEquals(asList("start", "success 000", "finish"), banners.events);
        assertEquals(2, banners.data.size());
        ProductItemBean first = banners.data.get(0);
        assertEquals("新用户专享", first.getName());
        assertEquals(baseUrl + "h5/newcomer.html", first.getTitle());
        assertEquals(baseUrl + "static/banner_newcomer.png", first.getImageUrl());
    }

    @Test
    public void userPathWithoutSessionIsRefusedWithCode111() {
        Recorder<ArrayList<?>> limits = new Recorder<>();
        CardHelpModel.queryBankCardLimit(signedTimestamp(), (FinishableCallback) limits);
        limits.await();
        assertEquals(asList("start", "codeError 111", "finish"), limits.events);
        assertEquals("登录已失效，请重新登录", limits.desc);
    }

    @Test
    public void answerSignedWithAnotherSaltGoesToOnComplete() {
        AppConstants.signSalt = "not the server's salt";
        Recorder<ArrayList<?>> limits = new Recorder<>();
        CardHelpModel.queryBankCardLimit(signedTimestamp(), (FinishableCallback) limits);
        limits.await();
        assertEquals(asList("start", "signError", "finish"), limits.events);
    }

    @Test
    public void closedPortGoesToOnCancel() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppConstants.setBaseUrl("http://127.0.0.1:" + port + "/");
        Recorder<Object> key = new Recorder<>();
        PublicKeyApi.fetchPublicKeyV2((FinishableCallback) key);
        key.await();
        assertEquals(asList("start", "cancel", "finish"), key.events);
    }

    @Test
    public void requestCancelledByItsTagCallsNothingBack() {
        BannerApi api = new BannerApi();
        Recorder<ArrayList<ProductItemBean>> cancelled = new Recorder<>();
        api.fetchTopBanners(cancelled);
        api.cancelBannerRequest();
        Recorder<ArrayList<ProductItemBean>> later = new Recorder<>();
        api.fetchTopBanners(later);
        later.await();
        assertTrue(cancelled.events.isEmpty());
    }

    private static Map<String, Object> signedTimestamp() {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        return params;
    }

    /** Notes each callback in order; await runs the main looper until the request has finished. */
    private static class Recorder<T> implements FinishableCallback<T> {
        final List<String> events = new ArrayList<>();
        T data;
        String desc;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(T data, String code) {
            this.data = data;
            events.add("success " + code);
        }

        @Override
        public void onCodeError(String desc, String code) {
            this.desc = desc;
            events.add("codeError " + code);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onFailure() {
            events.add("finish");
        }

        @Override
        public void onComplete() {
            events.add("signError");
        }

        void await() {
            long deadline = System.currentTimeMillis() + 10000;
            while (!events.contains("finish")) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > deadline) {
                    fail("no onFailure within 10 s; got " + events);
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
