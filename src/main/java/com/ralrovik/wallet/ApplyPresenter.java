/*
 * Holds a banner model only so that clear() can cancel its banner request; nothing in this class
 * starts one.
 */
package com.ralrovik.wallet;

public class ApplyPresenter implements Clearable {

    private final SimpleView mApplyView;
    private final BannerApi mApplyModel;

    public ApplyPresenter(final SimpleView applyView) {
        mApplyView = applyView;
        mApplyModel = new BannerApi();
    }

    @Override
    public void clear() {
        mApplyModel.cancelBannerRequest();
    }

}
