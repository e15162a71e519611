package com.ralrovik.k12.repay.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralrovik.wallet.DialogFactory;
import com.ralrovik.wallet.ExtendedView;
import com.ralrovik.wallet.NoopClearable;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.RepayCardApi;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.KeyBoardLinearLayout;
import com.ralrovik.k12.common.component.widget.KeyBoardScrollView;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.component.activity.WalletCardAddActivity;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.repay.component.adapter.WalletBankCardAdapter;
import com.ralrovik.k12.repay.model.bean.RepayTransactionBean;
import com.ralrovik.k12.repay.model.bean.ResultOfPayBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡还款
 * Repays a repay order with a bank card: shows the amount, the card last used (or the prompt to
 * add one) and lets the user pick another card. The first tap on the repay button sends the SMS
 * code for the order to the card's reserved phone, the second confirms with the code entered, and
 * a confirmed repayment opens ResultOfPayActivity. Reads "key_repay_amount" (in fen) and
 * "key_repay_id" (the repay order number).
 */
public class WalletRepayDetailActivity extends BaseActivity<NoopClearable, ExtendedView> implements ExtendedView {
    @BindView(R.id.wallet_repay_detail_root_layout)
    KeyBoardLinearLayout mRootLayout;
    @BindView(R.id.wallet_repay_detail_scroll_view)
    KeyBoardScrollView mScrollView;
    @BindView(R.id.add_bank_card_icon_img)
    ImageView mAddBankCardIconImg;
    @BindView(R.id.add_bank_card_info_txt)
    TextView mAddBankCardInfoTxt;
    @BindView(R.id.bank_card_icon_img)
    ImageView mBankCardIconImg;
    @BindView(R.id.bank_card_name_txt)
    TextView mBankCardNameTxt;
    @BindView(R.id.bank_card_num_txt)
    TextView mBankCardNumTxt;
    @BindView(R.id.change_bank_card_txt)
    TextView mChangeBankCardTxt;
    @BindView(R.id.repay_amount_text)
    TextView mRepayAmountTxt;
    @BindView(R.id.text)
    TextView focus;
    @BindView(R.id.bank_card_layout)
    RelativeLayout mBankCardLayout;
    @BindView(R.id.repay_info_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.wallet_repay_txt)
    TextView mRepayTxt;

    /**
     * The value the card add screen caches when it was opened from the card chooser ("dialog")
     * and the card was bound.
     */
    private static final String ADD_CARD_SUCCESS = "add_card_status_for_repay_detail_success";

    private final RepayCardApi repayCardApi = new RepayCardApi();
    private EditText mVerifyCodeEdit;
    private int repayAmount;
    private String repayOrderNo;
    private WalletBankCardBean selectedCard;
    /**
     * Set once the SMS code is sent; its numbers go back with the code on confirm.
     */
    private RepayTransactionBean transaction;

    @Override
    protected Class<NoopClearable> getPresenterClass() {
        return NoopClearable.class;
    }

    @Override
    protected Class<ExtendedView> getModelClass() {
        return ExtendedView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_repay_detail);
        ButterKnife.bind(this);
        setCenterTitle(R.string.wallet_repay_detail_title);
        mVerifyCodeEdit = (EditText) findViewById(R.id.repay_verify_code_edit);
        repayAmount = getIntent().getIntExtra("key_repay_amount", 0);
        repayOrderNo = getIntent().getStringExtra("key_repay_id");
        mRepayAmountTxt.setText(getString(R.string.wallet_reduce_yuan, StringUtil.formatAmount(repayAmount)));
        View.OnClickListener addCardListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardAdd();
            }
        };
        mAddBankCardIconImg.setOnClickListener(addCardListener);
        mAddBankCardInfoTxt.setOnClickListener(addCardListener);
        mChangeBankCardTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBankCards(true);
            }
        });
        showBankCard(null);
        loadLastUsedCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A card bound from the chooser's add row is picked up on return.
        if (ADD_CARD_SUCCESS.equals(RepayCardApi.getAddCardStatus())) {
            RepayCardApi.setAddCardStatus("");
            loadBankCards(false);
        }
    }

    @Override
    protected void onDestroy() {
        repayCardApi.cancelRequests();
        super.onDestroy();
    }

    /**
     * Shows the card, or the add-card prompt when card is null. A new card needs a new code, so the
     * code step starts over.
     */
    private void showBankCard(WalletBankCardBean card) {
        selectedCard = card;
        transaction = null;
        mPhoneLayout.setVisibility(View.GONE);
        mVerifyCodeEdit.setText("");
        mRepayTxt.setText(R.string.wallet_repay_detail_get_code);
        boolean hasCard = card != null;
        mBankCardLayout.setVisibility(hasCard ? View.VISIBLE : View.GONE);
        mAddBankCardIconImg.setVisibility(hasCard ? View.GONE : View.VISIBLE);
        mAddBankCardInfoTxt.setVisibility(hasCard ? View.GONE : View.VISIBLE);
        if (hasCard) {
            mBankCardNameTxt.setText(card.getBankName());
            mBankCardNumTxt.setText(card.getBankCardNo());
            Glide.with(this).load(card.getBigBankLogoImgUrl()).placeholder(R.drawable.order_icon_default)
                    .error(R.drawable.order_icon_default).into(mBankCardIconImg);
        }
    }

    private void openCardAdd() {
        Intent intent = new Intent(this, WalletCardAddActivity.class);
        // The card add screen caches ADD_CARD_SUCCESS and closes for this origin.
        intent.putExtra("where_from_key", "dialog");
        startActivity(intent);
    }

    private void loadLastUsedCard() {
        repayCardApi.requestLastUsedBankCard(new RequestCallback<WalletBankCardBean>() {
            @Override
            public void onSuccess(WalletBankCardBean card, String code) {
                // null: no card was used before, so the add-card prompt stays.
                if (card != null) {
                    showBankCard(card);
                }
            }
        });
    }

    /**
     * Loads the debit cards. With showChooser the chooser opens over them; without it, the first
     * card is taken when none is chosen yet (after a card was added).
     */
    private void loadBankCards(final boolean showChooser) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("cardType", 2);
        params.put("sign", RequestSigner.signParams(params));
        RepayCardApi.requestBankCardList(params, new RequestCallback<List<WalletBankCardBean>>() {
            @Override
            public void onSuccess(List<WalletBankCardBean> cards, String lastPage) {
                if (selectedCard == null) {
                    if (!cards.isEmpty()) {
                        showBankCard(cards.get(0));
                    }
                } else if (showChooser) {
                    showCardChooser(cards);
                }
            }
        });
    }

    private void showCardChooser(List<WalletBankCardBean> cards) {
        DialogFactory.createBankCardSelector(this, cards, selectedCard, new WalletBankCardAdapter.BankCardSelectListener() {
            @Override
            public void onBankCardSelected(WalletBankCardBean bankCard) {
                showBankCard(bankCard);
            }

            @Override
            public void onAddCardClicked() {
                openCardAdd();
            }
        }).show();
    }

    @OnClick(R.id.wallet_repay_txt)
    public void repay() {
        if (selectedCard == null) {
            showToastById(R.string.wallet_repay_detail_no_card_tip);
        } else if (transaction == null) {
            sendVerifyCode();
        } else {
            confirmRepay();
        }
    }

    /**
     * Opens the card chooser, as the change link does.
     */
    @OnClick(R.id.test_dialog)
    public void test() {
        loadBankCards(true);
    }

    private void sendVerifyCode() {
        final String phone = selectedCard.getPhone();
        repayCardApi.requestVerifyCode(selectedCard.getCardId(), phone, repayOrderNo, new RequestCallback<RepayTransactionBean>() {
            @Override
            public void onSuccess(RepayTransactionBean data, String code) {
                transaction = data;
                focus.setText(getString(R.string.wallet_repay_detail_code_sent, phone));
                mPhoneLayout.setVisibility(View.VISIBLE);
                mRepayTxt.setText(R.string.wallet_repay_detail_confirm);
                mVerifyCodeEdit.requestFocus();
            }
        });
    }

    private void confirmRepay() {
        String verifyCode = mVerifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showToastById(R.string.wallet_repay_detail_code_hint);
            return;
        }
        repayCardApi.confirmRepayOrder(selectedCard.getCardId(), verifyCode, repayOrderNo,
                transaction.getUpsTransNum(), transaction.getTransOrderNo(), new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String data, String code) {
                        showPayResult();
                    }
                });
    }

    /**
     * The result screen's button and back lead to the main screen's repayment tab, which reloads.
     */
    private void showPayResult() {
        ResultOfPayBean resultBean = new ResultOfPayBean();
        resultBean.setPayResultStatus(ResultOfPayBean.PAY_RESULT_STATUS_SUCCESS);
        resultBean.setResultImg(R.drawable.pay_result_success);
        resultBean.setTitle(getString(R.string.wallet_repay_detail_result_title));
        resultBean.setResult(getString(R.string.wallet_repay_detail_result_success));
        resultBean.setContent(getString(R.string.wallet_repay_detail_result_content));
        resultBean.setBtnContent(getString(R.string.result_pay_done));
        // The result screen offers auto-repay with the card just used.
        AutoRepayBean autoRepayData = new AutoRepayBean();
        autoRepayData.setBankCardNo(selectedCard.getBankCardNo());
        autoRepayData.setBankCardNoNoHidden(selectedCard.getBankCardNoNoHidden());
        autoRepayData.setName(selectedCard.getName());
        autoRepayData.setIdNo(selectedCard.getIdNo());
        autoRepayData.setMobile(selectedCard.getPhone());
        Intent intent = new Intent(this, ResultOfPayActivity.class);
        intent.putExtra("result_pay_bean", resultBean);
        intent.putExtra("autorepay_data", autoRepayData);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the loading dialog while a request runs and reports its failures the way the
     * presenters do: "111" opens login, another code shows the server's desc.
     */
    private abstract class RequestCallback<T> implements FinishableCallback<T> {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onFinish() {
            dismissLoading();
        }

        @Override
        public void onCancel() {
            showNetworkErrorToast();
        }

        @Override
        public void onSignError() {
            showSignErrorToast();
        }

        @Override
        public void onCodeError(String desc, String code) {
            if ("111".equals(code)) {
                startLoginActivity();
            } else {
                showToast(desc);
            }
        }
    }
}
