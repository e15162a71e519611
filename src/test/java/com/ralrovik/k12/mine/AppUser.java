package com.ralrovik.k12.mine;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import cn.caltelio.lib.widget.keyboard.CommonKeyBoardView;
import cn.caltelio.lib.widget.keyboard.KeyboardManager;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.wallet.CardAddPresenter;
import com.ralrovik.wallet.CardAddView;
import com.ralrovik.wallet.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app's own ways in for the tests of the mine and notice screens, against the stand-in:
 * binding a card, an order waiting for its loan, the mine tab, the app's own keyboard, list rows.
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

    /** Binds a card of the holder, with the code the stand-in sends to phone, through the app's add-card presenter. */
    public static void bindCard(String cardNo, String name, String idNo, String phone) throws Exception {
        List<String> calls = new ArrayList<>();
        CardAddPresenter<CardAddView> cards = new CardAddPresenter<>(recorder(CardAddView.class, calls));
        cards.handleGetCode(name, idNo, phone, cardNo);
        StandIn.idleUntil(() -> calls.contains("setResendEnabled"));
        cards.submitRequest(cardNo, name, idNo, phone, StandIn.smsCode(phone), new HashMap<>(), null);
        StandIn.idleUntil(() -> calls.contains("showVerifyPass"));
        cards.clear();
    }

    /**
     * Has the order of ApplyUser.submitOrder approved and activated through the app's API calls,
     * so that it waits for the user to confirm the loan (1090); returns its order number.
     */
    public static String orderToConfirm() throws Exception {
        String orderNo = ApplyUser.submitOrder();
        ApplyUser.approve();
        ApplyUser.activate();
        return orderNo;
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
        for (char c : text.toCharArray()) {
            press(screen.findViewById(cn.caltelio.lib.R.id.keyboard_view), c);
        }
    }

    /** Taps the key of code on the app's own keyboard. */
    public static void press(CommonKeyBoardView keys, int code) {
        for (Keyboard.Key key : KeyboardManager.getCurrentKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = keys.getPaddingLeft() + key.x + key.width / 2f;
                float y = keys.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** Starts the main screen and opens its mine tab, as the user taps it. */
    public static MainActivity openMineTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_indicator_tab)).getChildAt(2).performClick();
        StandIn.idleUntil(() -> main.findViewById(R.id.nickname_txt) != null);
        return main;
    }

    /** The row at position of the list as laid out on the screen, after the list had its frame. */
    public static View row(RecyclerView rows, int position) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView of id in the row at position. */
    public static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }
}
