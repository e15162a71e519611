package com.ralrovik.k12.mine;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.StandIn;


import cn.caltelio.lib.widget.keyboard.CommonKeyBoardView;
import cn.caltelio.lib.widget.keyboard.KeyboardManager;

import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.wallet.ActivateApi;
import com.ralrovik.wallet.ApplyDataRepository;
import com.ralrovik.wallet.CardAddPresenter;
import com.ralrovik.wallet.IdentityVerifyView2;
import com.ralrovik.wallet.MemberInfoApi;
import com.ralrovik.wallet.MerchantApi;
import com.ralrovik.wallet.OcrApi;
import com.ralrovik.wallet.PwdVerifyView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WalletDynamicLoginPresenter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own ways in for the tests of the mine and notice screens, against the stand-in: the
 * SMS-code login, binding a card, an order waiting for its loan, the mine tab, the app's own
 * keyboard; and what the user sees of toasts and dialogs.
 */
public final class AppUser {

    private AppUser() {
    }

    /** A view of the given type that notes the name of each call it gets and answers true where asked. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    /** Asks a code for phone, reads it as the user would, and logs in with it (each test starts here). */
    public static void logIn(String phone) throws Exception {
        StandIn.startFresh();
        List<String> calls = new ArrayList<>();
        WalletDynamicLoginPresenter login = new WalletDynamicLoginPresenter(recorder(PwdVerifyView.class, calls));
        login.checkPhoneNumberRule(phone);
        StandIn.idleUntil(() -> calls.contains("clearCodeInput"));
        login.checkAllInputRule(phone, StandIn.smsCode(phone));
        StandIn.idleUntil(() -> calls.contains("showCodeSent"));
    }

    /** Binds a card of the holder, with the code the stand-in sends to phone, through the app's add-card presenter. */
    public static void bindCard(String cardNo, String name, String idNo, String phone) throws Exception {
        List<String> calls = new ArrayList<>();
        CardAddPresenter<IdentityVerifyView2> cards = new CardAddPresenter<>(recorder(IdentityVerifyView2.class, calls));
        cards.handleGetCode(name, idNo, phone, cardNo);
        StandIn.idleUntil(() -> calls.contains("setResendEnabled"));
        cards.submitRequest(cardNo, name, idNo, phone, StandIn.smsCode(phone), new HashMap<>(), null);
        StandIn.idleUntil(() -> calls.contains("showVerifyPass"));
        cards.clear();
    }

    /**
     * Applies for a course of the stand-in's first merchant (3000 yuan in 3 terms) through the
     * app's own API call; the order waits for the applicant's data (1011). Returns its number.
     */
    public static String applyFor() throws Exception {
        return (String) success(FinishableCallback.class, done -> MerchantApi.submitMerchantOrder(null, null, null,
                null, "AL01", "M1001", "S1001", "G1001", 300000, 3, "会计实务课程", "1", "1", null, null, null, null,
                null, "0", "0.06", null, done));
    }

    /**
     * Applies (applyFor), then gets the order approved and activated through the app's API calls,
     * so that it waits for the user to confirm the loan (1090); returns its order number. idNo: a
     * valid one no other account holds.
     */
    public static String orderToConfirm(String name, String idNo) throws Exception {
        String orderNo = applyFor();
        HashMap<String, Object> member = new HashMap<>();
        member.put("orderNo", orderNo);
        member.put("name", name);
        member.put("idNo", idNo);
        member.put("company", "示例公司");
        success(ResponseCallback.class, done -> new ApplyDataRepository().submitMemberInfo(signed(member), done));
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("email", "user@example.com");
        success(FinishableCallback.class, done -> new MemberInfoApi().submitUiData(signed(extra), done));
        success(FinishableCallback.class, done -> new OcrApi().submitOcrIdInfo(idNo, name, done));
        success(FinishableCallback.class, done -> new ActivateApi().submitActivate(done));
        return orderNo;
    }

    private static HashMap<String, Object> signed(HashMap<String, Object> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        return params;
    }

    /** Runs request with a callback of the given type until it ends; returns what its onSuccess got. */
    private static <C> Object success(Class<C> type, Consumer<C> request) throws InterruptedException {
        Object[] got = new Object[2];
        request.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onSuccess")) {
                got[0] = args[0];
                got[1] = "success";
            } else if (method.getName().matches("onCodeError|onCancel|onComplete")) {
                got[1] = method.getName() + " " + (args == null ? "" : args[0]);
            }
            return null;
        })));
        StandIn.idleUntil(() -> got[1] != null);
        if (!"success".equals(got[1])) {
            throw new AssertionError(got[1]);
        }
        return got[0];
    }

    /** Touches the view down and up where it stands, as a finger does. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Taps field, whose touch opens the app's own keyboard, and types text on its keys. */
    public static void typeOnAppKeyboard(Activity screen, EditText field, String text) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CommonKeyBoardView keys = screen.findViewById(cn.caltelio.lib.R.id.keyboard_view);
        for (char c : text.toCharArray()) {
            Keyboard.Key key = null;
            for (Keyboard.Key each : KeyboardManager.getCurrentKeyboard().getKeys()) {
                key = each.codes[0] == c ? each : key;
            }
            float x = keys.getPaddingLeft() + key.x + key.width / 2f;
            float y = keys.getPaddingTop() + key.y + key.height / 2f;
            keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Starts the main screen and opens its mine tab, as the user taps it. */
    public static MainActivity openMineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_indicator_tab)).getChildAt(2).performClick();
        StandIn.idleUntil(() -> main.findViewById(R.id.nickname_txt) != null);
        return main;
    }

    /** The text of the latest toast (the app's toasts show it in a view of their own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tx_toast)).getText().toString();
    }

    /** Clicks the view under root that shows text (the app's dialogs give their buttons no id). */
    public static void click(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
    }

    /** Whether a view under root shows text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
