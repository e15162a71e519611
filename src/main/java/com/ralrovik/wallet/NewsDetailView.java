/*
 * View contract for news detail screens: an ActiveView that can show the detail.
 */
package com.ralrovik.wallet;

public interface NewsDetailView extends ActiveView {

    void showDetail();

}
