/*
 * Shared constants: string keys such as nextPageProtocol and extra_order_no, two cellphone bill
 * status values, and DEFAULT_PAGE_TYPE of 2; none is final.
 */
package com.ralrovik.wallet;

public class ExtraKeys {
    public static String NEXT_PAGE_PROTOCOL = "nextPageProtocol";
    public static String EXTRA_CELLPHONE_BILL_STATUS = "extra_cellphone_bill_status_key";
    public static String CELLPHONE_BILL_STATUS_SUCCESS = "cellphone_bill_status_success";
    public static String CELLPHONE_BILL_STATUS_SKIP = "cellphone_bill_status_skip";
    public static String EXTRA_ORDER_NO = "extra_order_no";
    public static int DEFAULT_PAGE_TYPE = 2;
    public static String EXTRA_ADDRESS_BEAN = "extra_address_bean";
}
