package com.ralrovik.wallet;

import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.model.bean.OrderBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.util.List;

public interface OrderListView extends ActiveView {
	void showEmpty();    //显示隐藏空页面

	void showOrderDetail(String orderNo);    //显示订单的详情

	/**
	 * OrderListPresenter passes its firstPage flag here as hasConfirm, so a first-page load passes
	 * true.
	 */
	void showOrderList(List<OrderBean> orderList, boolean hasConfirm);     //显示订单列表数据

	void showOrderLoadMoreEnd();    //显示加载动作结束

	void showOrderRefreshEnd();     //显示领取下拉结束

	void showPatchBolt(List<PatchBoltBean> boltList, String orderNo);    //显示查看补充材料列表

	void showOrderConfirm(String orderNo);   //显示进入确认页面(订单支付流程)

	void showOrderPay(String orderNo);       //显示进入支付页面（订单确认流程）

	void showListLoading();

	void showOrderNoMore();

	void showOrderEmpty();

	void showSubmittingOrder(SubmittingOrderBean ds);
}
