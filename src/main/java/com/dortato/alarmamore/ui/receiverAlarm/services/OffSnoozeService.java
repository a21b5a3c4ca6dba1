/*
 * Runs as a short-lived service that deletes an alarm and clears what is left of its snooze. With
 * the notification-only extra it just cancels the notification for an alarm ID. Otherwise it also
 * cancels the pending snooze broadcast. In both cases a nonzero ID is then deleted from the
 * database. onCreate enters the foreground on Android O and later, as a service started with
 * startForegroundService must. onStartCommand does the cancelling on the main thread and hands the
 * delete to an io-thread Single, whose result stops the service.
 */
package com.dortato.alarmamore.ui.receiverAlarm.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.dortato.alarmamore.BaseApplication;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.database.MyDatabase;
import com.dortato.alarmamore.ui.receiverAlarm.receiver.AlarmReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class OffSnoozeService extends Service {

    private AlarmManager alarmManager;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once a delete completes and never reset, so every later start command also calls
     * stopSelf as it returns.
     */
    private boolean stopRequested = false;

    private void cancelNotification(int id) {
        // Notification IDs here are alarm IDs cast to int, and 0 means no ID, so nothing is
        // cancelled for it.
        if (id != 0) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        stopSelf();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private Boolean clearAlarm(long id) {
        // Always returns true, because the Single needs a non-null value to emit.
        getDatabase().alarmDao().deleteById(id);
        return true;
    }

    private void onClearFinished(@NonNull Boolean bool) {
        stopRequested = true;
        stopSelf();
    }

    /**
     * Set up foreground notification, which is necessary the start services in Oreo
     */
    private void startForegroundNotification() {
        //Checking version, from Android Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "AAM44622029");
            builder.setSmallIcon(R.drawable.alarmore_push);
            builder.setContentTitle(getString(R.string.alarm_amore));
            builder.setContentText("Update alarms...");
            builder.setSound(null);
            builder.setVibrate(null);

            // 42367 differs from the 22367 used by AlarmService, so the two foreground
            // notifications do not replace each other.
            startForeground(42367, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            long id = intent.getLongExtra("gaskjvnknvkdfbs;jjgbkf", 0);

            // Only presence is tested, so a false value still counts. AlarmReceiver sends this
            // flag with the ID of a snooze that fired while another alarm screen was open.
            if (intent.hasExtra("CLEAR_NOTIFICATION_ONLY")) {
                // The long ID is cast to int, which keeps its low 32 bits; an ID of 5 cancels
                // notification 5.
                cancelNotification((int)intent.getLongExtra("gaskjvnknvkdfbs;jjgbkf", 0));

            } else if (alarmManager != null) {

                // 1. REBUILD THE SNOOZE ALARM INTENT
                Intent snoozeIntent = new Intent("SNOOZE_ACTION_ID_" + id);
                snoozeIntent.setClass(this, AlarmReceiver.class);


                // The cancel only matches if this PendingIntent equals the one that scheduled the
                // snooze: same action, same component and request code (int) id. Extras are not
                // compared.
                PendingIntent snoozeOperation = PendingIntent.getBroadcast(this, (int) id, snoozeIntent, 0);

                // 2. CANCEL THE SNOOZE ALARM
                alarmManager.cancel(snoozeOperation);

                // 3. CANCEL THE NOTIFICATION
                cancelNotification((int)intent.getLongExtra("gaskjvnknvkdfbs;jjgbkf", 0));

            }

            // The clear runs off the main thread; the result returns on main and stops the
            // service. Without an ID there is nothing to clear, and the service stops at once.
            if (id != 0) {
                disposables.add(Single.fromCallable(() ->
                        clearAlarm(id))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onClearFinished, CrashReporter::recordException));
            } else {
                stopSelf();
            }


        } else {

            // A null intent is only logged; the service then stays started unless an earlier
            // delete already set stopRequested.
            CrashReporter.recordException(new Throwable("OSS: oSC intent null"));

        }

        if (stopRequested) {
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    private MyDatabase getDatabase() {
        // Requires the application object to be a BaseApplication; the cast fails otherwise.
        return ((BaseApplication) getApplication()).getDatabase();
    }


}
