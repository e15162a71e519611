/*
 * Identity form contract: user actions (scan, upload, save, clear, pick type, date and address,
 * verify, next) and setters that show the ID type label, number, address, birthday, name and state
 * flags.
 */
package com.ralrovik.wallet;

public interface IdentityInfoView extends ActivityView {
    void onScan();
    void onUpload();
    void onSave();
    void onClear();

    void showIdType(String id_type_label);

    void showIdNumber(String id_no);

    void showAddress(String address);

    void showBirthday(String birthday);

    void setValidFlag(boolean isValid);

    void setName(String name);

    void onPickType();

    void setIdNo(String idNo);

    void onNext();

    void setEnabled(boolean b);

    void setChecked(boolean checked);

    void onVerify();

    void onPickDate();

    void onPickAddress();
}
