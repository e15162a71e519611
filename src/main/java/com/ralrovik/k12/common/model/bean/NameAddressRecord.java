/*
 * Holds a name, region, address and date given once to the constructor, with no setters. getDate
 * returns the same Date object that was passed in.
 */
package com.ralrovik.k12.common.model.bean;

import java.util.Date;

public class NameAddressRecord {

    private String name;
    private String region;
    private String address;
    private Date date;

    public NameAddressRecord(String name, String region, String address, Date date) {
        this.name = name;
        this.region = region;
        this.address = address;
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
