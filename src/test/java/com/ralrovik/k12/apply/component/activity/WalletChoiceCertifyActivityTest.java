package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import backend.StandIn;

import cn.caltelio.lib.widget.keyboard.CommonKeyBoardView;
import cn.caltelio.lib.widget.keyboard.KeyboardManager;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.wallet.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The optional certification: the credit-report authorisation, then the application's review. */
@RunWith(RobolectricTestRunner.class)
public class WalletChoiceCertifyActivityTest {

    @Test
    public void authorisedApplicationIsReviewedAndItsResultShown() throws Exception {
        ApplyUser.logIn("13900060001");
        String orderNo = ApplyUser.submitOrder();
        ApplyUser.giveApplicantInfo();
        WalletChoiceCertifyActivity certify = Robolectric.buildActivity(WalletChoiceCertifyActivity.class,
                new Intent().putExtra("orderNo", orderNo)).setup().get();
        ((EditText) certify.findViewById(R.id.choice_certify_email_edittext)).setText("zhangwei@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        certify.findViewById(R.id.choice_certify_click_btn).performClick();

        StandIn.idleUntil(() -> ApplyUser.dialogShows("尊敬的" + ApplyUser.NAME + "-" + ApplyUser.idNo + "用户"));
        ShadowDialog.getLatestDialog().findViewById(R.id.go_on).performClick();
        StandIn.idleUntil(() -> shadowOf(certify).peekNextStartedActivity() != null);
        Intent next = shadowOf(certify).getNextStartedActivity();
        assertEquals(WalletApplyResultStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("恭喜，您的申请已通过审核", ((ResultStatusBean) next.getSerializableExtra("result_type_key")).getStatusDesc());
        assertEquals(orderNo, next.getStringExtra("key_order_id"));
    }

    /** Taps the key of code on the in-app keyboard. */
    private static void press(CommonKeyBoardView view, int code) {
        for (Keyboard.Key key : KeyboardManager.getCurrentKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void qqTypedOnTheInAppKeyboardNeedsFiveDigits() throws Exception {
        ApplyUser.logIn("13900060002");
        ApplyUser.submitOrder();
        ApplyUser.giveApplicantInfo();
        WalletChoiceCertifyActivity certify = Robolectric.buildActivity(WalletChoiceCertifyActivity.class,
                new Intent().putExtra("orderNo", "DD")).setup().get();
        long now = SystemClock.uptimeMillis();
        certify.findViewById(R.id.choice_certify_qq_edittext).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CommonKeyBoardView keys = certify.findViewById(cn.caltelio.lib.R.id.keyboard_view);
        for (char digit : "1234".toCharArray()) {
            press(keys, digit);
        }
        assertEquals("1234", ((EditText) certify.findViewById(R.id.choice_certify_qq_edittext)).getText().toString());

        certify.findViewById(R.id.choice_certify_click_btn).performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.go_on) != null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_on).performClick();
        assertEquals(certify.getString(R.string.apply_qq_error), ApplyUser.toastText());
        assertEquals(null, shadowOf(certify).getNextStartedActivity());
    }
}
