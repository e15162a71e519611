package com.ralrovik.wallet;

import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.model.bean.OrderBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.util.List;

public interface OrderListView extends ActiveView {
	void showNetworkError();    //显示网络错误页面

	void showOrderDetail(String orderNo);    //显示订单的详情

	/**
	 * OrderListPresenter passes its firstPage flag, so a first-page load passes true.
	 */
	void showOrderList(List<OrderBean> orderList, boolean firstPage);     //显示订单列表数据

	void stopRefreshing();    //下拉刷新结束

	void stopLoadingMore();     //上拉加载结束

	void showPatchBolt(List<PatchBoltBean> boltList, String orderNo);    //显示查看补充材料列表

	void showOrderConfirm(String orderNo);   //显示进入确认页面(订单支付流程)

	void showOrderPay(String orderNo);       //显示进入支付页面（订单确认流程）

	void hideNetworkError();

	void showEmptyPage();

	void showNoMoreData();

	void showSubmittingOrder(SubmittingOrderBean ds);
}
