/*
 * Extends ToastHelper and adds a static factory that returns a new ConfirmDialog builder for the
 * given context.
 */
package com.ralrovik.k12.mine.utils;

import android.content.Context;

import com.ralrovik.wallet.ToastHelper;

/**
 *组件构建相关 工具类
 **/
public class MineWidgetUtils extends ToastHelper {

    public static com.ralrovik.k12.mine.component.widget.ConfirmDialog.Builder createWidget(Context context) {
        return new com.ralrovik.k12.mine.component.widget.ConfirmDialog.Builder(context);
    }
}
