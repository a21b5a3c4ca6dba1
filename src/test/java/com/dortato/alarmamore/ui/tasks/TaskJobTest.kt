/*
 * Schedules task reminders with TaskJob.scheduleTask, reads back the android-job requests tagged
 * with the task id, and runs them with the package's helpers. A task's start, repeat interval,
 * unit and count decide how many reminders exist and when. There is one reminder at the start plus
 * one per counted repeat, spaced by repeat units of minutes, hours, days or months for units 0 to
 * 3. Running a reminder posts a notification and moves the stored task on. When the last one runs,
 * the task stops notifying and no requests remain.
 */
package com.dortato.alarmamore.ui.tasks

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.DateUtils
import com.evernote.android.job.JobManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import kotlin.math.abs

/** TaskJob as the system runs it, then the rules its scheduling rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FreshJobsApp::class)
class TaskJobTest {
    /**
     * One hour in milliseconds.
     */
    private val hour = 3_600_000L
    /**
     * A minute ahead, so the first reminder is still in the future when scheduled. A start in the
     * past schedules nothing, as the last test shows.
     */
    private val start = System.currentTimeMillis() + 60_000

    /** When the task's scheduled reminders are due, sorted. */
    private fun dueTimes(id: Long) = JobManager.instance().getAllJobRequestsForTag(id.toString()).map { it.scheduledAt + it.startMs }.sorted()
    /**
     * Every notification posted so far in the shadow NotificationManager.
     */
    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun theReminderIsPostedAtItsTimeRepeatsAndStopsAfterItsCount() {
        // Repeats every 1 hour (unit 1), counted once, so reminders fall at start and at start + 1
        // h.
        val water = task(10, "Water plants", start = start, repeat = 1, unit = 1, count = 1)
        val activity = openTasks(water)
        TaskJob.scheduleTask(water)
        // Two requests: the first reminder and its one repeat.
        assertEquals(2, dueTimes(10).size)

        fireNextReminder()
        assertEquals(listOf("Water plants"), posted().map { it.extras.getString(Notification.EXTRA_TITLE) })
        val next = io { db.taskDao().getById(10L) }!!
        // Running a reminder moves the stored start on by one repeat, to start + 1 h. The task
        // keeps notifying because one repeat is left.
        assertEquals(start + hour, next.startTime)
        assertTrue(next.shouldNotify)
        // The open task list shows the new time in the task's row.
        assertEquals(DateUtils.formatDateTime(start + hour),
            activity.rows()[0].findViewById<TextView>(R.id.notifyDetailsText).text.toString())

        fireNextReminder()
        assertEquals(2, posted().size)
        // After the last counted reminder, the task stops notifying and no request is left.
        assertFalse(io { db.taskDao().getById(10L) }!!.shouldNotify)
        assertTrue(dueTimes(10).isEmpty())
    }

    @Test
    fun theReminderIsPostedOnAChannelThatPlaysTheTasksSound() {
        val sound = "android.resource://${app.packageName}/raw/beep_once"
        // The task's sound is a raw resource of the app.
        val call = task(11, "Call mum", start = start, sound = sound)
        openTasks(call)
        TaskJob.scheduleTask(call)
        fireNextReminder()
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(posted().single().channelId)
        // The channel the reminder was posted on plays exactly that sound.
        assertEquals(Uri.parse(sound), channel.sound)
    }

    @Test
    fun repeatsAreSpacedByTheirUnitAndAnEndlessOneGoesOn() {
        fun months(n: Int) = Calendar.getInstance().apply { timeInMillis = start; add(Calendar.MONTH, n) }.timeInMillis - start
        // For each unit, repeat 2 with count 2 gives two repeats, 2 and 4 units after the start.
        // The units are minutes, hours, days (48 and 96 h) and calendar months, whose length
        // depends on the start date.
        for ((unit, offsets) in listOf(0L to listOf(2 * 60_000L, 4 * 60_000L), 1L to listOf(2 * hour, 4 * hour),
                2L to listOf(48 * hour, 96 * hour), 3L to listOf(months(2), months(4)))) {
            // Ids 20 to 23, one task per unit.
            TaskJob.scheduleTask(task(20 + unit, "every 2", start = start, repeat = 2, unit = unit, count = 2))
            // The first due time is the start itself; dropping it leaves the offsets of the
            // repeats.
            val after = dueTimes(20 + unit).map { it - start }.drop(1)
            // Each offset may differ from the expected one by less than a second.
            assertTrue("unit $unit: $after", after.size == 2 && after.zip(offsets).all { (a, b) -> abs(a - b) < 1_000 })
        }

        // A start one second in the past schedules no reminder at all.
        TaskJob.scheduleTask(task(30, "past", start = System.currentTimeMillis() - 1_000))
        assertTrue(dueTimes(30).isEmpty())

        // "∞" is a count above 10: it is never counted down, and each reminder schedules the next ones.
        JobManager.instance().cancelAll()
        val endless = task(31, "endless", start = start, repeat = 1, unit = 1, count = 12)
        // The endless task is stored, so the reminder that runs can read it back.
        io { db.taskDao().insert(endless) }
        TaskJob.scheduleTask(endless)
        // Count 12 gives 13 requests: one at the start, then start + 1 h up to start + 12 h.
        assertEquals(13, dueTimes(31).size)
        fireNextReminder()
        // The stored count stays at 12 after a reminder runs.
        assertEquals(12L, io { db.taskDao().getById(31L) }!!.repeatCount)
        assertEquals(13, dueTimes(31).size)
        // After the start reminder runs, the window moves on by one hour, so the last request is
        // at start + 13 h.
        assertTrue(abs(dueTimes(31).last() - (start + 13 * hour)) < 1_000)
    }
}
