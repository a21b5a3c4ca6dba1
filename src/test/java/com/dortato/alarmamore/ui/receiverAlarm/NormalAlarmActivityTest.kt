/*
 * Robolectric tests for the normal alarm screen, which rings for off type 0. Each test stores an
 * alarm, rings it, and then may hold the off or snooze button. A hold sends a single press and
 * waits for the screen's hold timer, shortened to one second before each test. The tests check the
 * intents sent to AlarmService, UpdateAlarmService and OffSnoozeService, the alarm-screen-open
 * flag, the system alarm and notification for a snooze, and the URL loaded in the YouTube WebView.
 * A snooze is stored and scheduled under the negated alarm id.
 */
package com.dortato.alarmamore.ui.receiverAlarm

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.receiverAlarm.services.AlarmService
import com.dortato.alarmamore.ui.receiverAlarm.services.OffSnoozeService
import com.dortato.alarmamore.ui.receiverAlarm.services.UpdateAlarmService
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NormalAlarmActivityTest {

    @Before
    fun holdOneSecond() {
        // Both hold times are set to 1 so that the held press in hold completes once delayed work
        // is run.
        SavedSettingsUtils.setOffAlarmLongClickTime(app, 1)
        SavedSettingsUtils.setSnoozeAlarmLongClickTime(app, 1)
    }

    private fun hold(view: View) {
        // Only ACTION_DOWN is sent, never ACTION_UP, so the button is being held rather than
        // tapped.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        settle()
    }

    @Test
    fun holdingOffStopsTheToneClearsTheLockAndMovesTheAlarmOn() {
        val id = store(alarm(7, 0))
        val screen = ring<NormalAlarmActivity>(alarmBroadcast(id, 0))
        // single() also asserts that the ring started AlarmService exactly once.
        val start = startedServices().of(AlarmService::class.java).single()
        assertEquals(0, start.getIntExtra("SERVICE_STATE", -1))
        // The tone path and the vibration flag come straight from the alarm built by alarm().
        assertEquals("content://media/tone/7", start.getStringExtra("TONE_PATH"))
        assertTrue(start.getBooleanExtra("TONE_IS_VIBRATION", false))

        hold(screen.findViewById(R.id.offButton))
        val services = startedServices()
        assertEquals(listOf(1), services.toneStates())
        // UpdateAlarmService receives the same alarm id under the ID extra.
        assertEquals(id, services.of(UpdateAlarmService::class.java).single().getLongExtra(ID, 0))
        assertFalse(SavedSettingsUtils.isAlarmScreenOpen(app))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aYoutubeAlarmPlaysItsVideoFromTheEmbedAddressUntilItIsTurnedOff() {
        SavedSettingsUtils.setYoutubeEmbedUrl(app, "http://127.0.0.1:8082/embed/")
        // For a YouTube alarm, ringtonePath holds the video id instead of a content URI.
        val id = store(alarm(7, 0).apply { ringtonePath = "M7lc1UVf-VE"; isYouTube = true })
        val screen = ring<NormalAlarmActivity>(alarmBroadcast(id, 0))
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The player is the only WebView among the content root's direct children.
        val player = shadowOf((0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<WebView>().single())
        // The loaded URL is the embed base, then the video id, then ?autoplay=1.
        assertEquals("http://127.0.0.1:8082/embed/M7lc1UVf-VE?autoplay=1", player.lastLoadedUrl)
        hold(screen.findViewById(R.id.offButton))
        // Turning the alarm off loads a blank page in the same WebView.
        assertEquals("about:blank", player.lastLoadedUrl)
    }

    @Test
    fun holdingSnoozeSetsTheSnoozeWithItsNotificationWhoseCancelActionClearsIt() {
        val id = store(alarm(7, 0))
        val screen = ring<NormalAlarmActivity>(alarmBroadcast(id, 0))
        // Drains the intents from ringing, so the next list holds only what the snooze hold sent.
        startedServices()
        screen.findViewById<NumberPicker>(R.id.snoozePicker).value = 5
        // Taken before the hold; the trigger below must lie within 60,000 ms of now + 300,000 ms
        // for the 5 picked minutes.
        val now = System.currentTimeMillis()
        hold(screen.findViewById(R.id.snoozeButton))

        val services = startedServices()
        assertEquals(listOf(1), services.toneStates())
        assertEquals(id, services.of(UpdateAlarmService::class.java).single().getLongExtra(ID, 0))
        assertFalse(SavedSettingsUtils.isAlarmScreenOpen(app))
        val snooze = systemAlarms(screen).single()
        // The action uses the negated id: an alarm with id 3 gives "SNOOZE_ACTION_ID_-3".
        assertEquals("SNOOZE_ACTION_ID_${-id}", shadowOf(snooze.operation).savedIntent.action)
        assertEquals((now + 5 * 60_000).toDouble(), snooze.triggerAtMs.toDouble(), 60_000.0)
        assertEquals(-id, stored(-id)!!.id)
        // The snooze notification is posted under the negated id, converted to Int.
        val notification = shadowOf(notifications).getNotification((-id).toInt())
        assertTrue(shadowOf(app).nextStartedActivity.hasExtra("FROM_ALARM_EXTRA_SNOOZE"))

        // The notification's single action is the cancel action; its saved intent is run through
        // OffSnoozeService the way the system would start it.
        val cancel = shadowOf(notification.actions.single().actionIntent).savedIntent
        runService(OffSnoozeService::class.java, cancel)
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
        assertEquals(null, shadowOf(notifications).getNotification((-id).toInt()))
        assertEquals(null, stored(-id))
    }

    @Test
    fun aSnoozeThatFiresOpensTheScreenAgainAndDismissingItClearsTheSnooze() {
        val id = store(alarm(7, 0))
        val screen = ring<NormalAlarmActivity>(alarmBroadcast(id, 0))
        hold(screen.findViewById(R.id.snoozeButton))
        // Both queues are drained here so that openStartedScreen afterwards picks up the screen
        // started by the fired snooze, not the one started earlier.
        startedServices()
        shadowOf(app).nextStartedActivity

        // The snooze is first moved into the app's AlarmManager by systemAlarms; firing it there
        // delivers its broadcast.
        alarmManager.fireAlarm(systemAlarms(screen).single())
        idle()
        val again = openStartedScreen<NormalAlarmActivity>()
        // The reopened screen has loaded the snooze copy, whose id is -id.
        assertEquals(-id, again.alarm.id)
        assertEquals(listOf(0), startedServices().toneStates())
        hold(again.findViewById(R.id.offButton))
        // Turning off a snooze screen starts OffSnoozeService, which is run here by hand.
        val clear = startedServices().of(OffSnoozeService::class.java).single()
        runService(OffSnoozeService::class.java, clear)
        assertEquals(null, stored(-id))
        // The snooze copy is deleted, while the original alarm stays stored under its own id.
        assertEquals(id, stored(id)!!.id)
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
    }

    @Test
    fun anAlarmNoLongerStoredDoesNotRingAndReleasesTheLock() {
        // Id 99 was never stored: no tone starts, the open flag is cleared and the screen
        // finishes.
        val screen = ring<NormalAlarmActivity>(alarmBroadcast(99, 0))
        assertTrue(startedServices().toneStates().isEmpty())
        assertFalse(SavedSettingsUtils.isAlarmScreenOpen(app))
        assertTrue(screen.isFinishing)
    }
}
