/*
 * A pull-to-refresh, load-more news list driven by NewsPresenter through the NewsListView
 * callbacks. Those callbacks fill or extend the adapter, show the empty and network-error panels
 * and stop both swipe indicators. onCreate binds the views, wires the list, stores the push client
 * id, loads the first page and registers a local receiver, which onDestroy unregisters. An item
 * click sends the list and the item id to the presenter, then sends the item's URL to it; routing
 * can come back through openLink.
 */
package com.ralrovik.k12.notice.component.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;

import com.ralrovik.wallet.AppMetaUtil;
import com.ralrovik.wallet.ArgsHolder;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UpdateActions;
import com.ralrovik.wallet.UrlRouter;
import com.ralrovik.wallet.NewsPresenter;
import com.ralrovik.wallet.NewsListView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.adapter.BaseRecyclerAdapter;
import com.ralrovik.k12.notice.component.adapter.NewsAdapter;
import com.ralrovik.k12.notice.model.bean.NewsBean;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

/**
 * News list screen. The presenter loads pages into newsAdapter, and broadcasts on
 * "com.ralrovik.k12.update_news_list" trigger a reload.
 */
public class NewsActivity extends BaseActivity<NewsPresenter, NewsListView> implements NewsListView {

    @BindView(R.id.swipe_to_load_recycler_view)
    SwipeToLoadRecyclerView mSwipeToLoadRecyclerView;
    @BindView(R.id.order_list_empty_linearlayout)
    LinearLayout mEmptyLinearLayout;
    @BindView(R.id.net_error_linearlayout)
    LinearLayout mNetErrorLinearLayout;
    /**
     * Created in initRecyclerView, which must run before initData because clearAdapter uses it.
     */
    private NewsAdapter newsAdapter;
    private LocalBroadcastManager localBroadcastManager;
    private UpdateReceiver updateReceiver;

    @Override
    protected Class<NewsPresenter> getPresenterClass() {
        return NewsPresenter.class;
    }

    @Override
    public void openLink(ArgsHolder holder) {
        UrlRouter router = new UrlRouter(this);
        router.route(holder);
    }

    @Override
    public void showNews(ArrayList<NewsBean> newsBeens, boolean isFirstLoad) {
        hideLoading();

        if (isFirstLoad) {
            newsAdapter.setItems(newsBeens);
        } else {
            newsAdapter.appendItems(newsBeens);
        }

    }

    @Override
    protected Class<NewsListView> getModelClass() {
        return NewsListView.class;
    }

    /**
     * Called from hideLoading for every result, even if no refresh was running.
     */
    public void stopRefreshing() {
        mSwipeToLoadRecyclerView.setRefreshing(false);
    }

    public void stopLoadingMore() {
        mSwipeToLoadRecyclerView.setLoadingMore(false);
    }

    @Override
    public void setNoMoreData(boolean enabled) {
        mSwipeToLoadRecyclerView.setNoData(enabled);
    }


    @Override
    public void showEmpty() {
        mEmptyLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
        stopRefreshing();
        stopLoadingMore();
    }

    public void clearAdapter() {
        newsAdapter.clear();
    }

    /**
     * Only redraws the rows, so they show whatever state the shared item list now holds.
     */
    @Override
    public void markItemRead() {
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateRedIcon() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UpdateActions.ACTION_UPDATE_RED_ICON));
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
     * Tapping the error panel empties the list before loading again, passing false to getNews
     * where initData passes true.
     */
    @OnClick(R.id.net_error_linearlayout)
    public void noNetRefresh() {
        clearAdapter();
        presenter.getNews(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: binding must come before initRecyclerView, which uses
        // mSwipeToLoadRecyclerView, and the adapter must exist before initData clears it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        initRecyclerView();

        AppMetaUtil.saveAppId(PushManager.getInstance().getClientid(this));

        initData();
        registerUpdateReceiver();
    }

    private void initRecyclerView() {
        setCenterTitle(R.string.news_title);
        RecyclerView recyclerView = mSwipeToLoadRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newsAdapter = new NewsAdapter(this);
        newsAdapter.setClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current list; the id and the url are both read
                // from that same item.
                int id = newsAdapter.getItems().get(position).getId();
                presenter.handleClickItem(newsAdapter.getItems(), id);
                String url = newsAdapter.getItems().get(position).getUrl();
                presenter.checkSkipUrl(url);
            }

        });
        recyclerView.setAdapter(newsAdapter);

        mSwipeToLoadRecyclerView.setOnRefreshListener(new cn.caltelio.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the no-data state so that load-more works again after an earlier end of
                // list.
                mSwipeToLoadRecyclerView.setNoData(false);
                presenter.clear();
                presenter.getNewsFromNet(false, true);
            }
        });

        mSwipeToLoadRecyclerView.setOnLoadMoreListener(new cn.caltelio.swipetoloadlayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same call as refresh, but the second argument is false and the no-data state is
                // left as it is.
                presenter.clear();
                presenter.getNewsFromNet(false, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // localBroadcastManager is set only at the end of onCreate, so it can still be null if
        // onCreate stopped earlier.
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(updateReceiver);
        }
    }

    private void registerUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        updateReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrovik.k12.update_news_list");
        localBroadcastManager.registerReceiver(updateReceiver, filter);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the presenter call runs there. Unlike
     * pull-to-refresh, it neither clears the presenter nor resets the no-data state.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ralrovik.k12.update_news_list".equals(action)) {
                presenter.getNewsFromNet(false, true);
            }
        }
    }

    /**
     * Empties the adapter, then asks the presenter for the first page with true.
     */
    private void initData() {
        clearAdapter();
        presenter.getNews(true);
    }
}
