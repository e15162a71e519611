/*
 * Lists the user's orders and routes each row action to another screen. setupList builds the
 * RecyclerView and adapter and forwards item clicks, refresh, load-more and most row buttons to
 * the presenter, while the confirm-payment button opens the pay screen directly. The presenter
 * answers through the OrderListView methods here, which fill the adapter, toggle the empty and
 * network-error layouts, stop the swipe indicators and start the detail, payment, ID-card, patch
 * or submitting-order screens. The list is requested again on every onResume, so it reloads
 * whenever the screen returns to the foreground.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.swipetoloadlayout.OnLoadMoreListener;
import cn.caltelio.swipetoloadlayout.OnRefreshListener;
import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.OrderListPresenter;
import com.ralrovik.wallet.OrderListView;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.apply.component.activity.ApplyMerchandiseActivity;
import com.ralrovik.k12.apply.component.activity.WalletIdCardActivity;
import com.ralrovik.k12.apply.component.activity.WalletNewPatchBoltActivity;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.adapter.BaseRecyclerAdapter;
import com.ralrovik.k12.login.model.bean.SubmittingOrderBean;
import com.ralrovik.k12.mine.component.adapter.WalletOrderListAdapter;
import com.ralrovik.k12.mine.model.bean.OrderBean;
import com.ralrovik.k12.mine.model.bean.PatchBoltBean;

import java.io.Serializable;
import java.util.List;

public class WalletOrderListActivity extends BaseActivity<OrderListPresenter, OrderListView> implements OrderListView {

    @BindView(R.id.net_error_linearlayout)
    LinearLayout mNetErrorLinearLayout;

    @BindView(R.id.order_list_empty_linearlayout)
    LinearLayout mEmptyLinearLayout;

    @BindView(R.id.swipe_to_load_recycler_view)
    SwipeToLoadRecyclerView mSwipeToLoadRecyclerView;

    private WalletOrderListAdapter mAdapter;

    /**
     * Must run after ButterKnife.bind, since it uses mSwipeToLoadRecyclerView.
     */
    private void setupList() {

        setCenterTitle(R.string.wallet_order_list_title);
        RecyclerView recycleView = mSwipeToLoadRecyclerView.getRecyclerView();
        recycleView
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new WalletOrderListAdapter(this);
        mAdapter.setClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.handleOrderListItemClick(position);
            }
        });
        // Goes straight to the payment screen without involving the presenter.
        mAdapter.setConfirmListener(new WalletOrderListAdapter.OnConfirmListener() {
            @Override
            public void onConfirmOrder(String orderNo) {
                showOrderPay(orderNo);
            }
        });

        // checkSubmittingOrder takes no argument, so the row's order number is not used here.
        mAdapter.setContinueListener(new WalletOrderListAdapter.OnContinueApplyListener() {
            @Override
            public void onContinueApply(String orderNo) {
                presenter.checkSubmittingOrder();
            }
        });

        mAdapter.setSupplementListener(new WalletOrderListAdapter.OnSupplementListener() {
            @Override
            public void onSupplement(String orderNo) {
                presenter.handlePatchBolt(orderNo);
            }
        });

        mAdapter.setToConfirmListener(new WalletOrderListAdapter.OnToConfirmListener() {
            @Override
            public void onToConfirm(String orderNo) {
                presenter.handleOrderListItemConfirmClick(orderNo);
            }
        });


        recycleView.setAdapter(mAdapter);

        mSwipeToLoadRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more-data state set by showNoMoreData so that load-more can work
                // again after a refresh.
                mSwipeToLoadRecyclerView.setNoData(false);
                presenter.handleRefresh();
            }
        });
        mSwipeToLoadRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.handleLoadMore();
            }
        });

        // Both gestures stay off until showOrderList is called with isNotiEmpty true.
        mSwipeToLoadRecyclerView.setLoadMoreEnabled(false);
        mSwipeToLoadRecyclerView.setRefreshEnabled(false);
    }

    @Override
    protected Class<OrderListPresenter> getPresenterClass() {
        return OrderListPresenter.class;
    }

    @Override
    public void showPatchBolt(List<PatchBoltBean> list, String orderNo) {
        Intent toPatchBolt = new Intent(this, WalletNewPatchBoltActivity.class);
        // The cast requires the list object to implement Serializable, for example an ArrayList;
        // otherwise it throws ClassCastException. The patch screen receives the list, the order
        // number and the value "where_from_type_order_detail" under these three keys.
        toPatchBolt.putExtra("patch_bolt_extra_key", (Serializable) list);
        toPatchBolt.putExtra("order_no_extra_key", orderNo);
        toPatchBolt.putExtra("where_from_type_key", "where_from_type_order_detail");
        startActivity(toPatchBolt);
    }

    @Override
    public void showOrderDetail(String orderNo) {
        Intent intent = new Intent(this, WalletOrderDetailActivity.class);
        // The detail, payment and confirm screens all read the order number under the key
        // "orderId".
        intent.putExtra("orderId", orderNo);
        startActivity(intent);
    }

    @Override
    public void showOrderPay(String orderNo) {
        Intent intent = new Intent(this, PartBackBuyActivity.class);
        intent.putExtra("orderId", orderNo);
        startActivity(intent);
    }

    @Override
    public void showOrderConfirm(String orderNo) {
        Intent intent = new Intent();
        intent.setClass(this, WalletIdCardActivity.class);
        intent.putExtra("orderId", orderNo);
        startActivity(intent);
    }

    @Override
    protected Class<OrderListView> getModelClass() {
        return OrderListView.class;
    }

    @Override
    public void showSubmittingOrder(SubmittingOrderBean bean) {
        //跳转到正在申请订单详情页
        ApplyMerchandiseActivity.start(this, bean);
    }

    @Override
    public void showOrderList(List<OrderBean> orders, boolean isNotiEmpty) {
        // Once enabled, refresh and load-more are never turned off again in this class; a false
        // flag leaves them as they were.
        if (isNotiEmpty) {
            mSwipeToLoadRecyclerView.setLoadMoreEnabled(true);
            mSwipeToLoadRecyclerView.setRefreshEnabled(true);
        }
        // Both overlay layouts are hidden before the items are shown; an empty result appears only
        // through showEmptyPage.
        mNetErrorLinearLayout.setVisibility(View.GONE);
        mEmptyLinearLayout.setVisibility(View.GONE);
        mAdapter.setItems(orders);
    }

    @Override
    public void stopRefreshing() {
        mSwipeToLoadRecyclerView.setRefreshing(false);
    }

    @Override
    public void stopLoadingMore() {
        mSwipeToLoadRecyclerView.setLoadingMore(false);
    }

    @Override
    public void showNoMoreData() {
        mSwipeToLoadRecyclerView.setNoData(true);
    }

    @Override
    public void showEmptyPage() {
        // Only shows the layout; the next showOrderList hides it again.
        mEmptyLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkError() {
        mNetErrorLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetworkError() {
        mNetErrorLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Tapping the network error layout retries the same request that onResume makes.
     */
    @OnClick(R.id.net_error_linearlayout)
    public void noNetRefresh() {
        presenter.requestOrderList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_wallet_order_list);
        ButterKnife.bind(this);
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start, so onCreate needs no separate request for
        // the initial load.
        presenter.requestOrderList();
    }
}
