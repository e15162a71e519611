/*
 * Web screen that intercepts empty or non-http URLs and can hold back the back key.
 */
package com.ralrovik.k12.common.component.activity;

import android.text.TextUtils;

import com.ralrovik.wallet.StringUtil;

public class WebActivity extends BaseWebActivity {
    @Override
    protected boolean shouldInterceptUrl(String url) {
        // Both http and https pass; an empty string or a tel: link gives true.
        return TextUtils.isEmpty(url) || !url.startsWith("http");
    }

    @Override
    public void onBackPressed() {
        // Back reaches the base class only when the back_action_protocol_url extra counts as null;
        // otherwise the press is consumed.
        if (StringUtil.isNull(getIntent().getStringExtra("back_action_protocol_url"))) {
            super.onBackPressed();
        }
    }
}
