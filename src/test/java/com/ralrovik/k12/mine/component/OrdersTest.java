package com.ralrovik.k12.mine.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandIn;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.component.activity.ApplyMerchandiseActivity;
import com.ralrovik.k12.apply.component.widget.AgreementListDialog;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.k12.mine.component.activity.PartBackBuyActivity;
import com.ralrovik.k12.mine.component.activity.WalletOrderListActivity;
import com.ralrovik.wallet.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The orders of the mine tab: the list, and the order waiting for the user to confirm its loan. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void orderListShowsTheOrderAndItsRowOpensItsConfirmation() throws Exception {
        ApplyUser.logIn("13900000401");
        String orderNo = AppUser.orderToConfirm();
        MainActivity main = AppUser.openMineTab();
        main.findViewById(R.id.apply_record_txt).performClick();
        WalletOrderListActivity orders = Robolectric.buildActivity(WalletOrderListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((SwipeToLoadRecyclerView) orders.findViewById(R.id.swipe_to_load_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = AppUser.row(rows, 0);
        assertEquals("会计实务课程", text(row, R.id.merchandise_name_txt));
        assertEquals("启航教育", text(row, R.id.merchant_name_txt));
        assertEquals("¥3,000.00", text(row, R.id.order_amount_txt));
        assertEquals("状态：待确认借款", text(row, R.id.order_status_txt));
        assertEquals("去确认", text(row, R.id.button_txt));

        row.performClick();
        StandIn.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(PartBackBuyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("orderId"));
    }

    @Test
    public void loanIsConfirmedAfterTheAgreementOnceACardIsBound() throws Exception {
        ApplyUser.logIn("13900000402");
        String orderNo = AppUser.orderToConfirm();
        PartBackBuyActivity order = Robolectric.buildActivity(PartBackBuyActivity.class,
                new Intent().putExtra("orderId", orderNo)).setup().get();
        StandIn.idleUntil(() -> "会计实务课程".equals(text(order.getWindow().getDecorView(), R.id.order_detail_merchandise_name_txt)));
        assertEquals("¥3,000.00", text(order.getWindow().getDecorView(), R.id.order_detail_product_amount_txt));
        View pay = order.findViewById(R.id.order_detail_bottom_navigate1_txt);
        assertFalse(pay.isEnabled());
        ((CheckBox) order.findViewById(R.id.agreement_group_img)).setChecked(true);
        assertTrue(pay.isEnabled());

        // the agreements the user agrees to by paying
        order.findViewById(R.id.order_detail_agreement_detail_txt).performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AgreementListDialog);
        ListView agreements = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_list_view);
        assertEquals(2, agreements.getAdapter().getCount());
        agreements.performItemClick(null, 0, 0);
        Intent agreement = shadowOf(order).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("借款协议", agreement.getStringExtra("title"));
        assertTrue(agreement.getStringExtra("data").contains(ApplyUser.NAME));

        // no card to pay back from yet
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(pay);
        assertEquals("3,000.00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_one_line_right_content_txt));
        assertEquals("每期1,015.00元，共3期", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_two_line_right_content_txt));
        SignedInUser.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        StandIn.idleUntil(() -> "请先绑定银行卡".equals(SignedInUser.toast()));

        AppUser.bindCard("6222020000000000000", ApplyUser.NAME, ApplyUser.idNo, "13900000412");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SignedInUser.click(pay);
        SignedInUser.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        StandIn.idleUntil(() -> "还款中".equals(text(order.getWindow().getDecorView(), R.id.order_status_content_txt)));
        assertEquals(View.GONE, order.findViewById(R.id.order_detail_bottom_navigation_linearlayout).getVisibility());
        // the plan in yuan, a term's make-up, and the link to the signed agreements
        View term = ((ViewGroup) order.findViewById(R.id.order_detail_repay_list_linearlayout)).getChildAt(0);
        assertEquals("1,015.00元", text(term, R.id.repay_term_amount_txt));
        term.findViewById(R.id.repay_term_img).performClick();
        assertEquals("1,000.00元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_capital));
        assertTrue(order.findViewById(R.id.order_detail_agreement_txt).isShown());
    }

    @Test
    public void orderOfAMerchantThatBoughtPartBackShowsTheAmounts() throws Exception {
        ApplyUser.logIn("13900000404");
        String orderNo = ApplyUser.submitBeautyOrder();
        PartBackBuyActivity order = Robolectric.buildActivity(PartBackBuyActivity.class,
                new Intent().putExtra("orderId", orderNo)).setup().get();
        StandIn.idleUntil(() -> "皮肤管理套餐".equals(text(order.getWindow().getDecorView(), R.id.order_detail_merchandise_name_txt)));
        order.findViewById(R.id.order_detail_product_amount_title_txt).performClick();
        View amounts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("¥5,000.00", text(amounts, R.id.dialog_one_line_right_content_txt));
        assertEquals("¥500.00", text(amounts, R.id.dialog_three_line_right_content_txt));
        assertEquals("¥4,500.00", text(amounts, R.id.dialog_four_line_right_content_txt));
        // the plan repays what is owed: 4,500.00 over 6 terms with the fee
        View term = ((ViewGroup) order.findViewById(R.id.order_detail_repay_list_linearlayout)).getChildAt(0);
        assertEquals("783.75元", text(term, R.id.repay_term_amount_txt));
    }

    @Test
    public void orderStillInApplicationIsContinuedFromItsButton() throws Exception {
        ApplyUser.logIn("13900000403");
        ApplyUser.submitOrder();
        WalletOrderListActivity orders = Robolectric.buildActivity(WalletOrderListActivity.class).setup().get();
        RecyclerView rows = ((SwipeToLoadRecyclerView) orders.findViewById(R.id.swipe_to_load_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        TextView button = AppUser.row(rows, 0).findViewById(R.id.button_txt);
        assertEquals("继续申请", button.getText().toString());
        SignedInUser.click(button);
        StandIn.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent resume = shadowOf(orders).getNextStartedActivity();
        assertEquals(ApplyMerchandiseActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(((SubmittingOrderBean) resume.getSerializableExtra("shangde")).getContent().contains("会计实务课程"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
