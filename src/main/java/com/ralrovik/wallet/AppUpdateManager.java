/*
 * Downloads an update APK over HTTP into the app's storage directory and shows its progress in a
 * dialog or a notification. It then checks the file's MD5 and opens the system package installer.
 * The public entry points choose the path. update and updateOnWifi first look for an already
 * downloaded file, while updateNow and updateSilentlyOnWifi skip that check, and the Wi-Fi
 * variants download with no dialog at all. Each download is written to tempFileName and renamed to
 * apkFileName only in the success override. apkFileName, tempFileName, isDownloading and
 * isRunInBackground are shared by the entry points, the dialog listener and the download
 * callbacks.
 */
package com.ralrovik.wallet;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import cn.caltelio.okhttp.cache.CacheMode;
import cn.caltelio.okhttp.request.BaseRequest;

import java.io.File;
import java.text.NumberFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:    应用升级帮助类
 */
public class AppUpdateManager {
    /**
     * onUpdateSuccess is invoked from the download success overrides and again from installApk
     * once the MD5 check passes. The listener may be null, and every call site checks for that.
     */
    public interface UpdateListener {
        /**
         * 升级成功回调
         */
        void onUpdateSuccess();

        /**
         * 升级失败回调
         */
        void onUpdateFail();

        /**
         * 升级取消回调
         */
        void onUpdateCancel();
    }

    /**
     * Used for resources, system services, the storage path and starting the installer activity.
     */
    private Context mContext;
    /**
     * When true, the progress override updates notification id 1 instead of the dialog. Set by the
     * dialog's positive button and reset by clear().
     */
    protected boolean isRunInBackground = false;
    /**
     * Both file names are resolved relative to getDownloadDir(), never as absolute paths.
     */
    private String tempFileName;
    private String apkFileName;
    /**
     * progress is reset to 0 by clear(). maxProgress is set to 100 when a dialog download starts,
     * and both feed the first notification shown after switching to the background.
     */
    protected int progress;
    protected int maxProgress;
    /**
     * Built lazily on the first dialog download and dropped by clear(), so each update gets a
     * dialog matching the current isForce.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, the dialog is built without the run-in-background button, so the user cannot hide
     * the download.
     */
    private boolean isForce;
    private ProgressDialog.ProgressDialogBuilder dialogBuilder;
    /**
     * Guards against a second download. Set in the start override and cleared in a(File,
     * Exception) and on cancel.
     */
    private boolean isDownloading;
    private UpdateListener listener;
    private Bitmap mIcon;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * 提示升级
     *
     * @param url      升级地址
     * @param force    是否强制更新
     * @param fileName 文件名
     */
    public void update(String url, boolean force, String fileName) {
        // A null name falls back to update.apk, the same default that startUpdate applies, so the
        // existence check looks at the file a download would produce.
        if (fileName == null) {
            apkFileName = "update.apk";
        } else {
            apkFileName = fileName;
        }
        File file = new File(getDownloadDir(), apkFileName);
        // An existing file goes straight to installApk, which deletes it instead of installing
        // when its MD5 does not match.
        if (fileExists(file)) {
            installApk();
        } else {
            // Passes the caller's fileName rather than apkFileName; startUpdate applies the null
            // default itself.
            startUpdate(url, force, fileName);
        }
    }

    /**
     * 立即更新
     *
     * @param url      升级地址
     * @param force    是否强制更新
     * @param fileName 文件名
     */
    public void updateNow(String url, boolean force, String fileName) {
        // Skips the existence check; the start override deletes any old APK and temp file before
        // the new download is written.
        startUpdate(url, force, fileName);
    }

    public void updateOnWifi(String url, String fileName) {
        if (fileName == null) {
            apkFileName = "update.apk";
        } else {
            apkFileName = fileName;
        }
        File file = new File(getDownloadDir(), apkFileName);
        // When the file already exists this does nothing, and unlike update it does not install
        // the file.
        if (!fileExists(file)) {
            checkAndDownloadOnWifi(url, fileName);
        }
    }

    public void updateSilentlyOnWifi(String url, String fileName) {
        checkAndDownloadOnWifi(url, fileName);
    }

    /**
     * 构造器
     *
     * @param context  上下文
     * @param listener 升级状态回调
     */
    public AppUpdateManager(Context context, UpdateListener listener) {
        this.mContext = context;
        this.listener = listener;
        // Must run before the dialog listener can be used, since onPositiveClick relies on
        // notificationBuilder and mNotificationManager.
        this.initNotification();
        dialogBuilder = new ProgressDialog.ProgressDialogBuilder(mContext)
                .setTitle(R.string.version_update_title)
                .setNegativeText(R.string.action_cancel)
                .setPositiveColor(ContextCompat.getColor(mContext, R.color.color_dialog_positive))
                .setNegativeColor(ContextCompat.getColor(mContext, R.color.color_dialog_negative))
                .setContentColor(ContextCompat.getColor(mContext, R.color.color_dialog_content))
                .setTitleColor(ContextCompat.getColor(mContext, R.color.color_dialog_title))
                .setListener(new ProgressDialog.ProgressDialogListener() {
                    @Override
                    public void onPositiveClick(ProgressDialog dialog) {
                        // From here on the progress override updates the notification. For
                        // example, progress 0 of maxProgress 100 first shows "0%".
                        isRunInBackground = true;
                        notificationBuilder.setProgress(maxProgress,
                                progress, false)
                                .setContentText(
                                        formatPercent(progress, maxProgress));
                        mNotificationManager.notify(1,
                                notificationBuilder.build());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(ProgressDialog dialog) {
                        // Removes both the partial and the final file and clears isDownloading, so
                        // a later update call can start afresh.
                        cancelDownloadRequest();
                        deleteFile(tempFileName);
                        deleteFile(apkFileName);
                        if (listener != null) {
                            listener.onUpdateCancel();
                        }
                        isDownloading = false;
                    }
                });
    }

    /**
     * Message 0 is posted one second after a download failure. It removes the temp file, closes
     * the dialog and notification, shows a failure toast and notifies the listener. Any other
     * message code is ignored.
     */
    private SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://下载失败
                    deleteFile(tempFileName);
                    progressDialog.dismiss();
                    mNotificationManager.cancel(1);
                    DialogHelper.makeToast(R.string.version_update_fail).show();
                    if (listener != null) {
                        listener.onUpdateFail();
                    }
                    break;
            }
            return false;
        }
    });

    private void startUpdate(String url, boolean force, String fileName) {
        // Only this path shows a toast when a download is already running; the Wi-Fi path returns
        // silently.
        if (isDownloading) {
            DialogHelper.makeToast(R.string.version_update_now).show();
            return;
        }
        if (isUrlEmpty(url)) {
            return;
        }
        isForce = force;
        apkFileName = fileName;
        // With a null fileName Java string concatenation yields "null.tmp", which the null check
        // below replaces with update.apk.tmp.
        tempFileName = fileName + ".tmp";
        // Resets background mode and progress, drops the previous dialog and cancels notifications
        // before the new download starts.
        clear();
        if (apkFileName == null) {
            apkFileName = "update.apk";
            tempFileName = "update.apk.tmp";
        }
        downloadWithDialog(url);
    }

    private void downloadWithDialog(String url) {
        // The tag "request_download" is the same string used by cancelDownloadRequest and
        // cancelAllNotifications. Caching is turned off for this request.
        cn.caltelio.okhttp.HttpManager.request(url).tag("request_download").cacheMode(CacheMode.NO_CACHE)
                .execute(new DownloadCallback(getDownloadDir(), tempFileName) {
                    @Override
                    public void b(BaseRequest request) {
                        isDownloading = true;
                        // Removes leftovers from earlier attempts before any bytes are written.
                        deleteFile(apkFileName);
                        deleteFile(tempFileName);
                        maxProgress = 100;
                        // The dialog is created once per update. The background button is added
                        // only for non-forced updates.
                        if (progressDialog == null) {
                            if (!isForce) {
                                dialogBuilder.setPositiveText(R.string.version_update_run_in_background);
                            }
                            progressDialog = dialogBuilder.setMax(maxProgress).build();
                        }
                        // Not cancelable, so the back key cannot dismiss the dialog while the
                        // download runs.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    public void b(long current, long total, float speed, long remaining) {
                        if (isRunInBackground) {
                            notificationBuilder.setProgress((int) total, (int) current, false)
                                    .setContentText(formatPercent(current, total));
                            mNotificationManager.notify(1, notificationBuilder.build());
                        } else {
                            progressDialog.setMax((int) total);
                            progressDialog.setProgress((int) current);
                        }
                    }

                    @Override
                    public void a(File result, Call call, Response response) {
                        if (listener != null) {
                            listener.onUpdateSuccess();
                        }
                        // Deleting the target first leaves the final name free for renameTo.
                        deleteFile(apkFileName);
                        renameFile(tempFileName, apkFileName);
                        // Removes the temp file if the rename left it in place.
                        deleteFile(tempFileName);
                        if (isRunInBackground) {
                            mNotificationManager.cancel(1);
                        } else {
                            progressDialog.dismiss();
                        }
                        // installApk verifies the MD5 before launching the installer.
                        installApk();
                    }

                    @Override
                    public void a(Call call, Response response, Exception e) {
                        // The actual cleanup runs in handler message 0 one second later.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    public void a(File result, Exception e) {
                        // Clearing the flag here lets a later update call start a new download.
                        isDownloading = false;
                    }
                });
    }

    /**
     * The file is accepted only when the MD5 from cn.caltelio.utillib.HashUtil.hash equals
     * VersionApi.getSavedVersion(); any difference rejects it.
     */
    private boolean isDownloadedApkValid() {
        // The hash is taken over the final-name file, not the temp file.
        File file = new File(getDownloadDir(), apkFileName);
        String md5 = cn.caltelio.utillib.HashUtil.hash(file);
        return VersionApi.getSavedVersion().equals(md5);
    }

    /**
     * Shows no dialog or notification and uses the default cache mode. A failure removes only the
     * temp file. On success the file is renamed but not installed; a later update call finds it
     * and passes it to installApk.
     */
    private void downloadSilently(String url) {
        cn.caltelio.okhttp.HttpManager.request(url).tag("request_download")
                .execute(new DownloadCallback(getDownloadDir(), tempFileName) {
                    @Override
                    public void b(BaseRequest request) {
                        isDownloading = true;
                        deleteFile(apkFileName);
                        deleteFile(tempFileName);
                    }

                    @Override
                    public void a(Call call, Response response, Exception e) {
                        deleteFile(tempFileName);
                    }

                    @Override
                    public void a(File result, Call call, Response response) {
                        if (listener != null) {
                            listener.onUpdateSuccess();
                        }
                        deleteFile(apkFileName);
                        renameFile(tempFileName, apkFileName);
                        deleteFile(tempFileName);
                    }

                    @Override
                    public void a(File result, Exception e) {
                        isDownloading = false;
                    }
                });
    }

    /**
     * Resets per-update state. cancelAllNotifications clears every notification of the app, not
     * only id 1.
     */
    private void clear() {
        isRunInBackground = false;
        progress = 0;
        progressDialog = null;
        cancelAllNotifications(mContext);
    }

    private boolean fileExists(File file) {
        return file != null && file.exists();
    }

    private boolean isUrlEmpty(String url) {
        return url == null || url.isEmpty();
    }

    /**
     * The boolean returned by delete is not checked, so a missing file is simply passed over.
     */
    private void deleteFile(String fileName) {
        new File(getDownloadDir(), fileName).delete();
    }

    private void renameFile(String oldName, String newName) {
        File file = new File(getDownloadDir(), oldName);
        file.renameTo(new File(getDownloadDir(), newName));
    }

    /**
     * Returns silently when a download is running, Wi-Fi is off or the URL is empty. Otherwise it
     * applies the same naming defaults as startUpdate and downloads quietly.
     */
    private void checkAndDownloadOnWifi(String url, String fileName) {
        if (isDownloading) {
            return;
        }
        if (!isWifiConnected()) {
            return;
        }
        if (isUrlEmpty(url)) {
            return;
        }
        apkFileName = fileName;
        tempFileName = fileName + ".tmp";
        clear();
        if (apkFileName == null) {
            apkFileName = "update.apk";
            tempFileName = "update.apk.tmp";
        }
        downloadSilently(url);
    }

    private void cancelDownloadRequest() {
        ApiRequest.logResponse("request_download");
    }

    /**
     * Builds the notification template reused for every progress update; setAutoCancel lets a tap
     * dismiss it.
     */
    private void initNotification() {
        mIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(mContext);
        notificationBuilder.setLargeIcon(mIcon)
                .setSmallIcon(R.drawable.update_download_white)
                .setContentInfo(mContext.getString(R.string.app_name))
                .setAutoCancel(true).setOngoing(false)
                .setContentTitle(mContext.getString(R.string.version_update_title))
                .setContentText("0%");
    }

    /**
     * Example: formatPercent(37, 100) divides to 0.37, which the default-locale percent format
     * shows as "37%".
     */
    private CharSequence formatPercent(float progress, float max) {
        return NumberFormat.getPercentInstance().format(progress / max);
    }

    /**
     * Scans every network for the type name "WIFI" in the connected state. Returns false when the
     * service or the network list is null.
     */
    private boolean isWifiConnected() {
        ConnectivityManager conMan = (ConnectivityManager) mContext
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo[] netInfos = conMan.getAllNetworkInfo();
            if (netInfos != null) {
                for (NetworkInfo netInfo : netInfos) {
                    if (netInfo.getTypeName().equals("WIFI")
                            && netInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void installApk() {
        // On a mismatch the file is deleted, so the next update call downloads again instead of
        // reusing it.
        if (!isDownloadedApkValid()) {
            DialogHelper.makeToast(R.string.version_update_fail).show();
            deleteFile(apkFileName);
            return;
        }
        if (listener != null) {
            listener.onUpdateSuccess();
        }
        File apkFile = new File(getDownloadDir(), apkFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.logDebug("the device system version is over android 7.0 , so try to install by FileProvider !");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri =
                    FileProvider.getUriForFile(mContext, "com.ralrovik.k12.fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            LogUtil.logDebug("the device system version is below android 7.0 , so try to install by old api !");
            // Older versions accept a plain file URI; FLAG_ACTIVITY_NEW_TASK lets the activity
            // start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
        // Ends this app's own process right after the installer activity is started.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private String getDownloadDir() {
        return cn.caltelio.utillib.StorageUtil.getStorageDir(mContext).getAbsolutePath();
    }

    /**
     * Static, so it can run without an instance. It cancels all of the app's notifications and
     * then passes the download tag to ApiRequest.logResponse.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
        ApiRequest.logResponse("request_download");
    }
}
