/*
 * Shows one URL in an MmdWebView with a progress bar, a title bar and a tappable error layout, and
 * leaves navigation choices to WebPagePresenter. onCreate passes the title and URL extras to the
 * presenter, and initWebPage builds the views and the WebView. Every link the page tries to follow
 * goes to presenter.handleLoadingUrl. The WebPageView methods loadUrl, reloadPage, openExternally,
 * webGoBack and exitPage are the ways the page can be changed from outside. On a load error, the
 * page is replaced by about:blank and the error layout, and a tap on that layout asks the
 * presenter to reload.
 */
package com.ralrovik.k12.common.component.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WebPagePresenter;
import com.ralrovik.wallet.WebPageView;
import com.ralrovik.k12.common.component.widget.webview.MmdWebView;
import com.ralrovik.k12.common.component.widget.webview.ResourceInterceptWebViewClient;

public class WebIncludeErrorActivity extends BaseActivity<WebPagePresenter, WebPageView>
        implements WebPageView {

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView mTitleTextView;
    private MmdWebView webView;
    private FrameLayout mWebViewContainer;

    private void setupWebViewClients() {
        webView.setWebViewClient(new ErrorWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected Class<WebPagePresenter> getPresenterClass() {
        return WebPagePresenter.class;
    }

    @Override
    public void reloadPage(String url) {
        // The error layout is hidden first; onPageStarted makes the WebView visible again.
        errorLayout.setVisibility(View.GONE);
        webView.loadUrl(url);
        // Drops the back list, including any about:blank page loaded after an error.
        webView.clearHistory();
    }

    @Override
    public void openExternally(String url) {
        // Opens the URL in whichever app handles ACTION_VIEW for it.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    @Override
    public void setMenuTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    protected Class<WebPageView> getModelClass() {
        return WebPageView.class;
    }

    @Override
    public void webGoBack() {
        webView.goBack();
    }

    @Override
    public void exitPage() {
        // Calls the base back handling directly, skipping this class's onBackPressed, which would
        // hand the press back to the presenter.
        super.onBackPressed();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets whether the WebView has history and its current URL; webGoBack and
        // exitPage are the view's two ways to respond.
        presenter.handleBackPressedAction(webView.canGoBack(), webView.getUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_include_error);
        Intent intent = getIntent();
        // The extras are read under the keys title and URL; the views are built in initWebPage,
        // not here.
        presenter.handleInitInfo(intent.getStringExtra("title"), intent.getStringExtra("URL"));
    }

    @Override
    protected void onDestroy() {
        // webView is still null if initWebPage never ran. It is detached from its container before
        // being destroyed.
        if (webView != null) {
            mWebViewContainer.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroyWebView();
        }
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initWebPage(String title, String url) {
        mTitleTextView = (TextView) findViewById(R.id.toolbar_center_title_txt);
        ImageButton mToolbarBackImgBtn = (ImageButton) findViewById(R.id.toolbar_back_imgbtn);
        mToolbarBackImgBtn.setImageResource(R.drawable.back_arrow_black);
        mToolbarBackImgBtn.setVisibility(View.VISIBLE);
        mToolbarBackImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleBackButtonAction();
            }
        });
        mWebViewContainer = (FrameLayout) findViewById(R.id.pull_refresh_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressDeterminate);
        // Created with the application context rather than the activity, and added to the
        // container in code so that onDestroy can detach it.
        webView = new MmdWebView(getApplicationContext());
        mWebViewContainer.addView(webView);
        setMenuTitle(title);
        // The clients are set before the first load so its progress, title and errors reach this
        // activity.
        setupWebViewClients();
        webView.loadUrl(url);

        errorLayout = (LinearLayout) findViewById(R.id.net_error_linearlayout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handleReloadAction();
            }
        });
        // Downloads are passed to another app instead of being fetched inside the WebView.
        webView.setDownloadListener(new ExternalDownloadListener());
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress is the WebView's load progress from 0 to 100.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            presenter.handleReceivedTitle(title);
        }
    }

    private class ErrorWebViewClient extends ResourceInterceptWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // True only when the finished page is about:blank, which is what onReceivedError loads
            // after a failure.
            presenter.setLoadEmptyFinished(url != null && url.equals("about:blank"));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every new load resets the flag and shows the progress bar and the WebView again.
            presenter.setLoadEmptyFinished(false);
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // hide the broken page and show the error layout instead
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            errorLayout.setVisibility(View.VISIBLE);
            // Loading about:blank replaces the failed page; its onPageFinished then sets the
            // empty-load flag.
            view.loadUrl("about:blank");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so such pages are never shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            presenter.handleLoadingUrl(url);
            // Returning true stops the WebView from navigating by itself; each link goes to the
            // presenter instead.
            return true;
        }
    }

    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mediaType, long contentLength) {

            try {
                // The download URL goes to any app that can VIEW it.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link; the download is skipped.
            }
        }
    }
}
