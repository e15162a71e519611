/*
 * Drives the bank card list screen: paged card loading, removal after a confirm dialog, and
 * auto-repay status checks and closing. Each request is a signed map (timestamp, the business
 * fields, then a sign computed over them) sent through static BankCardListApi calls. mCardListData
 * and mCurrentPage are shared by all loads. A successful close, a successful removal and status
 * 000 each reload the first page without a progress dialog. Result code 111 from any of these
 * requests opens the login screen.
 */
package com.ralrovik.wallet;

import android.app.Dialog;
import android.content.Context;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.mine.component.widget.WarningDialog;
import com.ralrovik.k12.mine.model.bean.AutoRepayBean;
import com.ralrovik.k12.mine.model.bean.EmptyBean;
import com.ralrovik.k12.repay.model.bean.WalletBankCardBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletCardPresenter implements Clearable {
    /**
     * Sent as the rows parameter, so five cards are requested per page.
     */
    private static final int PAGE_SIZE = 5;

    private final WalletCardView mCardView;
    private final BankCardListApi mWalletCardModel;

    /**
     * Page sent by the next load; reset to 1 on first-page or progress loads and advanced after
     * each non-empty page.
     */
    private int mCurrentPage = 1;
    private List<WalletBankCardBean> mCardListData;
    /**
     * Kept so the cancel listener can dismiss the confirm dialog; it is assigned before show() is
     * called.
     */
    private WarningDialog warningDialog;

    public WalletCardPresenter(WalletCardView cardView) {
        mCardView = cardView;
        mWalletCardModel = new BankCardListApi();
    }

    @Override
    public void clear() {
        mWalletCardModel.clearCardListCache();
    }

    /**
     * 规则
     * 1.若对关闭自动扣款状态进行操作，成功后，刷新列表数据即可
     */
    public void closeAutoRepayRequest(String bankCardNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("bankCardNo", bankCardNo);
        params.put("sign", RequestSigner.signParams(params));
        BankCardListApi.closeAutoRepay(params, new FinishableCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean, String httpCode) {
                requestPageCardList(true, false);
            }

            @Override
            public void onSignError() {
                mCardView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mCardView.showLoading();
            }

            @Override
            public void onCancel() {
                mCardView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mCardView.dismissLoading();
            }

            @Override
            public void onCodeError(String errMsg, String httpCode) {
                if (httpCode.equals("111")) {
                    mCardView.startLoginActivity();
                } else {
                    mCardView.showToast(errMsg);
                }
            }
        });
    }

    public void handleClickAddItem() {
        mCardView.openCardScan();
    }

    /**
     * 查询银行卡的自动扣款申请状态，再判断返回code进行后续操作
     * 1.若返回000，表示成功，刷新列表数据即可
     * 2.若返回是60102，展示自动扣款信息
     *
     * @param bankCardNo:银行卡号
     */
    public void judgeIsAppliedRequest(String bankCardNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("bankCardNo", bankCardNo);
        params.put("sign", RequestSigner.signParams(params));
        BankCardListApi.queryAutoRepayStatus(params, new FinishableCallback<AutoRepayBean>() {
            @Override
            public void onSuccess(AutoRepayBean autoRepayBean, String httpCode) {
                // The second callback argument is the result code: 000 reloads the list, 60102
                // shows the auto-repay details, and any other code does nothing.
                if (httpCode.equals("000")) {
                    requestPageCardList(true, false);
                } else if (httpCode.equals("60102")) {
                    mCardView.showAutoRepay(autoRepayBean);
                }
            }

            @Override
            public void onSignError() {
                mCardView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mCardView.showLoading();
            }

            @Override
            public void onCancel() {
                mCardView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mCardView.dismissLoading();
            }

            @Override
            public void onCodeError(String errMsg, String httpCode) {
                if (httpCode.equals("111")) {
                    mCardView.startLoginActivity();
                } else {
                    mCardView.showToast(errMsg);
                }
            }
        });
    }

    /**
     * 根据银行卡id删除银行卡
     *
     * @param cardId
     */
    public void removeBankCard(Context contex, final String cardId,
                               int cardType, boolean autoRepayStatus) {
        // The stronger warning is used only when auto-repay is on and cardType is 2; every other
        // combination gets the plain delete prompt.
        String message = "您是否确定删除该银行卡？";
        if (autoRepayStatus == true) {
            if (cardType == 2) {
                message = "删除该银行卡会关闭自动扣款功能，请确认是要执行该操作？";
            }
        }
        WarningDialog.Builder builder = new WarningDialog.Builder(contex);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setContent(message);
        builder.setPositiveText("确定");
        builder.setPositiveListener(new WarningDialog.Builder.PositiveListener() {
            @Override
            public void onPositiveClick(final Dialog dialog) {
                // Built at click time, so the timestamp reflects when the user confirmed.
                Map<String, Object> params = new HashMap<>();
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
                params.put("cardId", cardId);
                params.put("sign", RequestSigner.signParams(params));
                BankCardListApi.unbindBankCard(params, new FinishableCallback<EmptyBean>() {
                    public void onSuccess(EmptyBean ds, String httpCode) {
                        // Only a successful unbind dismisses the dialog; on errors it stays open
                        // while the toast is shown.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        mCardView.showDeleteSuccess();
                        requestPageCardList(true, false);
                    }

                    @Override
                    public void onSignError() {
                        mCardView.showSignErrorToast();
                    }

                    @Override
                    public void onStart() {
                        mCardView.showLoading();
                    }

                    @Override
                    public void onCancel() {
                        mCardView.showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        mCardView.dismissLoading();
                    }

                    @Override
                    public void onCodeError(String errMsg, String code) {
                        if (code.equals("111")) {
                            mCardView.startLoginActivity();
                        } else {
                            mCardView.showToast(errMsg);
                        }
                    }
                });
            }
        });
        builder.setNegativeText("取消");
        builder.setNegativeListener(new WarningDialog.Builder.NegativeListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
                warningDialog.dismiss();
            }
        });
        warningDialog = builder.create();
        warningDialog.show();
    }

    public void requestPageCardList(final boolean isFirstPage, final boolean showProgress) {
        //第一页的请求而且无网络，显示空页面。
        if (mCardView.isNetworkConnected() || !isFirstPage) {
            mCardView.hideNetworkError();
            // Example: a first-page load resets the page to 1, and after it returns cards the page
            // is 2; a later load-more with both flags false then requests page 2 and appends.
            if (showProgress || isFirstPage) {
                mCurrentPage = 1;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("cardType", 2);
            map.put("rows", PAGE_SIZE);
            map.put("page", mCurrentPage);
            map.put("sign", RequestSigner.signParams(map));
            BankCardListApi.getBankCardList(map, new FinishableCallback() {
                // Per-request flag, fresh for each call because each call creates its own
                // callback.
                boolean hasMore = false;

                @Override
                public void onSuccess(Object bean, String enableScan) {
                    handleResult((List<WalletBankCardBean>) bean, (String) enableScan);
                }

                @Override
                public void onSignError() {
                    mCardView.showSignErrorToast();
                }

                @Override
                public void onStart() {
                    // The loading dialog appears only for showProgress loads, matched by
                    // dismissLoading in onFinish.
                    if (showProgress) {
                        mCardView.showLoading();
                    }
                }

                @Override
                public void onCancel() {             //没网络
                    mCardView.showNetworkErrorToast();
                    // With nothing loaded yet, the error page replaces the list; otherwise the
                    // already loaded cards are shown again.
                    if (mCardListData == null || mCardListData.size() == 0) {
                        mCardView.showNetworkError();
                    } else {
                        mCardView.showCardList(mCardListData, showProgress);
                    }
                }

                @Override
                public void onFinish() {
                    if (showProgress) {
                        mCardView.dismissLoading();
                    }
                }

                public void handleResult(List<WalletBankCardBean> cardListData, String enableScan) {
                    // The second callback argument is read as a more-pages flag: "1" sets it, and
                    // anything else, including null, clears it.
                    hasMore = "1".equals(enableScan) ? true : false;
                    if (cardListData != null && cardListData.size() > 0) {
                        mCurrentPage++;
                    }
                    // First-page and progress loads replace the list, even with null; other loads
                    // append, or adopt the page when nothing was loaded before.
                    if (showProgress || isFirstPage) {
                        mCardListData = cardListData;
                    } else {
                        if (cardListData != null) {
                            // With no list from an earlier load, the returned page becomes the list.
                            if (mCardListData == null) {
                                mCardListData = cardListData;
                            } else {
                                mCardListData.addAll(cardListData);
                            }
                        }
                    }
                    //有更多页面且最后一项类型为0时，在末尾追加添加卡的item
                    if (hasMore && mCardListData != null && mCardListData.size() > 0) {
                        if (mCardListData.get(mCardListData.size() - 1).getItemType() == 0) {
                            mCardListData.add(mWalletCardModel.createAddCardItems().get(0));
                        }
                    }
                    //如果列表数据为0要显示添加卡的item
                    if (mCardListData != null && mCardListData.size() == 0) {
                        mCardListData.add(mWalletCardModel.createAddCardItems().get(0));
                    }
                    mCardView.showCardList(mCardListData, showProgress);

                }

                @Override
                public void onCodeError(String errMsg, String code) {
                    if (code.equals("111")) {
                        mCardView.startLoginActivity();
                    } else {
                        mCardView.showToast(errMsg);
                        // Non-login errors replace the list on screen with the add-card items
                        // alone; mCardListData is left unchanged.
                        mCardView.showCardList(mWalletCardModel.createAddCardItems(), showProgress); //显示添加卡
                    }
                }
            });
        } else {
            mCardView.showNetworkError();
        }
    }
}
