/*
 * Serializable snapshot of a wallet. An overall walletStatus code sits beside two parallel field
 * sets, basis and special, each with a limit status, amount, usage text, description title and
 * item list, apply and remain texts and an order count. Special-order and repayment fields follow.
 * Constant groups give the codes for each status field, and the list fields are read back only as
 * single newline-joined strings. Setters store values unchecked, except that the basis order count
 * is capped.
 */
package com.ralrovik.k12.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包状态信息。<br/>
 * 额度信息：基础额度、专享额度为int型，状态：普通、专享状态：<br/>
 * 0-新用户 1-申请审核中 2-待激活 3-激活中 4-激活完成
 *
 */
public class WalletBean  implements Serializable {

    /**
     * Codes for walletStatus. The values are sparse (0, 10, 20, 21, 23, 30 to 33, 40, 50, 60, 70),
     * and 31 is declared before 30, so declaration order does not follow numeric order.
     */
    public static final int STATUS_NEW_USER = 0; //新用户
    public static final int STATUS_NEW_USER_NO_WALLET = 10; //新客户，未申请钱包
    public static final int STATUS_HAS_STAGE_APPLY = 20; //已申请分期
    public static final int STATUS_AUDITING = 21;//审核中
    public static final int STATUS_ORDER_AUDITING = 23; //订单审核中
    public static final int STATUS_ACTIVATED = 31;//激活通过，可以使用
    public static final int STATUS_TO_ACTIVATE = 30;//待激活
    public static final int STATUS_ACTIVATING = 33;//激活中
    public static final int STATUS_HAS_UNFINISHED_ORDER = 32; //有未完成订单
    public static final int STATUS_WALLET_REJECT_TO_APPLY = 50;//申请被拒绝，可以再申请
    public static final int STATUS_WALLET_REJECT_NO_APPLY = 70;//申请被拒绝，暂不可以申请
    public static final int STATUS_WALLET_APPLIED_INVALID = 60;//申请的钱包已过期
    public static final int STATUS_TO_ACTIVE_OUT_DATE = 40;//待激活已过期

    /**
     * Values for basisLimitStatus, running 0 to 4 in the order the class comment lists them.
     */
    public static final int BASIS_STATUS_NEW = 0;
    public static final int BASIS_STATUS_APPLY_AUDITING = 1;
    public static final int BASIS_STATUS_TO_ACTIVATE = 2;
    public static final int BASIS_STATUS_ACTIVATING = 3;
    public static final int BASIS_STATUS_ACTIVATED = 4;

    /**
     * Values for specialLimitStatus. They are numerically equal to the BASIS ones, so a bare
     * number does not tell which limit it belongs to.
     */
    public static final int SPECIAL_STATUS_NEW = 0;
    public static final int SPECIAL_STATUS_APPLY_AUDITING = 1;
    public static final int SPECIAL_STATUS_TO_ACTIVATE = 2;
    public static final int SPECIAL_STATUS_ACTIVATING = 3;
    public static final int SPECIAL_STATUS_ACTIVATED = 4;

    /**
     * Codes for specialOrderStatus start at 1; the field's default of 0 matches none of them.
     */
    public static final int SPECIAL_ORDER_STATUS_TO_PAY = 1; //待付款
    public static final int SPECIAL_ORDER_STATUS_PATCH_BOLT = 2;
    public static final int SPECIAL_ORDER_STATUS_AUDITING = 3; //订单审核中

    /** 商户基础状态  普通 */
    public static final String MERCHANT_NORMAL = "1";

    /** 补充支付信息状态 */
    public static final String MERCHANT_CASH = "2";

    /**
     * The merchant codes are Strings "1" to "4", so compare them with equals, not ==.
     */
    public static final String MERCHANT_GREEN_CARD_1 = "3"; // 补充绿通第一步信息

    public static final String MERCHANT_GREEN_CARD_2 = "4"; // 补充绿通第二步信息

    private static final long serialVersionUID = 8084265783524852490L;

    private int walletStatus;
    private int basisLimitStatus;
    private int basisLimit;
    private String basisLimitUse;

    private String basisLimitDescTitle;
    /**
     * Kept as a list; the getter joins the items into one string.
     */
    private List<String> basisLimitDescItemList;

    private String basisLimitApplyDesc;
    private String basisLimitRemainDesc;
    private List<String> basisLimitRemainItemList;

    /**
     * At most 999 when set through setBasisOrderCount.
     */
    private int basisOrderCount;

    private int specialLimitStatus;
    private int specialLimit;
    private String specialLimitUse;

    private String specialLimitDescTitle;
    private List<String> specialLimitDescItemList;

    private String specialLimitApplyDesc;
    private String specialLimitRemainDesc;
    private List<String> specialLimitRemainItemList;

    private int specialOrderCount;

    private int specialOrderStatus;
    private String specialOrderNo;

    /**
     * hasToRepay treats only the value 1 as owing repayment.
     */
    private int repayStatus;

    /** 沟通、还款相关字段 */
    private String statusDesc;
    private String transactionsDesc;
    private String repayDesc;

    public int getBasisLimit() {
        return basisLimit;
    }

    public String getBasisLimitApplyDesc() {
        return basisLimitApplyDesc;
    }

    /**
     * Joins the items with "\n". A null or empty list gives null, and ["a","b","c"] gives
     * "a\nb\nc". A null first item followed by others is concatenated as the text "null", for
     * example [null,"b"] gives "null\nb".
     */
    public String getBasisLimitDescItemList() {
        String itemContent = null;
        if (basisLimitDescItemList != null) {
            for (int i=0;i< basisLimitDescItemList.size(); i++) {
                if (i == 0) {
                    itemContent = basisLimitDescItemList.get(0);
                } else {
                    itemContent = itemContent + "\n" + basisLimitDescItemList.get(i);
                }
            }
        }
        return itemContent;
    }

    public String getBasisLimitDescTitle() {
        return basisLimitDescTitle;
    }

    public String getBasisLimitRemainDesc() {
        return basisLimitRemainDesc;
    }

    /**
     * Same newline join as the description items, applied to the remain list, with the same null
     * results.
     */
    public String getBasisLimitRemainItemList() {
        String itemContent = null;
        if (basisLimitRemainItemList != null) {
            for (int i=0;i< basisLimitRemainItemList.size();i++) {
                if (i == 0) {
                    itemContent = basisLimitRemainItemList.get(0);
                } else {
                    itemContent = itemContent + "\n" + basisLimitRemainItemList.get(i);
                }
            }
        }
        return itemContent;
    }

    public int getBasisLimitStatus() {
        return basisLimitStatus;
    }

    public String getBasisLimitUse() {
        return basisLimitUse;
    }

    public int getBasisOrderCount() {
        return basisOrderCount;
    }

    public String getRepayDesc() {
        return repayDesc;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public int getSpecialLimit() {
        return specialLimit;
    }

    public String getSpecialLimitApplyDesc() {
        return specialLimitApplyDesc;
    }

    /**
     * Same newline join for the special description items; null or empty input returns null.
     */
    public String getSpecialLimitDescItemList() {
        String itemContent = null;
        if (specialLimitDescItemList != null) {
            for (int i=0;i< specialLimitDescItemList.size(); i++) {
                if (i == 0) {
                    itemContent = specialLimitDescItemList.get(0);
                } else {
                    itemContent = itemContent + "\n" +specialLimitDescItemList.get(i);
                }
            }
        }
        return itemContent;
    }

    public String getSpecialLimitDescTitle() {
        return specialLimitDescTitle;
    }

    public String getSpecialLimitRemainDesc() {
        return specialLimitRemainDesc;
    }

    /**
     * Same newline join for the special remain items; null or empty input returns null.
     */
    public String getSpecialLimitRemainItemList() {
        String itemContent = null;
        if (specialLimitRemainItemList != null) {
            for (int i=0;i< specialLimitRemainItemList.size();i++) {
                if (i == 0) {
                    itemContent = specialLimitRemainItemList.get(0);
                } else {
                    itemContent = itemContent + "\n" + specialLimitRemainItemList.get(i);
                }
            }
        }
        return itemContent;
    }

    public int getSpecialLimitStatus() {
        return specialLimitStatus;
    }

    public String getSpecialLimitUse() {
        return specialLimitUse;
    }

    public int getSpecialOrderCount() {
        return specialOrderCount;
    }

    public String getSpecialOrderNo() {
        return specialOrderNo;
    }

    public int getSpecialOrderStatus() {
        return specialOrderStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTransactionsDesc() {
        return transactionsDesc;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    /**
     * True only when repayStatus is exactly 1; the default 0 and every other value give false.
     */
    public boolean hasToRepay() {
        return repayStatus == 1;
    }

    public void setBasisLimit(int basisLimit) {
        this.basisLimit = basisLimit;
    }

    public void setBasisLimitApplyDesc(String basisLimitApplyDesc) {
        this.basisLimitApplyDesc = basisLimitApplyDesc;
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear in the joined
     * getter output.
     */
    public void setBasisLimitDescItemList(List<String> basisLimitDescItemList) {
        this.basisLimitDescItemList = basisLimitDescItemList;
    }

    public void setBasisLimitDescTitle(String basisLimitDescTitle) {
        this.basisLimitDescTitle = basisLimitDescTitle;
    }

    public void setBasisLimitRemainDesc(String basisLimitRemainDesc) {
        this.basisLimitRemainDesc = basisLimitRemainDesc;
    }

    public void setBasisLimitRemainItemList(List<String> basisLimitRemainItemList) {
        this.basisLimitRemainItemList = basisLimitRemainItemList;
    }

    public void setBasisLimitStatus(int basisLimitStatus) {
        this.basisLimitStatus = basisLimitStatus;
    }

    public void setBasisLimitUse(String basisLimitUse) {
        this.basisLimitUse = basisLimitUse;
    }

    public void setBasisOrderCount(int basisOrderCount) {
        // Caps the count at 999: 1500 is stored as 999, 999 stays 999, and values below the cap,
        // negatives included, pass unchanged.
        this.basisOrderCount = (basisOrderCount > 999) ? 999 : basisOrderCount;
    }

    public void setRepayDesc(String repayDesc) {
        this.repayDesc = repayDesc;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }

    public void setSpecialLimit(int specialLimit) {
        this.specialLimit = specialLimit;
    }

    public void setSpecialLimitApplyDesc(String specialLimitApplyDesc) {
        this.specialLimitApplyDesc = specialLimitApplyDesc;
    }

    public void setSpecialLimitDescItemList(List<String> specialLimitDescItemList) {
        this.specialLimitDescItemList = specialLimitDescItemList;
    }

    public void setSpecialLimitDescTitle(String specialLimitDescTitle) {
        this.specialLimitDescTitle = specialLimitDescTitle;
    }

    public void setSpecialLimitRemainDesc(String specialLimitRemainDesc) {
        this.specialLimitRemainDesc = specialLimitRemainDesc;
    }

    public void setSpecialLimitRemainItemList(List<String> specialLimitRemainItemList) {
        this.specialLimitRemainItemList = specialLimitRemainItemList;
    }

    public void setSpecialLimitStatus(int specialLimitStatus) {
        this.specialLimitStatus = specialLimitStatus;
    }

    public void setSpecialLimitUse(String specialLimitUse) {
        this.specialLimitUse = specialLimitUse;
    }

    public void setSpecialOrderCount(int specialOrderCount) {
        // Stored as given, with no cap like the one on the basis order count.
        this.specialOrderCount = specialOrderCount;
    }

    public void setSpecialOrderNo(String specialOrderNo) {
        this.specialOrderNo = specialOrderNo;
    }

    public void setSpecialOrderStatus(int specialOrderStatus) {
        this.specialOrderStatus = specialOrderStatus;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTransactionsDesc(String transactionsDesc) {
        this.transactionsDesc = transactionsDesc;
    }

    public void setWalletStatus(int walletStatus) {
        this.walletStatus = walletStatus;
    }
}
