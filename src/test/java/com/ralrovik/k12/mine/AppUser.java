package com.ralrovik.k12.mine;

import backend.StandIn;

import butterknife.internal.DebouncingOnClickListener;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.wallet.CardAddPresenter;
import com.ralrovik.wallet.IdentityVerifyView2;
import com.ralrovik.wallet.PwdVerifyView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WalletDynamicLoginPresenter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own ways in for the tests of the mine and notice screens, against the stand-in: the
 * SMS-code login, binding a card, the mine tab; and what the user sees of toasts and dialogs.
 */
public final class AppUser {

    private AppUser() {
    }

    /** A view of the given type that notes the name of each call it gets and answers true where asked. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    /** Asks a code for phone, reads it as the user would, and logs in with it (each test starts here). */
    public static void logIn(String phone) throws Exception {
        StandIn.start();
        // ButterKnife takes clicks again from a runnable it posts; a test that ended on a click
        // left it in the looper Robolectric dropped
        Field clicksTaken = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksTaken.setAccessible(true);
        clicksTaken.set(null, true);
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

    /** Touches the view down and up where it stands, as a finger does. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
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
