package com.ralrovik.k12.mine;

import backend.StandIn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.wallet.PwdVerifyView;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WalletDynamicLoginPresenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logs a phone in through the app's own SMS-code login, against the stand-in. */
public final class AppUser {

    private AppUser() {
    }

    /** Asks a code for phone, reads it as the user would, and logs in with it. */
    public static void logIn(String phone) throws Exception {
        StandIn.start();
        List<String> calls = new ArrayList<>();
        PwdVerifyView view = (PwdVerifyView) Proxy.newProxyInstance(PwdVerifyView.class.getClassLoader(),
                new Class<?>[]{PwdVerifyView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        WalletDynamicLoginPresenter login = new WalletDynamicLoginPresenter(view);
        login.checkPhoneNumberRule(phone);
        StandIn.idleUntil(() -> calls.contains("clearCodeInput"));
        login.checkAllInputRule(phone, StandIn.smsCode(phone));
        StandIn.idleUntil(() -> calls.contains("showCodeSent"));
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
