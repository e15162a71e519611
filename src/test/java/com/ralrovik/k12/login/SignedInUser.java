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

import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.R;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Shared steps of the login, main and repay tests: the login screen as the main screen's tab opens
 * it, a login through its SMS code, and a user with a repaying order, made with the requests the
 * apply screens send (through the app's HTTP client, which holds the session).
 */
public final class SignedInUser {

    private static final String NAME = "王小明";

    private SignedInUser() {
    }

    /** The login screen as a tab of the main screen opens it (login result code 402). */
    public static LoginActivity openLogin() throws IOException {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("loginResultCode", 402);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The last SMS code the stand-in sent to phone ("null" when none is waiting). */
    public static String smsCode(String phone) {
        try {
            return StandIn.smsCode(phone);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the view as a user does, some time after any earlier tap: ButterKnife's click listeners
     * ignore a tap until the main looper has run the re-enable that the previous one posted, and
     * Robolectric drops that post when a test ends.
     */
    public static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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
        StandIn.idleUntil(() -> !button.isEnabled() && !"null".equals(smsCode(phone)));
        return smsCode(phone);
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
     * Logs phone in and gives it a 3-term order of 3000 yuan at the data file's first merchant,
     * repaying since now, with a debit card bound; returns the order number.
     */
    public static String withRepayingOrder(String phone) throws Exception {
        logIn(phone);
        String idNo = idNo(phone);
        String name = NAME;
        String orderNo = post("apply/merchantOrderSubmit", "merchantId", "M1001", "merchandiseId", "G1001",
                "applyAmt", "300000", "term", "3", "productName", "英语课程").getJSONObject("content").getString("orderNo");
        post("apply/memberInfoSubmit", "name", name, "idNo", idNo, "industry", "1", "education", "1");
        post("apply/memberExtraInfoSubmit", "email", "a@b.cn", "qq", "10001", "lon", "116.4", "lat", "39.9");
        post("activate/submitOcrIdInfo", "name", name, "id", idNo);
        post("activate/activate");
        bindCard(phone, "622202");
        post("pay/payOrder", "orderNo", orderNo, "lat", "39.9", "lon", "116.4");
        return orderNo;
    }

    /** Binds a debit card of the bank of bin to the user of withRepayingOrder; returns its number. */
    public static String bindCard(String phone, String bin) throws Exception {
        String cardNo = luhn(bin + phone.substring(2));
        String serialNo = post("bankCard/getVerifyCode", "cardNo", cardNo, "name", NAME, "idNo", idNo(phone), "phone", phone)
                .getJSONObject("content").getString("serialNo");
        post("bankCard/bindBankCard", "cardNo", cardNo, "name", NAME, "idNo", idNo(phone), "phone", phone,
                "serialNo", serialNo, "verifyCode", smsCode(phone));
        return cardNo;
    }

    /** A signed POST of the key-value pairs to the stand-in; fails unless it answers code 000. */
    public static JSONObject post(String path, String... pairs) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        params.put("sign", RequestSigner.signParams(params));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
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

    /** The ID number of the user of phone: born 1990-01-01, its serial from the phone. */
    private static String idNo(String phone) {
        String digits = "11010119900101" + phone.substring(8);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        return digits + "10X98765432".charAt(sum % 11);
    }

    /** The digits with their Luhn check digit added. */
    private static String luhn(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, doubled = 1; i >= 0; i--, doubled ^= 1) {
            int digit = (digits.charAt(i) - '0') * (doubled + 1);
            sum += digit > 9 ? digit - 9 : digit;
        }
        return digits + (10 - sum % 10) % 10;
    }

    /** The text of the toast shown last: the app's own toast view, or a plain toast's text. */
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
