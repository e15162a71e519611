/*
 * Shows wallet orders in a RecyclerView, filling each row from an OrderBean and offering one
 * action button whose label and callback depend on the order's status code. Rows are created with
 * the base adapter's whole-row click listener, while every action button shares
 * mButtonClickListener. That listener finds its order through the position stored in the button's
 * tag at bind time. Callers register up to four listeners, each receiving only the order number,
 * and a status whose listener is unset does nothing on click.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.common.component.adapter.BaseRecyclerAdapter;
import com.ralrovik.k12.common.component.adapter.ClickViewHolder;
import com.ralrovik.k12.mine.model.bean.OrderBean;
import com.bumptech.glide.Glide;

public class WalletOrderListAdapter extends BaseRecyclerAdapter<OrderBean> {

    /**
     * Each of the four callbacks is optional, and a click whose listener is still null is ignored.
     */
    private OnContinueApplyListener mContinueListener;
    private OnToConfirmListener mToConfirmListener;
    private OnConfirmListener mConfirmListener;
    private OnSupplementListener mSupplementListener;

    public WalletOrderListAdapter(Context context) {
        super(context);
    }


    public void setToConfirmListener(OnToConfirmListener l) {
        mToConfirmListener = l;
    }

    public void setSupplementListener(OnSupplementListener l) {
        mSupplementListener = l;
    }

    public void setConfirmListener(OnConfirmListener l) {
        mConfirmListener = l;
    }

    public void setContinueListener(OnContinueApplyListener l) {
        mContinueListener = l;
    }

    private void bindItem(ViewHolder holder, int position) {
        // getItems and mContext come from the base adapter, and position must lie within the
        // current item list.
        OrderBean bean = getItems().get(position);
        // dontAnimate skips the fade, so a recycled row doesn't visibly blend from its previous
        // image. The default icon shows while loading and when the URL fails.
        Glide.with(mContext)
                .load(bean.getMerchantHeadUrl())
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .dontAnimate()
                .into(holder.mMerchandiseImg);
        holder.mOrderAmountTxt.setText(mContext.getString(R.string.common_price,
                StringUtil.formatAmount(bean.getAmount())));

        holder.mMerchandiseNameTxt.setText(bean.getMerchandiseName());
        holder.mMerchantNameTxt.setText(bean.getMerchantName());
        holder.mOrderStatusTxt.setText(mContext.getString(R.string.wallet_order_status, bean.getStatusDesc()));

        // The tag is rewritten on every bind because holders are recycled, and the shared click
        // listener reads it to know which order was tapped.
        holder.mButtonTxt.setTag(position);
        holder.mButtonTxt.setOnClickListener(mButtonClickListener);
        // 1039: supplement, 1021/1090: to confirm, 1011: continue applying
        switch (bean.getStatus()) {
            case 1039:
                holder.mButtonTxt.setVisibility(View.VISIBLE);
                holder.mButtonTxt.setText(R.string.wallet_order_status_supplement);
                break;
            case 1021:
                holder.mButtonTxt.setVisibility(View.VISIBLE);
                holder.mButtonTxt.setText(R.string.wallet_order_status_to_confirm);
                break;
            case 1090:
                holder.mButtonTxt.setVisibility(View.VISIBLE);
                holder.mButtonTxt.setText(R.string.wallet_order_status_to_confirm);
                break;
            case 1011:
                holder.mButtonTxt.setVisibility(View.VISIBLE);
                // Unlike the other labels, this one is a literal string rather than a string
                // resource.
                holder.mButtonTxt.setText("继续申请");
                break;
            // Visibility is set in every branch, since a recycled row could otherwise keep the
            // button shown for an order with no action.
            default:
                holder.mButtonTxt.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the Integer set in bindItem, unboxed here.
            int position = (int) v.getTag();
            OrderBean orderBean = getItems().get(position);
            if (orderBean.getStatus() == 1039) {
                if (mSupplementListener != null)
                    mSupplementListener.onSupplement(orderBean.getOrderNo());
            } else if (orderBean.getStatus() == 1021) {
                if (mToConfirmListener != null)
                    mToConfirmListener.onToConfirm(orderBean.getOrderNo());
            } else if (orderBean.getStatus() == 1090) {
                // Status 1090 shares the to-confirm label with 1021 but is routed to
                // onConfirmOrder, not onToConfirm.
                if (mConfirmListener != null)
                    mConfirmListener.onConfirmOrder(orderBean.getOrderNo());
            } else if (orderBean.getStatus() == 1011) {
                if (mContinueListener != null)
                    mContinueListener.onContinueApply(orderBean.getOrderNo());
            }

        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // clickListener is the base adapter's whole-row listener, separate from the per-status
        // action button.
        View view = mLayoutInflater.inflate(R.layout.wallet_list_view_item_order_list, parent, false);
        ViewHolder holder = new ViewHolder(view, clickListener);
        return holder;
    }

    static class ViewHolder extends ClickViewHolder {

        @BindView(R.id.merchandise_img)
        ImageView mMerchandiseImg;

        @BindView(R.id.order_amount_txt)
        TextView mOrderAmountTxt;

        @BindView(R.id.merchandise_name_txt)
        TextView mMerchandiseNameTxt;

        @BindView(R.id.merchant_name_txt)
        TextView mMerchantNameTxt;

        @BindView(R.id.order_status_txt)
        TextView mOrderStatusTxt;

        @BindView(R.id.button_txt)
        TextView mButtonTxt;

        public ViewHolder(View view, BaseRecyclerAdapter.OnItemClickListener l) {
            super(view, l);
            // Fills the @BindView fields from this row's views; they stay null until this runs.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The four callback interfaces each receive the order number of the tapped row.
     */
    public interface OnToConfirmListener {
        void onToConfirm(String orderNo);
    }

    public interface OnConfirmListener {
        void onConfirmOrder(String orderNo);
    }

    public interface OnSupplementListener {
        void onSupplement(String orderNo);
    }

    public interface OnContinueApplyListener {
        void onContinueApply(String orderNo);
    }
}
