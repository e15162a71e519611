/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry here serves. Written from its
 * callers (AhmApplication, MainActivity, LoginActivity, NewsActivity, MineFragment,
 * MmdPushIntentService). No push server: it starts the app's push service, gives the device a
 * client id, and starts the app's GTIntentService with that id and with each message handed to
 * sendMessage, as the push service would.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/** The app's entry to the push service. */
public class PushManager {

    private static final String PREFS = "com.igexin.sdk";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_PUSH_ON = "push_on";

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service and gives the device its client id if it has none. */
    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * Names the app's service that receives the client id and the messages, and delivers the
     * client id to it.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        String clientId = getClientid(context);
        if (clientId != null) {
            context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    /** The device's client id, or null before initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
    }

    /** While push is off, messages are not delivered. */
    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
    }

    /**
     * Delivers a message to the app as the push server's would come: starts the registered
     * GTIntentService with it. Returns false when it is not delivered (no service registered, or
     * push turned off).
     */
    public boolean sendMessage(Context context, byte[] payload) {
        if (intentService == null || getClientid(context) == null || !isPushTurnedOn(context)) {
            return false;
        }
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
