/*
 * Starts the activity that matches an ArgsHolder's page name and copies the holder's bundle into
 * the intent extras. Disabled holders and unknown names start nothing.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.mine.component.activity.WalletOrderListActivity;
import com.ralrovik.k12.notice.component.activity.ContactActivity;
import com.ralrovik.k12.notice.component.activity.NewsActivity;

/**
 * Open Link Route
 */
public class UrlRouter {

    /**
     * Used both as the intent's package context and to start the activity.
     */
    private Context mContext;

    public UrlRouter(Context context) {
        mContext = context;
    }

    /**
     * jump to the target activity
     *
     * @param argsHolder contain target's bundle information
     */
    public void route(ArgsHolder argsHolder) {
        if (!argsHolder.isEnabled()) {
            return;
        }

        String targetName = argsHolder.getName();
        boolean result = true;
        Intent intent = new Intent();
        // orderList and repurchase open the same order list screen; repaymentList opens the main
        // screen with mType set to 1.
        switch (targetName) {
            case "orderList": // 订单 列表
                intent.setClass(mContext, WalletOrderListActivity.class);
                break;
            case "repaymentList": // 还款列表
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("mType", 1);
                break;
            case "orderDetail": // 订单 详情
                intent.setClass(mContext, WalletOrderDetailActivity.class);
                break;
            case "repurchase":
                intent.setClass(mContext, WalletOrderListActivity.class);
                break;
            case "messageList":
                intent.setClass(mContext, NewsActivity.class);
                break;
            case "contactPage":
                intent.setClass(mContext, ContactActivity.class);
                break;
            default:
                // An unknown name such as orderInfo skips startActivity entirely, without an
                // error.
                result = false;
                break;
        }

        if (result) {
            Bundle bundle = argsHolder.getBundle();
            // The bundle is null when the link carried only the page parameter, and then no extras
            // are added; extras are put after mType, so a link parameter named mType would replace
            // it.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.startActivity(intent);
        }
    }
}
