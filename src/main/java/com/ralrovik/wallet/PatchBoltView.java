package com.ralrovik.wallet;

/**
 * Payment contract; the pay type travels as an int code in both showPaymentInfo and selectPayType.
 */
public interface PatchBoltView extends ActivityView {
    void onPay();
    void onPayResult();
    void onPayCancel();
    void onPayRetry();
    void onPayDone();
    void showPaymentInfo(String pay_date, String amount, String order_no, int pay_type_code);

    void selectPayType(int pay_type_code);
}
