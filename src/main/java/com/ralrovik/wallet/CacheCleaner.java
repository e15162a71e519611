/*
 * Removes wallet cache entries and passes wallet or order tag strings to ApiRequest.logResponse.
 * walletCashBean is removed only for a logged-in user, and orderOrWalletStatusBean only when
 * clearAll is true.
 */
package com.ralrovik.wallet;

import cn.caltelio.cache.CacheManager;

public class CacheCleaner {
    public static void clearWalletCache(boolean clearAll) {
        if (UserManager.getInstance().getCurrentUser().isLogin()) {
            CacheManager.getInstance().remove("walletCashBean");
        }

        if (clearAll) {
            CacheManager.getInstance().remove("orderOrWalletStatusBean");
        }
    }

    public static void cancelWalletTag() {
        ApiRequest.logResponse("wallet_model");
    }

    public static void cancelOrderTag() {
        ApiRequest.logResponse("order_or_wallet_tag");
    }
}
