package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which the registry does not
 * serve. A started Service: each intent delivered to it (action com.google.firebase.MESSAGING_EVENT,
 * the message fields as extras) becomes a RemoteMessage handed to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // This runs on the main thread, while Firebase calls onMessageReceived off it.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called for every delivered message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the messaging token changes; no token is ever issued here. */
    public void onNewToken(String token) {
    }
}
