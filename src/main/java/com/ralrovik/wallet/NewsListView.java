/*
 * View contract that NewsPresenter drives while loading, showing, marking and opening news items.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.notice.model.bean.NewsBean;

import java.util.ArrayList;

public interface NewsListView extends ActiveView  {

    void showEmpty();

    void hideNetworkError();

    void updateRedIcon();

    /**
     * NewsPresenter passes true for isRefresh in every call.
     */
    void showNews(ArrayList<NewsBean> newsList, boolean isRefresh);

    void markItemRead();

    void hideLoading();

    void showNetworkError();

    void openLink(ArgsHolder holder);

    void setNoMoreData(boolean b);

}
