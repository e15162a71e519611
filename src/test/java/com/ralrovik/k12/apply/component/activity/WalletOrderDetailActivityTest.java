package com.ralrovik.k12.apply.component.activity;

import static com.ralrovik.k12.login.SignedInUser.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application's result screen, the order detail it leads to and the order's agreements. */
@RunWith(RobolectricTestRunner.class)
public class WalletOrderDetailActivityTest {

    @Test
    public void resultScreenOpensTheDetailOfTheReviewedOrder() throws Exception {
        ApplyUser.logIn("13900070001");
        String orderNo = ApplyUser.submitOrder();
        ApplyUser.approve();
        // as the certification screen opens it
        ResultStatusBean bean = new ResultStatusBean("申请结果", R.drawable.result_status_ok, "恭喜，您的申请已通过审核",
                "查看订单", 1, "请在首页完成身份确认后借款", null);
        WalletApplyResultStatusActivity result = Robolectric.buildActivity(WalletApplyResultStatusActivity.class,
                new Intent().putExtra("result_type_key", bean).putExtra("key_order_id", orderNo)).setup().get();
        click(result.findViewById(R.id.result_status_click_btn));
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(WalletOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        WalletOrderDetailActivity detail = Robolectric.buildActivity(WalletOrderDetailActivity.class, next).setup().get();
        TextView merchant = detail.findViewById(R.id.order_detail_merchant_name_txt);
        StandIn.idleUntil(() -> "启航教育".equals(merchant.getText().toString()));
        assertEquals("会计实务课程", ((TextView) detail.findViewById(R.id.order_detail_merchandise_name_txt)).getText().toString());
        assertEquals("审核通过，待确认", ((TextView) detail.findViewById(R.id.order_status_content_txt)).getText().toString());

        // the signed agreements, each opened as a page
        detail.findViewById(R.id.order_detail_agreement_txt).performClick();
        StandIn.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WalletSignedAgreementActivity agreements = Robolectric.buildActivity(WalletSignedAgreementActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = agreements.findViewById(R.id.agreement_listview);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(agreements).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("借款协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("data").contains(ApplyUser.NAME));
    }
}
