/*
 * Backs the loan application home screen by sending requests through three models and a static
 * patch API and mapping each reply onto a view call. requestOrderDetail chooses between two order
 * pages from the status code. checkSubmittingOrder shows or hides the unfinished order card and
 * also loads its question records. handlePatchBolt signs its own parameters before listing
 * supplementary items. mOrderId records the order of the latest detail or patch request.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.apply.model.bean.ProductItemBean;
import com.ralrovik.k12.login.model.bean.MessageInfo;
import com.ralrovik.k12.login.model.bean.OrderInfo;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.model.bean.LoanProductBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;
import com.ralrovik.k12.repay.model.bean.RepayBillBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the loan application screens. Every request reports start, complete, cancel and
 * end to the same view. Where it is handled, code "111" goes to startLoginActivity instead of
 * showing the message.
 */
public class NewApplyPresenter implements Clearable {
    /**
     * 用户发起借款的View
     */
    private final NewApplyView mApplyView;
    /**
     * 用户发起借款的Model
     */
    private final BannerApi mApplyModel;

    /**
     * Created at declaration rather than in the constructor. It serves the question, unfinished
     * order and in-progress order requests, and clear does not cancel any of them.
     */
    private final LoginRemoteModel walletDynamicLoginModel = new LoginRemoteModel();
    private final OrderApi orderDetailModel;
    /**
     * Replaced on every successful order detail reply, so it holds only the latest order's
     * details.
     */
    private LoanProductBean mWalletOrderDetailBean;
    /**
     * 当前请求对应的订单id
     */
    private String mOrderId;

    // 根据还款方式列表选择还款流程
    private final FinishableCallback<RepayBillBean> mListener = new FinishableCallback<RepayBillBean>() {
        @Override
        public void onSignError() {
            mApplyView.showSignErrorToast();
        }

        @Override
        public void onStart() {
            mApplyView.showLoading();
        }

        @Override
        public void onCancel() {
            mApplyView.showNetworkErrorToast();
        }

        @Override
        public void onFinish() {
            mApplyView.dismissLoading();
        }

        @Override
        public void onCodeError(String message, String code) {
            if ("111".equals(code)) {
                mApplyView.startLoginActivity();
            } else {
                mApplyView.showToast(message);
            }
        }

        // If any entry in repayTypeList is 3, the order goes to showCardRepayPrompt and the loop stops. A
        // null or empty list, or a list without 3, goes to bank card repayment. For example, [1,
        // 3] leads to showCardRepayPrompt, while [1, 2] leads to bank card repayment.
        @Override
        public void onSuccess(RepayBillBean repayBillBean, String msgCode) {
            // 根据返回的参数判断
            if (repayBillBean.getRepayTypeList() != null && repayBillBean.getRepayTypeList().size() != 0) {
                // 如果接口返回repayTypeList包含还款方式 3的话，交给UI处理
                for (Integer repayType : repayBillBean.getRepayTypeList()) {
                    if (repayType == 3) {
                        mApplyView
                                .showCardRepayPrompt(repayBillBean.getOrderId(),
                                        repayBillBean.getProductId());
                        // Returning here stops the bank card flow below from also running once a
                        // type 3 entry is found.
                        return;
                    }
                }

                // 否则的话再走银行卡还款的流程
                repayByBankCard(repayBillBean.getOrderId(), repayBillBean.getProductId());
            } else {
                // 默认进入银行卡还款流程
                repayByBankCard(repayBillBean.getOrderId(), repayBillBean.getProductId());
            }
        }
    };
    /**
     * 用户发起还款操作
     *
     */
    public void repayByBankCard(int orderId, String productId) {
        // Only forwards to the view. It is public and is also the fallback of the repayment
        // listener.
        mApplyView.repayWithCard(orderId, productId);
    }

    public NewApplyPresenter(NewApplyView view) {
        mApplyView = view;
        mApplyModel = new BannerApi();
        orderDetailModel = new OrderApi();
    }

    /**
     * 获取首页flipper的数据
     */
    public void getBanner() {
        mApplyModel.fetchTopBanners(new FinishableCallback<ArrayList<ProductItemBean>>() {

            // onStart and onFinish are empty, so a failed banner request neither shows nor ends a
            // loading state. A failed signature still shows its toast.
            @Override
            public void onSignError() {
                mApplyView.showSignErrorToast();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                mApplyView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onCodeError(String message, String code) {
                // No "111" check here, so that code only shows its message.
                mApplyView.showToast(message);
            }

            @Override
            public void onSuccess(ArrayList<ProductItemBean> lastInterest, String msgCode) {
                // The list is passed on as received, with no null or empty check.
                mApplyView.showItems(lastInterest);
            }
        });
    }

    /**
     * 请求订单详情
     */
    public void requestOrderDetail(final String orderId) {
        // 记录当前请求的订单id
        mOrderId = orderId;
        // orderId is captured, so onSuccess opens the page for the order that was requested even
        // if a later call has since replaced mOrderId.
        orderDetailModel.loadOrderDetail(orderId, new FinishableCallback<LoanProductBean>() {
            @Override
            public void onSignError() {
                mApplyView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mApplyView.showLoading();
            }

            @Override
            public void onCancel() {
                mApplyView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mApplyView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if ("111".equals(code)) {
                    mApplyView.startLoginActivity();
                } else {
                    mApplyView.showToast(message);
                }
            }

            @Override
            public void onSuccess(LoanProductBean walletOrderDetailBean, String msgCode) {
                mWalletOrderDetailBean = walletOrderDetailBean;
                String statusCode = String.valueOf(walletOrderDetailBean
                        .getStatusCode());
                // The status code is matched as decimal text containing "109". So 109, 1090 and
                // 2109 all go to openPartBackBuyPage, while 19 goes to openOrderDetail.
                final int errorCode = 109;
                if (statusCode.contains(String.valueOf(errorCode))) {
                    mApplyView.openPartBackBuyPage(orderId);
                } else {
                    mApplyView.openOrderDetail(orderId);
                }
            }
        });
    }

    /**
     * 查询中间数据
     */
    private void getQues(final String orderId, String url) {

        // The pay URL from the order info serves as the request address, and no loading state is
        // shown or ended for it.
        walletDynamicLoginModel.loadQuestions(url,new FinishableCallback<ArrayList<MessageInfo>>() {

            @Override
            public void onSignError() {
                mApplyView.showSignErrorToast();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                mApplyView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onCodeError(String message, String code) {
                // Every code error only shows its message; code "111" gets no login redirect here.
                mApplyView.showToast(message);
            }

            @Override
            public void onSuccess(ArrayList<MessageInfo> records, String msgCode) {
                mApplyView.showRecords(records);
            }
        });
    }

    /**
     * 请求接口，获取是否有拟提现的未完成订单
     */
    public void checkSubmittingOrder() {

        // Loading is shown for this request, but the question request it may trigger runs without
        // one.
        walletDynamicLoginModel.findMoneyBoxOrder(new FinishableCallback<OrderInfo>() {
            @Override
            public void onSignError() {
                mApplyView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mApplyView.showLoading();
            }

            @Override
            public void onCancel() {
                mApplyView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mApplyView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                // Code "111" is shown as a message rather than opening login.
                mApplyView.showToast(message);
            }

            @Override
            public void onSuccess(final OrderInfo orderId, String msgCode) {
                // Only "000" means an unfinished order exists, and any other success code calls
                // hideOrderCard. The question request starts before showOrderCard runs, so its records can
                // arrive after the user is shown.
                if ("000".equals(msgCode)) {
                    getQues(orderId.getOrderNo(), orderId.getPayUrl());
                    mApplyView.showOrderCard(orderId);
                } else {
                    mApplyView.hideOrderCard();
                }
            }
        });
    }

    /**
     * 未完工单继续借款
     */
    public void submittingOrderGoOn() {

        // The in-progress order bean goes straight to showOrder, whatever the success code is.
        walletDynamicLoginModel
                .checkOrderInProgress(new FinishableCallback<SubmittingOrderBean>() {
                    @Override
                    public void onSignError() {
                        mApplyView.showSignErrorToast();
                    }

                    @Override
                    public void onStart() {
                        mApplyView.showLoading();
                    }

                    @Override
                    public void onCancel() {
                        mApplyView.showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        mApplyView.dismissLoading();
                    }

                    @Override
                    public void onCodeError(String message, String code) {
                        if ("111".equals(code)) {
                            mApplyView.startLoginActivity();
                        } else {
                            mApplyView.showToast(message);
                        }
                    }

                    @Override
                    public void onSuccess(SubmittingOrderBean walletSubmittingOrderBean,
                            String msgCode) {
                        mApplyView.showOrder(walletSubmittingOrderBean);
                    }
                });
    }

    @Override
    public void clear() {
        // Requests from walletDynamicLoginModel and PatchBoltApi are not cancelled here.
        mApplyModel.cancelBannerRequest();
        orderDetailModel.clearAll();
    }

    /**
     * 求补充信息
     */
    public void handlePatchBolt(final String orderNo) {
        // 记录当前请求的订单id
        mOrderId = orderNo;
        Map<String, Object> parames = new HashMap<String, Object>();
        // The timestamp is milliseconds since the epoch, written as decimal text.
        parames.put("timestamp", String.valueOf(System.currentTimeMillis()));
        parames.put("orderNo", orderNo);
        // signParams runs before this put, so the signature covers only timestamp and orderNo and
        // never the sign entry itself. Adding sign earlier would change what is signed.
        parames.put("sign", RequestSigner.signParams(parames));
        // orderNo is final so onSuccess can pass the same order to showBolts along with the list.
        PatchBoltApi.requestPatchBolts(parames, new FinishableCallback<List<PatchBoltBean>>() {
            @Override
            public void onSignError() {
                mApplyView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mApplyView.showLoading();
            }

            @Override
            public void onCancel() {
                mApplyView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mApplyView.dismissLoading();
            }

            @Override
            public void onCodeError(String message, String code) {
                if ("111".equals(code)) {
                    mApplyView.startLoginActivity();
                } else {
                    mApplyView.showToast(message);
                }
            }

            /**
             * 处理借款补充列表中的信息
             */
            @Override
            public void onSuccess(List<PatchBoltBean> patchBolts, String msgCode) {
                mApplyView.showBolts(patchBolts, orderNo);
            }
        });
    }
}
