/*
 * Serializable welcome data: a flag for whether the wallet already exists, plus two banner picture
 * strings, one for users with orders and one for users without.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

public class WalletWelcomeBean implements Serializable {

    /**
     * Neither constructor sets this flag, so it reads false until setWalletExistedFlag is called.
     */
    private boolean walletExistedFlag;
    private String withoutOrderBannerPic;
    private String withOrderBannerPic;

    public WalletWelcomeBean() {
    }

    /**
     * Takes the without-order banner first and the with-order banner second. Both are Strings, so
     * swapped arguments still compile.
     */
    public WalletWelcomeBean(String withoutOrderBannerPic, String withOrderBannerPic) {
        this.withoutOrderBannerPic = withoutOrderBannerPic;
        this.withOrderBannerPic = withOrderBannerPic;
    }

    public String getWithOrderBannerPic() {
        return withOrderBannerPic;
    }

    public String getWithoutOrderBannerPic() {
        return withoutOrderBannerPic;
    }

    public boolean isWalletExistedFlag() {
        return walletExistedFlag;
    }

    public void setWalletExistedFlag(boolean walletExistedFlag) {
        this.walletExistedFlag = walletExistedFlag;
    }

    public void setWithOrderBannerPic(String withOrderBannerPic) {
        this.withOrderBannerPic = withOrderBannerPic;
    }

    public void setWithoutOrderBannerPic(String withoutOrderBannerPic) {
        this.withoutOrderBannerPic = withoutOrderBannerPic;
    }

}
