/*
 * Shows repayment entries as one flat RecyclerView list, where order title rows (item type 0) sit
 * with installment rows (item type 1), and lets the user pick what to repay. Binding reads each
 * RepayItem's own selection flag, plus whether its order is selectable. Click handlers call
 * selectOrder, selectStage or selectPeriod, which rewrite the flags across the whole list. Each
 * then rebinds every row with notifyDataSetChanged and reports the new sum through
 * SelectListener.onTotalChanged. Rows belong to the same order when their order numbers are equal,
 * and selecting a row clears the selection in every other order.
 */
package com.ralrovik.k12.repay.component.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.wallet.RepayListPresenter;
import com.ralrovik.k12.repay.model.bean.RepayItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: RepaymentListAdapter.java.
 *
 * Description: 还款列表适配器
 */
public class RepaymentListAdapter extends RecyclerView.Adapter {

    // 选择还款期数接口
    public interface SelectListener {

        /**
         * 总金额变化时回调
         */
        void onTotalChanged(int total);

        /**
         * 全选按钮改变事件
         */
        void onAllSelectedChanged(boolean isAllSelected);
    }

    /**
     * Receives the request to open order detail when the body of a title row is tapped.
     */
    private RepayListPresenter orderNavigator;

    private Context mContext;

    /**
     * Backing list for all rows; selection state is kept on the RepayItem objects themselves, not
     * in the adapter.
     */
    private ArrayList<RepayItem> items = new ArrayList<>();

    /**
     * Optional; every method that changes the list or the selection checks it for null before
     * reporting the total.
     */
    private SelectListener listener;

    /**
     * 构造方法
     * @param context 上下文
     * @param orderNavigator 订单列表的导航接口
     */
    public RepaymentListAdapter(Context context, RepayListPresenter orderNavigator, RecyclerView recyclerView) {
        mContext = context;
        this.orderNavigator = orderNavigator;
        // Installs a vertical, non-reversed LinearLayoutManager on the given list; the adapter is
        // not attached here, so the caller still has to set it on the RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 添加数据
     * @param list 添加数据的集合
     */
    public void setItems(List<RepayItem> list) {
        // Copies the given entries into the owned list instead of keeping the caller's list; a
        // null argument makes addAll throw a NullPointerException.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
        if (listener != null) {
            // The total is computed from the incoming items' own flags, so items that arrive
            // already selected count at once.
            listener.onTotalChanged(getSelectedAmount());
        }
    }

    /**
     * 获取已选金额
     * @return 返回已选金额
     */
    public int getSelectedAmount() {
        // Adds principal, fee and overdue interest of each selected installment row. For example,
        // a selected installment with 1000, 50 and 20 adds 1070, while a selected title row adds
        // nothing. An empty list gives 0.
        int result = 0;
        for (RepayItem item : items) {
            // 只统计已选中的分期项
            if (item.isSelected() && item.getItemType() == 1) {
                result += item.getPrincipal() + item.getFee() + item.getOverdueInterest();
            }
        }
        return result;
    }

    /**
     * 设置选择监听
     * @param listener
     */
    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The adapter position itself is used as the row ID.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type (0 title, 1 installment), so onCreateViewHolder
        // and onBindViewHolder agree on which holder class a row gets.
        return items.get(position).getItemType();
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLayout;
        ImageView selectImg;
        ImageView merchantImg;
        TextView mMerchantNameTxt;
        TextView mMerchandiseNameTxt;

        TitleViewHolder(View convertView) {
            super(convertView);
            titleLayout = (LinearLayout) convertView.findViewById(R.id.title_item_layout);
            selectImg = (ImageView) convertView.findViewById(R.id.repayment_list_select_img);
            merchantImg = (ImageView) convertView.findViewById(R.id.repayment_list_merchant_img);
            mMerchantNameTxt = (TextView) convertView.findViewById(R.id.repayment_list_merchant_name);
            mMerchandiseNameTxt = (TextView) convertView.findViewById(R.id.repayment_list_merchandise_name);
        }
    }

    /**
     * In an installment row, clearEarlyLayout holds the overdue details and repayDateTxt holds the
     * due text; each binding shows one and hides the other.
     */
    private class StageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout stageLayout;
        ImageView selectImg;
        TextView stageTxt;
        TextView mAmountTxt;
        TextView repayDateTxt;
        LinearLayout clearEarlyLayout;
        TextView overdueDayTxt;
        TextView overdueInterestTxt;
        View verticalView;
        View underlineView;

        public StageViewHolder(View convertView) {
            super(convertView);
            stageLayout = (LinearLayout) convertView.findViewById(R.id.repayment_list_item_stage_layout);
            selectImg = (ImageView) convertView.findViewById(R.id.repayment_list_item_select_img);
            stageTxt = (TextView) convertView.findViewById(R.id.repayment_list_item_stage_txt);
            mAmountTxt = (TextView) convertView.findViewById(R.id.repayment_list_item_amount_txt);
            repayDateTxt = (TextView) convertView.findViewById(R.id.repayment_list_item_repay_date_txt);
            clearEarlyLayout = (LinearLayout) convertView.findViewById(R.id.repayment_list_item_stage_clear_early_layout);
            overdueDayTxt = (TextView) convertView.findViewById(R.id.repayment_list_item_overdue_day_txt);
            overdueInterestTxt = (TextView) convertView.findViewById(R.id.repayment_list_item_overdue_interest_txt);
            verticalView = convertView.findViewById(R.id.repayment_list_item_vertical_view);
            underlineView = convertView.findViewById(R.id.underline_view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The casts below rely on onCreateViewHolder having built the holder for this same view
        // type; rows of any other type are left unbound.
        int type = getItemViewType(position);
        // 0 为订单标题，1 为分期
        switch (type) {
            case 0:
                bindTitleHolder((TitleViewHolder) viewHolder, position);
                break;
            case 1:
                bindStageHolder((StageViewHolder) viewHolder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // View types other than 0 and 1 inflate nothing, and the null holder is returned as it is.
        RecyclerView.ViewHolder viewHolder = null;
        View convertView;
        switch(viewType){
            case 0:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_repayment_title,
                        viewGroup, false);
                viewHolder = new TitleViewHolder(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_repayment_stage,
                        viewGroup, false);
                viewHolder = new StageViewHolder(convertView);
                break;
            default:
                break;
        }
        return viewHolder;

    }

    private void bindTitleHolder(final TitleViewHolder holder, final int position) {

        // A selected title gets a filled circle on white. An unselected title stays white while
        // its order can still be picked, and otherwise is greyed with common_layout_selected.
        if (items.get(position).isSelected()) {
            holder.selectImg.setImageResource(R.drawable.select_circle_img_choice);
            holder.titleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
        } else {
            holder.selectImg.setImageResource(R.drawable.select_circle_img_empty);
            if (isGroupSelectable(position)) {
                holder.titleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            } else {
                holder.titleLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
            }
        }
        // Listeners capture the position at bind time; every selection change calls
        // notifyDataSetChanged, so rows are rebound with fresh listeners.
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击每一项订单前面的圆圈选中按钮的事件 event
                StatHelper.getInstance().onEventRes(R.string.td_repay_event_item_select);
                selectOrder(position);
            }
        });

        // Glide shows icon_default while the merchant logo loads and if loading fails; dontAnimate
        // turns off the transition when rows are rebound.
        Glide.with(mContext).load(items.get(position).getMerchantImgUrl()).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).dontAnimate().into(holder.merchantImg);
        holder.mMerchantNameTxt.setText(items.get(position).getMerchantName());
        holder.mMerchandiseNameTxt.setText(items.get(position).getProductName());
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击每一项订单的点击事件 event
                StatHelper.getInstance().onEventRes(R.string.td_repay_event_item_click);
                // Opening the detail uses both the order id and the product id and does not change
                // the selection.
                String orderId = items.get(position).getOrderId();
                orderNavigator.gotoOrderDetail(orderId, items.get(position).getProductId());
            }
        });
    }

    private void bindStageHolder(final StageViewHolder holder, final int position) {
        if (items.get(position).isSelected()) {
            holder.selectImg.setImageResource(R.drawable.select_circle_img_choice);
        } else {
            holder.selectImg.setImageResource(R.drawable.select_circle_img_empty);
        }
        // Fills the stage template with the current stage number and the total number of stages.
        holder.stageTxt.setText(mContext.getString(
                R.string.wallet_repayment_list_current_stage_txt,
                items.get(position).getCurrentStage(),
                items.get(position).getTotalStages()));
        // The displayed amount is the same principal + fee + overdue interest sum that
        // getSelectedAmount adds for a selected row.
        holder.mAmountTxt.setText(mContext.getString(R.string.wallet_reduce_yuan,
                StringUtil.formatAmount((items.get(position).getPrincipal() +
                        items.get(position).getFee()) + items.get(position).getOverdueInterest())));
        // 2 为逾期分期
        if (items.get(position).getType() == 2) {
            // Overdue rows take their background from the item's color string; Color.parseColor
            // throws IllegalArgumentException if the string is not a color it recognizes.
            holder.stageLayout.setBackgroundColor(Color.parseColor(items.get(position).getColor()));
            holder.stageTxt.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
            holder.mAmountTxt.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
            holder.verticalView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            // Overdue rows replace the due-date text with the days overdue and the overdue
            // interest, prefixed with the yuan sign.
            holder.repayDateTxt.setVisibility(View.GONE);
            holder.clearEarlyLayout.setVisibility(View.VISIBLE);
            holder.overdueDayTxt.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
            holder.overdueDayTxt.setText(mContext.getString(R.string.wallet_repayment_list_overdue_day_txt,
                    items.get(position).getDays()));
            holder.overdueInterestTxt.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
            holder.overdueInterestTxt.setText(mContext.getString(R.string.wallet_repayment_list_interest_txt,
                    "\u00a5" + StringUtil.formatAmount(items.get(position).getOverdueInterest())));
            // Both the circle and the whole row go to selectStage; unlike normal rows, no stat
            // event is sent here.
            holder.selectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectStage(position);
                }
            });
            holder.stageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectStage(position);
                }
            });
            // Replaces the empty circle set at the top with its white variant so it shows on the
            // colored background; a selected row keeps the filled circle.
            if (!items.get(position).isSelected()) {
                holder.selectImg.setImageResource(R.drawable.select_circle_img_empty_white);
            }
            // The underline is hidden for overdue rows and shown for normal rows.
            holder.underlineView.setVisibility(View.GONE);
        } else {
            holder.stageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            holder.stageTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_dialog_title));
            holder.mAmountTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_dialog_title));
            holder.verticalView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_dialog_negative));
            holder.clearEarlyLayout.setVisibility(View.GONE);
            holder.repayDateTxt.setVisibility(View.VISIBLE);
            // A day count of 0 shows the now text; any other count is passed to the remaining-days
            // template.
            if (items.get(position).getDays() == 0) {
                holder.repayDateTxt.setText(mContext.getString(R.string.wallet_repayment_list_now_txt));
            } else {
                holder.repayDateTxt.setText(mContext.getString(R.string.wallet_repayment_list_remain_days_txt,
                        items.get(position).getDays()));
            }
            holder.selectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击第几期的选中按钮事件 event
                    StatHelper.getInstance().onEventRes(R.string.td_repay_event_select_period);
                    selectPeriod(position);
                }
            });
            holder.stageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPeriod(position);
                }
            });
            // Overrides the white background set at the start of this branch: white if the row is
            // selected or its order is selectable, grey otherwise.
            if (items.get(position).isSelected()) {
                holder.stageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            } else {
                if (isGroupSelectable(position)) {
                    holder.stageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
                } else {
                    holder.stageLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
                }
            }
            holder.underlineView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 清空
     */
    public void clearItems() {
        // With no items left, the listener is told the total is 0.
        items.clear();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTotalChanged(getSelectedAmount());
        }
    }

    public ArrayList<RepayItem> getItems(){
        // Returns the live backing list, not a copy; changes made through it are not shown until
        // the adapter is notified, and they do not fire onTotalChanged.
        return items;
    }

    /**
     * A tap on a selected title clears every row in every order. A tap on an unselected title
     * selects all rows with that order number and clears the rest. For example, with orders A and
     * B, tapping A's title selects A's title and installments and clears B.
     */
    private void selectOrder(final int position) {
        final String orderNo = items.get(position).getOrderNo();
        if (items.get(position).isSelected()) {
            for (RepayItem item : items) {
                item.setSelected(false);
            }
        } else {
            for (RepayItem item : items) {
                if (item.getOrderNo().equals(orderNo)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTotalChanged(getSelectedAmount());
        }
    }

    /**
     * A tap on a selected overdue installment clears the whole list. Otherwise it selects this row
     * and every overdue installment of the same order, and clears everything else. That includes
     * the order's normal installments and its title.
     */
    private void selectStage(final int position) {

        String orderNo = items.get(position).getOrderNo();
        if (items.get(position).isSelected()) {
            for (RepayItem item : items) {
                item.setSelected(false);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    items.get(i).setSelected(true);
                } else if (items.get(i).getOrderNo().equals(orderNo) && items.get(i).getType() == 2) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }

            }
            // 订单没有正常分期时，同时选中订单标题
            if (hasNoNormalStage(orderNo)) {
                for (RepayItem item : items) {
                    if (item.getOrderNo().equals(orderNo) && item.getItemType() == 0) {
                        item.setSelected(true);
                    }
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTotalChanged(getSelectedAmount());
        }
    }

    /**
     * Tapping an unselected normal installment selects every row of its order (title, overdue and
     * normal) and clears the other orders. Deselecting one depends on whether the order has
     * overdue installments.
     */
    private void selectPeriod(final int position) {

        String orderNo = items.get(position).getOrderNo();
        if (items.get(position).isSelected()) {
            // Example: an order with overdue stage 1 and normal stages 2 and 3, all selected.
            // Tapping stage 3 clears only stage 3 and the title, so the total drops by stage 3's
            // amount. Without overdue stages the whole list would be cleared.
            if (hasOverdueStage(orderNo)) {
                items.get(position).setSelected(false);
                for (RepayItem item : items) {
                    if (item.getOrderNo().equals(orderNo) && item.getItemType() == 0) {
                        item.setSelected(false);
                    }
                }
            } else {
                for (RepayItem item : items) {
                    item.setSelected(false);
                }
            }
        } else {
            for (RepayItem item : items) {
                if (item.getOrderNo().equals(orderNo)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }

        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onTotalChanged(getSelectedAmount());
        }

    }

    /**
     * True as soon as any row, title or installment, is selected; false for an empty list.
     */
    private boolean hasSelection() {
        for (RepayItem item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used only for shading. It is true when nothing is selected anywhere, or when some row of the
     * same order is selected. For example, with order A selected, every row of order B returns
     * false and is greyed.
     */
    private boolean isGroupSelectable(int position) {
        String orderNo = items.get(position).getOrderNo();
        if (hasSelection()) {
            for (RepayItem item : items) {
                if (item.getOrderNo().equals(orderNo) && item.isSelected()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false on finding a normal installment (item type 1, type 1) of the order. An order
     * with only overdue installments, or an empty list, returns true.
     */
    private boolean hasNoNormalStage(String orderNo) {
        for (RepayItem item : items) {
            if (item.getOrderNo().equals(orderNo)
                    && item.getItemType() == 1
                    && item.getType() == 1) {

                return false;
            }
        }
        return true;
    }

    /**
     * Returns true on the first overdue installment (item type 1, type 2) of the order, and false
     * if none exists.
     */
    private boolean hasOverdueStage(String orderNo) {
        for (RepayItem item : items) {
            if (item.getOrderNo().equals(orderNo)
                    && item.getItemType() == 1
                    && item.getType() == 2) {

                return true;
            }
        }
        return false;
    }
}
