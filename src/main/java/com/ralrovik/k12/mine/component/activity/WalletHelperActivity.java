/*
 * Shows a single web page in an in-app WebView whose address comes from the launching intent's
 * "target_url" extra. onCreate builds the WebView with caching off and then passes the URL to the
 * presenter. initWebView wires the clients, loads the page and attaches the view to the container.
 * HelperWebViewClient toggles the progress bar and swaps the page for an error layout when a load
 * fails, and tapping that layout reloads the original URL once the network is back. Downloads and
 * tel: links go to other apps through ACTION_VIEW, and onBackPressed logs one of two statistics
 * events before closing with a slide animation.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.wallet.WebPresenter;
import com.ralrovik.wallet.HelpPageView;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.webview.MmdWebView;
import com.ralrovik.k12.common.component.widget.webview.ResourceInterceptWebViewClient;
import com.ralrovik.k12.common.model.helper.AppConstants;
import com.ralrovik.k12.common.model.helper.StatHelper;

public class WalletHelperActivity extends BaseActivity<WebPresenter, HelpPageView> implements HelpPageView {

    @BindView(R.id.wallet_helper_web_content_layout)
    FrameLayout         mWebViewContainer;

    /**
     * Intent extra key read by loadUrlFromIntent; callers put the page address under this name.
     */
    public static String targetUrlExtra = "target_url";

    /**
     * Address taken from the intent, or null if the extra is absent; kept so onBackPressed can
     * tell whether the help page was shown.
     */
    private String mUrl;

    private LinearLayout netErrorLayout;

    private MmdWebView         webView;

    private ProgressBar progressBar;

    /**
     * Address compared against mUrl in onBackPressed to pick which back event is logged.
     */
    private final String helpPageUrl = AppConstants.channelCode + "help/help.html#jieme";

    private void init() {
        setCenterTitle(R.string.wallet_helper_title);
    }

    @Override
    protected Class<WebPresenter> getPresenterClass() {
        return WebPresenter.class;
    }

    @Override
    protected Class<HelpPageView> getModelClass() {
        return HelpPageView.class;
    }

    /**
     * Reads the address and hands it to the presenter; webView must already exist, which onCreate
     * ensures by building it first.
     */
    public void loadUrlFromIntent() {
        mUrl = getIntent().getStringExtra(targetUrlExtra);
        presenter.initWebView(mUrl);
    }

    @Override
    public void initWebView(final String url) {
        webView.getSettings().setSaveFormData(true);
        webView.setWebViewClient(new HelperWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setDownloadListener(new FileDownloadListener());
        webView.loadUrl(url);

        // The view is built in code rather than inflated, so it only appears on screen once it is
        // added to the container here.
        mWebViewContainer.addView(webView);

        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_linearlayout);
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the network is still down, a retry only shows a toast and the error layout
                // stays visible.
                if (!NetworkUtil.isNetworkConnected(WalletHelperActivity.this)) {
                    showNetworkDisconnectToast();
                } else {
                    netErrorLayout.setVisibility(View.GONE);
                    webView.loadUrl(url);
                    // Clears the WebView's back/forward list after the reload is requested.
                    webView.clearHistory();
                }
            }
        });

        // Only for the page whose address equals this string resource: a fixed title is shown
        // first, and a plain client replaces HelperWebViewClient so the title switches to the
        // page's own title when loading finishes.
        if (url.equals(getString(R.string.wallet_about_tell_web_txt_detail))) {
            setCenterTitleText("示例应用");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    setCenterTitleText(view.getTitle());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // helpPageUrl.equals(mUrl) is false when mUrl is null, so a missing extra logs the general
        // back event.
        if (helpPageUrl.equals(mUrl)) {
            StatHelper.getInstance().onEventRes(R.string.td_cl_apply_help_event_back);
        } else {
            StatHelper.getInstance().onEventRes(R.string.td_help_event_back);
        }
        super.onBackPressed();
        // Called after super.onBackPressed so the slide-out animation applies to this activity's
        // finish.
        overridePendingTransition(R.anim.side_left_in, R.anim.side_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_helper);
        // setContentView must run first; before it, findViewById and ButterKnife.bind have no
        // views to find.
        progressBar = (ProgressBar) findViewById(R.id.progressDeterminate);
        ButterKnife.bind(this);
        init();

        // Built with the application context rather than the activity; caching is disabled so each
        // load goes to the network.
        webView = new MmdWebView(getApplicationContext());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        loadUrlFromIntent();
    }

    @Override
    protected void onDestroy() {
        // The view is detached from the container before it is destroyed.
        if (webView != null) {
            mWebViewContainer.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroyWebView();
        }
        super.onDestroy();
    }

    /**
     * Hands every download URL to any activity that handles ACTION_VIEW. If nothing does, the
     * download is skipped.
     */
    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link; the download is skipped.
            }
        }
    }

    /**
     * Mirrors WebView's loading progress, reported as 0 to 100, onto the determinate progress bar.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Drives the progress bar and the error layout from page events, and keeps ordinary
     * navigations inside this WebView.
     */
    private class HelperWebViewClient extends ResourceInterceptWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The WebView is made visible again on each page start, which undoes the hiding done
            // after a load error.
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Hides the failed page, shows the tap-to-retry layout and replaces the content with
            // about:blank.
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            netErrorLayout.setVisibility(View.VISIBLE);
            view.loadUrl("about:blank");

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open in another app via ACTION_VIEW, and any other URL loads in this same
            // WebView. Returning true in both cases tells WebView the navigation was handled here.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

    }
}
