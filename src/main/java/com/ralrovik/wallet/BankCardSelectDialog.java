/*
 * Shows a bottom-anchored, full-width dialog that lists bank cards through WalletBankCardAdapter.
 * The current selection is passed in, and the list gets one extra trailing entry whose card id is
 * null. The constructor copies the caller's list, appends that entry, configures the window and
 * then inflates the layout, in that order. onAttachedToWindow later widens the window to the
 * screen width. The close icon or a touch outside cancels the dialog, and the adapter receives
 * both the selection listener and a reference to this dialog.
 */
package com.ralrovik.wallet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrovik.k12.repay.component.adapter.WalletBankCardAdapter;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.ArrayList;
import java.util.List;

public class BankCardSelectDialog extends Dialog {

    /**
     * The dialog's own list, so appending the extra entry leaves the caller's list untouched.
     */
    private List<WalletBankCardBean> cardList = new ArrayList<>();

    private ImageView exitImg;
    private ListView mListView;

    // 若重新选择卡
    private WalletBankCardBean selectedCard;
    private WalletBankCardAdapter adapter;
    private WalletBankCardAdapter.BankCardSelectListener listener;


    public BankCardSelectDialog(Context context, List<WalletBankCardBean> cardList, WalletBankCardBean selectedCard,
    WalletBankCardAdapter.BankCardSelectListener listener) {
        super(context);

        // The cardList argument must not be null, since addAll on it throws.
        this.cardList.addAll(cardList);
        this.selectedCard = selectedCard;
        this.listener = listener;

        // 补充一条
        WalletBankCardBean card = new WalletBankCardBean();
        card.setCardId(null);
        this.cardList.add(card);

        // setupWindow requests FEATURE_NO_TITLE, which Android only accepts before content is set,
        // so it has to run before initViews calls setContentView.
        setupWindow();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.myDialogStyle);
        initViews();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        setContentView(R.layout.dialog_wallet_bank_card_list);
        exitImg = (ImageView)findViewById(R.id.dialog_exit_img);
        exitImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankCardSelectDialog.this.cancel();
            }
        });

        mListView = (ListView)findViewById(R.id.bank_card_list_view);

        adapter = new WalletBankCardAdapter(getContext(), cardList, selectedCard);
        if (listener != null) {
            adapter.setListener(listener);
        }
        adapter.setDialog(this);

        mListView.setAdapter(adapter);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This runs once the window is attached, so the width taken from the display metrics
        // overrides the layout's width; for example, a 1080-pixel-wide screen gives a
        // 1080-pixel-wide dialog.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics(); //获取屏幕尺寸
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = dm.widthPixels;
        dialogWindow.setAttributes(p);
    }
}
