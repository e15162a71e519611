/*
 * Response holder pairing a list of MerchandiseListItemBean with a list of type strings. Both
 * lists are kept by reference and are null until set.
 */
package com.ralrovik.k12.apply.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表返回的bean
 *
 */
public class MerchandiseListResponseBean implements Serializable {

    private static final long serialVersionUID = 374874410425458976L;

    private List<MerchandiseListItemBean> merchandises;
    private List<String> types;

    public List<MerchandiseListItemBean> getMerchandises() {
        return merchandises;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setMerchandises(List<MerchandiseListItemBean> merchandises) {
        this.merchandises = merchandises;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

}
