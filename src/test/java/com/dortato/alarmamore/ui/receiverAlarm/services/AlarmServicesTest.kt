/*
 * Checks what UpdateAlarmService and BootCompleteService leave behind: the alarms set in the
 * shadow AlarmManager and the rows in the alarm store. Alarms are created at the current hour and
 * minute. A weekday alarm whose day is today has therefore already rung and must move to a later
 * day. update runs the service for one id and requires it to stop itself. setFor finds the one
 * scheduled alarm whose broadcast action names a given id. Expected times come from nowInDays,
 * which keeps now's hour and minute and zeroes the seconds and milliseconds.
 */
package com.dortato.alarmamore.ui.receiverAlarm.services

import android.content.Intent
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.receiverAlarm.ID
import com.dortato.alarmamore.ui.receiverAlarm.OFF_TYPE
import com.dortato.alarmamore.ui.receiverAlarm.alarm
import com.dortato.alarmamore.ui.receiverAlarm.alarmBroadcast
import com.dortato.alarmamore.ui.receiverAlarm.alarmManager
import com.dortato.alarmamore.ui.receiverAlarm.app
import com.dortato.alarmamore.ui.receiverAlarm.deliver
import com.dortato.alarmamore.ui.receiverAlarm.idle
import com.dortato.alarmamore.ui.receiverAlarm.of
import com.dortato.alarmamore.ui.receiverAlarm.runService
import com.dortato.alarmamore.ui.receiverAlarm.startedServices
import com.dortato.alarmamore.ui.receiverAlarm.store
import com.dortato.alarmamore.ui.receiverAlarm.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmServicesTest {
    /**
     * Read once per test instance; every expected time is derived from this one instant.
     */
    private val now = Calendar.getInstance()
    private val today = now[Calendar.DAY_OF_WEEK]
    /**
     * Maps days ahead to a Calendar weekday (1 is Sunday, 7 is Saturday), wrapping around the
     * week. For example, with today Saturday (7) and 1 day ahead, (7 - 1 + 1) % 7 + 1 = 1, which
     * is Sunday.
     */
    private fun weekday(daysAhead: Int) = (today - 1 + daysAhead) % 7 + 1

    /** Today at the alarm time (now's hour and minute), the given number of days ahead. */
    private fun nowInDays(days: Int): Long = (now.clone() as Calendar).apply {
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0); add(Calendar.DAY_OF_YEAR, days)
    }.timeInMillis

    /**
     * A weekly alarm at now's hour and minute with off type 1, flagged on the given days counted
     * from today.
     */
    private fun weekly(vararg daysAhead: Int) = store(alarm(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], 1,
        *daysAhead.map { weekday(it) }.toIntArray()))

    private fun update(id: Long) {
        val service = runService(UpdateAlarmService::class.java, Intent(app, UpdateAlarmService::class.java).putExtra(ID, id))
        // The test fails here if the service does not stop itself after an update.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /**
     * single fails when no alarm, or more than one alarm, is set for the id.
     */
    private fun setFor(id: Long) = alarmManager.scheduledAlarms.single { shadowOf(it.operation).savedIntent.action == "ALARM_ACTION_ID_$id" }

    @Test
    fun afterRingingAWeekdayAlarmIsSetForItsNextDayAndAOneTimeAlarmIsSwitchedOff() {
        // Flagged for today and tomorrow. Today's time is the current one, so tomorrow is next.
        val weekly = weekly(0, 1)
        val once = store(alarm(now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE]))
        update(weekly)
        update(once)

        // Only one alarm may be set, because the one-time alarm must not be scheduled again.
        val set = alarmManager.scheduledAlarms.single()
        val broadcast = shadowOf(set.operation).savedIntent
        assertEquals("ALARM_ACTION_ID_$weekly", broadcast.action)
        // The scheduled broadcast carries the stored alarm's off type.
        assertEquals(1, broadcast.getIntExtra(OFF_TYPE, -1))
        assertEquals(nowInDays(1), set.triggerAtMs)
        // The store's trigger time is set to the same instant that was scheduled.
        assertEquals(nowInDays(1), stored(weekly)!!.triggerTime)
        assertFalse(stored(once)!!.isEnabled)
    }

    @Test
    fun theNextDayIsTheNearestFlaggedWeekdayAndSaturdayAlarmsAndFiredSnoozesAndQuickAlarmsAreNotKept() {
        // With only today flagged, the next ring is the same weekday a week later.
        val onlyToday = weekly(0)
        val todayAndInTwoDays = weekly(0, 2)
        // Off type 0, Saturdays only. Whatever day today is, the next trigger must fall on a
        // Saturday and the alarm stays on.
        val saturday = store(alarm(7, 0, 0, Calendar.SATURDAY))
        // A snooze of the Saturday alarm, marked by the negative id.
        val snooze = store(alarm(7, 0).apply { id = -saturday })
        val quick = store(alarm(7, 0).apply { isQuick = true })
        // A quick alarm that is never updated; it must survive the clearing of the others.
        val laterQuick = store(alarm(7, 30).apply { isQuick = true })
        listOf(onlyToday, todayAndInTwoDays, saturday, snooze, quick).forEach { update(it) }
        // Also runs an update for id 0; after it, laterQuick must still be enabled.
        update(0)

        assertEquals(nowInDays(7), setFor(onlyToday).triggerAtMs)
        assertEquals(nowInDays(2), setFor(todayAndInTwoDays).triggerAtMs)
        // Only the weekday of the trigger is checked, because how far away Saturday is depends on
        // today.
        assertEquals(Calendar.SATURDAY, Calendar.getInstance().apply { timeInMillis = setFor(saturday).triggerAtMs }[Calendar.DAY_OF_WEEK])
        assertTrue(stored(saturday)!!.isEnabled)
        // The fired snooze and the updated quick alarm are removed from the store, not just
        // switched off.
        assertNull(stored(snooze))
        assertNull(stored(quick))
        assertTrue(stored(laterQuick)!!.isEnabled)
    }

    @Test
    fun afterABootEveryEnabledAlarmIsSetAgainAndKept() {
        // Flagged only for tomorrow, so after boot it is set for nowInDays(1).
        val weekly = weekly(1)
        // One alarm an hour ahead, one an hour in the past, and one an hour ahead but switched
        // off.
        val future = store(alarm(7, 0).apply { triggerTime = now.timeInMillis + 3_600_000 })
        val past = store(alarm(7, 0).apply { triggerTime = now.timeInMillis - 3_600_000 })
        val off = store(alarm(7, 0).apply { isEnabled = false; triggerTime = now.timeInMillis + 3_600_000 })
        SavedSettingsUtils.setAlarmScreenOpen(app, true) // the phone went off while a screen rang
        deliver(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle(1500)
        // The boot broadcast must start exactly one BootCompleteService, which is then run by
        // hand.
        runService(BootCompleteService::class.java, startedServices().of(BootCompleteService::class.java).single())

        // Only the weekly alarm and the future alarm are set; the past alarm and the disabled
        // alarm are not.
        assertEquals(2, alarmManager.scheduledAlarms.size)
        assertEquals(nowInDays(1), setFor(weekly).triggerAtMs)
        assertEquals(now.timeInMillis + 3_600_000, setFor(future).triggerAtMs)
        assertEquals(nowInDays(1), stored(weekly)!!.triggerTime)
        assertTrue(stored(future)!!.isEnabled)
        // An alarm whose time passed while the phone was off is switched off.
        assertFalse(stored(past)!!.isEnabled)
        assertFalse(stored(off)!!.isEnabled)
        // A screen opens for the future alarm, so the screen-open flag set before boot no longer
        // blocks it.
        deliver(alarmBroadcast(future, 0))
        assertNotNull(shadowOf(app).nextStartedActivity)
    }
}
