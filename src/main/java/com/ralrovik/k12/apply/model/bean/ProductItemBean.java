/*
 * Mutable product display item with id, image URL, name, title, subtitle, price, tag and remark.
 * Every field is a String, including price, so text such as "¥99.00" passes through with no
 * numeric conversion.
 */
package com.ralrovik.k12.apply.model.bean;

public class ProductItemBean {

    private String id;
    private String imageUrl;
    private String name;
    private String title;
    private String subtitle;
    private String price;
    private String tag;
    private String remark;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
