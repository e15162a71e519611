/*
 * Shows the automatic repayment agreement page in a WebView, with a progress bar and a
 * tap-to-retry error panel. initData configures the WebView clients and starts the load. On
 * failure ErrorWebViewClient swaps in the error panel, and tapping it reloads the page only when
 * the network is up. Phone links and downloads are handed to other apps through ACTION_VIEW
 * intents.
 */
package com.ralrovik.k12.mine.component.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.caltelio.utillib.NetworkUtil;

import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.BaseActivity;
import com.ralrovik.k12.common.component.widget.webview.MmdWebView;
import com.ralrovik.k12.common.component.widget.webview.ResourceInterceptWebViewClient;
import com.ralrovik.k12.common.model.helper.AppConstants;

public class AutoRepayApplyBookActivity extends BaseActivity {
    @BindView(R.id.auto_repay_apply_book_webview)
    MmdWebView mAutoRepayApplyBookWebView;
    @BindView(R.id.net_error_linearlayout)
    LinearLayout errorLinearLayout;
    /**
     * The page address is built from the app-wide web base plus a fixed agreement path.
     */
    private final String url = AppConstants.WEB_BASE_URL + "agreement/ahm-automatic-repayment.html";
    private ProgressBar progressBar;


    private void initData() {
        setCenterTitle("\u81ea\u52a8\u8fd8\u6b3e\u5f00\u901a\u7533\u8bf7\u4e66");

        mAutoRepayApplyBookWebView.getSettings().setSaveFormData(true);
        mAutoRepayApplyBookWebView.setWebViewClient(new ErrorWebViewClient());
        mAutoRepayApplyBookWebView.setWebChromeClient(new ProgressChromeClient());
        mAutoRepayApplyBookWebView.setDownloadListener(new DownloadHandler());
        mAutoRepayApplyBookWebView.loadUrl(url);

        errorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkConnected(AutoRepayApplyBookActivity.this)) {
                    showNetworkDisconnectToast();
                } else {
                    // Hides the panel before reloading, then clears the WebView's history,
                    // dropping entries such as the about:blank page loaded on error.
                    errorLinearLayout.setVisibility(View.GONE);
                    mAutoRepayApplyBookWebView.loadUrl(url);
                    mAutoRepayApplyBookWebView.clearHistory();
                }
            }
        });
    }

    @Override
    protected Class getPresenterClass() {
        // This screen supplies no presenter or model class to the base activity.
        return null;
    }

    @Override
    protected Class getModelClass() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_repay_apply_book);
        // Looked up by hand rather than bound, after setContentView so the view exists;
        // ProgressChromeClient writes to it.
        progressBar =  (ProgressBar) findViewById(R.id.auto_repay_apply_bookauto_repay_apply_book_progress);
        ButterKnife.bind(this);
        initData();
    }

    private class ErrorWebViewClient extends ResourceInterceptWebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On failure the WebView is hidden, stopped and shown again, and the error panel is
            // made visible. about:blank replaces the failed page so the WebView's own error page
            // is not left showing.
            mAutoRepayApplyBookWebView.setVisibility(View.GONE);
            mAutoRepayApplyBookWebView.stopLoading();
            mAutoRepayApplyBookWebView.setVisibility(View.VISIBLE);
            errorLinearLayout.setVisibility(View.VISIBLE);
            view.loadUrl("about:blank");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * 处理下载
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            // Only the download URL is used: it opens in whichever app handles ACTION_VIEW for it,
            // and the other arguments are ignored.
            Uri uri = Uri.parse(s);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this link; the download is skipped.
            }
        }
    }
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view,newProgress);
            // newProgress runs from 0 to 100 and is copied to the bar unchanged.
            progressBar.setProgress(newProgress);
        }
    }
}
