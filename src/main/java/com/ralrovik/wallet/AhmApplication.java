/*
 * Sets up the app process at start. onCreate records the instance and sets up toasts in every
 * process. Only when the process name equals the package name does it go further: it sets the API
 * base URL, tracks the resumed activity, and starts push, user state, analytics, cache and font
 * config, then logs the signing fingerprint and starts crash reporting. getCurrentProcessName
 * supplies the name for that check. The lifecycle callbacks fill the static weak reference that
 * getCurrentActivity returns.
 */
package com.ralrovik.wallet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.ralrovik.k12.common.model.helper.StatHelper;
import com.ralrovik.k12.notice.component.service.MmdPushIntentService;
import com.ralrovik.k12.notice.component.service.MmdPushService;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

import cn.caltelio.cache.CacheManager;
import cn.caltelio.cache.CacheStore;
import cn.caltelio.font.FontConfig;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AhmApplication extends Application {
    /**
     * Weak, so an activity held here can still be collected after it goes away. It is null until
     * the first resume, and it stays null outside the main process because the callbacks are
     * registered only there.
     */
    private static WeakReference<Activity> currentActivity;

    private static AhmApplication instance = null;

    /**
     * Only onActivityResumed acts; the other callbacks are required by the interface and leave all
     * state alone.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // does nothing
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // does nothing
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Replaced on each resume, so it points at the most recently resumed activity, which
            // may since have been paused or destroyed.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // does nothing
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // does nothing
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // does nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // does nothing
        }
    };

    /**
     * Finds this process's name by matching its pid against the running app processes.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // An empty name never equals the package name, so onCreate then skips all of the
        // main-process setup.
        return "";
    }

    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    private void initAnalytics() {
        TCAgent.LOG_ON = false;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        StatHelper.getInstance().init(this);
    }

    private void initFont() {
        FontConfig.initDefault(new FontConfig.Builder()
                .setDefaultFontPath("fonts/fangzheng_normal.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * Disk expiry is Integer.MAX_VALUE. Memory holds up to 30 entries with a memory expiry of 1000
     * * 300 = 300000, and disk holds up to 100 files.
     */
    private void initCache() {
        CacheStore store = new CacheStore
                .Builder(this)
                .setDiskExpiry(Integer.MAX_VALUE)
                .setMemoryExpiry(1000l * 300l)
                .setMemoryCount(30)
                .setMaxFileCount(100)
                .setMaxDiskSize(206233600L)
                .build();
        CacheManager.getInstance().initialize(store);
    }

    private void initReserved(){
    }

    /**
     * Returns the SHA1 fingerprint of the app signature as colon separated hex pairs.
     */
    public static String getSignatureSha1(Context context) {
        // Only the first signer is fingerprinted. Returns null if the package has no signer (an
        // unsigned build, as under a test host) or the SHA1 algorithm cannot be found.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            if (signs == null || signs.length == 0) {
                return null;
            }
            Signature sign = signs[0];

            byte[] signBytes = sign.toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(signBytes);

            // Builds colon-separated upper-case hex. Each byte is masked with 0xFF so negative
            // bytes become 0..255, a one-digit result gets a leading 0, and a colon follows every
            // pair. For bytes 0x0A and 0xFF this yields "0A:FF:".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                String each = Integer.toHexString(digest[i] & 0xFF).toUpperCase(Locale.US);
                if (each.length() == 1) {
                    sb.append('0');
                }
                sb.append(each).append(":");
            }
            String conentBeforeCutOff = sb.toString();

            // Drops the trailing colon, so "0A:FF:" becomes "0A:FF"; a 20-byte SHA1 digest gives
            // 20 * 2 + 19 = 59 characters.
            return conentBeforeCutOff.substring(0, conentBeforeCutOff.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the process check, so every process of the app has an instance and toasts.
        instance = this;
        ToastHelper.init(this);

        String processName = getCurrentProcessName();
        // onCreate runs once in each process of the app, so the setup below is limited to the main
        // process, whose name is the package name.
        if (processName.equals(getPackageName())) {
            com.ralrovik.k12.common.model.helper.AppConstants.setBaseUrl(getString(R.string.api_base_url));
            registerActivityLifecycleCallbacks(activityCallbacks);
            PushManager.getInstance().initialize(this.getApplicationContext(), MmdPushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MmdPushIntentService.class);

            UserManager.getInstance().init(this);
            initAnalytics();
            initReserved();
            initCache();
            initFont();

            // May be null when there is no signer or SHA1 is unavailable; the value is only
            // logged.
            String signSha1 = getSignatureSha1(this);
            LogUtil.logInfoTagged("gaode!!!!", signSha1);
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        }
    }
}
