package com.ralrovik.wallet;

/**
 * View that loads the given url into its web view.
 */
public interface WebView2 extends ActiveView {
	void initWebView(String url);
}
