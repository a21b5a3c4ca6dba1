package com.dortato.alarmamore.ui.receiverAlarm

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Looper
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.receiverAlarm.receiver.AlarmReceiver
import com.dortato.alarmamore.ui.receiverAlarm.services.AlarmService
import com.dortato.alarmamore.ui.receiverAlarm.services.UpdateAlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Key under which the alarm id travels in the broadcast and in the screen intent; it must match
 * the key the app reads.
 */
const val ID = "gaskjvnknvkdfbs;jjgbkf"
/**
 * Key under which the off type travels in the broadcast.
 */
const val OFF_TYPE = "hdkjsfahasigvbjbdsuifg"

val app: Application get() = RuntimeEnvironment.getApplication()
val alarmManager: ShadowAlarmManager get() = shadowOf(app.getSystemService(AlarmManager::class.java))
val notifications: NotificationManager get() = app.getSystemService(NotificationManager::class.java)

/**
 * Runs the block on a fresh thread and waits for its result; an exception in the block comes back
 * wrapped in ExecutionException.
 */
fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
fun store(alarm: Alarm): Long = io { (app as BaseApplication).database.alarmDao().insert(alarm) }
fun stored(id: Long): Alarm? = io { (app as BaseApplication).database.alarmDao().findById(id) }

/** An enabled alarm at the given time, ringing on the given Calendar weekdays (none: one time). */
fun alarm(hour: Int, minute: Int, offType: Int = 0, vararg days: Int): Alarm = Alarm.builder()
    .withLabel("Work").withHour(hour).withMinute(minute).withOffType(offType).withEnabled(true)
    .withRingtonePath("content://media/tone/7").withVibrate(true)
    .withMonday(Calendar.MONDAY in days).withTuesday(Calendar.TUESDAY in days)
    .withWednesday(Calendar.WEDNESDAY in days).withThursday(Calendar.THURSDAY in days)
    .withFriday(Calendar.FRIDAY in days).withSaturday(Calendar.SATURDAY in days)
    .withSunday(Calendar.SUNDAY in days).withTriggerTime(System.currentTimeMillis()).build()

/** The broadcast HomeFragment.scheduleAlarm sets with AlarmManager for an alarm. */
fun alarmBroadcast(id: Long, offType: Int): Intent =
    Intent("ALARM_ACTION_ID_$id").setClass(app, AlarmReceiver::class.java).putExtra(ID, id).putExtra(OFF_TYPE, offType)

/**
 * With 0 it runs only the main-looper tasks already due; a larger value also moves the paused
 * clock on by that many milliseconds.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

/** Delivers a broadcast to the manifest's receivers, as the system does when an alarm fires. */
fun deliver(intent: Intent) {
    // The receiver is called on the main looper, so nothing happens until the looper is idled.
    app.sendBroadcast(intent)
    idle()
}

/** The services started since the last call, in order. */
fun startedServices(): List<Intent> = generateSequence { shadowOf(app).nextStartedService }.toList()

/**
 * Intents without a component never match.
 */
fun List<Intent>.of(cls: Class<*>): List<Intent> = filter { it.component?.className == cls.name }

/** The tone states sent to AlarmService (0 play, 1 stop, 2 lower, 3 raise). */
fun List<Intent>.toneStates(): List<Int> = of(AlarmService::class.java).map { it.getIntExtra("SERVICE_STATE", -1) }

/** Runs a started service with its start intent, as the system does, and lets its work finish. */
fun <T : Service> runService(cls: Class<T>, intent: Intent): T {
    // Flags 0 and start id 1, the values of a first start.
    val service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get()
    settle()
    return service
}

/** Opens the screen AlarmReceiver started, with the intent it built, and lets it load its alarm. */
fun <T : Activity> openStartedScreen(): T {
    // Takes and removes the newest started activity; with none started the next line throws.
    val screen = shadowOf(app).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(screen.component!!.className) as Class<T>, screen).setup().get()
    settle()
    return activity
}

/** Fires an alarm broadcast and opens the screen AlarmReceiver starts. */
fun <T : Activity> ring(broadcast: Intent): T {
    deliver(broadcast)
    return openStartedScreen()
}

/**
 * The alarms set with the system's AlarmManager. Robolectric gives each activity an AlarmManager
 * of its own (services share the app's), so what the screens set is moved into the app's first.
 */
fun systemAlarms(vararg screens: Activity): List<ShadowAlarmManager.ScheduledAlarm> {
    // Only the given screens are moved; alarms set by any other activity are not seen.
    for (screen in screens) {
        val own = shadowOf(screen.getSystemService(AlarmManager::class.java))
        // nextScheduledAlarm removes what it returns, so this loop ends once the screen's manager
        // is empty.
        while (own.peekNextScheduledAlarm() != null) {
            val alarm = own.nextScheduledAlarm!!
            // Set again with the same clock info and operation, so trigger time and broadcast are
            // kept.
            app.getSystemService(AlarmManager::class.java).setAlarmClock(alarm.alarmClockInfo, alarm.operation)
        }
    }
    // Alarms set by services are already here, next to those moved in.
    return alarmManager.scheduledAlarms
}

/** The screen was turned off: the tone stopped, the alarm moved on, the lock cleared, the screen closes. */
fun assertDismissed(screen: Activity) {
    // Drains the started services, so call this once, right after dismissing.
    val services = startedServices()
    // Exactly one stop and no other tone state since the last drain.
    assertEquals(listOf(1), services.toneStates())
    assertEquals(1, services.of(UpdateAlarmService::class.java).size)
    assertFalse(SavedSettingsUtils.isAlarmScreenOpen(app))
    assertTrue(screen.isFinishing)
}
