/*
 * Shows either a web address or inline HTML in a WebView built in code, using the "title",
 * "web_url" and "data" extras; when both are present the address wins and the HTML is ignored.
 * Presenter creation is turned off, so no reflection runs. A WebViewClient passes each navigation
 * to the shouldInterceptUrl hook and shows or hides the progress bar. A chrome client updates
 * progress and uses the page title when no title extra was given. The back key walks the web
 * history first, and onDestroy detaches and destroys the WebView before the base cleanup runs.
 */
package com.ralrovik.k12.common.component.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.StringUtil;
import com.ralrovik.k12.common.component.widget.webview.MmdWebView;
import com.ralrovik.k12.common.component.widget.webview.ResourceInterceptWebViewClient;

import java.net.URLDecoder;

/**
 * Extends the raw BaseActivity type. The presenter stays null, so the base onDestroy skips
 * clear().
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseActivity {
    private MmdWebView webView;
    private FrameLayout mWebViewContainer;
    private String mUrl;
    private String mTitle;
    private ProgressBar progressBar;

    @Override
    protected Class getPresenterClass() {
        return null;
    }

    @Override
    protected Class getModelClass() {
        return null;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Hook for subclasses: receives the decoded URL; return true to keep the WebView from loading it.
     */
    protected boolean shouldInterceptUrl(String url) {
        return false;
    }

    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {
        // The extras bundle is read without a null check, so the starting intent must carry
        // extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mTitle = bundle.getString("title");
        // mTitle keeps the raw extra, which is empty or null when absent, so that onReceivedTitle
        // can later replace the fallback app name with the page title.
        setCenterTitle(StringUtil.isNull(mTitle) ? getString(R.string.app_name) : mTitle);
        mUrl = bundle.getString("web_url");
        mWebViewContainer = (FrameLayout) findViewById(R.id.pull_refresh_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressDeterminate);
        // The WebView is created here and added to the container, so onDestroy can detach it from
        // that container.
        webView = new MmdWebView(getApplicationContext());
        mWebViewContainer.addView(webView);
        initWebView();
        if (!StringUtil.isNull(mUrl)) {
            webView.loadUrl(mUrl);
        } else {
            String data = bundle.getString("data");
            if (!StringUtil.isNull(data)) {
                // The inline HTML is loaded only when there is no address. If neither extra has a
                // value, nothing is loaded.
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.loadData(data, "text/html; charset=UTF-8", null);
            }
        }
    }


    private void initWebView() {
        webView.setWebViewClient(new MmdWebViewClient());
        webView.setWebChromeClient(new TitleWebChromeClient());
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its container and hidden before it is destroyed, and
            // all this happens before the base cleanup.
            mWebViewContainer.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroyWebView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page. Otherwise the base
        // handling runs, which finishes the activity and tracks the back event.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private class MmdWebViewClient extends ResourceInterceptWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Keeps mUrl pointed at the page currently loading, not at the URL from the starting
            // extra.
            mUrl = url;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error, so a page with a certificate problem is not
            // shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the hook sees the decoded form; for example "a%20b" reaches it as "a b", while
            // the WebView loads the URL unchanged.
            String decodeUrl = URLDecoder.decode(url);
            if (!shouldInterceptUrl(decodeUrl)) {
                view.loadUrl(url);
            }
            // Always returns true, so the WebView never loads the URL itself. The original URL is
            // loaded here, and only when not intercepted.
            return true;
        }
    }

    private class TitleWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Advances the bar with the 0 to 100 progress that the WebView reports; onPageFinished
            // hides it.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is shown only when it is non-empty, does not contain "http", and no
            // title extra was given.
            if (!StringUtil.isNull(title) && !title.contains("http") && StringUtil.isNull(mTitle)) {
                setCenterTitle(title);
            }
        }
    }
}
