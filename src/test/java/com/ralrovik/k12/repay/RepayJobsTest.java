package com.ralrovik.k12.repay;

import static com.ralrovik.k12.login.SignedInUser.click;
import static com.ralrovik.k12.login.SignedInUser.post;
import static com.ralrovik.k12.login.SignedInUser.started;
import static com.ralrovik.k12.login.SignedInUser.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandIn;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.repay.component.activity.ResultOfPayActivity;
import com.ralrovik.k12.repay.component.activity.WalletRepayDetailActivity;
import com.ralrovik.k12.repay.model.bean.ResultOfPayBean;
import com.ralrovik.wallet.BankCardSelectDialog;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.RepaymentDialog;
import com.ralrovik.wallet.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The repayment tab, repaying with a bank card, and the pay result, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepayJobsTest {

    @Before
    public void newProcess() throws Exception {
        StandIn.startFresh();
    }

    /** The list page of the repayment tab for this type (7, 30; 0 is the all-orders page). */
    private static View page(Fragment tab, int type) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if ((page.getArguments() == null ? 0 : page.getArguments().getInt("bundle_key_type")) == type) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The repayment options sheet on screen, or null. */
    private static Dialog repaymentDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RepaymentDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The main screen's repayment tab, as the user taps it. */
    private static Fragment repayTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Thread.sleep(210);
        click(((ViewGroup) main.findViewById(R.id.main_indicator_tab)).getChildAt(1));
        return main.getSupportFragmentManager().findFragmentByTag("fragment_repaylist");
    }

    private static RecyclerView rows(View page) {
        RecyclerView rows = ((SwipeToLoadRecyclerView) page.findViewById(R.id.repayment_list_view)).getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    @Test
    public void repayTabListsTheTermsDueAndRepaysTheChosenOnesByCard() throws Exception {
        SignedInUser.withRepayingOrder("13700000401");
        Fragment tab = repayTab();
        MainActivity main = (MainActivity) tab.getActivity();
        View root = tab.getView();

        // nothing is due within seven days; the first term falls due within thirty
        StandIn.idleUntil(() -> page(tab, 7).findViewById(R.id.view_empty_repaylist).getVisibility() == View.VISIBLE);
        click(root.findViewById(R.id.wallet_repay_thirty_day_tab));
        StandIn.idleUntil(() -> rows(page(tab, 30)).getAdapter().getItemCount() == 2);
        RecyclerView thirty = rows(page(tab, 30));
        assertEquals("会计实务课程", ((TextView) thirty.getChildAt(0).findViewById(R.id.repayment_list_merchandise_name)).getText().toString());
        assertEquals("¥1,015.00", ((TextView) thirty.getChildAt(1).findViewById(R.id.repayment_list_item_amount_txt)).getText().toString());
        assertFalse(root.findViewById(R.id.repayment_list_bottom_repay_btn).isClickable());

        click(thirty.getChildAt(1).findViewById(R.id.repayment_list_item_stage_layout));
        assertEquals("1,015.00元", ((TextView) root.findViewById(R.id.repayment_list_bottom_amount_txt)).getText().toString());
        click(root.findViewById(R.id.repayment_list_bottom_repay_btn));
        StandIn.idleUntil(() -> repaymentDialog() != null);
        click(repaymentDialog().findViewById(R.id.bankcard_repayment_layout));
        Intent detail = started(main, WalletRepayDetailActivity.class);
        assertEquals(101500, detail.getIntExtra("key_repay_amount", 0));

        // the all-orders page lists every term and the early settlement, chosen by order
        click(root.findViewById(R.id.wallet_repay_all_day_tab));
        StandIn.idleUntil(() -> rows(page(tab, 0)).getAdapter().getItemCount() == 5);
        // going back to the thirty-day page brings its choice back to the bar
        assertEquals("0.00元", ((TextView) root.findViewById(R.id.repayment_list_bottom_amount_txt)).getText().toString());
        click(root.findViewById(R.id.wallet_repay_thirty_day_tab));
        assertEquals("1,015.00元", ((TextView) root.findViewById(R.id.repayment_list_bottom_amount_txt)).getText().toString());
        assertTrue(root.findViewById(R.id.repayment_list_bottom_repay_btn).isClickable());
        click(root.findViewById(R.id.wallet_repay_all_day_tab));
        click(rows(page(tab, 0)).getChildAt(0).findViewById(R.id.repayment_list_clear_early_btn));
        int settlement = new JSONArray(post("repay/needRepayList/get", "type", "0").getString("content"))
                .getJSONObject(0).getInt("clearTotalAmt");
        assertEquals(StringUtil.formatAmount(settlement) + "元", ((TextView) root.findViewById(R.id.repayment_list_bottom_amount_txt)).getText().toString());
        click(root.findViewById(R.id.repayment_list_bottom_repay_btn));
        StandIn.idleUntil(() -> repaymentDialog() != null);
        click(repaymentDialog().findViewById(R.id.bankcard_repayment_layout));
        assertEquals(settlement, started(main, WalletRepayDetailActivity.class).getIntExtra("key_repay_amount", 0));
    }

    @Test
    public void repayDetailSendsTheCodeAndConfirmsTheRepayOrder() throws Exception {
        String orderNo = SignedInUser.withRepayingOrder("13700000402");
        String repayOrderNo = post("repay/order/create", "orderList", "[{\"orderNo\":\"" + orderNo + "\",\"terms\":[1]}]",
                "isClearing", "0").getJSONObject("content").getString("repayOrderNo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletRepayDetailActivity.class)
                .putExtra("key_repay_amount", 101500).putExtra("key_repay_id", repayOrderNo);
        WalletRepayDetailActivity detail = Robolectric.buildActivity(WalletRepayDetailActivity.class, intent).setup().get();
        assertEquals("¥1,015.00", ((TextView) detail.findViewById(R.id.repay_amount_text)).getText().toString());
        StandIn.idleUntil(() -> detail.findViewById(R.id.bank_card_layout).getVisibility() == View.VISIBLE);
        assertEquals("中国工商银行", ((TextView) detail.findViewById(R.id.bank_card_name_txt)).getText().toString());

        // another card is chosen from the bound ones
        AppUser.bindCard("6217000000000000004", ApplyUser.NAME, ApplyUser.idNo, "13700000402");
        click(detail, R.id.change_bank_card_txt);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BankCardSelectDialog);
        ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.bank_card_list_view);
        assertEquals(3, cards.getAdapter().getCount());
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 2000);
        click(cards.getChildAt(1).findViewById(R.id.list_item_layout));
        assertEquals("中国建设银行", ((TextView) detail.findViewById(R.id.bank_card_name_txt)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(detail, R.id.wallet_repay_txt);
        StandIn.idleUntil(() -> detail.findViewById(R.id.repay_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送至13700000402", ((TextView) detail.findViewById(R.id.text)).getText().toString());
        SignedInUser.type(detail, R.id.repay_verify_code_edit, "0000".equals(StandIn.smsCode("13700000402")) ? "1111" : "0000");
        click(detail, R.id.wallet_repay_txt);
        StandIn.idleUntil(() -> "验证码错误或已失效".equals(toast()));
        SignedInUser.type(detail, R.id.repay_verify_code_edit, StandIn.smsCode("13700000402"));
        click(detail, R.id.wallet_repay_txt);
        StandIn.idleUntil(detail::isFinishing);
        ResultOfPayBean result = (ResultOfPayBean) started(detail, ResultOfPayActivity.class).getSerializableExtra("result_pay_bean");
        assertEquals(ResultOfPayBean.PAY_RESULT_STATUS_SUCCESS, result.getPayResultStatus());

        // the paid term is gone from the repay tab's thirty-day page
        Fragment tab = repayTab();
        click(tab.getView().findViewById(R.id.wallet_repay_thirty_day_tab));
        StandIn.idleUntil(() -> page(tab, 30).findViewById(R.id.view_empty_repaylist).getVisibility() == View.VISIBLE);
    }

    /** A session the server no longer knows (here: ended there) answers 111, which opens the login. */
    @Test
    public void endedSessionSendsTheUserToLogin() throws Exception {
        SignedInUser.logIn("13700000404");
        post("login/out");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletRepayDetailActivity.class)
                .putExtra("key_repay_amount", 101500).putExtra("key_repay_id", "RP1");
        WalletRepayDetailActivity detail = Robolectric.buildActivity(WalletRepayDetailActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        started(detail, LoginActivity.class);
    }

    /** As the repay detail opens it after a repayment with the card just used. */
    @Test
    public void payResultOffersAutoRepayAndLeadsBackToTheRepaymentTab() throws Exception {
        SignedInUser.withRepayingOrder("13700000403");
        JSONObject card = new JSONObject(post("bankCard/getLastUsedBankCard").getString("content"));
        ResultOfPayBean bean = new ResultOfPayBean();
        bean.setPayResultStatus(ResultOfPayBean.PAY_RESULT_STATUS_SUCCESS);
        bean.setResultImg(R.drawable.pay_result_success);
        bean.setTitle("还款结果");
        bean.setResult("还款成功");
        bean.setContent("还款已提交");
        bean.setBtnContent("完成");
        AutoRepayBean autoRepay = new AutoRepayBean();
        autoRepay.setBankCardNoNoHidden(card.getString("bankCardNoNoHidden"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultOfPayActivity.class)
                .putExtra("result_pay_bean", bean).putExtra("autorepay_data", autoRepay);
        ResultOfPayActivity result = Robolectric.buildActivity(ResultOfPayActivity.class, intent).setup().get();

        assertEquals("还款成功", ((TextView) result.findViewById(R.id.result_pay_result_txt)).getText().toString());
        assertEquals("完成", ((TextView) result.findViewById(R.id.result_pay_btn)).getText().toString());
        View autoRepayEntry = result.findViewById(R.id.result_pay_auto_repay_rlyt);
        StandIn.idleUntil(() -> autoRepayEntry.getVisibility() == View.VISIBLE);

        click(result, R.id.result_pay_btn);
        Intent main = started(result, MainActivity.class);
        assertEquals(1, main.getIntExtra("mType", 0));
        assertTrue(main.hasExtra("refreshList"));
    }
}
