/*
 * Checks how AlarmReceiver reacts to alarm and snooze broadcasts under Robolectric. Each test
 * stores alarms with the shared helpers, delivers a broadcast aimed at the receiver, and then
 * reads what the application was asked to start: an alarm screen, services, or nothing. The
 * screen-open flag in SavedSettingsUtils is the state the tests share with the receiver. The first
 * alarm that opens a screen sets it, and while it is set later alarms open no screen. A test that
 * opens a screen must therefore clear the flag before it expects the next screen.
 */
package com.dortato.alarmamore.ui.receiverAlarm.receiver

import android.content.Intent
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.receiverAlarm.ID
import com.dortato.alarmamore.ui.receiverAlarm.MathAlarmActivity
import com.dortato.alarmamore.ui.receiverAlarm.NormalAlarmActivity
import com.dortato.alarmamore.ui.receiverAlarm.QrAlarmActivity
import com.dortato.alarmamore.ui.receiverAlarm.alarm
import com.dortato.alarmamore.ui.receiverAlarm.alarmBroadcast
import com.dortato.alarmamore.ui.receiverAlarm.app
import com.dortato.alarmamore.ui.receiverAlarm.deliver
import com.dortato.alarmamore.ui.receiverAlarm.idle
import com.dortato.alarmamore.ui.receiverAlarm.of
import com.dortato.alarmamore.ui.receiverAlarm.runService
import com.dortato.alarmamore.ui.receiverAlarm.startedServices
import com.dortato.alarmamore.ui.receiverAlarm.store
import com.dortato.alarmamore.ui.receiverAlarm.stored
import com.dortato.alarmamore.ui.receiverAlarm.services.OffSnoozeService
import com.dortato.alarmamore.ui.receiverAlarm.services.UpdateAlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    @Test
    fun anAlarmOpensTheScreenOfItsOffTypeAndTakesTheLock() {
        // Off types 0, 1 and 2 each pick their own screen, and the loop runs the whole path once
        // for each pair.
        val screens = listOf(0 to NormalAlarmActivity::class.java, 1 to QrAlarmActivity::class.java, 2 to MathAlarmActivity::class.java)
        for ((offType, screen) in screens) {
            // The off type goes into both the stored alarm and the broadcast, so the two agree.
            val id = store(alarm(7, 0, offType))
            deliver(alarmBroadcast(id, offType))
            val started = shadowOf(app).nextStartedActivity
            // The started screen must be the one for this off type, and it must carry the id of
            // the alarm just stored.
            assertEquals(screen.name, started.component!!.className)
            assertEquals(id, started.getLongExtra(ID, 0))
            assertTrue(SavedSettingsUtils.isAlarmScreenOpen(app))
            // Clearing the flag lets the next pass open its screen. While the flag is set, a later
            // alarm opens nothing, as the next test checks.
            SavedSettingsUtils.setAlarmScreenOpen(app, false)
        }
    }

    @Test
    fun whileAScreenIsOpenLaterAlarmsOnlyMoveOnAndAFiredSnoozeIsCleared() {
        val first = store(alarm(7, 0))
        val second = store(alarm(7, 0))
        // A snooze is stored with the negative of the id of the alarm it belongs to, here the
        // first alarm.
        val snooze = store(alarm(7, 10).apply { id = -first })
        deliver(alarmBroadcast(first, 0))
        // Takes the first alarm's screen off the queue, so the null check further down sees only
        // what the later broadcasts started.
        shadowOf(app).nextStartedActivity

        deliver(alarmBroadcast(second, 0))
        // A snooze broadcast whose action and id extra both name the stored snooze.
        deliver(Intent("SNOOZE_ACTION_ID_$snooze").setClass(app, AlarmReceiver::class.java).putExtra(ID, snooze))
        // A snooze broadcast with no real id in its action and no id extra.
        deliver(Intent("SNOOZE_ACTION_ID_0").setClass(app, AlarmReceiver::class.java))
        idle(1500)
        assertNull(shadowOf(app).nextStartedActivity)
        val services = startedServices()
        // With a screen open, the second alarm and the snooze each only start UpdateAlarmService
        // with their own id, in delivery order.
        assertEquals(listOf(second, snooze), services.of(UpdateAlarmService::class.java).map { it.getLongExtra(ID, 0) })
        // Runs every OffSnoozeService start; running them is what removes the fired snooze from
        // the store.
        val clears = services.of(OffSnoozeService::class.java).map { runService(OffSnoozeService::class.java, it) }
        assertNull(stored(snooze))
        // Exactly two clears are started, and each one must stop itself when it is done.
        assertEquals(listOf(true, true), clears.map { shadowOf(it).isStoppedBySelf })
        // The flag set by the first alarm is still held after all the later broadcasts.
        assertTrue(SavedSettingsUtils.isAlarmScreenOpen(app))
    }

    @Test
    fun aBroadcastWithoutAlarmIdOpensNothingAndLeavesNoLock() {
        // The action carries no id and no id extra is added, so the receiver has no alarm to open.
        deliver(Intent("ALARM_ACTION_ID_0").setClass(app, AlarmReceiver::class.java))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(SavedSettingsUtils.isAlarmScreenOpen(app))
    }
}
