package com.ralrovik.k12.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WelcomeActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.mine.component.activity.WalletOrderListActivity;
import com.ralrovik.k12.notice.component.service.MmdPushIntentService;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A message the push service hands to the app: the notification, and where its tap leads. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String ORDERS_LINK = "{\"url\":\"mmd://open?page=orderList\",\"title\":\"订单状态更新\",\"content\":\"您的订单已放款\"}";

    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensTheLinkedScreen() throws Exception {
        ApplyUser.logIn("13900000601");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        Notification notification = push(ORDERS_LINK);
        assertEquals("订单状态更新", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的订单已放款", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        main.newIntent(tap);
        assertEquals(WalletOrderListActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whileTheAppIsNotRunningATapStartsItFromTheWelcomeScreen() throws Exception {
        ApplyUser.logIn("13900000602");
        Intent tap = shadowOf(push(ORDERS_LINK).contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("mmd://open?page=orderList", tap.getStringExtra("private_protocol_url"));
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loginElsewhereIsToldInADialogOverTheOpenScreen() throws Exception {
        ApplyUser.logIn("13900000603");
        Robolectric.buildActivity(MainActivity.class).setup();
        push("{\"url\":\"mmd://open?page=multiLoginTip\",\"title\":\"下线通知\",\"content\":\"您的账号已在另一台设备登录\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SignedInUser.dialogWith("您的账号已在另一台设备登录") != null);
    }

    /** Hands payload to the push service, which starts the app's service with it; the notification shown. */
    private static Notification push(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        assertTrue(PushManager.getInstance().sendMessage(app, payload.getBytes(StandardCharsets.UTF_8)));
        Intent delivery = shadowOf(app).getNextStartedService();
        assertEquals(MmdPushIntentService.class.getName(), delivery.getComponent().getClassName());
        Robolectric.buildService(MmdPushIntentService.class, delivery).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }
}
