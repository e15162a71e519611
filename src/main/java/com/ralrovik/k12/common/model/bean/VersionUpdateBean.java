/*
 * Serializable update-check result: whether an update applies, its version number, download url,
 * description and file digest. The fields are package-private and are stored as given.
 */
package com.ralrovik.k12.common.model.bean;

import java.io.Serializable;

public class VersionUpdateBean implements Serializable{

    private static final long serialVersionUID = -1255507142699636868L;

    String fileMd5;

    /**
     * The boolean field is named isUpdate, while its accessors are isUpdate and setUpdate.
     */
    boolean isUpdate;

    String updateDesc;

    String url;

    /**
     * Compared with nothing here; any ordering of versions is left to callers.
     */
    int version;

    public String getFileMd5() {
        return fileMd5;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
