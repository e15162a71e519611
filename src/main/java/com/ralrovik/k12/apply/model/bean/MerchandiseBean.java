/*
 * Serializable description of one merchandise: its id, name and the id of its repay method.
 * MerchantInfoBean keeps a list of these.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

public class MerchandiseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = -4840788801747867033L;
    private String merchandiseId;
    private String merchandiseName;
    private String repayMethodId;

    public String getMerchandiseId() {
        return merchandiseId;
    }

    public String getMerchandiseName() {
        return merchandiseName;
    }

    public String getRepayMethodId() {
        return repayMethodId;
    }

    public void setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
    }

    public void setMerchandiseName(String merchandiseName) {
        this.merchandiseName = merchandiseName;
    }

    public void setRepayMethodId(String repayMethodId) {
        this.repayMethodId = repayMethodId;
    }
}
