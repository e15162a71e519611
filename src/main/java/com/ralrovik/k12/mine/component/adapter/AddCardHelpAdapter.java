/*
 * Shows a numbered list of banks on rows with alternating backgrounds, each with a logo loaded by
 * Glide and the bank's name. A caller passes data through setCards, which copies it into the
 * adapter's own list and redraws. RecyclerView then calls getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder. onBindViewHolder hands each non-null bean to
 * bindCardItem. Every view type gets the same row layout and holder class.
 */
package com.ralrovik.k12.mine.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.mine.model.bean.BankItemBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AddCardHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BankItemBean> cards = new ArrayList<>();
    private Context mContext;

    public AddCardHelpAdapter(Context context) {
        mContext = context;
    }

    /* 数据绑定 */
    private void bindCardItem(BankItemBean bankItemBean, CardViewHolder holder, int position) {

        // Row colours alternate by position: positions 0, 2 and 4 take the double_bg colour, and
        // 1, 3 and 5 take one_bg.
        if (position % 2 == 0) {
            holder.cardItemHelpLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_card_help_item_double_bg));
        } else {
            holder.cardItemHelpLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_card_help_item_one_bg));
        }

        // The image source is whatever getBankAccount returns. While it loads, or if it fails, the
        // common bank icon is shown, and the in-memory cache is bypassed.
        Glide.with(mContext)
                .load(bankItemBean.getBankAccount())
                .skipMemoryCache(true)
                .placeholder(R.drawable.bank_card_icon_common)
                .error(R.drawable.bank_card_icon_common)
                .dontAnimate()
                .into(holder.cardItemHelpCardLogoImg);

        // Numbering is one-based, so position 0 shows "1".
        holder.cardItemHelpSerialNumberTxt.setText((position + 1) + "");
        holder.cardItemHelpCardNameTxt.setText(bankItemBean.getBankName());
    }

    /* 获取数据数量 */
    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    /* 获取数据ID */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* 获取数据类型 */
    @Override
    public int getItemViewType(int position) {
        // The bean's own type is reported, but onCreateViewHolder ignores it. The type only
        // affects which recycled holders RecyclerView pools together.
        return cards.get(position).getItemType();
    }

    /* 设置数据 */
    public void setCards(ArrayList<BankItemBean> cards) {
        // A null or empty list is ignored and the rows already shown stay, so this method cannot
        // clear the list.
        if (cards == null || cards.size() <= 0) {
            return;
        }

        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    /* 数据绑定 */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BankItemBean card = cards.get(position);
        if (card != null) {
            // The cast holds because onCreateViewHolder only creates CardViewHolder. A null entry
            // is skipped, and the recycled holder keeps its last content.
            bindCardItem(card, (CardViewHolder) holder, position);
        }
    }

    /* 创建ViewHolder */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_card_help_item, parent, false);

        return new CardViewHolder(view);
    }

    /* ViewHolder */
    /***** 卡 ViewHolder *****/
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_help_item_layout)
        LinearLayout cardItemHelpLayout;
        @BindView(R.id.card_help_item_serial_number)
        TextView cardItemHelpSerialNumberTxt;
        @BindView(R.id.card_help_item_card_logo)
        ImageView cardItemHelpCardLogoImg;
        @BindView(R.id.card_help_item_card_name)
        TextView cardItemHelpCardNameTxt;

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
