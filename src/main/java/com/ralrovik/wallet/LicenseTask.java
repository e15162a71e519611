/*
 * Runs face liveness license authorization on an AsyncTask. onPreExecute reports onStart on the UI
 * thread, doInBackground calls authorize, and onPostExecute casts the Boolean result and passes it
 * to onAuthorized, which reports it through onResult. The license key is read once from Analytics
 * in the constructor, and a null callback is skipped at both ends.
 */
package com.ralrovik.wallet;

import android.content.Context;
import android.os.AsyncTask;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.LivenessLicenseManager;

/**
 * 人脸授权方法，放在异步任务中执行
 */
public class LicenseTask extends AsyncTask {
    Context mContext;

    String licenseKey;

    LicenseCallback callback;

    public LicenseTask(Context context, LicenseCallback cb) {
        mContext = context;
        licenseKey = Analytics.getLicenseKey(mContext);
        callback = cb;
    }

    /**
     * 授权方法
     */
    protected Boolean authorize(Object[] params) {
        // 获取版本号
        Detector.getVersion();
        LogUtil.logInfo("WarrantyUtil 开始授权");

        LicenseHelper licenseHelper = new LicenseHelper(mContext);

        LivenessLicenseManager licenseManager = new LivenessLicenseManager(mContext.getApplicationContext());
        licenseHelper.setLicenseManager(licenseManager);
        licenseHelper.setLicenseKey(licenseKey);

        // Success means licenseManager.A() returned a positive value; A() is called twice, once
        // for the log and once for the result.
        if (licenseManager.A() > 0) {
            LogUtil.logInfo("WarrantyUtil success");
        } else {
            LogUtil.logInfo("WarrantyUtil fail");
        }

        return licenseManager.A() > 0;
    }

    protected void onAuthorized(Boolean authorized) {
        super.onPostExecute(authorized);
        if (callback != null) {
            callback.onResult(authorized);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return authorize(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onAuthorized((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }
}
