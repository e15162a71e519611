/*
 * Drives an apply-for-merchandise form. It loads a merchant's merchandise list and, for the chosen
 * item, the allowed amount range. It checks and formats the typed amount, opens the stage plan and
 * submits the order, all through the view. Network calls answer through FinishableCallback
 * instances that only call the view and update presenter fields. A submit runs handleCommitInfo,
 * then getApplyAmountRange when the range is still unknown, then verifyUserApplyStatus,
 * checkWalletStatus and submitMerchantOrder. setApplyInfo must run first because its merchant and
 * store ids feed every request, while handleloanObject and handleStageInfo supply the loan-object
 * and stage fields the order sends.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.apply.model.bean.CountDescBean;
import com.ralrovik.k12.apply.model.bean.MerchandiseBean;
import com.ralrovik.k12.apply.model.bean.MerchantInfoBean;
import com.ralrovik.k12.apply.model.bean.RepayScheduleBean;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.common.model.bean.StageInfoBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplyMerchandisePresenter implements Clearable {

    private final ApplyMerchandiseView mApplyMerchandiseView;
    private MerchantApi mApplyMerchandiseModel;
    /**
     * Bounds of the allowed apply amount in hundredths of the typed unit, filled by
     * getApplyAmountRange; Integer.MIN_VALUE in either one means the range has not loaded yet.
     */
    private int mMinAmt = Integer.MIN_VALUE;
    private int mMaxAmt = Integer.MIN_VALUE;
    /**
     * When true, handleSelectNameEvent does not open the merchandise picker.
     */
    private boolean isOrder;

    private String mName;
    private String mMobile;
    private String mOrderTime;
    private String mIdNo;
    private String mProductApr;
    private String mProductLoanFeeApr;
    private String mOrderNo;
    /**
     * Replaced by setApplyInfo and handed to showWelcome after a successful submit.
     */
    private WalletWelcomeBean mWalletWelcomeBean = new WalletWelcomeBean();
    private String mAlliesCode;
    private int mQrcodeType;
    private String mStoreId;
    private String mSellerNo;
    /**
     * Stage list passed to showStagePlan; setStageList replaces it only with a non-empty list, and
     * clearStageList empties it in place.
     */
    private ArrayList<StageInfoBean> mStageList = new ArrayList<>();
    private String mAppId;
    private String mMerchantToken;

    /**
     * Filled from the merchant info response and null until that request succeeds;
     * handleReturnMerchandiseInfo indexes into it, so it depends on that load.
     */
    private ArrayList<MerchandiseBean> mMerchandiseList;
    /**
     * Stays 1 unless the merchant info reports 0; 0 makes handleReturnMerchandiseInfo reset the
     * project-type form.
     */
    private int mCosmetology = 1;
    private String mMerchandiseId;
    private String mMerchandiseName;
    private String mMerchantId;
    private String mRepayMethodId;
    private String mMerchantName;
    private String mMerchantLogo;
    private String memberId;
    private String mMerchantClType;
    /**
     * Set only in mode 0 from the merchant info, then passed to showProjectTypeList.
     */
    private List<MerchantInfoBean.ProjectType> mProjectTypeList;
    private String mMerchantDisplayName;
    /**
     * Status result kept by verifyUserApplyStatus; the submit callback shows the welcome screen
     * only when this is non-null.
     */
    private CountDescBean mVerifyApplyStatusBean;
    private OrderApi mWalletOrderDetailModel;

    public ApplyMerchandisePresenter(final ApplyMerchandiseView applyMerchandiseView) {
        mApplyMerchandiseView = applyMerchandiseView;
        mApplyMerchandiseModel = new MerchantApi();
        mWalletOrderDetailModel = new OrderApi();
    }

    public void handleBirth(Date birthDate) {
        if (DateUtil.isAdult(birthDate)) {
            mApplyMerchandiseView.showChildPhone();
        } else {
            mApplyMerchandiseView.hideChildPhone();
        }
        mApplyMerchandiseView.clearInputFocus();
    }

    public void handleClearBtnVisible(boolean hasFocus, String inputTxt) {
        if (hasFocus && inputTxt.length() > 0) {
            mApplyMerchandiseView.hideClearAmountButton();
        } else {
            mApplyMerchandiseView.showClearAmountButton();
        }
    }

    /**
     * 校验输入金额并格式化显示
     *
     * @param loanAmountTxt 输入的金额
     */
    public void handleFormatAmount(String loanAmountTxt) {
        //判空
        if (!StringUtil.isNull(loanAmountTxt) && StringUtil.isNumeric(loanAmountTxt)) {
            try {
                // Whole units become hundredths to match the bounds, so "150" gives 15000, which
                // passes a range of 10000 to 50000 and is shown as "¥" plus formatAmount(150.0).
                // Empty or non-numeric text never gets here and leaves the view unchanged.
                int amt = Integer.parseInt(loanAmountTxt) * 100;
                // Before the range loads, both bounds are Integer.MIN_VALUE, so every amount takes
                // the error branch.
                if (amt >= mMinAmt && amt <= mMaxAmt) {
                    mApplyMerchandiseView.setAmountText("¥" + StringUtil.formatAmount(Double.parseDouble(loanAmountTxt)));
                    mApplyMerchandiseView.showClearAmountButton();
                    initAmountTxt("¥" + StringUtil.formatAmount(Double.parseDouble(loanAmountTxt)));
                } else {
                    mApplyMerchandiseView.showAmountErrorToast();
                }

            } catch (NumberFormatException e) {
                // parseInt throws for text beyond the int range, so an overlong entry is reported
                // as an amount error and does not crash.
                LogUtil.logDebug("apply Merchandise input too big num");
                mApplyMerchandiseView.showAmountErrorToast();
            }
        }
    }

    /**
     * Turns the shown "¥1,234.00" back into "1234" for editing; a malformed "¥" text throws
     * NumberFormatException and the field is emptied.
     */
    public void handleUnFormatAmount(String loanAmountTxt) {
        try {
            mApplyMerchandiseView.setAmountText(unFormatAmount(loanAmountTxt));
        } catch (NumberFormatException e) {
            LogUtil.logDebug("apply Merchandise input too big num");
            mApplyMerchandiseView.clearAmountEdit();
        }
    }

    public void clearStageList() {
        mStageList.clear();
    }

    /**
     * Stores the loan-object inputs that submitMerchantOrder and commitShangDeOrder send; the loan
     * type is kept as its decimal string, so 2 becomes "2".
     */
    public void handleloanObject(String name, String birth, String phoneNumber, int loantype) {
        childrenName = name;
        childrenBirthday = birth;
        childrenMobile = phoneNumber;
        loanType = String.valueOf(loantype);
    }

    /**
     * Acts only for an index inside the merchandise list and for an item other than the current
     * one, so picking the same item again keeps the entered amount and stage.
     */
    public void handleReturnMerchandiseInfo(int position, String mqrCodeType) {
        if (position < mMerchandiseList.size()) {
            MerchandiseBean merchandiseBean = mMerchandiseList.get(position);
            if (StringUtil.isNull(mMerchandiseId) || !mMerchandiseId.equals(merchandiseBean.getMerchandiseId())) {

                // A new choice resets the mode-0 form (with its project type); the mode-1 form
                // keeps its layout and loan-object choice.
                if (mCosmetology == 0) {
                    mApplyMerchandiseView.showLoanObjectForm();
                    mApplyMerchandiseView.showProjectTypeForm();
                }

                // The amount and stage belonged to the previous item, so both are cleared before
                // the new item's range is fetched.
                mApplyMerchandiseView.clearAmount();
                mApplyMerchandiseView.clearStage();

                mMerchandiseId = merchandiseBean.getMerchandiseId();
                mMerchandiseName = merchandiseBean.getMerchandiseName();
                mRepayMethodId = merchandiseBean.getRepayMethodId();
                mApplyMerchandiseView.setMerchandiseName(mMerchandiseName);

                // With false the new range is only stored and no submit follows.
                getApplyAmountRange(false, mqrCodeType);
                mApplyMerchandiseView.updateApplyButton();

            }

        }

    }

    /**
     * Converts the field text to hundredths ("¥2,000.00" gives 200000) and stores it in mApplyAmt
     * for the later submit, even when the range check then rejects it.
     */
    public void handleSelectStageEvent(String oldName, String loanAmountTxt) {
        try {
            String txt = unFormatAmount(loanAmountTxt);
            if (StringUtil.isNumeric(txt)) {
                mApplyAmt = Integer.parseInt(txt) * 100;
                handleAmountAndStartSelectStageActivity(mApplyAmt);
            } else {
                mApplyMerchandiseView.showAmountErrorToast();
            }
        } catch (NumberFormatException e) {
            mApplyMerchandiseView.showAmountErrorToast();
        }
        mApplyMerchandiseView.updateApplyButton();
    }

    /**
     * Loads the merchant info for mMerchantId and mAlliesCode; onSuccess picks the form mode and
     * stores the merchandise list and the names that other methods read.
     */
    private void getMerchandiseList() {

        mApplyMerchandiseModel.queryMerchantInfo(mMerchantId, mAlliesCode, new FinishableCallback<MerchantInfoBean>() {

            @Override
            public void onSuccess(MerchantInfoBean merchandiseInfo, String code) {
                // Only a 0 flag changes mCosmetology, so any other value leaves it at 1.
                if (merchandiseInfo.getIsCosmetology() == 0) {
                    mCosmetology = merchandiseInfo.getIsCosmetology();
                    mProjectTypeList = merchandiseInfo.getMap();
                    mApplyMerchandiseView.showProjectTypeForm();

                } else {
                    mApplyMerchandiseView.showLoanObjectForm();
                }
                mMerchantName = merchandiseInfo.getMerchantName();
                mMerchantClType = merchandiseInfo.getMerchantClType();
                mMerchandiseList = merchandiseInfo.getMerchandiseList();
                mMerchantDisplayName = merchandiseInfo.getMerchantDisplayName();
                mApplyMerchandiseView.setMerchantTitle(merchandiseInfo.getMerchantDisplayName());
                // The store label arrives as text and is parsed to an int for restrictLoanType.
                mApplyMerchandiseView.restrictLoanType(Integer.valueOf(merchandiseInfo.getStoreLabelTwo()));
            }

            @Override
            public void onSignError() {
                mApplyMerchandiseView.showSignErrorToast();
            }

            @Override
            public void onStart() {
                mApplyMerchandiseView.showLoading();
            }

            @Override
            public void onCancel() {
                // A cancelled load leaves the page without merchant data, so the error page
                // replaces it.
                mApplyMerchandiseView.showNetworkErrorToast();
                mApplyMerchandiseView.showNetworkErrorPage();
            }

            @Override
            public void onFinish() {
                mApplyMerchandiseView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
                // "111" routes to login and any other code shows desc; the error page is shown
                // either way.
                if ("111".equals(code)) {
                    mApplyMerchandiseView.startLoginActivity();
                } else {
                    mApplyMerchandiseView.showToast(desc);
                }
                mApplyMerchandiseView.showNetworkErrorPage();
            }
        });
    }

    /**
     * Empty text clears the field instead of setting an empty string.
     */
    private void initAmountTxt(String loanAmountTxt) {
        if (StringUtil.isNull(loanAmountTxt)) {
            mApplyMerchandiseView.clearAmountEdit();
        } else {
            mApplyMerchandiseView.setAmountText(loanAmountTxt);
        }
    }

    /**
     * Fetches the amount range for the current merchant, store and merchandise. With isCommitInfo
     * true it goes on to verify the user once the bounds are known, checking the amount already in
     * mApplyAmt; with false it only stores the bounds.
     */
    private void getApplyAmountRange(final boolean isCommitInfo, final String mPayCode) {
        mApplyMerchandiseModel.queryApplyAmountRange(mMerchantId, mStoreId, mMerchandiseId, new FinishableCallback<RepayScheduleBean>() {
            @Override
            public void onSuccess(RepayScheduleBean result, String code) {
                if ("000".equals(code)) {
                    // The response's page index and page size fields carry the lower and upper
                    // bound.
                    mMinAmt = result.getPageIndex();
                    mMaxAmt = result.getPageSize();
                    if (isCommitInfo) {
                        if (mApplyAmt >= mMinAmt && mApplyAmt <= mMaxAmt) {
                            verifyUserApplyStatus(mPayCode);
                        } else {
                            mApplyMerchandiseView.showAmountErrorToast();
                        }
                    }
                } else {
                    mApplyMerchandiseView.showNetworkErrorToast();
                }
            }

            @Override
            public void onSignError() {
                mApplyMerchandiseView.showSignErrorToast();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                mApplyMerchandiseView.showNetworkErrorToast();
            }

            @Override
            public void onFinish() {
                mApplyMerchandiseView.dismissLoading();
            }

            @Override
            public void onCodeError(String desc, String code) {
                // Here "000" still counts as a failure and is shown as a network error; any other
                // code shows desc.
                if ("000".equals(code)) {
                    mApplyMerchandiseView.showNetworkErrorToast();
                } else {
                    mApplyMerchandiseView.showToast(desc);
                }
            }
        });
    }

    public void cancelStageRequest() {
        StageListApi.cancelStageListRequests();
    }

    /**
     * Opens the stage plan with the current ids, the amount in hundredths and whatever stage list
     * is kept.
     */
    private void startSelectStageActivity(int loanAmount) {
        mApplyMerchandiseView.showStagePlan(mMerchantId,
                mStoreId,
                mMerchandiseId,
                loanAmount,
                mRepayMethodId, mStageList);
    }

    /**
     * Strips "¥" and "," and drops decimals, so "¥1,234.56" gives "1234". Text without "¥", null
     * included, is returned unchanged. A malformed number throws NumberFormatException to the
     * caller.
     */
    private String unFormatAmount(String loanAmountTxt) {
        String txt = loanAmountTxt;

        if (!StringUtil.isNull(loanAmountTxt) && loanAmountTxt.contains("¥")) {
            txt = String.valueOf((int) Double.parseDouble(loanAmountTxt.replaceAll("¥", "").replaceAll(",", "")));
        }
        return txt;
    }

    private void handleAmountAndStartSelectStageActivity(int loanAmount) {
        // Without a loaded range the stage plan opens unchecked; handleCommitInfo fetches and
        // checks the range again at submit.
        if (mMinAmt == Integer.MIN_VALUE || mMaxAmt == Integer.MIN_VALUE) {
            startSelectStageActivity(loanAmount);
        } else {
            if (loanAmount >= mMinAmt && loanAmount <= mMaxAmt) {
                startSelectStageActivity(loanAmount);
            } else {
                mApplyMerchandiseView.showAmountErrorToast();
            }
        }
    }

    /**
     * Clears the chosen stage once the shown amount differs from the one it was picked for. With
     * mApplyAmt 15000, "¥150.00" unformats to "150" and the stage is kept, while "¥160.00" clears
     * it.
     */
    public void canCleanStage(String loanAmountTxt) {
        String txt = unFormatAmount(loanAmountTxt);
        if (!txt.equals(String.valueOf(mApplyAmt / 100))) {
            mApplyMerchandiseView.clearStage();
        }
    }

    public void handleCommitInfo(String mPayCode) {
        if (!StringUtil.isNull(mPayCode)) {
            // Dashes become pipes, so a selection "a-b" is sent as "a|b".
            mPayCode = mPayCode.replaceAll("-", "|");
        }
        // An unknown range is fetched first, and any pending range request is cancelled so that
        // only this one goes on to verification.
        if (mMinAmt == Integer.MIN_VALUE || mMaxAmt == Integer.MIN_VALUE) {
            mApplyMerchandiseModel.cancelAmountRangeRequest();
            getApplyAmountRange(true, mPayCode);
        } else if (mApplyAmt >= mMinAmt && mApplyAmt <= mMaxAmt) {
            verifyUserApplyStatus(mPayCode);
        } else {
            mApplyMerchandiseView.showAmountErrorToast();
        }
    }

    /**
     * Loading starts here and, since onFinish does nothing, stays up into submitMerchantOrder;
     * each failure callback dismisses it itself.
     */
    private void verifyUserApplyStatus(final String mPayCode) {
        MerchantApi.verifyUserApplyStatus(new FinishableCallback<CountDescBean>() {
            @Override
            public void onSuccess(CountDescBean result, String code) {
                // Stored before the status check because the submit callback later requires it.
                mVerifyApplyStatusBean = result;
                checkWalletStatus(result, mPayCode);
            }

            @Override
            public void onSignError() {
                mApplyMerchandiseView.showSignErrorToast();
                mApplyMerchandiseView.dismissLoading();
            }

            @Override
            public void onStart() {
                mApplyMerchandiseView.showLoading();
            }

            @Override
            public void onCancel() {
                mApplyMerchandiseView.showNetworkErrorToast();
                mApplyMerchandiseView.dismissLoading();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCodeError(String desc, String code) {
                if ("111".equals(code)) {
                    mApplyMerchandiseView.startLoginActivity();
                } else {
                    mApplyMerchandiseView.showToast(desc);
                }
                mApplyMerchandiseView.dismissLoading();
            }
        });
    }

    /**
     * result.getCount() is the status code. The first group of codes goes on to submit the order.
     * Code 33 passes desc to showMessageDialog. Every other code shows desc, or a network error if
     * desc is empty, and stops loading. A null result counts as a network error.
     */
    private void checkWalletStatus(CountDescBean result, String payCode) {
        if (result != null) {
            int code = result.getCount();
            String mesg = result.getDesc();

            switch (code) {
                case 0:
                case 10:
                case 23:
                case 30:
                case 31:
                case 40:
                case 50:
                case 60:
                    submitMerchantOrder(payCode);
                    break;
                case 20:
                    mApplyMerchandiseView.showToast(mesg);
                    mApplyMerchandiseView.dismissLoading();
                    break;
                case 21:
                    mApplyMerchandiseView.showToast(mesg);
                    mApplyMerchandiseView.dismissLoading();
                    break;
                case 32:
                    mApplyMerchandiseView.showToast(mesg);
                    mApplyMerchandiseView.dismissLoading();
                    break;
                case 33:
                    mApplyMerchandiseView.showMessageDialog(mesg);
                    mApplyMerchandiseView.dismissLoading();
                    break;
                case 70:
                    mApplyMerchandiseView.showToast(mesg);
                    mApplyMerchandiseView.dismissLoading();
                    break;
                default:
                    if (!StringUtil.isNull(mesg)) {
                        mApplyMerchandiseView.showToast(mesg);
                    } else {
                        mApplyMerchandiseView.showNetworkErrorToast();
                    }
                    mApplyMerchandiseView.dismissLoading();
                    break;
            }
        } else {
            mApplyMerchandiseView.showNetworkErrorToast();
            mApplyMerchandiseView.dismissLoading();
        }
    }


    /**
     * Sends the order with the amount in hundredths, the stage day count from handleStageInfo and
     * the loan-object fields from handleloanObject; the response body is cast to String and used
     * as the welcome message.
     */
    private void submitMerchantOrder(String payCode) {

        MerchantApi.submitMerchantOrder(loanType,
                childrenName,
                childrenBirthday,
                childrenMobile,
                mAlliesCode,
                mMerchantId,
                mStoreId,
                mMerchandiseId,
                mApplyAmt,
                mStageValue,
                mMerchandiseName,
                mMerchantClType,
                mRepayMethodId,
                mMobile,
                mOrderTime,
                mIdNo,
                mName,
                mOrderNo,
                mProductApr,
                mProductLoanFeeApr,
                payCode,
                new FinishableCallback() {
                    @Override
                    public void onSuccess(Object o, String s) {
                        handleSubmitResult((String) o, s);
                    }

                    @Override
                    public void onSignError() {
                        mApplyMerchandiseView.showSignErrorToast();
                    }

                    @Override
                    public void onStart() {
                        mApplyMerchandiseView.showLoading();
                    }

                    @Override
                    public void onCancel() {
                        mApplyMerchandiseView.showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        mApplyMerchandiseView.dismissLoading();
                    }

                    @Override
                    public void onCodeError(String desc, String code) {
                        if ("111".equals(code)) {
                            mApplyMerchandiseView.startLoginActivity();
                        } else {
                            mApplyMerchandiseView.showToast(desc);
                        }
                    }

                    // Shows the welcome screen with the bean from setApplyInfo and the response
                    // message, or a network error when no status result was kept.
                    public void handleSubmitResult(String mgs, String code) {
                        if (mVerifyApplyStatusBean != null) {
                            mApplyMerchandiseView.showWelcome("", mWalletWelcomeBean, mgs);
                        } else {
                            mApplyMerchandiseView.showNetworkErrorToast();
                        }
                    }
                });
    }


    /**
     * Submits an order identified by mOrderNo (set through setmOrderNo) with only the loan-object
     * fields. It skips the range and status checks of handleCommitInfo, and on success it always
     * shows the welcome screen.
     */
    public void commitShangDeOrder() {

        mApplyMerchandiseModel.submitShangdeOrder(mOrderNo, childrenBirthday, childrenMobile, childrenName, loanType,
                new FinishableCallback() {
                    @Override
                    public void onSuccess(Object o, String s) {
                        handleSubmitResult((String) o, s);
                    }

                    @Override
                    public void onSignError() {
                        mApplyMerchandiseView.showSignErrorToast();
                    }

                    @Override
                    public void onStart() {
                        mApplyMerchandiseView.showLoading();
                    }

                    @Override
                    public void onCancel() {
                        mApplyMerchandiseView.showNetworkErrorToast();
                    }

                    @Override
                    public void onFinish() {
                        mApplyMerchandiseView.dismissLoading();
                    }

                    @Override
                    public void onCodeError(String desc, String code) {
                        if ("111".equals(code)) {
                            mApplyMerchandiseView.startLoginActivity();
                        } else {
                            mApplyMerchandiseView.showToast(desc);
                        }
                    }

                    public void handleSubmitResult(String mgs, String code) {

                        mApplyMerchandiseView.showWelcome("", mWalletWelcomeBean, mgs);
                    }
                });
    }

    //设置商户以及品牌信息等。
    public void setApplyInfo(WalletWelcomeBean applyInfo,
                             String alliesCode,
                             int qrCodeType,
                             String insertMerchantId,
                             String insertStoreId,
                             String sellerNo,
                             String appId,
                             String merchantToken) {
        // Stores the ids that every later request uses. Only QR code types 10, 11 and 70 load the
        // merchant info at once; any other type leaves the merchandise list unloaded.
        mAlliesCode = alliesCode;
        mQrcodeType = qrCodeType;
        mMerchantId = insertMerchantId;
        mStoreId = insertStoreId;
        mSellerNo = sellerNo;
        mAppId = appId;
        mMerchantToken = merchantToken;
        mWalletWelcomeBean = applyInfo;

        switch (mQrcodeType) {
            case 10:
            case 11:
            case 70:
                getMerchandiseList();
                break;
            default:
                break;
        }
    }

    /**
     * Integer.MIN_VALUE in either argument marks that no stage was chosen, and the call is
     * ignored.
     */
    public void handleStageInfo(int remainder, int stageDay) {
        if (Integer.MIN_VALUE != remainder && Integer.MIN_VALUE != stageDay) {
            mStageValue = stageDay;
            mApplyMerchandiseView.showSelectedStage(remainder, stageDay);
            mApplyMerchandiseView.updateApplyButton();
            mApplyMerchandiseView.clearInputFocus();
        }
    }

    /**
     * A null or empty list is ignored and the previous one stays; otherwise the given list object
     * itself is stored.
     */
    public void setStageList(ArrayList<StageInfoBean> stageList) {
        if (stageList != null && stageList.size() > 0) {
            mStageList = stageList;
        }
    }

    public void handleSelectNameEvent() {
        if (!isOrder) {
            mApplyMerchandiseView.showMerchandise(mMerchantDisplayName, mMerchandiseList);
        }
    }

    public void projectHasSelected(String mProject) {
        if (!StringUtil.isNull(mProject)) {
            mApplyMerchandiseView.setProjectType(mProject);
        }
    }

    /**
     * A non-empty id opens the project-type list; an empty one asks for a merchandise first.
     */
    public void selectProject(String projectId) {
        if (!StringUtil.isNull(projectId)) {
            mApplyMerchandiseView.showProjectTypeList(mProjectTypeList);
        } else {
            mApplyMerchandiseView.showMerchandiseRequired();
        }
    }

    /**
     * In hundredths; set by handleSelectStageEvent and compared with the bounds at submit.
     */
    private int mApplyAmt;               //借款申请金额
    /**
     * Stage day count from handleStageInfo, sent with the order.
     */
    private int mStageValue;
    private String loanType;         //何种借款type
    private String childrenName;     //孩子姓名
    private String childrenBirthday; //出生日期
    private String childrenMobile;


    @Override
    public void clear() {
        // Cancels requests on both model instances; the status and submit calls go through
        // MerchantApi's static methods instead.
        mApplyMerchandiseModel.cancelAllRequests();
        mWalletOrderDetailModel.cancelFundRequest();
    }

    public void setProductApr(String productApr) {
        mProductApr = productApr;
    }

    public void setProductLoanFeeApr(String productLoanFeeApr) {
        mProductLoanFeeApr = productLoanFeeApr;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    /**
     * Replaces the model used for merchant info, amount range and cancellation; the static verify
     * and submit calls are not affected.
     */
    public void setModel(MerchantApi merchantApi) {
        this.mApplyMerchandiseModel = merchantApi;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }



}
