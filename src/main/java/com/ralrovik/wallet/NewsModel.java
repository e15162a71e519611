/*
 * Provides the news data layer: the stored client id, two server calls and a 24-hour cache of the
 * news list. fetchNewsList posts the channel, turns the content string of a "000" response into
 * NewsBean objects and reports through a ResponseCallback. markMessageRead sends a read receipt
 * for one message. The request tag "request_msg_data" links fetchNewsList to cancelNewsRequest,
 * and the cache key "news" is shared by getCachedNews, cacheNews and clearNewsCache. Every
 * callback call here is null-checked, so a null callback just drops the results.
 */
package com.ralrovik.wallet;

import cn.caltelio.cache.CacheManager;
import cn.caltelio.cache.CacheOptions;
import cn.caltelio.okhttp.HttpManager;
import cn.caltelio.okhttp.request.BaseRequest;

import com.ralrovik.k12.common.component.volley.VolleyError;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.ResponseCallback;
import com.ralrovik.k12.common.model.helper.MmdJsonRequest;
import com.ralrovik.k12.notice.model.bean.NewsBean;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel {

    /**
     * 获取个推
     */
    public static String getClientId() {
        // NewsPresenter fetches news only when this value passes its StringUtil.isNull check.
        return AppSettings.getStringI("");
    }

    private ArrayList<NewsBean> parseNewsList(JSONObject jo) {
        ArrayList<NewsBean> list = new ArrayList<>();
        try {
            // The server nests the array as a JSON string under content, so it is parsed a second
            // time; a missing or malformed content throws JSONException before any item is added,
            // which leaves the list empty.
            String content = jo.optString("content");
            JSONArray jr = new JSONArray(content);
            NewsBean news;
            if (jr.length() != 0) {
                for (int i = 0; i < jr.length(); ++i) {
                    news = new NewsBean();
                    JSONObject tmp = jr.optJSONObject(i);
                    // Absent fields become an empty string or 0 through the opt getters.
                    news.setChannel(tmp.optString("channel"));
                    news.setContent(tmp.optString("content"));
                    news.setCreateTime(tmp.optString("createTime"));
                    news.setId(tmp.optInt("id"));
                    news.setStatus(tmp.optInt("status"));
                    news.setTitle(tmp.optString("title"));
                    news.setUrl(tmp.optString("url"));
                    list.add(news);
                }
            }
        } catch (JSONException e) {
            LogUtil.logError("news transform error，" + e.getMessage());
        }

        return list;
    }

    public static void clearNewsCache() {
        // Also drops the unreadUserMsgNum entry, so the next read of either key misses.
        CacheManager.getInstance().remove("news");
        CacheManager.getInstance().remove("unreadUserMsgNum");
    }

    /**
     * Callback mapping: request error goes to onCancel, and onFinish is passed on. Code "000" goes
     * to onSuccess with an empty content string, and any other code goes to onCodeError with the
     * "desc" text.
     */
    public void markMessageRead(String channel, int id, final ResponseCallback<String> callback) {
        ApiRequest request = new MmdJsonRequest(AppConstants.clientSecret + "app/message/readAppMessage", "request_read_msg");
        request.addParam("channel", channel);
        request.addParam("id", id);
        request.setListener(new ApiRequest.ResponseListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            // Called from onSuccess below, which casts the response to JSONObject; the outcome is
            // built only from the code and desc fields.
            public void handleResponse(JSONObject jo) {
                String code = jo.optString("code");
                if ("000".equals(code)) {
                    if (callback != null) {
                        callback.onSuccess("", code);
                    }
                } else {
                    String descriptor = jo.optString("desc");
                    if (callback != null) {
                        callback.onCodeError(descriptor, code);
                    }
                }

            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        });
        request.executeDefault();
    }

    public void fetchNewsList(String channel, final ResponseCallback<ArrayList<NewsBean>> callback) {
        // The 60-second timeout and the request_msg_data tag apply to this call only;
        // cancelNewsRequest cancels by that tag.
        HttpManager.request(AppConstants.clientSecret + "app/message/findAppMessageList").tag("request_msg_data").timeout(60000L).params("channel", channel)
                .execute(new JsonCallback() {
                    @Override
                    public void onStart(BaseRequest request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject jo, Exception e) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject jo, Call call, Response response) {
                        String code = jo.optString("code");
                        // Only code "000" is parsed into news; any other code goes to onCodeError
                        // with the desc text, for example "111", which NewsPresenter treats as a
                        // prompt to log in.
                        if (code.equals("000")) {
                            ArrayList<NewsBean> list = NewsModel.this.parseNewsList(jo);
                            NewsModel.this.parseNewsList(jo);
                            if (callback != null) {
                                callback.onSuccess(list, code);
                            }
                        } else {
                            String descriptor = jo.optString("desc");
                            if (callback != null) {
                                callback.onCodeError(descriptor, code);
                            }
                        }
                    }
                });

    }

    public void cancelNewsRequest() {
        HttpManager.cancelTag("request_msg_data");
    }

    public ArrayList<NewsBean> getCachedNews() {
        // The cast of whatever is stored under "news" is unchecked; when nothing is cached, a new
        // empty ArrayList is returned instead of null.
        ArrayList<NewsBean> list = (ArrayList<NewsBean>) CacheManager.getInstance().getObject("news");
        return list == null ? new ArrayList<NewsBean>() : list;
    }

    public void cacheNews(ArrayList<NewsBean> newsList) {
        // Kept in memory and on disk for 86400000 ms, which is 24 hours (86400 s × 1000), and
        // marked persistent.
        CacheOptions options = new CacheOptions.OptionsBuilder().setPersistent(true).setMemoryExpiry(86400000L).setLogging(true).setDiskExpiry(86400000L).build();
        CacheManager.getInstance().put("news", newsList, options);
    }
}
