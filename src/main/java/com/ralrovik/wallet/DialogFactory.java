/*
 * Static constructors for the wallet dialogs: an agreement list over given beans, a pay
 * confirmation builder, a repay-detail tip dialog, a bank card selector and a loading dialog. The
 * bank card selector takes the card list, the current selection and a listener. The loading dialog
 * is a RepaymentDialog. Each call creates a new instance with the given context and leaves showing
 * it to the caller.
 */
package com.ralrovik.wallet;

import android.content.Context;

import com.ralrovik.k12.apply.component.widget.AgreementListDialog;
import com.ralrovik.k12.apply.component.widget.PayConfirmDialog;
import com.ralrovik.k12.apply.component.widget.RepayDetailDialog;
import com.ralrovik.k12.common.model.bean.AgreementBean;
import com.ralrovik.k12.repay.component.adapter.WalletBankCardAdapter;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.List;

public class DialogFactory extends ToastHelper {


    public static AgreementListDialog createAgreementDialog(Context context, List<AgreementBean> beans) {
        return new AgreementListDialog(context, beans);
    }

    /**
     * Returns PayConfirmDialog's builder rather than a dialog, so turning it into a dialog is left
     * to the caller.
     */
    public static PayConfirmDialog.PayConfirmBuilder createConfirmDialog(Context context) {
        return new PayConfirmDialog.PayConfirmBuilder(context);
    }

    public static RepayDetailDialog createTipDialog(Context context) {
        return new RepayDetailDialog(context);
    }

    public static BankCardSelectDialog createBankCardSelector(Context context,
                                                              List<WalletBankCardBean> beans,
                                                              WalletBankCardBean selectedBankCard,
                                                              WalletBankCardAdapter.BankCardSelectListener bankCardSelectListener) {
        return new BankCardSelectDialog(context, beans, selectedBankCard, bankCardSelectListener);
    }

    public static RepaymentDialog createLoadingDialog(Context context) {
        return new RepaymentDialog(context);
    }

}
