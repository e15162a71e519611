/*
 * Receives callbacks from the Getui push SDK and turns each data message into a system
 * notification. onReceiveMessageData decodes the payload as JSON and passes it to parseAndNotify.
 * That method uses the url field to choose what tapping the notification opens, may also show a
 * dialog or send local broadcasts, and then calls showNotification to post it. The other callbacks
 * only log, except onReceiveClientId, which stores the device's client id.
 */
package com.ralrovik.k12.notice.component.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ralrovik.wallet.AhmApplication;
import com.ralrovik.wallet.R;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WelcomeActivity;
import com.ralrovik.wallet.UpdateActions;
import com.ralrovik.wallet.AppMetaUtil;
import com.ralrovik.wallet.DialogHelper;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.NewsModel;
import com.ralrovik.wallet.UserManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MmdPushIntentService extends GTIntentService {


    /**
     * 发送通知
     *
     * @param context   Context
     * @param intent    点击通知时的PendingIntent
     * @param id        ID
     * @param strTitle  通知栏标题
     * @param strMsgCon 消息体
     */
    private void showNotification(Context context, PendingIntent intent,
                                  int id, String strTitle, String strMsgCon) {

        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(strTitle).setContentText(strMsgCon)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(intent);
        // API 16 added build(), and older releases only have getNotification(), hence the version
        // check.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // Assigning both fields replaces whatever the builder set. DEFAULT_ALL turns on sound,
        // vibration and lights, and FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call gets a fresh id, so a new notification is added instead of replacing an
        // earlier one.
        notificationManager.notify(id, notification);
        // The news cache is cleared after every notification posted here, whichever branch of
        // parseAndNotify led to it.
        NewsModel.clearNewsCache();
    }

    /**
     * 分析传过来的消息
     *
     * @param context Context
     * @param objMMD  个推msg JSON
     */
    private void parseAndNotify(Context context, JSONObject objMMD) {
        // optString returns an empty string for a missing key, so url, title and content are never
        // null here, and a missing url takes the empty branch below.
        String appURI = objMMD.optString("url");
        try {
            String title = objMMD.optString("title");
            String message = objMMD.optString("content");
            // One random non-negative id serves as both the PendingIntent request code and the
            // notification id. Distinct request codes keep the pending intents of different pushes
            // apart, and FLAG_CANCEL_CURRENT drops any older one that shares the code.
            int id = new Random().nextInt(Integer.MAX_VALUE);
            //没有URL时，点击通知不打开任何Activity
            if (TextUtils.isEmpty(appURI)) {
                // This Intent names no component or action, so a tap opens nothing and only
                // dismisses the notification.
                Intent doNothingIntent = new Intent();
                PendingIntent pendingIntent = PendingIntent.getActivities(context,
                        id, new Intent[]{doNothingIntent}, PendingIntent.FLAG_CANCEL_CURRENT);
                showNotification(context, pendingIntent, id, title, message);

            } else {//其他处理
                // Any url containing multiLoginTip counts as a multi-login warning. If the user is
                // not logged in, nothing is shown at all. If the user is logged in, the dialog
                // appears only while the app is in the foreground, and the notification is posted
                // either way.
                if (appURI.contains("multiLoginTip")) {
                    if (UserManager.getInstance().getAppState().isLoggedIn()) {
                        if (!isAppInBackground(context)) {
                            showMultiLoginDialog(message);
                        }
                        Intent arg0 = new Intent();
                        PendingIntent pendingIntent = PendingIntent.getActivities(context,
                                id, new Intent[]{arg0}, PendingIntent.FLAG_CANCEL_CURRENT);
                        showNotification(context, pendingIntent, id, title, message);
                    }
                } else {
                    // All other urls first post a plain String event on the default EventBus,
                    // before any intent is built.
                    EventBus.getDefault().post("commited");
                    Intent intent00 = new Intent();
                    intent00.putExtra("private_protocol_url", appURI);
                    // If the app has been launched, two local broadcasts go out (the news-list
                    // update action and ACTION_UPDATE_RED_ICON) and a tap opens MainActivity.
                    // Otherwise a tap starts WelcomeActivity in a new task. Either way the url
                    // rides along as the private_protocol_url extra.
                    if (UserManager.getInstance().getAppState().isAppLaunched()) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralrovik.k12.update_news_list"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(UpdateActions.ACTION_UPDATE_RED_ICON));
                        intent00.setClass(context, MainActivity.class);
                    } else {
                        intent00.setClass(context, WelcomeActivity.class);
                        intent00.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    PendingIntent pendingIntent = PendingIntent.getActivities(context,
                            id, new Intent[]{intent00}, PendingIntent.FLAG_CANCEL_CURRENT);
                    showNotification(context, pendingIntent, id, title, message);
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above is logged and swallowed, and that message gets
            // no notification.
            LogUtil.logError("parseMsgAndSendNotification method has exception," +
                    "the exception = [" + e.getMessage() + "]");
        }
    }

    /**
     * 显示多端登录提示框
     *
     * @param content 提示内容
     */
    private void showMultiLoginDialog(final String content) {
        final Activity activity = AhmApplication.getCurrentActivity().get();
        LogUtil.logDebug("check the current activity ,if not null ,will show multi-login dialog");

        // When there is no current activity the dialog is skipped without notice, while the
        // notification from parseAndNotify still appears.
        if (activity != null) {
            // Dialogs have to be created and shown on the UI thread, so the work is posted to the
            // activity's thread rather than run on this callback's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.createDialogBuilder(activity)
                            .setTitle(R.string.multi_login_tip)
                            .setMessage(content)
                            .setButtonCount(1)
                            .setConfirmText(R.string.multi_login_ok)
                            .build().show();
                }
            });
        }
    }

    /**
     * 检查当前应用是否在后台运行
     *
     * @param context Context
     * @return 在后台运行时为true
     */
    private boolean isAppInBackground(Context context) {
        // The flag starts as true and becomes false only on a match, so finding no foreground
        // process for this package reports background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above KITKAT_WATCH, the check scans running processes and looks for this package in the
        // package list of each one marked IMPORTANCE_FOREGROUND.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkgName : processInfo.pkgList) {
                        if (pkgName.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // On older releases only the top task is fetched, and the app counts as foreground
            // when that task's top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        LogUtil.logDebug("check the app is running in the background ,now the result is " + isInBackground);
        return isInBackground;
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The saved value is read back from PushManager rather than taken from the clientid
        // argument.
        LogUtil.logDebug("Mmd receive client id = [" + clientid + "]");
        //保存设备的个推clientid
        AppMetaUtil.saveAppId(PushManager.getInstance().getClientid(MmdPushIntentService.this));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.logDebug("Mmd receive command result = [" + cmdMessage + "]");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        // A null payload is only logged. Otherwise the bytes are decoded with the platform default
        // charset and must form a JSON object. Text that fails to parse leaves objMMD null after a
        // printed stack trace, and the message is dropped.
        if (payload == null) {
            LogUtil.logError("receive a empty msg, the payload is null!");
        } else {

            //个推发过来的消息
            String msgData = new String(payload);
            LogUtil.logInfo("GeTuiReceiver has receive a msg ,the msg data = ["
                    + msgData + "]");
            JSONObject objMMD = null;
            try {
                objMMD = new JSONObject(msgData);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (objMMD != null) {

                //处理消息并发送通知
                parseAndNotify(context, objMMD);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        LogUtil.logDebug("Mmd receive online state = [" + b + "]");
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
        LogUtil.logDebug("mmd receive service pid = [" + i + "]");
    }
}
