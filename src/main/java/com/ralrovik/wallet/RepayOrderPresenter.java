package com.ralrovik.wallet;

/**
 * Loads every order being repaid, with all its unpaid terms.
 */
public class RepayOrderPresenter extends RepayListPresenter {
    /**
     * The list type that asks for the terms of every order, however far ahead they are due.
     */
    private static final int TYPE_ALL = 0;

    public RepayOrderPresenter(RepayOrderView view) {
        super(view);
    }

    public void handlerRequestRepayList(boolean showLoading) {
        handlerRequestRepayList(showLoading, TYPE_ALL);
    }
}
