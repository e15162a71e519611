package com.ralrovik.k12.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.StandIn;

import cn.caltelio.okhttp.HttpManager;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.wallet.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the tests: the login screen as the main screen's tab opens it, a login through
 * its SMS code, taps, toasts and dialogs as the user sees them, and a user with a repaying order.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    /** The login screen as a tab of the main screen opens it (login result code 402). */
    public static LoginActivity openLogin() throws IOException {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("loginResultCode", 402);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Taps the view as a user does, then runs the main looper: there ButterKnife's click listeners
     * re-enable themselves for the next tap. A control that is disabled or not shown fails the test.
     */
    public static void click(View view) {
        if (!view.isEnabled() || !view.isShown()) {
            throw new AssertionError("a user can't tap " + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of id in the activity. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Types into the EditText of id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code on the SMS login screen and returns it once the stand-in sent it. */
    public static String requestLoginCode(LoginActivity login, String phone) throws InterruptedException {
        type(login, R.id.dynamic_login_phone_edit, phone);
        return requestCode(login, R.id.dynamic_login_code_txt, phone);
    }

    /**
     * Taps the code button of a screen and returns the code once the stand-in sent it and the
     * screen took its serial number (the button waits out its countdown).
     */
    public static String requestCode(Activity screen, int buttonId, String phone) throws InterruptedException {
        View button = screen.findViewById(buttonId);
        click(button);
        StandIn.idleUntil(() -> !button.isEnabled() && !"null".equals(StandIn.smsCode(phone)));
        return StandIn.smsCode(phone);
    }

    /** Logs phone in through the SMS login screen, as the user does. */
    public static LoginActivity logIn(String phone) throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.dynamic_login_code_edit, requestLoginCode(login, phone));
        click(login, R.id.dynamic_login_click_btn);
        StandIn.idleUntil(login::isFinishing);
        return login;
    }

    /**
     * Starts as a new app process, logs phone in and gives it the order of ApplyUser.submitOrder,
     * confirmed with a debit card of 中国工商银行 bound, so that it is repaying since now; returns
     * the order number.
     */
    public static String withRepayingOrder(String phone) throws Exception {
        ApplyUser.logIn(phone);
        String orderNo = ApplyUser.submitOrder();
        ApplyUser.approve();
        ApplyUser.activate();
        AppUser.bindCard("6222020000000000000", ApplyUser.NAME, ApplyUser.idNo, phone);
        post("pay/payOrder", "orderNo", orderNo, "lat", "39.9", "lon", "116.4");
        return orderNo;
    }

    /** A signed POST of the key-value pairs to the stand-in; fails unless it answers code 000. */
    public static JSONObject post(String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : ApplyUser.signed((Object[]) pairs).entrySet()) {
            form.add(param.getKey(), param.getValue().toString());
        }
        Request request = new Request.Builder().url(AppConstants.userToken + path).post(form.build()).build();
        try (Response response = HttpManager.getInstance().getClient(0).newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (!"000".equals(answer.getString("code"))) {
                throw new AssertionError(path + ": " + answer);
            }
            String content = answer.optString("content");
            if (content.startsWith("{")) {
                answer.put("content", new JSONObject(content));
            }
            return answer;
        }
    }

    /** The text of the toast shown last, or null: the app's own toast view, or a plain toast's text. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tx_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The dialog on screen that shows text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the view under root whose whole text is text. */
    public static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                click(view);
                return;
            }
        }
        throw new AssertionError("no view reads " + text);
    }

    /** The intent the activity started last, or an error naming what it started instead. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }
}
