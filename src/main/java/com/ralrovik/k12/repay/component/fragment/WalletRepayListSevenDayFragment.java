/*
 * Shows a repayment list for one list type, read from the "bundle_key_type" argument with 7 as the
 * default, in a pull-to-refresh RecyclerView with empty and network-error placeholders. Each
 * request passes that type to the presenter, and the presenter's view callbacks choose which of
 * the list, the empty view or the error view is visible. Only type 7 starts loading as soon as its
 * view is created; other types wait for requestRepayList, a pull, or a retry tap. A host's
 * SelectListener is told through onAllSelectedChanged whether the page holds data, and
 * markNeedRefresh queues a reload for when the page is next shown.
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
import com.ralrovik.wallet.RepayListPresenter;
import com.ralrovik.wallet.RepayListView;
import com.ralrovik.k12.apply.component.activity.WalletOrderDetailActivity;
import com.ralrovik.k12.common.component.fragment.BaseFragment;
import com.ralrovik.k12.repay.component.adapter.RepaymentListAdapter;
import com.ralrovik.k12.repay.model.bean.RepayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also its own RepayListView, so the presenter's callbacks arrive here.
 */
public class WalletRepayListSevenDayFragment extends BaseFragment<RepayListPresenter, RepayListView>
        implements RepayListView {
    @BindView(R.id.repayment_list_view)
    SwipeToLoadRecyclerView mListView;
    @BindView(R.id.view_empty_repaylist)
    View mEmptyView;
    @BindView(R.id.net_error_linearlayout)
    View mNetworkErrorView;

    private RepaymentListAdapter adapter;

    /**
     * Stored so an adapter built later in initRecyclerView still receives it; the two setters may
     * be called in either order.
     */
    private RepaymentListAdapter.SelectListener loadCallback;

    private boolean needRefresh = false;

    private void initRecyclerView() {
        adapter = new RepaymentListAdapter(getActivity(), presenter, mListView.getRecyclerView());
        if (loadCallback != null) {
            adapter.setOnSelectListener(loadCallback);
        }

        mListView.getRecyclerView().setAdapter(adapter);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, onListLoaded stops the spinner at once because no response will
                // come to stop it.
                if (!isNetworkConnected()) {
                    showDisconnectError();
                    onListLoaded();
                } else {
                    // With no arguments bundle, no request is sent.
                    final Bundle arguments = getArguments();
                    if (arguments != null) {
                        presenter.handlerRequestRepayList(false, arguments.getInt("bundle_key_type", 7));
                    }
                }
            }
        });
    }

    public int getSelectedAmount() {
        // Returns 0 before onCreateView; otherwise the value comes from the adapter's
        // getSelectedAmount.
        return adapter == null ? 0 : adapter.getSelectedAmount();
    }

    /**
     * Clears any queued reload. Nothing is sent if the fragment has no arguments or no presenter
     * yet.
     */
    public void requestRepayList(boolean isShowLoading) {
        if (needRefresh) {
            needRefresh = false;
        }

        final Bundle arguments = getArguments();

        if (arguments != null && presenter != null) {
            presenter.handlerRequestRepayList(isShowLoading, arguments.getInt("bundle_key_type", 7));
        }
    }

    @Override
    protected Class<RepayListPresenter> getPresenterClass() {
        return RepayListPresenter.class;
    }

    public void setLoadCallback(RepaymentListAdapter.SelectListener loadCallback) {
        this.loadCallback = loadCallback;

        if (adapter != null) {
            adapter.setOnSelectListener(this.loadCallback);
        }
    }

    /**
     * True only when both placeholders are GONE and the adapter has at least one row; it must not
     * be called before onCreateView.
     */
    public boolean hasLoadedData() {
        return (mNetworkErrorView.getVisibility() == View.GONE && mEmptyView.getVisibility() == View.GONE) &&
                adapter.getItemCount() != 0;
    }

    @Override
    protected Class<RepayListView> getModelClass() {
        return RepayListView.class;
    }

    @Override
    public void openDetailPage(String orderId) {
        Intent intent = new Intent(getActivity(), WalletOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void openOrderPage(String repayId) {
        this.openDetailPage(repayId);
    }

    /**
     * Ignored before the adapter exists; otherwise it hides both placeholders, sets the items, and
     * reports that data is present.
     */
    @Override
    public void showRepayList(List<RepayItem> items) {
        if (adapter != null) {
            mNetworkErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            adapter.setItems(items);
            if (loadCallback != null) {
                loadCallback.onAllSelectedChanged(true);
            }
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
        // Clearing the rows keeps hasLoadedData false while the error view is visible.
        adapter.clearItems();
        if (loadCallback != null) {
            loadCallback.onAllSelectedChanged(false);
        }
    }

    /**
     * The null checks let this run before binding; the rows stay in the adapter, but the VISIBLE
     * empty view keeps hasLoadedData false.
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

    public ArrayList<RepayItem> getRepayList() {
        // Returns every row in the adapter, not only the selected ones.
        return adapter.getItems();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wallet_repay_list, container, false);
        ButterKnife.bind(this, root);

        initRecyclerView();

        // the seven-day list loads as soon as its view is created
        final Bundle arguments = getArguments();
        // For example, arguments with type 7, or without the key, load at once with loading shown;
        // a type of 30 waits for a later request, and no arguments means no load. Clearing
        // needRefresh stops a reload queued earlier from firing again on first show.
        if (arguments != null && arguments.getInt("bundle_key_type", 7) == 7) {
            needRefresh = false;
            presenter.handlerRequestRepayList(true, 7);
        }

        return root;
    }

    // retry loading from the empty or network error view
    @OnClick({R.id.view_empty_repaylist, R.id.net_error_linearlayout})
    public void loadingInfo() {
        if (!isNetworkConnected()) {
            showDisconnectError();
        } else {
            // A retry tap reuses the page's type and shows loading.
            final Bundle arguments = getArguments();
            if (arguments != null) {
                presenter.handlerRequestRepayList(true, arguments.getInt("bundle_key_type", 7));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // May run before onCreateView; these checks skip all work until the adapter and views
        // exist.
        if (isVisibleToUser && adapter != null && mNetworkErrorView != null) {
            if (loadCallback != null) {
                loadCallback.onAllSelectedChanged(hasLoadedData());
            }

            // Runs a reload queued by markNeedRefresh, now that the page is visible.
            if (needRefresh) {
                requestRepayList(true);
            }
        }
    }

}
