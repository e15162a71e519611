/*
 * Serializable result of a status check: a status code meant to be one of the four STATUS_*
 * constants (0 to 3), a result message and a remind flag. The two-argument constructor sets the
 * code and the message together.
 */
package com.ralrovik.k12.common.model.bean;

import java.io.Serializable;

/**
 * 钱包订单的状态信息
 */
public class OrderOrWalletStatusBean implements Serializable {

    /**
     * 已有订单，但待支付
     */
    public static final int STATUS_WITH_ORDER_TO_PAY = 0;
    /**
     * 钱包存在、但需要被激活
     */
    public static final int STATUS_WITH_WALLET_TO_ACTIVE = 1;
    /**
     * 有订单，无钱包
     */
    public static final int STATUS_WITH_ORDER_NO_WALLET = 2;
    /**
     * 没有已激活的钱包
     */
    public static final int STATUS_NO_ACTIVE_WALLET = 3;

    /**
     * Java serialization compares this value on reading, so changing it makes earlier serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = -7613457569033209954L;

    private String resultMessage;

    /**
     * Not range-checked; any int given to the constructor or setStatus is stored.
     */
    private int status;

    public OrderOrWalletStatusBean() {}

    public OrderOrWalletStatusBean(int type, String resultMsg) {
        this.status = type;
        this.resultMessage = resultMsg;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * False unless set through setShouldRemindActive.
     */
    private boolean shouldRemindActive;

    public int getStatus() {
        return status;
    }

    public boolean isShouldRemindActive() {
        return shouldRemindActive;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setShouldRemindActive(boolean shouldRemindActive) {
        this.shouldRemindActive = shouldRemindActive;
    }

    public void setStatus(int type) {
        this.status = type;
    }
}
