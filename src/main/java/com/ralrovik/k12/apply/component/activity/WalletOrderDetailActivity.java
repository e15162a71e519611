package com.ralrovik.k12.apply.component.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.mine.component.activity.PartBackBuyActivity;

/**
 * Description：订单详情页面. It is PartBackBuyActivity (the same order_detail_* views, clicks, view
 * contract and presenter); its binding also binds the second bottom button. Started with the order
 * number in "orderId"; with "skipTo" set to "skipToHome", Back leads to the home page.
 */
public class WalletOrderDetailActivity extends PartBackBuyActivity {

    public TextView mBottomNavigate2Txt;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("skipToHome".equals(getIntent().getStringExtra("skipTo"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
