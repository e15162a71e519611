package com.ralrovik.wallet;

/**
 * Bill step contract; setBillVisible controls whether the bill is shown.
 */
public interface CellphoneBillView extends ActivityView {
    void onQuery();
    void onPay();
    void onSkipBill();
    void onDone();
    void setBillVisible(boolean visible);
}
