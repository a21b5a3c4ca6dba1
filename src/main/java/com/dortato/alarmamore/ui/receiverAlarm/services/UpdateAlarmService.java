/*
 * Background service that takes an alarm id from its start intent, loads that alarm on an io
 * thread and decides what happens to it after it has rung. Snooze entries and quick alarms are
 * deleted. An alarm with any weekday set is rescheduled: the weekday of its stored trigger time
 * picks the order in which the weekday flags are checked, scheduleNearestDay finds the nearest set
 * day, and scheduleAlarm registers a system alarm clock and saves the new trigger time. Any other
 * alarm is switched off. Every Rx subscription goes into one CompositeDisposable, alarmManager is
 * set in onCreate before any command is handled, and the service stops itself once the load
 * finishes.
 */
package com.dortato.alarmamore.ui.receiverAlarm.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.dortato.alarmamore.BaseApplication;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.database.MyDatabase;
import com.dortato.alarmamore.database.alarm.Alarm;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.ui.receiverAlarm.receiver.AlarmReceiver;

import io.reactivex.Single;

import java.util.Calendar;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdateAlarmService extends Service {
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Assigned in onCreate. scheduleAlarm dereferences it, so scheduling can only happen after
     * onCreate has run.
     */
    private AlarmManager alarmManager;

    // Flags are ordered starting with tomorrow; the last one is today, which only counts if its time is still ahead.
    private void scheduleNearestDay(boolean inOneDay, boolean inTwoDays, boolean inThreeDays, boolean inFourDays, boolean inFiveDays, boolean inSixDays, boolean today, Alarm alarm) {
        // Today counts only if the alarm time is still ahead of the current time. For an alarm at
        // 07:30, at 07:10 the hours are equal, so the first clause fails, but 7 >= 7 and 30 > 10
        // pass, so it rings today. At 07:30 the check 30 > 30 fails and the next set day is used.
        // At 08:05 both clauses fail.
        Calendar calendar = DateUtils.currentCalendar();
        if (today && ((alarm.getHour() > calendar.get(Calendar.HOUR_OF_DAY)) || (alarm.getHour() >= (calendar.get(Calendar.HOUR_OF_DAY)) && alarm.getMinute() > calendar.get(Calendar.MINUTE)))) {
            scheduleAlarm(0, alarm);
        } else if (inOneDay) {
            scheduleAlarm(1, alarm);
        } else if (inTwoDays) {
            scheduleAlarm(2, alarm);
        } else if (inThreeDays) {
            scheduleAlarm(3, alarm);
        } else if (inFourDays) {
            scheduleAlarm(4, alarm);
        } else if (inFiveDays) {
            scheduleAlarm(5, alarm);
        } else if (inSixDays) {
            scheduleAlarm(6, alarm);
        } else if (today) {
            scheduleAlarm(7, alarm);
        }
    }

    private MyDatabase getDatabase() {
        // The cast assumes the application object is a BaseApplication. Any other class would
        // throw ClassCastException here.
        return ((BaseApplication) getApplication()).getDatabase();
    }

    private Alarm loadAlarm(long id) {
        return getDatabase().alarmDao().findById(id);
    }

    /**
     * Stores the calendar's epoch millis as the trigger time. handleAlarm reads that value on the
     * next run to choose the weekday rotation.
     */
    private Alarm saveAlarmTime(Alarm alarm, Calendar calendar) {
        alarm.setTriggerTime(calendar.getTimeInMillis());
        getDatabase().alarmDao().update(alarm);
        return alarm;
    }

    /**
     * Returns a constant true only because Single.fromCallable needs a non-null value to emit.
     */
    private Boolean deleteAlarm(Alarm alarm) {
        getDatabase().alarmDao().deleteById(alarm.getId());
        return true;
    }

    private Alarm disableAlarm(Alarm alarm) {
        // Re-reads the row by id and changes that copy, so the update works on the stored state
        // rather than on the passed object.
        Alarm disAlarm = getDatabase().alarmDao().findById(alarm.getId());
        disAlarm.setEnabled(false);
        getDatabase().alarmDao().update(disAlarm);
        return disAlarm;
    }

    /**
     * The daysAhead parameter is a day offset from today, not a Calendar weekday: 0 is today and 7
     * is the same weekday next week.
     */
    private void scheduleAlarm(int daysAhead, Alarm alarm) {
        // Builds the ring time from today's date with the alarm's hour and minute, and zeroes the
        // seconds and milliseconds. For example, at Mon 22:10 an alarm at 06:45 with daysAhead 2
        // becomes Wed 06:45:00.000.
        Calendar alarmReceiverTime = DateUtils.currentCalendar();
        alarmReceiverTime.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        alarmReceiverTime.set(Calendar.MINUTE, alarm.getMinute());
        alarmReceiverTime.set(Calendar.SECOND, 0);
        alarmReceiverTime.set(Calendar.MILLISECOND, 0);
        // Adding to DAY_OF_MONTH rolls over into the next month or year. For example, Jan 30 plus
        // 2 gives Feb 1.
        alarmReceiverTime.add(Calendar.DAY_OF_MONTH, daysAhead);
        // The action embeds the alarm id, and the request code is the same id. Each alarm
        // therefore gets its own PendingIntent, and FLAG_CANCEL_CURRENT replaces any earlier one
        // for that alarm.
        Intent broadcastIntent = new Intent("ALARM_ACTION_ID_" + alarm.getId());
        broadcastIntent.setClass(this, AlarmReceiver.class);
        // The id extra uses the same key that onStartCommand reads.
        broadcastIntent.putExtra("gaskjvnknvkdfbs;jjgbkf", alarm.getId());
        broadcastIntent.putExtra("hdkjsfahasigvbjbdsuifg", alarm.getOffType());
        PendingIntent operation = PendingIntent.getBroadcast(this, (int) alarm.getId(), broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The same PendingIntent serves as the alarm clock's show intent and as the operation
        // fired at the trigger time.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmReceiverTime.getTimeInMillis(), operation), operation);
        // The new trigger time is saved on an io thread after the system alarm is set. The success
        // callback ignores the result, and failures go to the crash reporter.
        disposables.add(Single
                .fromCallable(new AlarmUpdateCallable(this, alarm, alarmReceiverTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                }, CrashReporter::recordException));
    }

    private void startForegroundNotification() {
        // From Android O on, the service runs in the foreground with a silent notification. On
        // earlier versions this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "AAM44622029");
            builder.setSmallIcon(R.drawable.alarmore_push);
            builder.setContentTitle(getString(R.string.alarm_amore));
            builder.setContentText("Update alarms...");
            builder.setSound(null);
            builder.setVibrate(null);
            startForeground(42367, builder.build());
        }
    }

    /**
     * The branches are checked in order: a snooze entry (negative id, as HomeFragment and
     * AlarmAdapter read it) and a quick alarm are deleted once they have rung.
     */
    private void handleAlarm(Alarm alarm) {
        if (alarm.getId() < 0) {
            disposables.add(Single.fromCallable(() -> deleteAlarm(alarm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                    }, CrashReporter::recordException));
        } else if (alarm.isQuick()) {
            disposables.add(Single.fromCallable(() -> deleteAlarm(alarm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                    }, CrashReporter::recordException));
        } else if (alarm.isMonday() || alarm.isTuesday() || alarm.isWednesday() || alarm.isThursday() || alarm.isFriday() || alarm.isSaturday() || alarm.isSunday()) {
            // The weekday comes from the last stored trigger time, not from the current date,
            // while scheduleNearestDay measures its offsets from today.
            Calendar calendar = DateUtils.calendarFromMillis(alarm.getTriggerTime());

            // Each case rotates the flags so the first argument is the day after the trigger
            // weekday and the last is that weekday itself. For example, if the alarm last rang on
            // a Wednesday and Monday and Friday are set, the order Thu, Fri, Sat, Sun, Mon, Tue,
            // Wed makes inTwoDays true. The result is scheduleAlarm(2), which is Friday when run
            // on Wednesday.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    scheduleNearestDay(alarm.isMonday(), alarm.isTuesday(), alarm.isWednesday(), alarm.isThursday(), alarm.isFriday(), alarm.isSaturday(), alarm.isSunday(), alarm);
                    break;
                case Calendar.MONDAY:
                    scheduleNearestDay(alarm.isTuesday(), alarm.isWednesday(), alarm.isThursday(), alarm.isFriday(), alarm.isSaturday(), alarm.isSunday(), alarm.isMonday(), alarm);
                    break;
                case Calendar.TUESDAY:
                    scheduleNearestDay(alarm.isWednesday(), alarm.isThursday(), alarm.isFriday(), alarm.isSaturday(), alarm.isSunday(), alarm.isMonday(), alarm.isTuesday(), alarm);
                    break;
                case Calendar.WEDNESDAY:
                    scheduleNearestDay(alarm.isThursday(), alarm.isFriday(), alarm.isSaturday(), alarm.isSunday(), alarm.isMonday(), alarm.isTuesday(), alarm.isWednesday(), alarm);
                    break;
                case Calendar.THURSDAY:
                    scheduleNearestDay(alarm.isFriday(), alarm.isSaturday(), alarm.isSunday(), alarm.isMonday(), alarm.isTuesday(), alarm.isWednesday(), alarm.isThursday(), alarm);
                    break;
                case Calendar.FRIDAY:
                    scheduleNearestDay(alarm.isSaturday(), alarm.isSunday(), alarm.isMonday(), alarm.isTuesday(), alarm.isWednesday(), alarm.isThursday(), alarm.isFriday(), alarm);
                    break;
                case Calendar.SATURDAY:
                    scheduleNearestDay(alarm.isSunday(), alarm.isMonday(), alarm.isTuesday(), alarm.isWednesday(), alarm.isThursday(), alarm.isFriday(), alarm.isSaturday(), alarm);
                    break;
            }
        } else {
            // The alarm is neither a snooze, quick nor repeating, so it is kept but disabled.
            disposables.add(Single.fromCallable(() -> disableAlarm(alarm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(saved -> {
                    }, CrashReporter::recordException));
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        // Set before any onStartCommand call can reach scheduleAlarm.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    @Override
    public void onDestroy() {
        this.stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        if (intent != null) {
            // An id of 0 means the extra is absent, and the service only stops.
            long alarmId = intent.getLongExtra("gaskjvnknvkdfbs;jjgbkf", 0);
            if (alarmId != 0) {
                // The row is loaded on an io thread, and handleAlarm runs on the main thread with
                // the result. doFinally stops the service after either success or error.
                disposables.add(Single
                        .fromCallable(() -> loadAlarm(alarmId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // The writes started by handleAlarm go on without the service.
                        .doFinally(this::stopSelf)
                        .subscribe(alarm -> handleAlarm(alarm), CrashReporter::recordException));
            } else {
                stopSelf();
            }
        } else {
            // A null intent is only reported to the crash reporter.
            CrashReporter.recordException(new Throwable("UAS: oSC intent null"));
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    /**
     * Public so AlarmUpdateCallable can reach the private save. It mutates and returns the passed
     * alarm.
     */
    public Alarm updateAlarmTime(Alarm alarm, Calendar calendar) {
        this.saveAlarmTime(alarm, calendar);
        return alarm;
    }
}
