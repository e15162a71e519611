package com.ralrovik.k12.notice.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK runs in: AhmApplication hands this class to PushManager.initialize.
 * Received messages reach MmdPushIntentService, not this class, and nothing binds to it.
 */
public class MmdPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
