/*
 * Active view that loads a given URL into its web view.
 */
package com.ralrovik.wallet;

public interface HelpPageView extends ActiveView {
	void initWebView(String url);
}
