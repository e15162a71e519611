/*
 * Connects a NewsListView to NewsModel. It serves news from the cache when there is any, otherwise
 * fetches from the server and feeds the view, caches the results and records read state when an
 * item is tapped. getNews chooses between cache and network, and getNewsFromNet handles refresh
 * versus load-more. handleClickItem marks an item read locally before sending the read receipt.
 * clear hides loading and cancels the tagged news request, and checkSkipUrl turns a tapped link
 * into an ArgsHolder for the view.
 */
package com.ralrovik.wallet;

import android.net.Uri;

import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.notice.model.bean.NewsBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsPresenter implements Clearable {

    private final NewsModel mNewsModel;

    private final NewsListView mNewsView;

    public NewsPresenter(NewsListView view) {
        mNewsView = view;
        mNewsModel = new NewsModel();
    }

    /**
     * 检查是否传送过个推 ;
     */
    private boolean checkGeTuiClientId() {
        return !StringUtil.isNull(NewsModel.getClientId());
    }

    /**
     * 消息已读
     */
    private void handleReadMsg(int id) {
        // The red dot is updated when the call ends, whatever its result. The item stays marked
        // read locally.
        this.mNewsModel.markMessageRead("aihaimiApp", id, new ResponseCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                mNewsView.updateRedIcon();
            }

            @Override
            public void onCodeError(String error, String code) {

            }

            @Override
            public void onSuccess(String content, String code) {

            }
        });
    }

    /**
     * 把 新闻 内容 保存 之 缓存
     */
    private void saveNewsDataToCache(ArrayList<NewsBean> newsList) {
        // Appends the fetched items to what is cached and writes the result back: 3 cached plus 2
        // fetched stores 5. Callers clear the cache first when they want only the new items kept.
        ArrayList<NewsBean> oldNewsList = this.mNewsModel.getCachedNews();
        for (NewsBean item: newsList) {
            oldNewsList.add(item);
        }
        this.mNewsModel.cacheNews(oldNewsList);
    }

    /**
     * params for something like : ...://open?page=orderDetail&channel=personInfo
     */
    public void checkSkipUrl(String url) {
        Uri uri = Uri.parse(url);
        LinkParser parser = new LinkParser();
        // The holder goes to the view even when parsing left it disabled; UrlRouter.route returns
        // at once for such holders.
        ArgsHolder argsHolder = parser.parse(uri);
        this.mNewsView.openLink(argsHolder);
    }

    @Override
    public void clear() {
        this.mNewsView.hideLoading();
        this.mNewsModel.cancelNewsRequest();

    }

    public void getNews(boolean b) {
        // A non-empty cache wins; with an empty cache, an inactive view gets the network error and
        // an active one fetches with refresh on.
        ArrayList<NewsBean> list = this.mNewsModel.getCachedNews();
        if (list.size() > 0) {
            this.mNewsView.showNews(list, true);
        } else if (!this.mNewsView.isActive()) {
            this.mNewsView.showNetworkError();
        } else {
            this.getNewsFromNet(b, true);
        }
    }

    public void getNewsFromNet(final boolean showLoading, final boolean refresh) {
        if (refresh) {
            NewsModel.clearNewsCache();
        }

        // Without a client id, no request is made and only the loading indicator is hidden.
        if (!this.checkGeTuiClientId()) {
            this.mNewsView.hideLoading();
        } else {
            this.mNewsView.hideNetworkError();
            this.mNewsModel.fetchNewsList("aihaimiApp", new ResponseCallback<ArrayList<NewsBean>>() {
                @Override
                public void onStart() {
                    if (showLoading) {
                        mNewsView.showLoading();
                    }
                }

                @Override
                public void onSuccess(ArrayList<NewsBean> content, String error) {
                    // On refresh the cache was already cleared above, so saving stores exactly
                    // this content.
                    if (refresh) {
                        if (content.size() == 0) {
                            mNewsView.showEmpty();
                        } else {
                            mNewsView.showNews(content, true);
                            saveNewsDataToCache(content);
                        }
                    } else if (content.size() == mNewsModel.getCachedNews().size()) {
                        mNewsView.setNoMoreData(true);
                    } else {
                        mNewsView.showNews(content, true);
                        NewsModel.clearNewsCache();
                        saveNewsDataToCache(content);
                    }
                }

                @Override
                public void onCancel() {
                    mNewsView.showNetworkErrorToast();
                    mNewsView.showNetworkError();
                }

                @Override
                public void onFinish() {
                    if (showLoading) {
                        mNewsView.dismissLoading();
                    } else {
                        mNewsView.hideLoading();
                    }

                }

                @Override
                public void onCodeError(String error, String code) {
                    if ("111".equals(code)) {
                        mNewsView.startLoginActivity();
                    } else {
                        mNewsView.showToast(error);
                    }
                }


            });
        }
    }

    public void handleClickItem(List<NewsBean> newsList, int id) {
        if (id != -1 && newsList != null && newsList.size() != 0) {
            Iterator<NewsBean> iterator = newsList.iterator();

            // find the first unread item with this id
            NewsBean news;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                news = iterator.next();
            } while (id != news.getId() || news.getStatus() != 0);

            // Only the matching unread item changes; if every item with this id is already read,
            // or none exists, the loop returns without a request. Example: for [id 5 read, id 5
            // unread], the second item is marked.
            news.setStatus(1);
            mNewsView.markItemRead();
            this.handleReadMsg(id);
        }
    }

}
