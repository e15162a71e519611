/*
 * Loads paged order lists for OrderListView and routes order taps to payment, detail or
 * confirmation screens. mOrderList and mCurrentPage are shared across requests: a first-page or
 * refresh load replaces the list and restarts paging, while a load-more appends and advances the
 * page. Item taps index into mOrderList, so a list must have loaded first. In every request's
 * error callback, result code 111 opens login.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.model.bean.LoanProductBean;
import com.ralrovik.k12.mine.model.bean.OrderBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPresenter implements Clearable {
	public static final int START_PAGE = 1;
	private final OrderListView mView;
	private final MallOrderListApi mModel;
	private final OrderApi detailModel;
	private final LoginRemoteModel walletDynamicLoginModel;

	private List<OrderBean> mOrderList;
	private int mType;
	/**
	 * Page requested by the next load-more; reset to START_PAGE by first-page and refresh results
	 * and advanced after each non-empty page.
	 */
	private int mCurrentPage = 1;

	public OrderListPresenter(OrderListView view) {
		mView = view;
		mModel = new MallOrderListApi();
		detailModel = new OrderApi();
		walletDynamicLoginModel = new LoginRemoteModel();
	}

	public void checkSubmittingOrder() {
		walletDynamicLoginModel.checkOrderInProgress(new FinishableCallback<SubmittingOrderBean>() {

			@Override
			public void onSuccess(SubmittingOrderBean dsubmit, String httpCode) {
				mView.showSubmittingOrder(dsubmit);
			}

			@Override
			public void onSignError() {
				mView.showSignErrorToast();
			}

			@Override
			public void onStart() {
				mView.showLoading();
			}

			@Override
			public void onCancel() {
				mView.showNetworkErrorToast();
			}

			@Override
			public void onFinish() {
				mView.dismissLoading();
			}

			@Override
			public void onCodeError(String errMsg, String code) {
				if ("111".equals(code)) {
					mView.startLoginActivity();
				} else {
					mView.showToast(errMsg);
				}
			}
		});
	}

	@Override
	public void clear() {
		mModel.clearOrderListCache();
	}

	public void handleLoadMore() {
		requestOrderList(false, false, mCurrentPage);
	}

	public void handleOrderListItemClick(final int position) {
		// Fetches the tapped order's detail and picks the next screen from its status code.
		detailModel.loadOrderDetail(mOrderList.get(position).getOrderNo(), new FinishableCallback<LoanProductBean>() {
			@Override
			public void onSuccess(LoanProductBean productData, String orderStatus) {
				int status = productData.getStatusCode();
				// Statuses 1090 to 1094 open payment, 1021 opens confirmation, 1039 matches no
				// branch and navigates nowhere, and any other status opens the detail page.
				if (1090 == status || 1091 == status || 1092 == status || 1093 == status || 1094 == status) {
					//进入付款页面
					mView.showOrderPay(mOrderList.get(position).getOrderNo());
				} else if (1039 != status && 1021 != status) {
					//正常进入订单详情
					mView.showOrderDetail(mOrderList.get(position).getOrderNo());
				} else if (1021 == status) {
					//进入确认流程
					handleOrderListItemConfirmClick(mOrderList.get(position).getOrderNo());
				}
			}

			@Override
			public void onSignError() {
				mView.showSignErrorToast();
			}

			@Override
			public void onStart() {
				mView.showLoading();
			}

			@Override
			public void onCancel() {
				mView.showNetworkErrorToast();
			}

			@Override
			public void onFinish() {
				mView.dismissLoading();
			}

			@Override
			public void onCodeError(String errMsg, String code) {
				if ("111".equals(code)) {
					mView.startLoginActivity();
				} else {
					mView.showToast(errMsg);
				}
			}
		});
	}

	public void handleOrderListItemConfirmClick(final String orderNo) {
		mView.showOrderConfirm(orderNo);
	}

	public void handlePatchBolt(final String orderNo) {
		Map<String, Object> params = new HashMap<>();
		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		params.put("orderNo", orderNo);
		// The signature is computed after timestamp and orderNo are in the map, so it covers both;
		// sign itself is added afterwards.
		params.put("sign", RequestSigner.signParams(params));
		PatchBoltApi.requestPatchBolts(params, new FinishableCallback() {
			@Override
			public void onSuccess(Object result, String resultCode) {
				handleResult((List<PatchBoltBean>) result, (String) resultCode);
			}

			@Override
			public void onSignError() {
				mView.showSignErrorToast();
			}

			@Override
			public void onStart() {
				mView.showLoading();
			}

			@Override
			public void onCancel() {
				mView.showNetworkErrorToast();
			}

			@Override
			public void onFinish() {
				mView.dismissLoading();
			}

			public void handleResult(List<PatchBoltBean> patchBolts, String hasConfirm) {
				mView.showPatchBolt(patchBolts, orderNo);
			}

			@Override
			public void onCodeError(String errMsg, String code) {
				if ("111".equals(code)) {
					mView.startLoginActivity();
				} else {
					mView.showToast(errMsg);
				}
			}
		});
	}

	public void handleRefresh() {
		// Refresh reloads page 1 without the loading dialog and ends through stopRefreshing.
		requestOrderList(false, true);
	}

	public void requestOrderList() {
		// An offline first load shows the error page and sends no request.
		if (mView.isNetworkConnected()) {
			requestOrderList(true, false);
		} else {
			//加载数据有网络问题而且是第一次加载数据的时候
			mView.showNetworkError();
		}
	}

	public void requestOrderList(final boolean firstPage, final boolean refresh) {
		requestOrderList(firstPage, refresh, START_PAGE);
	}

	private void requestOrderList(final boolean firstPage, final boolean refresh, final int page) {
		// Clears any earlier error page before each request so it does not stay over new results.
		mView.hideNetworkError();
		mModel.getOrderList(mType, page, new FinishableCallback() {
			@Override
			public void onSuccess(Object result, String httpCode) {
				handleResult((List<OrderBean>) result, (String) httpCode);
			}

			@Override
			public void onSignError() {
				if (firstPage) {
					mView.showNetworkError();
				}
				mView.showSignErrorToast();
			}

			@Override
			public void onStart() {
				// Only first-page loads use the loading dialog; refresh and load-more end through
				// their own indicators in onFinish.
				if (firstPage) {
					mView.showLoading();
				}
			}

			@Override
			public void onCancel() {
				if (firstPage) {
					mView.showNetworkError();
				}
				mView.showNetworkErrorToast();
			}

			@Override
			public void onFinish() {
				if (firstPage) {
					mView.dismissLoading();
				} else {
					if (refresh) {
						mView.stopRefreshing();
					} else {
						mView.stopLoadingMore();
					}
				}
			}

			public void handleResult(List<OrderBean> orderList, String enableScan) {
				// Example: a first load returning 10 orders sets the page to 1 and then to 2;
				// load-more then requests page 2, and if that returns none, showNoMoreData is
				// called and the page stays 2.
				if (firstPage || refresh) {
					mCurrentPage = START_PAGE;
					mOrderList = (orderList);
				} else if (mOrderList == null) {
					// With no list from an earlier load, the returned page becomes the list.
					mOrderList = orderList;
				} else {
					mOrderList.addAll(orderList);
				}
				// The whole accumulated list is passed, not just the newly returned page.
				mView.showOrderList(mOrderList, firstPage);
				if (orderList.size() == 0) {
					if (firstPage || refresh) {
						mView.showEmptyPage();
					} else {
						mView.showNoMoreData();
					}
				} else {
					mCurrentPage++;
				}
			}

			@Override
			public void onCodeError(String code, String errMsg) {
				if ("111".equals(errMsg)) {
					mView.startLoginActivity();
				} else {
					if (firstPage) {
						mView.showNetworkError();
					}
					mView.showToast(code);
				}
			}
		});
	}
}
