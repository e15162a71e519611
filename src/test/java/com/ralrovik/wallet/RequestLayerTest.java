package com.ralrovik.wallet;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's request layer against the stand-in backend: bad signs, no server, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestLayerTest {

    @Before
    public void pointAtStandIn() throws Exception {
        AppConstants.setBaseUrl(StandIn.startFresh());
    }

    @After
    public void restoreSalt() {
        AppConstants.signSalt = "";
    }

    @Test
    public void answerSignedWithAnotherSaltGoesToOnComplete() {
        AppConstants.signSalt = "not the server's salt";
        Recorder<ArrayList<?>> limits = new Recorder<>();
        CardHelpModel.queryBankCardLimit(ApplyUser.signed(), (FinishableCallback) limits);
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
    public void requestCancelledByItsTagHearsNothingAfterItsStart() {
        BannerApi api = new BannerApi();
        Recorder<ArrayList<ProductItemBean>> cancelled = new Recorder<>();
        api.fetchTopBanners(cancelled);
        api.cancelBannerRequest();
        Recorder<ArrayList<ProductItemBean>> later = new Recorder<>();
        api.fetchTopBanners(later);
        later.await();
        assertEquals(asList("start"), cancelled.events);
    }

    /** Notes each callback in order; await runs the main looper until the request has finished. */
    private static class Recorder<T> implements FinishableCallback<T> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(T data, String code) {
            events.add("success " + code);
        }

        @Override
        public void onCodeError(String desc, String code) {
            events.add("codeError " + code);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onSignError() {
            events.add("signError");
        }

        void await() {
            long deadline = System.currentTimeMillis() + 10000;
            while (!events.contains("finish")) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > deadline) {
                    fail("no onFinish within 10 s; got " + events);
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
