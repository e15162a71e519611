/*
 * Configures a WebView in each of its three constructors through initSettings. It removes
 * JavaScript interfaces registered under three fixed names and turns on JavaScript, file access,
 * DOM storage, gesture zoom and an app cache kept in a "web" cache folder. It then picks the cache
 * mode from the network state and appends the app version to the user agent. destroyWebView tears
 * the view down.
 */
package com.ralrovik.k12.common.component.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.caltelio.utillib.NetworkUtil;
import cn.caltelio.utillib.StorageUtil;

import com.ralrovik.wallet.DeviceInfoUtil;

import java.io.File;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class MmdWebView extends WebView {
    // Assigned first in initSettings, because applyUserAgent and the network check both read this
    // field rather than the parameter.
    private Context mContext;
    public MmdWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public MmdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public MmdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
    }

    // Appends a space, a fixed tag, a slash and the app version name to the WebView's current user
    // agent string.
    private void applyUserAgent(WebSettings settings){
        String newUA = settings.getUserAgentString();
        newUA += (" memewallet/" + DeviceInfoUtil.getVersionName(mContext));
        settings.setUserAgentString(newUA);
    }

    private void initSettings(Context context) {
        mContext = context;
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface ( "accessibility" );
        removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSavePassword(false);

        // setMixedContentMode exists only from API 21 (Lollipop); older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        /*缓存设置*/
        webSettings.setAppCacheMaxSize(1024 * 1024 * 4);
        webSettings.setAppCachePath(getAppCacheDir(context));
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        // Checked once at construction. Online, every load skips the cache; offline, cached copies
        // are used even if stale, with the network as fallback. A later change in connectivity
        // does not switch the mode.
        if(NetworkUtil.isNetworkAvailable(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //user-agent
        applyUserAgent(webSettings);
    }

    // Returns the absolute path of a "web" folder under StorageUtil's cache directory, creating it
    // if missing; if mkdirs fails, the context's own cache directory is returned instead.
    private String getAppCacheDir(Context appContext) {
        File appCacheDir = new File(StorageUtil.getCacheDirectory(appContext).getAbsolutePath(), "web");
        if (!appCacheDir.exists()) {
            if(!appCacheDir.mkdirs()) {
                return appContext.getCacheDir().getAbsolutePath();
            }
        }
        return appCacheDir.getAbsolutePath();
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView(){
        // Children are removed before destroy, and the clients and download listener are set to
        // null afterwards so the view holds no references to them.
        removeAllViews();
        destroy();
        setWebViewClient(null);
        setWebChromeClient(null);
        setDownloadListener(null);
    }
}
