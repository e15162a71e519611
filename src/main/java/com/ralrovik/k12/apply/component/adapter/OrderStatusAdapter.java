/*
 * Shows an order's status history in a ListView, one RepayStatusBean per row with its description
 * and reason. Rows are recycled through a holder kept in the view tag. The first row's description
 * uses a different colour from the rest.
 */
package com.ralrovik.k12.apply.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.mine.model.bean.RepayStatusBean;

import java.util.List;

/**
 * 申请状态
 */
public class OrderStatusAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows, so nothing asks for an entry.
     */
    private List<RepayStatusBean> statuses;

    private Context mContext;

    public OrderStatusAdapter(Context mContext, List<RepayStatusBean> statuses) {
        this.mContext = mContext;
        this.statuses = statuses;
    }

    /**
     * Reads straight from the list with no bounds check, so callers must pass a value from 0 to
     * getCount()-1.
     */
    public RepayStatusBean getStatusAt(int position) {
        return this.statuses.get(position);
    }

    @Override
    public int getCount() {
        return statuses == null ? 0 : statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return getStatusAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderStatusHolder holder = null;

        if (convertView == null) {
            // Views are found once per inflated row and cached on the holder, so recycled rows
            // skip the lookups.
            convertView = View.inflate(mContext, R.layout.listview_item_order_status, null);
            holder = new OrderStatusHolder();
            holder.mOrderStatusContentTxt = (TextView) convertView.findViewById(R.id.order_status_content_txt);
            holder.mOrderStatusDateTxt = (TextView) convertView.findViewById(R.id.order_status_date_txt);
            convertView.setTag(holder);

        } else {
            holder = (OrderStatusHolder) convertView.getTag();
        }
        RepayStatusBean status = getStatusAt(position);

        // Example: position 0 takes color_dialog_title, and positions 1 and above take
        // color_dialog_negative. The colour is set on every bind, so a recycled first row does not
        // keep its colour.
        holder.mOrderStatusContentTxt.setTextColor(ContextCompat.getColor(mContext,position==0? R.color.color_dialog_title:R.color.color_dialog_negative));
        holder.mOrderStatusContentTxt.setText(status.getStatusDesc());
        holder.mOrderStatusDateTxt.setText(status.getReason());

        return convertView;
    }

    static class OrderStatusHolder {
        TextView mOrderStatusContentTxt;
        TextView mOrderStatusDateTxt;
    }

    }
