package com.ralrovik.wallet;

/**
 * Extends ActiveView. The web page with its error view: set up, load, reload, go back and open a
 * link outside.
 */
public interface WebPageView extends ActiveView {
    void reloadPage(String url);

    void openExternally(String url);

    void setMenuTitle(String menuTitle);

    void webGoBack();

    void exitPage();

    void loadUrl(String url);

    void initWebPage(String title, String url);

    void onBackPressed();
}
