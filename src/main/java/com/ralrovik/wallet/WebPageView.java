package com.ralrovik.wallet;

/**
 * Extends ActiveView. callJs passes a command name together with a JSON string.
 */
public interface WebPageView extends ActiveView {
    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setMenuTitle(String menuTitle);

    void showWebError();

    void hideWebError();

    void loadUrl(String url);

    void callJs(String cmd, String json);

    void onBackPressed();
}
