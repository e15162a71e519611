/*
 * Runs a scan-to-apply flow as three chained network steps. getApplyInfo loads the apply
 * parameters into the fields, submitChannelInfo sends them back, and handleCheckUserWallet gets
 * the wallet status from the cache or the server before handleQrCodeType picks the screen. The
 * loading dialog shown by getApplyInfo's onStart stays up across the whole chain. Each callback
 * clears its own mShowFailure flag once it hands control to the next step, so the dialog is hidden
 * by the callback where the chain stops, or by handleQrCodeType at the end. clear cancels pending
 * apply requests through the ApplyApi instance.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.ApplyParamBean;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

public class ChildCapturePresenter implements Clearable {

    private ChildCaptureView mChildCaptureView;
    private ApplyApi mChildCaptureModel;

    /**
     * These fields are filled together only in getApplyInfo's onSuccess, and read later by
     * handleQrCodeType. Until then they hold their defaults: null, and 0 for mQrcodeType.
     */
    private String mAlliesCode;
    private int mQrcodeType;
    private String mMerchantId;
    private String mStoreId;
    private String mSellerNo;
    private String mAppId;
    private String mMerchantToken;

    public ChildCapturePresenter(ChildCaptureView childcaptureview) {
        this.mChildCaptureView = childcaptureview;
        // Each presenter owns its own ApplyApi, and clear later cancels requests through it.
        this.mChildCaptureModel = new ApplyApi();
    }

    /**
     * The cached status is used only when it exists and both banner pictures are set. Otherwise a
     * fresh status is fetched, so a half-filled cache never reaches openApplyMerchandise.
     */
    private void handleCheckUserWallet() {
        WalletWelcomeBean cachedWalletStatus = WalletWelcomeApi.getCachedWalletStatus();
        if (cachedWalletStatus == null || StringUtil.isNull(cachedWalletStatus.getWithOrderBannerPic())
                || StringUtil.isNull(cachedWalletStatus.getWithoutOrderBannerPic())) {
            // onStart below is empty because the dialog from getApplyInfo is still showing when
            // the chain reaches this fetch.
            WalletWelcomeApi.fetchWalletWelcome(new FinishableCallback<WalletWelcomeBean>() {
                // onSuccess clears this flag, so once onSuccess has run, onFinish no longer calls
                // hideLoadingDialog.
                private boolean mShowFailure = true;

                @Override
                public void onSuccess(WalletWelcomeBean obj, String apakai) {
                    mShowFailure = false;
                    handleQrCodeType(obj);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSignError() {
                    // The error handlers show a message but leave hiding the dialog to onFinish,
                    // where mShowFailure is still true.
                    mChildCaptureView.showSignError();
                }

                @Override
                public void onCancel() {
                    mChildCaptureView.showNetworkError();
                }

                @Override
                public void onFinish() {
                    if (mShowFailure) {
                        mChildCaptureView.hideLoadingDialog();
                    }
                }

                @Override
                public void onCodeError(String msg, String code) {
                    // Code "111" opens the login page; any other code shows the server's message.
                    if ("111".equals(code)) {
                        mChildCaptureView.openLoginPage();
                    } else {
                        mChildCaptureView.showMessage(msg);
                    }
                }
            });
        } else {
            // The cached branch finishes synchronously, with no request and no callback.
            handleQrCodeType(cachedWalletStatus);
        }
    }

    /**
     * Only the listed type values open the welcome screen. Any other value goes to showUnsupportedQrDialog,
     * including 0 when getApplyInfo never filled the field.
     */
    private void handleQrCodeType(WalletWelcomeBean obj) {
        switch (mQrcodeType) {
            case 10:
            case 11:
            case 20:
            case 30:
            case 70:
                mChildCaptureView.openApplyMerchandise(obj, mAlliesCode, mQrcodeType, mMerchantId, mStoreId, mSellerNo, mAppId, mMerchantToken);
                break;
            default:
                mChildCaptureView.showUnsupportedQrDialog();
                break;
        }
        // Runs after either branch, whether openApplyMerchandise or showUnsupportedQrDialog.
        mChildCaptureView.hideLoadingDialog();
    }

    @Override
    public void clear() {
        mChildCaptureModel.cancelApplyRequests();
    }

    /**
     * Entry point of the chain; schannelid is passed to ApplyApi.getApplyInfo unchanged.
     */
    public void getApplyInfo(String schannelid) {
        mChildCaptureModel.getApplyInfo(schannelid, new FinishableCallback<ApplyParamBean>() {
            private boolean mShowFailure = true;

            @Override
            public void onSuccess(ApplyParamBean obj, String apakai) {
                // A null bean calls showNetworkError and then closeScanner, and leaves every stored field
                // unchanged.
                if (obj == null) {
                    mChildCaptureView.showNetworkError();
                    mChildCaptureView.closeScanner();
                } else {
                    // Each field takes its getter's value as it stands: for example, the
                    // installment number becomes the QR type and the contract URL becomes
                    // mMerchantToken. The values stay until the next successful getApplyInfo.
                    mAlliesCode = obj.getProductId();
                    mQrcodeType = obj.getInstallmentNum();
                    mMerchantId = obj.getMerchantId();
                    mStoreId = obj.getProductName();
                    mSellerNo = obj.getLoanNo();
                    mAppId = obj.getAppId();
                    mMerchantToken = obj.getContractUrl();
                    // Type 99 stops the chain at showUnsupportedQrDialog. mShowFailure stays true there, so a
                    // later onFinish on this callback still calls hideLoadingDialog.
                    if (mQrcodeType != 99) {
                        mShowFailure = false;
                        // Passes the values just stored, so submitChannelInfo and the later
                        // handleQrCodeType work from the same set.
                        submitChannelInfo(mQrcodeType, mMerchantId, mStoreId, mSellerNo, mAppId, mMerchantToken);
                    } else {
                        mChildCaptureView.showUnsupportedQrDialog();
                    }
                }

            }

            @Override
            public void onFinish() {
                if (mShowFailure) {
                    mChildCaptureView.hideLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                // This is the only place in the chain that shows the dialog; every later step
                // relies on it staying up.
                mChildCaptureView.showLoadingDialog();
            }

            @Override
            public void onSignError() {
                mChildCaptureView.showSignError();
            }

            @Override
            public void onCancel() {
                mChildCaptureView.showNetworkError();
            }


            @Override
            public void onCodeError(String msg, String code) {
                if ("111".equals(code)) {
                    mChildCaptureView.openLoginPage();
                } else {
                    mChildCaptureView.showMessage(msg);
                }
            }
        });
    }

    /**
     * Second step of the chain. The reply is cast to String and handed to handleResult, which uses
     * neither value; it only clears mShowFailure and moves on to the wallet check. onStart and
     * onCancel do nothing here, so a cancelled request ends with onFinish hiding the dialog.
     */
    private void submitChannelInfo(int qrcodeType, String merchantId, String storeId, String mSellerNo, String appid, String token) {
        mChildCaptureModel.submitChannelInfo(qrcodeType, merchantId, storeId, mSellerNo, appid, token, new FinishableCallback() {
            private boolean mShowFailure = true;
            @Override
            public void onSuccess(Object obj, String apakai) {
                String ts = (String) obj;
                handleResult(ts, apakai);
            }

            @Override
            public void onFinish() {
                if (mShowFailure) {
                    mChildCaptureView.hideLoadingDialog();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSignError() {
                mChildCaptureView.showSignError();
            }

            @Override
            public void onCancel() {
            }


            @Override
            public void onCodeError(String msg, String code) {
                if ("111".equals(code)) {
                    mChildCaptureView.openLoginPage();
                } else {
                    mChildCaptureView.showMessage(msg);
                }
            }

            public void handleResult(String ts, String msg) {
                mShowFailure = false;
                handleCheckUserWallet();
            }
        });

    }


}
