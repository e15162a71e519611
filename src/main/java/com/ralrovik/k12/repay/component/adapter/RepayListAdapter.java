/*
 * Shows a repayment list in a vertical RecyclerView built from a flat list of RepayItem rows. Each
 * row's item type picks one of three layouts: an order title, an installment stage or an
 * early-settlement fee. Selection works per order: tapping a title's button marks every row with
 * that order number and clears all others. Every bind step reads the shared selected flags to
 * shade the rows that are not chosen. After each change to the items or the selection, the adapter
 * rebinds everything and reports getSelectedTotal to the registered listener; tapping a title row
 * asks the presenter to open that order's detail.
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
import com.ralrovik.wallet.RepayOrderPresenter;
import com.ralrovik.k12.repay.model.bean.RepayItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RepayListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Owned by the adapter; setItems copies entries into it, so later changes to the caller's list
     * do not show here.
     */
    private List<RepayItem> items = new ArrayList<>();
    /**
     * Used only to open the order detail when a title row is tapped.
     */
    private RepayOrderPresenter navigator;
    /**
     * Optional; while it is null, total changes are not reported to anyone.
     */
    private RepaymentListAdapter.SelectListener totalListener;

    public RepayListAdapter(Context context, RepayOrderPresenter navigator, RecyclerView recyclerView) {
        this.mContext = context;
        this.navigator = navigator;
        // Only sets the layout manager on the given RecyclerView; the caller must still attach
        // this adapter to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Holder for item type 0, the order title row; view ids are looked up once here rather than on
     * every bind.
     */
    private class TitleHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView selectImg;
        ImageView merchantImg;
        TextView mMerchantNameTxt;
        TextView mMerchandiseNameTxt;
        ImageView arrowImg;
        TextView clearEarlyBtn;

        TitleHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout)itemView.findViewById(R.id.title_item_layout);
            selectImg = (ImageView)itemView.findViewById(R.id.repayment_list_select_img);
            merchantImg = (ImageView)itemView.findViewById(R.id.repayment_list_merchant_img);
            mMerchantNameTxt = (TextView)itemView.findViewById(R.id.repayment_list_merchant_name);
            mMerchandiseNameTxt = (TextView)itemView.findViewById(R.id.repayment_list_merchandise_name);
            arrowImg = (ImageView) itemView.findViewById(R.id.repayment_list_skip_arrow_img);
            clearEarlyBtn = (TextView)itemView.findViewById(R.id.repayment_list_clear_early_btn);
        }
    }

    /**
     * Holder for item type 1, one installment of an order.
     */
    private class StageHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView selectImg;
        TextView stageTxt;
        TextView mAmountTxt;
        TextView repayDateTxt;
        LinearLayout clearEarlyLayout;
        TextView overdueDayTxt;
        TextView overdueInterestTxt;
        View verticalView;
        View underlineView;

        StageHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout)itemView.findViewById(R.id.repayment_list_item_stage_layout);
            selectImg = (ImageView) itemView.findViewById(R.id.repayment_list_item_select_img);
            stageTxt = (TextView)itemView.findViewById(R.id.repayment_list_item_stage_txt);
            mAmountTxt = (TextView)itemView.findViewById(R.id.repayment_list_item_amount_txt);
            repayDateTxt = (TextView)itemView.findViewById(R.id.repayment_list_item_repay_date_txt);
            clearEarlyLayout = (LinearLayout) itemView.findViewById(R.id.repayment_list_item_stage_clear_early_layout);
            overdueDayTxt = (TextView)itemView.findViewById(R.id.repayment_list_item_overdue_day_txt);
            overdueInterestTxt = (TextView)itemView.findViewById(R.id.repayment_list_item_overdue_interest_txt);
            verticalView = itemView.findViewById(R.id.repayment_list_item_vertical_view);
            underlineView = itemView.findViewById(R.id.underline_view);
        }
    }

    /**
     * Holder for item type 2, the early-settlement fee row.
     */
    private class ClearEarlyHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView selectImg;
        TextView feeTxt;

        ClearEarlyHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.repayment_list_item_clear_early_layout);
            selectImg = (ImageView) itemView.findViewById(R.id.repayment_list_clear_early_select_img);
            feeTxt = (TextView) itemView.findViewById(R.id.repayment_list_clear_fee_amount_txt);
        }
    }


    /**
     * The selection image and the arrow are always hidden. The early-clear button is always shown,
     * and its drawable, text colors and text switch between a clear state and a choose state
     * depending on the row's selected flag.
     */
    private void bindTitleItem(final TitleHolder holder, final int position) {
        holder.selectImg.setVisibility(View.GONE);
        holder.arrowImg.setVisibility(View.GONE);
        // Glide shows icon_default while the merchant image loads and also if loading fails.
        Glide.with(mContext).load(items.get(position).getMerchantImgUrl()).placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default).dontAnimate().into(holder.merchantImg);
        holder.mMerchantNameTxt.setText(items.get(position).getMerchantName());
        holder.mMerchandiseNameTxt.setText(items.get(position).getProductName());
        holder.clearEarlyBtn.setVisibility(View.VISIBLE);
        if (items.get(position).isSelected()) {
            holder.clearEarlyBtn.setBackgroundResource(R.drawable.clear_early_clear_btn);
            holder.clearEarlyBtn.setTextColor(ContextCompat.getColorStateList(mContext, R.color.repayment_list_clear_btn_non_status));
            holder.clearEarlyBtn.setText(mContext.getString(R.string.wallet_repayment_list_clear_early_clear_txt));
            holder.layout.setBackgroundColor(Color.WHITE);
        } else {
            holder.clearEarlyBtn.setBackgroundResource(R.drawable.clear_early_choice_btn);
            holder.clearEarlyBtn.setTextColor(ContextCompat.getColorStateList(mContext, R.color.color_k12_bg));
            holder.clearEarlyBtn.setText(mContext.getString(R.string.wallet_repayment_list_clear_early_choice_txt));
            // An unselected row is shaded with common_layout_selected only when some other row is
            // selected; with no selection at all, every row stays white. Stage and clear-early
            // rows follow the same rule.
            if (hasSelected()) {
                holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
            } else {
                holder.layout.setBackgroundColor(Color.WHITE);
            }
        }
        holder.clearEarlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the selection for the whole order this row belongs to.
                toggleSelectAt(position);
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//跳转到订单详情
                // Navigation uses orderId and productId, while selection matches rows by orderNo.
                final String orderNo = items.get(position).getOrderId();
                navigator.gotoOrderDetail(orderNo,items.get(position).getProductId());
            }
        });
    }

    /**
     * Fills an installment row with a "current of total" stage label, the amount due, and either
     * the overdue details or the days until the due date.
     */
    private void bindStageItem(StageHolder holder, int position) {
        holder.selectImg.setVisibility(View.GONE);
        holder.stageTxt.setText(mContext.getString(R.string.wallet_repayment_list_current_stage_txt,
                items.get(position).getCurrentStage(), items.get(position).getTotalStages()));
        // The amount shown is principal plus fee plus overdue interest, for example 100000 + 2000
        // + 500 = 102500, which is passed to formatAmount.
        holder.mAmountTxt.setText(mContext.getString(R.string.wallet_reduce_yuan,
                StringUtil.formatAmount(items.get(position).getPrincipal() + items.get(position).getFee() + items.get(position).getOverdueInterest())));
        // Type 2 marks an overdue stage
        if (items.get(position).getType() == 2) {
            // getColor() must be a string that Color.parseColor accepts, such as "#FF5A5A".
            // Otherwise it throws IllegalArgumentException.
            holder.layout.setBackgroundColor(Color.parseColor(items.get(position).getColor()));
            holder.stageTxt.setTextColor(Color.WHITE);
            holder.mAmountTxt.setTextColor(Color.WHITE);
            holder.verticalView.setBackgroundColor(Color.WHITE);
            // Overdue rows replace the due date with the layout holding the overdue days and
            // interest.
            holder.repayDateTxt.setVisibility(View.GONE);
            holder.clearEarlyLayout.setVisibility(View.VISIBLE);
            holder.overdueDayTxt.setTextColor(Color.WHITE);
            holder.overdueDayTxt.setText(mContext.getString(R.string.wallet_repayment_list_overdue_day_txt,
                    items.get(position).getDays()));
            holder.overdueInterestTxt.setTextColor(Color.WHITE);
            // The interest amount is prefixed with the yen sign U+00A5 before the formatted
            // number.
            holder.overdueInterestTxt.setText(mContext.getString(R.string.wallet_repayment_list_interest_txt,
                    "\u00a5" + StringUtil.formatAmount(items.get(position).getOverdueInterest())));
            holder.underlineView.setVisibility(View.GONE);
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
            holder.stageTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_dialog_title));
            holder.mAmountTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_dialog_title));
            holder.verticalView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_dialog_negative));
            holder.clearEarlyLayout.setVisibility(View.GONE);
            holder.repayDateTxt.setVisibility(View.VISIBLE);
            // A days value of 0 shows the "now" text; any other value, for example 5, is formatted
            // into the remaining-days string.
            if (items.get(position).getDays() == 0) {
                holder.repayDateTxt.setText(mContext.getString(R.string.wallet_repayment_list_now_txt));
            } else {
                holder.repayDateTxt.setText(mContext.getString(R.string.wallet_repayment_list_remain_days_txt,
                        items.get(position).getDays()));
            }
            if (items.get(position).isSelected()) {
                holder.layout.setBackgroundColor(Color.WHITE);
            } else {
                if (hasSelected()) {
                    holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
                } else {
                    holder.layout.setBackgroundColor(Color.WHITE);
                }
            }
            holder.underlineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan that returns at the first selected item and returns false for an empty list; it
     * runs once for every unselected row that is bound.
     */
    private boolean hasSelected() {
        for (RepayItem item: items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selection is all-or-nothing per order number. If the tapped row is already selected, every
     * item is cleared; otherwise each item whose orderNo equals the tapped one is selected and all
     * others are cleared. Example with rows A-title, A-stage and B-title: tapping A selects
     * A-title and A-stage, tapping A again clears all, and tapping B instead selects only B-title.
     */
    private void toggleSelectAt(int position) {
        String orderNo = items.get(position).getOrderNo();
        if (items.get(position).isSelected()) {
            // Both branches log a statistics event, identified by a string resource, before
            // changing the flags.
            StatHelper.getInstance().onEventRes(R.string.td_repay_event_select_all_cancel);
            for (RepayItem item: items) {
                item.setSelected(false);
            }
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_repay_event_select_all_ok);
            for (RepayItem item: items) {
                // equals is called on each item's orderNo, so every item needs a non-null order
                // number when a selection is made.
                if (item.getOrderNo().equals(orderNo)) {
                item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
        // A full refresh is needed because each row's shading depends on whether any row is
        // selected, not only on its own flag.
        notifyDataSetChanged();
        if (totalListener != null) {
            totalListener.onTotalChanged(getSelectedTotal());
        }
    }

    /**
     * newItems must not be null. Any selected flags already set on the new items count at once
     * toward the reported total.
     */
    public void setItems(List<RepayItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
        if (totalListener != null) {
            totalListener.onTotalChanged(getSelectedTotal());
        }
    }

    // Total of the last selected title item (item type 0)
    public int getSelectedTotal() {
        // Stays 0 when the list is empty or nothing is selected. Because toggling selects one
        // order at a time, normally only one title is selected and this is that order's total.
        int total = 0;
        for (RepayItem item: items) {
            if (item.isSelected() && item.getItemType() == 0) {
                total = item.getOrderTotalAmount();
            }
        }
        return total;
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnSelectListener(RepaymentListAdapter.SelectListener listener) {
        this.totalListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type drives the layout choice: 0 for title, 1 for stage, 2 for
        // clear-early fee.
        return items.get(position).getItemType();
    }

    private void bindClearEarlyItem(ClearEarlyHolder holder, int position) {
        holder.selectImg.setVisibility(View.GONE);
        holder.feeTxt.setText(mContext.getString(R.string.wallet_reduce_yuan,
                StringUtil.formatAmount(items.get(position).getClearEarlyFee())));
        if (items.get(position).isSelected()) {
            holder.layout.setBackgroundColor(Color.WHITE);
        } else {
            if (hasSelected()) {
                holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
            } else {
                holder.layout.setBackgroundColor(Color.WHITE);
            }
        }
        // A zero fee hides the row's content, but the item still stays in the list and in
        // getItemCount.
        if (items.get(position).getClearEarlyFee() == 0) {
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After clearing, nothing can be selected, so the listener receives 0.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
        if (totalListener != null) {
            totalListener.onTotalChanged(getSelectedTotal());
        }
    }

    /**
     * Returns a new list, in adapter order, of the selected items themselves. These are the title,
     * stage and clear-early rows of the selected order; the list is empty when nothing is
     * selected.
     */
    public ArrayList<RepayItem> getSelectedItems() {
        ArrayList<RepayItem> selectedItems = new ArrayList<>();
        for (RepayItem item: items) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on onCreateViewHolder having built the matching holder class for the
        // same type number; any other type value is left unbound.
        switch (getItemViewType(position)) {
            case 0:
                bindTitleItem((TitleHolder)holder, position);
                break;
            case 1:
                bindStageItem((StageHolder)holder, position);
                break;
            case 2:
                bindClearEarlyItem((ClearEarlyHolder)holder, position);
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each type number maps to its own row layout, inflated without attaching to the parent,
        // as RecyclerView requires.
        switch (viewType) {
            case 0:
                holder = new TitleHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.listview_item_repayment_title, parent, false));
                break;
            case 1:
                holder = new StageHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.listview_item_repayment_stage, parent, false));
                break;
            case 2:
                holder = new ClearEarlyHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.listview_item_repayment_clear_early, parent, false));
            default:
        }
        return holder;
    }
}
