/*
 * ActivityView contract plus one boolean query, isNetworkConnected, for views.
 */
package com.ralrovik.wallet;

public interface ActiveView extends ActivityView {
    boolean isNetworkConnected();
}
