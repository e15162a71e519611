/*
 * Shows a selectable list of repayment items in a pull-to-refresh RecyclerView, with an empty view
 * or a network-error view shown in its place when there is nothing to list. onCreateView inflates
 * and binds the layout and then builds the adapter. The presenter fetches the list and calls back
 * into showRepayList, showEmptyList, showNetworkError or onListLoaded, which decide which view is
 * visible. A host may register a SelectListener before or after the view exists, and
 * onAllSelectedChanged tells it whether the page holds data. markNeedRefresh queues a reload that
 * runs the next time the page becomes visible.
 */
package com.ralrovik.k12.repay.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.swipetoloadlayout.OnRefreshListener;
import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.RepayOrderView;
import com.ralrovik.wallet.RepayOrderPresenter;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.repay.component.adapter.RepayListAdapter;
import com.ralrovik.k12.repay.component.adapter.RepaymentListAdapter;
import com.ralrovik.k12.repay.model.bean.RepayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Repayment list page backed by RepayOrderPresenter. The fragment is also its own RepayOrderView,
 * so the presenter's view callbacks arrive here. Unlike the seven-day list, its requests carry no
 * type argument.
 */
public class WalletRepayListAllDayFragment extends BaseFragment<RepayOrderPresenter, RepayOrderView> implements RepayOrderView {
    @BindView(R.id.repayment_list_view)
    SwipeToLoadRecyclerView mListView;
    @BindView(R.id.view_empty_repaylist)
    View mEmptyView;
    @BindView(R.id.net_error_linearlayout)
    View mNetworkErrorView;

    private RepayListAdapter adapter;

    /**
     * Kept so an adapter built later still receives it; setLoadCallback and initRecyclerView both
     * pass it on, so either may be called first.
     */
    private RepaymentListAdapter.SelectListener loadCallback;
    private boolean pendingInitialLoad = true;

    /**
     * Set by markNeedRefresh and cleared by requestRepayList; read only in setUserVisibleHint, so
     * a queued reload waits until the page is shown.
     */
    private boolean needRefresh = false;

    /**
     * Needs mListView, so it must run after the views are bound in onCreateView.
     */
    private void initRecyclerView() {
        adapter = new RepayListAdapter(getActivity(), presenter, mListView.getRecyclerView());
        if (loadCallback != null) {
            adapter.setOnSelectListener(loadCallback);
        }

        mListView.getRecyclerView().setAdapter(adapter);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline no request goes out, so onListLoaded stops the spinner here;
                // otherwise the spinner would keep running.
                if (!isNetworkConnected()) {
                    showDisconnectError();
                    onListLoaded();
                } else {
                    // A pull passes false for showing loading, the same flag requestRepayList
                    // names isShowLoading.
                    presenter.handlerRequestRepayList(false);
                }
            }
        });
    }

    /**
     * Returns 0 before onCreateView has built the adapter.
     */
    public int getSelectedAmount() {
        return adapter != null ? adapter.getSelectedTotal() : 0;
    }

    public void requestRepayList(boolean isShowLoading) {
        if (needRefresh) {
            needRefresh = false;
        }
        if (presenter != null) {
            presenter.handlerRequestRepayList(isShowLoading);
        }
    }

    @Override
    protected Class<RepayOrderPresenter> getPresenterClass() {
        return RepayOrderPresenter.class;
    }

    public void setLoadCallback(RepaymentListAdapter.SelectListener loadCallback) {
        this.loadCallback = loadCallback;

        if (adapter != null) {
            adapter.setOnSelectListener(this.loadCallback);
        }
    }

    /**
     * True only if both placeholders are GONE and the adapter has at least one row; it reads the
     * views and the adapter directly, so call it only after onCreateView.
     */
    public boolean hasLoadedData() {
        return (mNetworkErrorView.getVisibility() == View.GONE && mEmptyView.getVisibility() == View.GONE) &&
                adapter.getItemCount() != 0;
    }

    @Override
    protected Class<RepayOrderView> getModelClass() {
        return RepayOrderView.class;
    }

    @Override
    public void openDetailPage(String orderId) {
        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * A repay id opens the same detail activity and is passed under the "orderId" extra.
     */
    @Override
    public void openOrderPage(String repayId) {
        this.openDetailPage(repayId);
    }

    /**
     * Does nothing until the adapter exists; otherwise it hides both placeholders before setting
     * the new items.
     */
    @Override
    public void showRepayList(List<RepayItem> items) {
        if (adapter != null) {
            mNetworkErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            adapter.setItems(items);
            loadCallback.onAllSelectedChanged(true);
        }
    }

    @Override
    public void showNotSupportDialog() {
        showToastById(R.string.wallet_repayment_list_not_support);
    }

    @Override
    public void showNetworkError() {
        mEmptyView.setVisibility(View.GONE);
        mNetworkErrorView.setVisibility(View.VISIBLE);
        // Clearing the rows keeps hasLoadedData false while the error view is shown.
        adapter.clearItems();
        loadCallback.onAllSelectedChanged(false);
    }

    /**
     * The null checks let this run before the views are bound. The rows are not cleared here, yet
     * hasLoadedData still returns false because the empty view is VISIBLE.
     */
    @Override
    public void showEmptyList() {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.GONE);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (loadCallback != null) {
            loadCallback.onAllSelectedChanged(false);
        }
    }

    @Override
    public void onListLoaded() {
        mListView.setRefreshing(false);
    }

    public void markNeedRefresh() {
        needRefresh = true;
    }

    /**
     * Returns only the adapter's selected items, not every row.
     */
    public ArrayList<RepayItem> getRepayList() {
        return adapter.getSelectedItems();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wallet_repay_list, container, false);
        ButterKnife.bind(this, root);

        // No request starts here, so the first data comes from requestRepayList, a pull or a retry
        // tap.
        initRecyclerView();

        return root;
    }

    // retry loading from the empty or network error view
    @OnClick({R.id.view_empty_repaylist, R.id.net_error_linearlayout})
    public void loadingInfo() {
        if (!isNetworkConnected()) {
            showDisconnectError();
        } else {
            presenter.handlerRequestRepayList(true);
        }
    }

    /**
     * Can be called before onCreateView, so the adapter and view checks below skip all work until
     * the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && adapter != null && mNetworkErrorView != null) {
            if (loadCallback != null) {
                // Reports this page's data state to the listener each time the page becomes
                // visible.
                loadCallback.onAllSelectedChanged(hasLoadedData());
            }

            if (needRefresh) {
                requestRepayList(true);
            }
        }
    }

}
