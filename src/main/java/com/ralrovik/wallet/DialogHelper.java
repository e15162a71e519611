/*
 * Adds to the ToastHelper factories one that builds a HeadImgDialog for the given context without
 * showing it.
 */
package com.ralrovik.wallet;

import android.content.Context;

import com.ralrovik.k12.mine.component.widget.HeadImgDialog;

public class DialogHelper extends ToastHelper {
    public static HeadImgDialog createMineWidget(Context context) {
        HeadImgDialog dialog = new HeadImgDialog(context);
        return dialog;
    }
}
