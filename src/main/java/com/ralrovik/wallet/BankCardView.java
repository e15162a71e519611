package com.ralrovik.wallet;

/**
 * Card form contract; setDefaultCard and setSelected are independent flags.
 */
public interface BankCardView extends ActivityView {
    void onAddCard();
    void onRemoveCard();
    void onSubmitCard();
    void showCardNo(String cardNo);
    void showBankName(String bankName);
    void showPhone(String phone);
    void setDefaultCard(boolean isDefault);

    void setSelected(boolean isSelected);
}
