/*
 * Parcelable holder of four strings: title, desc, url and footer. Only title and desc have
 * accessors, so url and footer are set only by reading from a Parcel.
 */
package com.ralrovik.k12.common.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AgreementBean implements Parcelable {

    private String title;//协议名称

    private String desc;//简要协议描述

    private String url;//协议对应地址

    private String footer;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AgreementBean() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; reordering one side without
     * the other moves values into the wrong fields.
     */
    protected AgreementBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        footer = in.readString();
    }



    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AgreementBean> CREATOR = new Creator<AgreementBean>() {
        @Override
        public AgreementBean createFromParcel(Parcel in) {
            return new AgreementBean(in);
        }

        @Override
        public AgreementBean[] newArray(int size) {
            return new AgreementBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(footer);
    }
}
