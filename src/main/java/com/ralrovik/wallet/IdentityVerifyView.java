package com.ralrovik.wallet;

/**
 * ID-card step contract: the name and ID fields, the OCR result, the next button and the next
 * screens.
 */
public interface IdentityVerifyView extends ActivityView {
    void setIdNo(String id);
    void setNameEditable(boolean editable);
    void setIdNoEditable(boolean editable);
    void setScanEnabled(boolean enabled);
    void addOcrInfoView();
    void showIdNoLengthError();
    void setNextEnabled(boolean enabled);
    void openErrorResult(String error);
    void setName(String name);
    void showNameLengthError();
    void openIdCardShoot();
    void showOcrSuccess();
    void openFaceVerify();
    void showOcrFail();
}
