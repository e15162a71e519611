/*
 * One entry of a merchandise list, with id, name, type, image URL, merchant name and minimum
 * monthly payment. MerchandiseListResponseBean collects these entries. All fields are mutable
 * through setters and start null, or 0.0 for the payment.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;

/**
 * 商品列表项bean
 */
public class MerchandiseListItemBean implements Serializable {


    private static final long serialVersionUID = 25164510671718290L;


    private String merchandiseId;
    private String merchandiseName;
    private String type;
    private String imageUrl;
    /**
     * Stored as a float, so an amount like 99.9 is kept as the nearest float value rather than
     * exactly. Format it before showing it.
     */
    private float minMonthPay;

    public float getMinMonthPay() {
        return minMonthPay;
    }

    public void setMinMonthPay(float minMonthPay) {
        this.minMonthPay = minMonthPay;
    }

    /**
     * An ordinary private field like the others, even though it is declared after some accessors.
     */
    private String merchantName;


    public String getImageUrl() {
        return imageUrl;
    }

    public String getMerchandiseId() {
        return merchandiseId;
    }

    public String getMerchandiseName() {
        return merchandiseName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMerchandiseId(String merchandiseId) {
        this.merchandiseId = merchandiseId;
    }

    public void setMerchandiseName(String merchandiseName) {
        this.merchandiseName = merchandiseName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
