/*
 * Routes each broadcast either to boot handling or to alarm handling. A boot-style action starts
 * BootCompleteService. Any other action counts as an alarm firing. If the saved alarm-screen-open
 * flag is clear, the receiver sets it and launches one of three alarm activities, chosen by an int
 * extra. If the action or alarm ID is missing, it logs that and clears the flag again. If the flag
 * is already set, no screen opens: UpdateAlarmService gets the ID, and for a snooze action
 * OffSnoozeService clears that snooze's notification.
 */
package com.dortato.alarmamore.ui.receiverAlarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.ui.receiverAlarm.MathAlarmActivity;
import com.dortato.alarmamore.ui.receiverAlarm.NormalAlarmActivity;
import com.dortato.alarmamore.ui.receiverAlarm.QrAlarmActivity;
import com.dortato.alarmamore.ui.receiverAlarm.services.BootCompleteService;
import com.dortato.alarmamore.ui.receiverAlarm.services.OffSnoozeService;
import com.dortato.alarmamore.ui.receiverAlarm.services.UpdateAlarmService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // With no extras an empty bundle is used instead, so the getLong and getInt reads below
        // return their 0 defaults rather than failing.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Matching uses contains, not equals, so any action holding one of these substrings counts
        // as a boot. The null check comes first because contains would throw on a null action.
        if (intent.getAction() != null
                && (intent.getAction().contains("android.intent.action.BOOT_COMPLETED")
                || intent.getAction().contains("android.intent.action.LOCKED_BOOT_COMPLETED")
                || intent.getAction().contains("QUICKBOOT_POWERON"))) {

            startBootService(context);
            CrashReporter.recordException(new Throwable("Boot Complete: " + intent.getAction()));

        } else {

            // 0 is the missing-ID value, and every check below treats it as no alarm.
            final long alarmID = bundle.getLong("gaskjvnknvkdfbs;jjgbkf", 0);

            if (! SavedSettingsUtils.isAlarmScreenOpen(context)) {

                // The flag is set before the activity starts, so a second alarm arriving meanwhile
                // takes the already-open branch instead of launching another screen.
                SavedSettingsUtils.setAlarmScreenOpen(context, true);

                Intent screenIntent = new Intent();
                screenIntent.putExtra("gaskjvnknvkdfbs;jjgbkf", alarmID);

                if (intent.getAction() != null && alarmID != 0) {

                    int offType = bundle.getInt("hdkjsfahasigvbjbdsuifg", 0);
                    // Example: offType 1 opens QrAlarmActivity and 2 opens MathAlarmActivity; 0, a
                    // missing value, or any other number such as 5 opens NormalAlarmActivity.
                    switch (offType) {
                        case 1:
                            screenIntent.setClassName(context.getPackageName(), QrAlarmActivity.class.getName());
                            break;
                        case 2:
                            screenIntent.setClassName(context.getPackageName(), MathAlarmActivity.class.getName());
                            break;
                        case 0:
                            screenIntent.setClassName(context.getPackageName(), NormalAlarmActivity.class.getName());
                            break;
                        default:
                            screenIntent.setClassName(context.getPackageName(), NormalAlarmActivity.class.getName());
                            break;
                    }

                    // A snooze is recognised by its action, which OffSnoozeService rebuilds as
                    // SNOOZE_ACTION_ID_ followed by the alarm ID.
                    if (intent.getAction().contains("SNOOZE_ACTION_ID_")) {
                        screenIntent.putExtra("afsdfwebffsadfadwertgw", true);
                    }

                    // The receiver's context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(screenIntent);

                } else {
                    if (alarmID == 0) {
                        CrashReporter.recordException(new Throwable("RECEIVER_ALARM_ID_NULL " + intent.getAction()));
                    }
                    if (intent.getAction() == null) {
                        CrashReporter.recordException(new Throwable("RECEIVER_ACTION_NULL"));
                    }

                    // No screen was launched, so the flag set above is cleared; left set, every
                    // later alarm would skip its screen.
                    SavedSettingsUtils.setAlarmScreenOpen(context, false);
                }

            } else {

                if (alarmID != 0) {
                    startUpdateAlarmService(context, alarmID);
                }

                // This also runs when the ID is 0; OffSnoozeService then cancels nothing and stops
                // itself.
                if (intent.getAction() != null
                        && intent.getAction().contains("SNOOZE_ACTION_ID_")) {
                    startOffSnoozeService(context, alarmID);
                }

            }
        }

    }


    /**
     * All three starters delay the start by 1500 ms on Android O and later, posted to the main
     * looper. goAsync keeps the broadcast, and with it the process, alive until the start has run;
     * where one broadcast starts two services, the second goAsync gets null and the first start,
     * which runs just before it, ends the broadcast.
     */
    private void startBootService(Context context) {
        Intent intent = new Intent(context, BootCompleteService.class);


        // From Android O on, the foreground service is started after a short delay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingResult pending = goAsync();
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(() -> {
                context.startForegroundService(intent);
                if (pending != null) pending.finish();
            }, 1500);
        } else {
            // Before Android O a plain service may be started from the background, so the start is
            // immediate and the broadcast ends when onReceive returns.
            context.startService(intent);
        }

    }

    private void startOffSnoozeService(Context context, long alarmID) {
        Intent intent = new Intent(context, OffSnoozeService.class);
        // OffSnoozeService only checks that this extra is present. With it, the service cancels
        // the notification for the ID instead of cancelling the scheduled snooze.
        intent.putExtra("CLEAR_NOTIFICATION_ONLY", true);
        intent.putExtra("gaskjvnknvkdfbs;jjgbkf", alarmID);

        // From Android O on, the foreground service is started after a short delay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingResult pending = goAsync();
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(() -> {
                context.startForegroundService(intent);
                if (pending != null) pending.finish();
            }, 1500);
        } else {
            context.startService(intent);
        }
    }

    private void startUpdateAlarmService(Context context, Long alarmID) {
        Intent intent = new Intent(context, UpdateAlarmService.class);
        intent.putExtra("gaskjvnknvkdfbs;jjgbkf", alarmID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingResult pending = goAsync();
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(() -> {
                context.startForegroundService(intent);
                if (pending != null) pending.finish();
            }, 1500);
        } else {
            context.startService(intent);
        }
    }




}
