/*
 * Routes every resource request of the WebView it is attached to through a font lookup.
 */
package com.ralrovik.k12.common.component.widget.webview;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrovik.k12.common.model.helper.FontHelper;

/**
 * @Description 支持WebResourceResponse拦截响应的WebViewClient
 */
public class ResourceInterceptWebViewClient extends WebViewClient {
    public ResourceInterceptWebViewClient() {
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // FontHelper decides per URL; by WebViewClient rules, a null result lets the WebView load
        // the resource itself.
        return FontHelper.interceptFontRequest(view.getContext(), url);
    }
}
