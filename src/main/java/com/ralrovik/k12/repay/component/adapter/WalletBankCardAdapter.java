/*
 * Backs a ListView of bank cards shown in a bank card selection dialog, with a second row type for
 * adding a new card. A card row is highlighted when its card id matches the currently selected
 * card. Tapping a different card moves the highlight, updates the selection and tells the
 * listener; any tap on a card or on the add row then cancels the dialog, if one was set. The
 * selection lives both in selectedCard and in the views of every card holder created so far, which
 * the click handler walks to clear the old highlight.
 */
package com.ralrovik.k12.repay.component.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.BankCardSelectDialog;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class WalletBankCardAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor's list, which is held rather than copied, so the caller's later
     * changes show after notifyDataSetChanged.
     */
    private List<WalletBankCardBean> bankCards = new ArrayList<>();
    /**
     * Must be non-null with a card id by the time a card row binds, because its id is compared
     * there and on every tap.
     */
    private WalletBankCardBean selectedCard;
    private BankCardSelectDialog dialog;
    private BankCardSelectListener listener;
    /**
     * Every card holder inflated so far. It grows with each new card row view and is used only to
     * reset highlights when the selection changes.
     */
    private List<BankCardHolder> bankCardHolders = new ArrayList<>();

    public WalletBankCardAdapter(Context context, List<WalletBankCardBean> bankCards, WalletBankCardBean selectedBankCard) {
        this.mContext = context;
        this.bankCards = bankCards;
        this.selectedCard = selectedBankCard;
    }

    public WalletBankCardBean getBankCard(int position) {
        return bankCards.get(position);
    }

    public void setDialog(BankCardSelectDialog dialog) {
        this.dialog = dialog;
    }

    public void setListener(BankCardSelectListener listener) {
        this.listener = listener;
    }

    public interface BankCardSelectListener {
        void onBankCardSelected(WalletBankCardBean bankCard);
        void onAddCardClicked();
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return getBankCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Entries without a card id are the "add bank card" row
    @Override
    public int getItemViewType(int position) {
        return bankCards.get(position).getCardId() != null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView pass getView only a convertView of the same type, so casting
        // the tag to that type's holder is valid.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        // A new view stores its holder as its tag; a recycled view reuses that holder and is only
        // rebound.
        if(convertView == null) {
            if (type == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_wallet_bank_card, parent, false);
                final BankCardHolder holder = new BankCardHolder(view);
                view.setTag(holder);
                bindBankCardItem(position, holder);
                // Only card holders are tracked, since add-card rows have no highlight to reset.
                bankCardHolders.add(holder);
            } else if(type == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_wallet_add_bank_card, parent, false);
                final AddCardHolder holder = new AddCardHolder(view);
                view.setTag(holder);
                bindAddCardItem(position, holder);
            }
        } else {
            if (type == 0) {
                BankCardHolder holder = (BankCardHolder) convertView.getTag();
                bindBankCardItem(position, holder);
            }else if(type == 1) {
                AddCardHolder holder = (AddCardHolder) convertView.getTag();
                bindAddCardItem(position, holder);
            }
            view = convertView;
        }
        return view;
    }

    private void bindBankCardItem(final int position , final BankCardHolder holder) {
        Glide.with(mContext).load(bankCards.get(position).getBigBankLogoImgUrl()).placeholder(R.drawable.order_icon_default)
                .error(R.drawable.order_icon_default).dontAnimate().into(holder.mBankCardIconImg);
        holder.nameTxt.setText(bankCards.get(position).getBankName());
        holder.numTxt.setText(bankCards.get(position).getBankCardNo());
        // The highlight is decided by equal card ids, not object identity, so a selected card
        // object from another list still matches.
        if (bankCards.get(position).getCardId().equals(selectedCard.getCardId())) {
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundColor(Color.WHITE);
            holder.selectImg.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected card changes nothing and fires no callback, but it
                // still closes the dialog.
                if (!bankCards.get(position).getCardId().equals(selectedCard.getCardId())) {
                    // Every tracked holder is cleared first, because the previous selection may
                    // sit in any row; then only this row is highlighted.
                    for (BankCardHolder h : bankCardHolders) {
                        if (h.itemLayout != null) {
                            h.itemLayout.setBackgroundColor(Color.WHITE);
                        }
                        if (h.selectImg != null) {
                            h.selectImg.setVisibility(View.GONE);
                        }
                    }
                    holder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_layout_selected));
                    holder.selectImg.setVisibility(View.VISIBLE);
                    selectedCard = bankCards.get(position);
                    if (listener != null) {
                        listener.onBankCardSelected(bankCards.get(position));
                    }
                }
                if(dialog != null) {
                    // The cancel is posted to the view's message queue, so it runs after this
                    // click handler and the listener call have returned.
                    holder.itemLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                        }
                    });
                }
            }
        });
    }

    /**
     * The add row only forwards taps: the listener is called first, then the dialog is cancelled
     * with the same posted call. position is not used.
     */
    private void bindAddCardItem(int position, final AddCardHolder holder) {
        holder.addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onAddCardClicked();
                }
                if(dialog != null) {
                    holder.addCardLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                        }
                    });
                }
            }
        });
    }

    /**
     * Caches the views of one card row so that rebinding and highlight resets avoid repeated
     * lookups.
     */
    class BankCardHolder {
        public RelativeLayout itemLayout;
        public ImageView mBankCardIconImg;
        public TextView nameTxt;
        public TextView numTxt;
        public ImageView selectImg;

        public BankCardHolder(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.list_item_layout);
            mBankCardIconImg = (ImageView) view.findViewById(R.id.bank_card_icon_img);
            nameTxt = (TextView) view.findViewById(R.id.bank_card_name_txt);
            numTxt = (TextView) view.findViewById(R.id.bank_card_num_txt);
            selectImg = (ImageView) view.findViewById(R.id.bank_card_select_img);
        }
    }

    class AddCardHolder {
        public RelativeLayout addCardLayout;

        public AddCardHolder(View view) {
            addCardLayout = (RelativeLayout) view.findViewById(R.id.add_card_item_layout);
        }
    }
}
