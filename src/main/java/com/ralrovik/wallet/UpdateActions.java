/*
 * Holds one public, non-final static action string, ACTION_UPDATE_RED_ICON.
 */
package com.ralrovik.wallet;

public class UpdateActions {
    public static String ACTION_UPDATE_RED_ICON = "com.ralrovik.k12.update_red_icon";
}
