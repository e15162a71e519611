/*
 * Serializable merchant record: ids and names, a classification type, a display name, a label, a
 * cosmetology flag, a list of MerchandiseBean and a list of ProjectType entries. It declares two
 * independent constant groups whose values overlap, such as ADULT_ONLY and TYPE_COSMETOLOGY both
 * being 0, so a bare int does not reveal which group it belongs to. The TYPE_* pair describes
 * isCosmetology.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchantInfoBean implements Serializable {


    /**
     * 0 type：仅成人
     * 1 type：仅儿童
     * 2 type：均可购买
     */
    public static final int ADULT_ONLY = 0;
    public static final int CHILD_ONLY = 1;
    public static final int ALL = 2;

    //美业是特殊的情况，这两个type区分是否为美业
    public static final int TYPE_COSMETOLOGY = 0;
    public static final int TYPE_NORMAL = 1;


    private String merchantId;
    private String merchantName;
    private String merchantClType;
    private String merchantDisplayName;
    private String storeLabelTwo;
    /**
     * Defaults to 1 (TYPE_NORMAL), so a merchant whose data never sets this flag is treated as
     * non-cosmetology. A value of 0 means TYPE_COSMETOLOGY.
     */
    private int isCosmetology = 1;
    private ArrayList<MerchandiseBean> merchandiseList;
    /**
     * Despite its name, this is a List of key/values entries, not a java.util.Map. Lookups need a
     * scan, and nothing here prevents duplicate keys.
     */
    private List<ProjectType> map;



    public int getIsCosmetology() {
        return isCosmetology;
    }

    public List<MerchantInfoBean.ProjectType> getMap() {
        return map;
    }

    public ArrayList<MerchandiseBean> getMerchandiseList() {
        return merchandiseList;
    }

    public String getMerchantClType() {
        return merchantClType;
    }

    public String getMerchantDisplayName() {
        return merchantDisplayName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getStoreLabelTwo() {
        return storeLabelTwo;
    }

    public void setIsCosmetology(int isCosmetology) {
        this.isCosmetology = isCosmetology;
    }

    public void setMap(List<MerchantInfoBean.ProjectType> map) {
        this.map = map;
    }

    public void setMerchandiseList(ArrayList<MerchandiseBean> merchandiseList) {
        this.merchandiseList = merchandiseList;
    }

    public void setMerchantClType(String merchantClType) {
        this.merchantClType = merchantClType;
    }

    public void setMerchantDisplayName(String merchantDisplayName) {
        this.merchantDisplayName = merchantDisplayName;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setStoreLabelTwo(String storeLabelTwo) {
        this.storeLabelTwo = storeLabelTwo;
    }

    /**
     * One key with its array of string values. The array is kept by reference.
     */
    public static class ProjectType implements Serializable {

        private String key;
        private String[] values;

        public String getKey() {
            return key;
        }

        public String[] getValues() {
            return values;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValues(String[] values) {
            this.values = values;
        }
    }
}
