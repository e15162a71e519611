/*
 * Forwards analytics events and page start/end marks to TCAgent, with a debug log for each, from a
 * lazily created singleton. init must be given a Context before any other call, because every call
 * passes mContext to TCAgent and the resource variants also read their strings through it. Each
 * method sends nothing when the name or label it would send is empty.
 */
package com.ralrovik.k12.common.model.helper;

import android.content.Context;

import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.StringUtil;
import com.tendcloud.tenddata.TCAgent;

public class StatHelper {

    private static StatHelper instance = null;
    // ---------------------------------------
    private Context mContext;

    private StatHelper() {

    }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static StatHelper getInstance() {
        if (instance == null)
            createInstance();

        return instance;
    }

    private static synchronized void createInstance() {
        instance = new StatHelper();
    }

    /**
     * Must run before the *Res methods, which call mContext.getResources() and would throw on a
     * null context.
     */
    public void init(Context context) {
        mContext = context;
    }

    public void onEvent(String eventName) {
        if (!StringUtil.isNull(eventName)) {
            LogUtil.logDebugTagged("TDStatUtils", "onEvent() eventName : " + eventName);

            TCAgent.onEvent(mContext, eventName);
        }
    }

    /**
     * The resource id is turned into the page name here; an id with no string resource throws
     * before anything is logged or sent.
     */
    public void onPageStartRes(int nameResId) {
        String pageName = mContext.getResources().getString(nameResId);

        if (!StringUtil.isNull(pageName)) {
            LogUtil.logDebugTagged("TDStatUtils", "onPageStart() pageName : " + pageName);

            TCAgent.onPageStart(mContext, pageName);
        }

    }

    public void onPageEndRes(int nameResId) {
        String pageName = mContext.getResources().getString(nameResId);

        if (!StringUtil.isNull(pageName)) {
            LogUtil.logDebugTagged("TDStatUtils", "onPageEnd() pageName : " + pageName);

            TCAgent.onPageEnd(mContext, pageName);
        }
    }

    public void onEventRes(int eventNameResId) {
        String eventName = mContext.getResources().getString(eventNameResId);

        if (!StringUtil.isNull(eventName)) {
            LogUtil.logDebugTagged("TDStatUtils", "onEvent() eventName : " + eventName);

            TCAgent.onEvent(mContext, eventName);
        }
    }

    /**
     * The event is sent only when both the name and the label resolve to non-empty strings.
     */
    public void onEventWithLabelRes(int eventNameResId, int eventLabeId) {
        String eventName = mContext.getResources().getString(eventNameResId);
        String eventLabel = mContext.getResources().getString(eventLabeId);

        if (!StringUtil.isNull(eventName) && !StringUtil.isNull(eventLabel)) {
            LogUtil.logDebugTagged("TDStatUtils", "onEvent() eventName : " + eventName + " eventLabel : " + eventLabel);

            TCAgent.onEvent(mContext, eventName, eventLabel);
        }
    }


}
