/*
 * Re-registers every enabled alarm stored in the app database with AlarmManager, as a short-lived
 * service that stops itself when done. onStartCommand clears the alarm-screen flag and reads all
 * alarms on an IO thread, then hands them to scheduleAlarms on the main thread. For each enabled
 * alarm, scheduleAlarm picks the trigger time. Repeating alarms get the next match of their
 * weekday flags from computeNextTrigger and computeTriggerTime. One-time alarms keep their stored
 * time if it is still ahead, and are switched off otherwise. Each scheduled time is written back
 * to the database through CompositeDisposable-held subscriptions.
 */
package com.dortato.alarmamore.ui.receiverAlarm.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.dortato.alarmamore.R
import com.dortato.alarmamore.crashlytics.CrashReporter
import com.dortato.alarmamore.database.MyDatabase
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.settings.DateUtils
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.ui.receiverAlarm.receiver.AlarmReceiver
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.concurrent.Callable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single

class BootCompleteService : Service() {

    /**
     * Set in onCreate, which Android runs before onStartCommand, so the non-null assertion in
     * scheduleAlarm relies on that order.
     */
    private var alarmManager: AlarmManager? = null

    private val disposables = CompositeDisposable()

    /**
     * Fetched from the application on each access; the update paths skip the write when it is
     * null, while the read in onStartCommand asserts non-null inside the callable, so a failure
     * there reaches GetAllErrorLogger.
     */
    private val database: MyDatabase?
        get(){
            return (application as BaseApplication).database
        }

    public override fun onCreate() {
        super.onCreate()

        // The notification is posted before any other work, so the service is in the foreground
        // before database work starts.
        showForegroundNotification()
        alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    override fun onDestroy() {
        stopSelf()

        super.onDestroy()
    }

    /**
     * Rotates the seven flags so the first six always mean the next six days in order and the last
     * means today. For example, on Monday isTuesday is tomorrow and isMonday is today.
     */
    private fun computeNextTrigger(alarm: Alarm?): Calendar? {
        // DAY_OF_WEEK always returns one of the seven constants, so the else branch exists only to
        // make the when complete.
        when (DateUtils.currentCalendar().get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> return computeTriggerTime(
                alarm!!.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday,
                alarm.isFriday, alarm.isSaturday, alarm.isSunday, alarm
            )

            Calendar.MONDAY -> return computeTriggerTime(
                alarm!!.isTuesday, alarm.isWednesday, alarm.isThursday, alarm.isFriday,
                alarm.isSaturday, alarm.isSunday, alarm.isMonday, alarm
            )

            Calendar.TUESDAY -> return computeTriggerTime(
                alarm!!.isWednesday, alarm.isThursday, alarm.isFriday, alarm.isSaturday,
                alarm.isSunday, alarm.isMonday, alarm.isTuesday, alarm
            )

            Calendar.WEDNESDAY -> return computeTriggerTime(
                alarm!!.isThursday, alarm.isFriday, alarm.isSaturday, alarm.isSunday,
                alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm
            )

            Calendar.THURSDAY -> return computeTriggerTime(
                alarm!!.isFriday, alarm.isSaturday, alarm.isSunday, alarm.isMonday,
                alarm.isTuesday, alarm.isWednesday, alarm.isThursday, alarm
            )

            Calendar.FRIDAY -> return computeTriggerTime(
                alarm!!.isSaturday, alarm.isSunday, alarm.isMonday, alarm.isTuesday,
                alarm.isWednesday, alarm.isThursday, alarm.isFriday, alarm
            )

            Calendar.SATURDAY -> return computeTriggerTime(
                alarm!!.isSunday, alarm.isMonday, alarm.isTuesday, alarm.isWednesday,
                alarm.isThursday, alarm.isFriday, alarm.isSaturday, alarm
            )

            else -> return null
        }
    }

    // The first six flags stand for the following days in order, the last one for today.
    private fun computeTriggerTime(
        isDays1Checked: Boolean,
        isDays2Checked: Boolean,
        isDays3Checked: Boolean,
        isDays4Checked: Boolean,
        isDays5Checked: Boolean,
        isDays6Checked: Boolean,
        isTodayChecked: Boolean,
        alarm: Alarm?
    ): Calendar? {
        // Worked example: alarm at 07:30 with Monday and Wednesday set, now Monday 08:00. Tuesday
        // is day 1 (off), Wednesday is day 2 (on), Monday is today. 7 is not after 8, so today is
        // skipped, day 1 fails, day 2 adds 2 days, and the result is Wednesday 07:30.
        val currentDate = DateUtils.currentCalendar()
        var arDate: Calendar? = DateUtils.currentCalendar()
        arDate!![Calendar.HOUR_OF_DAY] = alarm!!.hour
        arDate[Calendar.MINUTE] = alarm.minute
        arDate[Calendar.SECOND] = 0
        arDate[Calendar.MILLISECOND] = 0

        // Today counts only for a later hour, or the same hour with a later minute. An equal hour
        // and minute falls through, and seconds are not compared.
        if (isTodayChecked && (alarm.hour > currentDate[Calendar.HOUR_OF_DAY]
                    || alarm.hour >= currentDate[Calendar.HOUR_OF_DAY] && alarm.minute > currentDate[Calendar.MINUTE])
        ) {
            arDate.add(Calendar.DATE, 0)
        } else if (isDays1Checked) {
            arDate.add(Calendar.DATE, 1)
        } else if (isDays2Checked) {
            arDate.add(Calendar.DATE, 2)
        } else if (isDays3Checked) {
            arDate.add(Calendar.DATE, 3)
        } else if (isDays4Checked) {
            arDate.add(Calendar.DATE, 4)
        } else if (isDays5Checked) {
            arDate.add(Calendar.DATE, 5)
        } else if (isDays6Checked) {
            arDate.add(Calendar.DATE, 6)
        } else if (isTodayChecked) {
            // Only today is set but its time has passed, so the same weekday next week is used.
            arDate.add(Calendar.DATE, 7)
        } else {
            // No flag is set, so there is no trigger; scheduleAlarm then registers nothing.
            arDate = null
        }

        return arDate
    }

    private fun scheduleAlarm(alarm: Alarm?) {
        val now = DateUtils.currentCalendar()

        // The clone keeps the calendar settings from DateUtils, and only its instant is replaced
        // by the stored trigger time.
        var trigger: Calendar? = now.clone() as Calendar
        trigger!!.timeInMillis = alarm!!.triggerTime

        var schedule = true
        // Any weekday flag makes the alarm repeating; its stored triggerTime is then ignored and
        // recomputed from the current day.
        if (alarm.isMonday || alarm.isTuesday || alarm.isWednesday || alarm.isThursday ||
            alarm.isFriday || alarm.isSaturday || alarm.isSunday
        ) {
            trigger = computeNextTrigger(alarm)
        } else if (trigger.compareTo(now) <= 0) {
            // A one-time alarm whose time has passed is switched off instead of rescheduled.
            disposables.add(
                Single.fromCallable(Callable {
                    // The changed alarm is saved on an IO thread; the success result is discarded
                    // and failures go to ErrorLogger.
                    alarm.isEnabled = false
                    database?.alarmDao()?.update(alarm)
                    alarm
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AlarmSaveIgnorer, ErrorLogger)
            )

            // Keeps the passed one-time alarm from being registered, even though trigger is
            // non-null here.
            schedule = false
        }

        if (schedule && trigger != null) {
            // The action includes the id and the request code is the id, so FLAG_CANCEL_CURRENT
            // cancels an earlier registration for the same alarm instead of reusing it.
            val intent = Intent("ALARM_ACTION_ID_" + alarm.id)
                .setClass(this, AlarmReceiver::class.java)

            intent.putExtras(
                Bundle().apply {
                    // AlarmReceiver gets the alarm id and offType under these keys, so the keys
                    // must match whatever reads them there.
                    putLong("gaskjvnknvkdfbs;jjgbkf", alarm.id)
                    putInt("hdkjsfahasigvbjbdsuifg", alarm.offType)
                }
            )

            val pi = PendingIntent.getBroadcast(
                this, alarm.id.toInt(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            // The same PendingIntent serves as both the operation and the show intent of the
            // AlarmClockInfo.
            alarmManager!!.setAlarmClock(
                AlarmManager.AlarmClockInfo(
                    trigger.timeInMillis,
                    pi
                ), pi
            )

            // A val copy gives the lambda a non-null Calendar to capture, since trigger is a
            // mutable var.
            val scheduledTrigger: Calendar = trigger

            disposables.add(
                Single.fromCallable(Callable {
                    // The scheduled instant is stored so later runs see it. For a one-time alarm
                    // this writes back the value it already had.
                    alarm.triggerTime = scheduledTrigger.timeInMillis
                    database?.alarmDao()?.update(alarm)
                    alarm
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AlarmSetIgnorer, SetAlarmErrorLogger)
            )
        }
    }

    private fun scheduleAlarms(alarms: List<Alarm>) {
        for (alarm in alarms) {
            if (alarm.isEnabled) {
                scheduleAlarm(alarm)
            }
        }

        // Stops once every enabled alarm has been passed to scheduleAlarm; the database writes it
        // queued run on their own schedulers.
        stopSelf()
    }

    public override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Success consumers whose results are unused; each pairs with an error logger in its subscribe
     * call.
     */
    private object AlarmSaveIgnorer : Consumer<Alarm> {
        @Throws(Exception::class)
        override fun accept(alarm: Alarm) {
        }
    }

    private object AlarmSetIgnorer : Consumer<Alarm> {
        @Throws(Exception::class)
        override fun accept(alarm: Alarm) {
        }
    }

    private object ErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            CrashReporter.recordException(e)
        }
    }

    private object SetAlarmErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            CrashReporter.recordException(e)
        }
    }

    /**
     * Wraps the error so failures of the initial read of all alarms are tagged apart from save
     * failures.
     */
    private object GetAllErrorLogger : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(e: Throwable) {
            CrashReporter.recordException(Throwable("BootCompleteService getAll()", e))
        }
    }

    /**
     * Returns null, so clients cannot bind; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun showForegroundNotification() {
        // Below Android O no notification is shown and startForeground is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationBuilder = NotificationCompat.Builder(this, "AAM44622029")
            notificationBuilder.setSmallIcon(R.drawable.alarmore_push)
                .setContentTitle(getString(R.string.alarm_amore))
                .setContentText("Setting alarms...")
            // Sound and vibration are cleared so the progress notification stays silent.
            notificationBuilder.setSound(null)
            notificationBuilder.setVibrate(null)
            val serviceNotification = notificationBuilder.build()

            startForeground(42367, serviceNotification)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Records a Throwable on every start, as a marker in the crash reports rather than an
        // error.
        CrashReporter.recordException(Throwable("BootCompleteService started"))

        // A ringing screen that the shutdown closed never cleared its lock; left set, it would
        // keep every later alarm from opening a screen.
        SavedSettingsUtils.setAlarmScreenOpen(this, false)

        // The read runs on an IO thread; scheduling and AlarmManager calls then run on the main
        // thread.
        disposables.add(
            Single.fromCallable(Callable { database!!.alarmDao()!!.all })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ alarms -> scheduleAlarms(alarms) }, GetAllErrorLogger)
        )

        // If the system kills the service, it is not recreated until it is started again.
        return START_NOT_STICKY
    }
}
