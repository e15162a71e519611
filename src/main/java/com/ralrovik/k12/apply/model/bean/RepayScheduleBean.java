/*
 * One page of a repayment schedule: page index, page size and the items as an org.json JSONArray.
 * The items stay unparsed, so the shape of each element is not fixed by this class.
 */
package com.ralrovik.k12.apply.model.bean;

import org.json.JSONArray;

public class RepayScheduleBean {

    private int pageIndex;
    private int pageSize;
    private JSONArray items;

    public RepayScheduleBean() {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
