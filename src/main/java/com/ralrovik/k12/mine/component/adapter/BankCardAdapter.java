/*
 * Lists the user's bank cards and an add-card row from the item list kept by BaseRecyclerAdapter.
 * Each card has a switch that turns automatic repayment on or off. bindItem picks the container by
 * item type, sets the switch from the card's withhold flag and purpose, and installs a fresh
 * listener that captures the card's number. Switching on reports that number to CardClickListener.
 * Switching off asks in a ConfirmDialog and reports to AutoRepayCancelListener only on confirm.
 * Both listeners are read when the switch changes, so a null one makes its event do nothing.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.widget.SwitchView;
import com.ralrovik.k12.common.component.adapter.BaseRecyclerAdapter;
import com.ralrovik.k12.common.component.adapter.ClickViewHolder;
import com.ralrovik.k12.mine.component.widget.ConfirmDialog;
import com.ralrovik.k12.mine.utils.MineWidgetUtils;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;
import com.bumptech.glide.Glide;

public class BankCardAdapter extends BaseRecyclerAdapter<WalletBankCardBean> {

    private AutoRepayCancelListener autoRepayCancelListener;

    private CardClickListener cardClickListener;

    /**
     * Holds the latest confirm dialog. Each switch-off builds a new one over it, and the dialog's
     * callbacks act through this field.
     */
    private ConfirmDialog confirmDialog;

    public BankCardAdapter(Context context) {
        super(context);
    }

    /* 数据绑定 */
    private void bindItem(final ViewHolder holder, final int position) {

        final WalletBankCardBean card = getItems().get(position);

        // Item type 0 binds a real card. Any other type only swaps containers, leaving the texts
        // and switch as a recycled holder last set them.
        if (card.getItemType() == 0) {
            if (card.getWithhold()) {
                holder.isAutoRepayTxt.setText(getContext().getResources().getString(R.string.auto_repay_txt));
                holder.cardIsautoSwitch.setVisibility(View.VISIBLE);
                // Purpose 1 shows the switch off and purpose 2 shows it on. Any other purpose
                // keeps the state the reused switch already had.
                if (card.getPurpose() == 1) {
                    holder.cardIsautoSwitch.setState(false);
                } else if (card.getPurpose() == 2) {
                    holder.cardIsautoSwitch.setState(true);
                }
            } else {
                holder.isAutoRepayTxt.setText(getContext().getResources().getString(R.string.auto_repay_no_txt));
                holder.cardIsautoSwitch.setVisibility(View.GONE);
            }

            // Switch events report the value of getBankCardNoNoHidden, while the row text shows
            // getBankCardNo.
            final String cardNo = card.getBankCardNoNoHidden();

            // A new listener replaces the old one on each bind. Events on a reused switch
            // therefore carry the number of the card bound now, not the card bound before.
            SwitchView.OnStateChangedListener listener = new SwitchView.OnStateChangedListener() {
                @Override
                public void onSwitchOn() {
                    if (BankCardAdapter.this.cardClickListener != null) {
                        BankCardAdapter.this.cardClickListener.onCardClicked(cardNo);
                    }
                }

                @Override
                public void onSwitchOff() {
                    if (BankCardAdapter.this.autoRepayCancelListener != null) {

                        // built for each card so the dialog acts on the card that was switched off
                        confirmDialog = MineWidgetUtils.createWidget(getContext())
                                .setTitle(getContext().getString(R.string.dialog_title))
                                .setMessage("您是否确定要取消该银行卡的自动扣款功能？")
                                .setCancelable(true)
                                .setListener(new ConfirmDialog.Listener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        super.onConfirm(confirmDialog);
                                        confirmDialog.dismiss();
                                        // The cancel is reported only on confirm, after the dialog
                                        // is closed.
                                        autoRepayCancelListener.onAutoRepayCanceled(cardNo);
                                    }

                                    @Override
                                    public void onDismiss(ConfirmDialog dialog) {
                                        super.onDismiss(confirmDialog);
                                        confirmDialog.dismiss();
                                        // Closing without confirming turns the switch back on, so
                                        // the row still shows auto-repay as active.
                                        holder.cardIsautoSwitch.setState(true);
                                    }
                                })
                                .build();
                        confirmDialog.show();

                    }
                }
            };

            holder.cardIsautoSwitch.setOnStateChangedListener(listener);

            // Both containers are set on every bind, because a holder may be reused between card
            // rows and the add-card row.
            holder.cardItemNormalLayout.setVisibility(View.VISIBLE);
            holder.cardItemAddLayout.setVisibility(View.GONE);

            // mContext comes from the base adapter. The logo skips the memory cache and falls back
            // to the common card logo while loading or on failure.
            Glide.with(mContext)
                    .load(card.getSmallBankLogoImgUrlV2())
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.bank_card_logo_common)
                    .error(R.drawable.bank_card_logo_common)
                    .dontAnimate()
                    .into(holder.cardItemBankImg);

            holder.cardItemBankNumTxt.setText(card.getBankCardNo());
            holder.cardItemTitleTxt.setText(card.getBankName());
            holder.cardItemBankTypeTxt.setText(card.getCardType());

        } else {

            holder.cardItemNormalLayout.setVisibility(View.GONE);
            holder.cardItemAddLayout.setVisibility(View.VISIBLE);

        }
    }

    public void setAutoRepayCancelListener(AutoRepayCancelListener autoRepayCancelListener) {
        this.autoRepayCancelListener = autoRepayCancelListener;
    }

    public void setCardClickListener(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /* 数据绑定 */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
    }

    /* 创建ViewHolder */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both item types, because it holds both containers that bindItem
        // toggles. The click and long-click listeners come from the base adapter.
        View view = mLayoutInflater.inflate(R.layout.layout_card_recycler_item_normal, parent, false);
        return new ViewHolder(view, clickListener, longClickListener);
    }

    /* ViewHolder */
    /***** 卡 ViewHolder *****/
    static class ViewHolder extends ClickViewHolder {

        @BindView(R.id.card_isauto_txt)
        TextView isAutoRepayTxt;
        @BindView(R.id.card_isauto_switch)
        SwitchView cardIsautoSwitch;
        @BindView(R.id.card_item_normal_layout)
        RelativeLayout cardItemNormalLayout;
        @BindView(R.id.card_item_add_layout)
        RelativeLayout cardItemAddLayout;
        @BindView(R.id.card_icon_img)
        ImageView cardItemBankImg;
        @BindView(R.id.card_name_txt)
        TextView cardItemTitleTxt;
        @BindView(R.id.card_num_txt)
        TextView cardItemBankNumTxt;
        @BindView(R.id.card_type_txt)
        TextView cardItemBankTypeTxt;


        public ViewHolder(View itemView, OnItemClickListener listener, OnItemLongClickListener longClickListener) {
            super(itemView, listener, longClickListener);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface AutoRepayCancelListener {

        /**
         * Receives the card number after the user confirms turning auto-repay off.
         */
        void onAutoRepayCanceled(String cardNO);
    }

    /* 自定义点击事件 */
    public interface CardClickListener {

        /**
         * Receives the card number when the switch is turned on.
         */
        public void onCardClicked(String cardNO);
    }

}
