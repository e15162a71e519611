/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves: the service the
 * app extends to receive what the push service delivers. Written from its caller,
 * MmdPushIntentService. PushManager starts it with an intent; it hands the intent's content to
 * the matching callback.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/** Receives the client id and the messages of the push service, one started intent each. */
public abstract class GTIntentService extends Service {

    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The push service gave this device the client id. */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** A command sent to the push service has a result. */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    /** A message came for the app. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** The connection to the push service went up or down. */
    public abstract void onReceiveOnlineState(Context context, boolean online);

    /** The push service runs in the process with this id. */
    public abstract void onReceiveServicePid(Context context, int pid);
}
