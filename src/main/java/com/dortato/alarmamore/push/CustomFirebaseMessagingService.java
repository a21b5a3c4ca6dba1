/*
 * Receives push messages and turns their notification payload into a local notification that opens
 * MainActivity when tapped. onMessageReceived passes only messages carrying a notification part to
 * showNotification; data-only messages produce nothing. Every notification uses one fixed id, so a
 * new message replaces the previous one rather than stacking. onNewToken only defers to the
 * superclass, so the token is not kept here.
 */
package com.dortato.alarmamore.push;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.ui.MainActivity;

/**
 * Custom FireBase Messaging Service.
 *
 * @see FirebaseMessagingService
 */
public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    public CustomFirebaseMessagingService() {}

    /**
     * Show notification.
     *
     * @param notificationInfo the notification info
     */
    private void showNotification(RemoteMessage.Notification notificationInfo) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(CustomFirebaseMessagingService.this);

        Intent intent = new Intent(CustomFirebaseMessagingService.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task, dropping any
        // activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(CustomFirebaseMessagingService.this, 0, intent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(CustomFirebaseMessagingService.this, "AAM72349532");
        notificationBuilder.setSmallIcon(R.drawable.alarmore_push);

        notificationBuilder.setContentTitle(notificationInfo.getTitle());
        notificationBuilder.setContentText(notificationInfo.getBody());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The body is repeated as big text so long messages can be expanded instead of cut to one
        // line.
        bigTextStyle.bigText(notificationInfo.getBody());
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setContentIntent(pendingIntent);

        // LED blinks on for 500 ms and off for 1000 ms.
        notificationBuilder.setLights(ContextCompat.getColor(CustomFirebaseMessagingService.this, R.color.aquamarine), 500, 1000);
        notificationBuilder.setColor(ContextCompat.getColor(CustomFirebaseMessagingService.this, R.color.black));
        // Pattern means wait 500 ms, then vibrate for 500 ms.
        notificationBuilder.setVibrate(new long[]{500, 500});
        notificationBuilder.setColorized(true);
        notificationBuilder.setAutoCancel(true);

        // Cancelling the same id first removes any earlier notification before the new one is
        // posted.
        notificationManagerCompat.cancel(23477);
        notificationManagerCompat.notify(23477, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }
}
