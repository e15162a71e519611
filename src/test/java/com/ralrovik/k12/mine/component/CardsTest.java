package com.ralrovik.k12.mine.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.component.widget.SwitchView;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.k12.mine.component.activity.AutoRepayApplyActivity;
import com.ralrovik.k12.mine.component.activity.AutoRepayApplyBookActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardHelpActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardScanActivity;
import com.ralrovik.k12.mine.component.widget.ConfirmDialog;
import com.ralrovik.wallet.LogoutModel;
import com.ralrovik.wallet.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My bank cards: the list, its pages, unbinding, auto-repay on and off, the banks' limits. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /** SwitchView's settled states. */
    private static final int SWITCH_OFF = 1;
    private static final int SWITCH_ON = 4;

    private static final String NAME = "张三";
    private static final String ID_NO = "110101199001011234";

    /** Luhn-valid numbers of a bank the stand-in knows. */
    private static final String[] CARDS = {"6222020000000000000", "6222020000000000018", "6222020000000000026",
            "6222020000000000034", "6222020000000000042", "6222020000000000059"};

    @Test
    public void cardListShowsFivePerPageThenTheRestWithTheAddRow() throws Exception {
        ApplyUser.logIn("13900000201");
        for (String card : CARDS) {
            AppUser.bindCard(card, NAME, ID_NO, "13900000201");
        }
        MainActivity main = AppUser.openMineTab();
        main.findViewById(R.id.bank_card_txt).performClick();
        WalletCardActivity list = Robolectric.buildActivity(WalletCardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView)
                list.findViewById(R.id.bank_card_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 5);
        assertEquals("6222***********0000", AppUser.text(rows, 0, R.id.card_num_txt));
        assertEquals("中国工商银行", AppUser.text(rows, 0, R.id.card_name_txt));
        assertEquals("储蓄卡", AppUser.text(rows, 0, R.id.card_type_txt));

        rows.scrollBy(0, 10000);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 7);
        rows.scrollToPosition(6);
        assertEquals("6222***********0059", AppUser.text(rows, 5, R.id.card_num_txt));
        assertEquals(View.VISIBLE, AppUser.row(rows, 6).findViewById(R.id.card_item_add_layout).getVisibility());
        AppUser.row(rows, 6).performClick();
        assertEquals(WalletCardScanActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressedCardIsUnboundAfterTheUserConfirms() throws Exception {
        ApplyUser.logIn("13900000202");
        AppUser.bindCard(CARDS[0], NAME, ID_NO, "13900000202");
        WalletCardActivity list = Robolectric.buildActivity(WalletCardActivity.class).setup().get();
        RecyclerView rows = ((cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView)
                list.findViewById(R.id.bank_card_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        // a card bound meanwhile is listed once the list is pulled down
        AppUser.bindCard(CARDS[1], NAME, ID_NO, "13900000202");
        pullDown(list.findViewById(R.id.bank_card_recycler_view));
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 3);

        AppUser.row(rows, 0).performLongClick();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive);
        assertEquals("您是否确定删除该银行卡？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        SignedInUser.click(confirm);
        StandIn.idleUntil(() -> "解绑成功！".equals(SignedInUser.toast()));
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    /** Drags a finger down from the top of the list. */
    private static void pullDown(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, 50 + 70 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void autoRepayTurnedOnSignsTheAgreementFirstAndTurnsOffAfterConfirming() throws Exception {
        ApplyUser.logIn("13900000203");
        AppUser.bindCard(CARDS[0], NAME, ID_NO, "13900000213");
        ActivityController<WalletCardActivity> listing = Robolectric.buildActivity(WalletCardActivity.class).setup();
        RecyclerView rows = ((cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView)
                listing.get().findViewById(R.id.bank_card_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("自动还款", AppUser.text(rows, 0, R.id.card_isauto_txt));
        SwitchView autoRepay = AppUser.row(rows, 0).findViewById(R.id.card_isauto_switch);
        assertEquals(SWITCH_OFF, autoRepay.getState());

        // 60102: no withholding agreement yet
        AppUser.tap(autoRepay);
        StandIn.idleUntil(() -> shadowOf(listing.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sign = shadowOf(listing.get()).getNextStartedActivityForResult();
        assertEquals(101, sign.requestCode);
        AutoRepayApplyActivity<?, ?> apply = Robolectric.buildActivity(AutoRepayApplyActivity.class, sign.intent).setup().get();
        assertEquals("6222***********0000", ((EditText) apply.findViewById(R.id.auto_repay_apply_cardnum_edittext)).getText().toString());
        assertEquals("张三", ((EditText) apply.findViewById(R.id.auto_repay_apply_name_edittext)).getText().toString());
        apply.findViewById(R.id.auto_repay_apply_book_txt).performClick();
        AutoRepayApplyBookActivity book = Robolectric.buildActivity(AutoRepayApplyBookActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        WebView page = book.findViewById(R.id.auto_repay_apply_book_webview);
        assertEquals(StandIn.start() + "agreement/ahm-automatic-repayment.html", shadowOf(page).getLastLoadedUrl());
        // the page fails to load: the tap-to-retry panel shows
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, book.findViewById(R.id.net_error_linearlayout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        apply.findViewById(R.id.auto_repay_apply_get_verfiy_code_txt).performClick();
        StandIn.idleUntil(() -> !apply.findViewById(R.id.auto_repay_apply_get_verfiy_code_txt).isEnabled());
        ((EditText) apply.findViewById(R.id.auto_repay_apply_verfiy_code_edittext)).setText(StandIn.smsCode("13900000213"));
        View submit = apply.findViewById(R.id.auto_repay_apply_submit_btn);
        assertFalse(submit.isEnabled());
        ((CheckBox) apply.findViewById(R.id.auto_repay_apply_img)).setChecked(true);
        assertTrue(submit.isEnabled());
        SignedInUser.click(submit);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的自动还款申请成功！", dialogText(R.id.dialog_one_line_middle_content));
        SignedInUser.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertTrue(apply.isFinishing());

        listing.pause().resume();
        StandIn.idleUntil(() -> ((SwitchView) AppUser.row(rows, 0).findViewById(R.id.card_isauto_switch)).getState() == SWITCH_ON);
        AppUser.tap(AppUser.row(rows, 0).findViewById(R.id.card_isauto_switch));
        assertEquals("您是否确定要取消该银行卡的自动扣款功能？", dialogText(R.id.dialog_one_line_middle_content));
        SignedInUser.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        StandIn.idleUntil(() -> ((SwitchView) AppUser.row(rows, 0).findViewById(R.id.card_isauto_switch)).getState() == SWITCH_OFF);
    }

    @Test
    public void sessionEndedOnTheServerSendsTheUserToLogin() throws Exception {
        ApplyUser.logIn("13900000205");
        // the server ends the session; the app still holds the user
        List<String> calls = new ArrayList<>();
        new LogoutModel().logout(AppUser.recorder(FinishableCallback.class, calls));
        StandIn.idleUntil(() -> calls.contains("onSuccess"));
        WalletCardActivity list = Robolectric.buildActivity(WalletCardActivity.class).setup().get();
        StandIn.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void banksAndTheirLimitsAreListedFromTheCardList() throws Exception {
        ApplyUser.logIn("13900000204");
        WalletCardActivity list = Robolectric.buildActivity(WalletCardActivity.class).setup().get();
        list.findViewById(R.id.toolbar_right_title_txt).performClick();
        WalletCardHelpActivity banks = Robolectric.buildActivity(WalletCardHelpActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView rows = banks.findViewById(R.id.card_help_content_layout);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("1", AppUser.text(rows, 0, R.id.card_help_item_serial_number));
        assertEquals("中国工商银行", AppUser.text(rows, 0, R.id.card_help_item_card_name));
        assertEquals("单笔5万，单日5万", AppUser.text(rows, 0, R.id.card_help_item_card_limit_declare));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
