/*
 * Presents an in-app web page: it opens the given URL, or finishes the activity if there is none,
 * and decides for each navigation whether the web view loads the URL or the view handles it
 * another way. It also picks a page title and maps back presses to going back in history or
 * leaving. The mOriginalUrl from handleInitInfo is the reference both for leaving on back and for
 * reload; reload also waits for setLoadEmptyFinished(true).
 */
package com.ralrovik.wallet;

import android.text.TextUtils;

import com.ralrovik.k12.common.model.helper.MmdUrlUtil;

import java.net.URLDecoder;

public class WebPagePresenter implements Clearable{
    private WebPageView mView;
    private String mTitle;
    private String mOriginalUrl;
    private boolean isLoadEmptyFinished = false;
    public WebPagePresenter(WebPageView view) {
        mView = view; 
    }
    
    /**
     * Returns true when the URL is handled here or dropped. tel: links go to openExternally, the
     * checkLoginStatus URL starts login with request code 301, and anything else not starting with
     * http is swallowed. Only http and https URLs return false, so the caller loads them.
     */
    private boolean OverrideUrlLoading(String url) {
        boolean isIntercept = true;
        if (url.startsWith("tel:")) { 
            mView.openExternally(url);
        } else if (MmdUrlUtil.isMmdUrlForHost(url, "checkLoginStatus")) {
            mView.startLoginForResult(301);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            isIntercept = false;
        }
        return isIntercept;
    }
    
    @Override
    public void clear() { 
    }

    public void handleBackButtonAction() {
        mView.onBackPressed();
    }

    public void handleBackPressedAction(boolean canGoBack, String url) {
        // Leaves the page when there is no history, when the page is about:blank, or when it is
        // back at the original URL. For example, after one link from the original page, the first
        // back goes back and the second exits.
        if (!canGoBack || url.equals("about:blank") || url.equals(mOriginalUrl)) {
            mView.exitPage();
        } else {
        	mView.webGoBack();
        }
    }
    
    public void handleInitInfo(String title, String url) {
        if (StringUtil.isNull(url)) {
            mView.finishActivity();
            return;
        }
        mTitle = title;
        mOriginalUrl = url;
        mView.initWebPage(mTitle, mOriginalUrl);
    }

    public void handleLoadingUrl(String url){ 
        // Decoding happens before matching, so an encoded scheme is still recognized; the original
        // form is what gets loaded. URLDecoder also turns '+' into a space.
        String decodeUrl = URLDecoder.decode(url);
        LogUtil.logDebug("WebPagePresenter:handleLoadingUrl url is " + decodeUrl);
        if (!OverrideUrlLoading(decodeUrl)) {
            mView.loadUrl(url);
        }
    }
    
    public void handleReceivedTitle(String title) {
        // A page title becomes the menu title only if handleInitInfo received no title and the
        // page title is non-empty and does not contain "http". This skips titles that are just a
        // URL.
        if (!TextUtils.isEmpty(title)  && TextUtils.isEmpty(mTitle) && !title.contains("http")) {
            mView.setMenuTitle(title);
        }
    }

    public void handleReloadAction() {
        // Reloads the original URL, not the current page, and only while the view is active and
        // the empty-load flag is set.
        if (mView.isActive() && isLoadEmptyFinished) {
        	mView.reloadPage(mOriginalUrl);
        }
    }

    public void setLoadEmptyFinished(boolean isLoadEmptyFinished) {
        this.isLoadEmptyFinished = isLoadEmptyFinished;
    }
 

}
