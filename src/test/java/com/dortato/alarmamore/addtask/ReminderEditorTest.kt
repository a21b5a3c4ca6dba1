/*
 * Runs with FreshJobsApp as the application, so the job requests counted here start from none.
 * Each test drives AddTaskSheet into NotifyTimeSheet, and from there into the time, repeat and
 * sound pickers. It saves, then reads the stored task on a background thread through io. The
 * 12-hour setting makes every time read back with AM or PM. With a 30-minute repeat counted twice,
 * reminders land at the first time, plus 30, plus 60 minutes.
 */
package com.dortato.alarmamore.addtask

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CalendarView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.tasks.FreshJobsApp
import com.dortato.alarmamore.ui.tasks.app
import com.dortato.alarmamore.ui.tasks.click
import com.dortato.alarmamore.ui.tasks.clickAdd
import com.dortato.alarmamore.ui.tasks.db
import com.dortato.alarmamore.ui.tasks.io
import com.dortato.alarmamore.ui.tasks.listRows
import com.dortato.alarmamore.ui.tasks.openTasks
import com.dortato.alarmamore.ui.tasks.pick
import com.dortato.alarmamore.ui.tasks.rows
import com.dortato.alarmamore.ui.tasks.sheet
import com.dortato.alarmamore.ui.tasks.task
import com.dortato.alarmamore.ui.tasks.text
import com.evernote.android.job.JobManager
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The reminder editor and its pickers, opened from the add-task sheet on a 12-hour clock. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FreshJobsApp::class)
class ReminderEditorTest {
    /**
     * The URI of the raw beep_once resource, which the picker lists as Beep.
     */
    private val beep = "android.resource://${app.packageName}/raw/beep_once"

    @Before
    fun twelveHourClockStorageAllowedAndPlayableSounds() {
        // The value 12 makes DateFormat.is24HourFormat false, so the sheets show times such as
        // 09:00 AM.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        // Granted storage lets the sound picker list its sounds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The sound picker plays what is tapped: every sound lasts a second here.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
    }

    /**
     * Today plus daysAhead, at hour:minute with seconds and millis set to zero, so it equals a
     * stored start time exactly. For example, at(3, 9, 0) is three days ahead at 09:00:00.000
     * local time.
     */
    private fun at(daysAhead: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, daysAhead); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Opens the editor of the first listed task. The sheet's type comes from the return type.
     */
    private fun MainActivity.editFirstTask(): AddTaskSheet {
        rows()[0].findViewById<View>(R.id.edit).performClick()
        settle()
        return sheet()
    }

    /**
     * Joins the time and its AM or PM label with a space, for example 07:00 and PM become 07:00
     * PM.
     */
    private fun NotifyTimeSheet.shownTime(first: Boolean) = if (first) text(R.id.timeFirstReminder) + " " + text(R.id.timeFirstReminderAmPm)
        else text(R.id.timeLastReminder) + " " + text(R.id.timeLastReminderAmPm)

    private fun PathPickerSheet.choose(row: Int) {
        listRows()[row].performClick()
        settle(1)
    }

    /**
     * A row counts as checked when its check image was not created from ic_radio_off, as
     * Robolectric's drawable shadow records.
     */
    private fun PathPickerSheet.checked() = listRows().map {
        shadowOf(it.findViewById<ImageView>(R.id.ringtoneCheck).drawable).createdFromResId != R.drawable.ic_radio_off
    }

    @Test
    fun theEditorSetsDateFirstTimeRepeatAndSound() {
        val activity = openTasks()
        activity.clickAdd()
        val sheet = activity.sheet<AddTaskSheet>()
        sheet.requireView().findViewById<EditText>(R.id.taskText).setText("Dentist")
        sheet.click(R.id.buttonNotify)
        val editor = activity.sheet<NotifyTimeSheet>()
        assertEquals("09:00 AM", editor.shownTime(first = true))

        val day = at(3, 9, 0)
        editor.requireView().findViewById<CalendarView>(R.id.calendarView)
            .pick(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        editor.click(R.id.task_notify_time_layout)
        val time = activity.sheet<TimePickerSheet>()
        // Hour 7 with PM saved becomes 19:00, shown as 07:00 PM.
        time.requireView().findViewById<NumberPicker>(R.id.hoursPicker).value = 7
        time.click(R.id.pmButton)
        time.click(R.id.saveButton)
        assertEquals("07:00 PM", editor.shownTime(first = true))
        editor.click(R.id.task_notify_time_layout)
        // Clearing returns the first time to the default of 09:00 AM.
        activity.sheet<TimePickerSheet>().click(R.id.clearButton)
        assertEquals("09:00 AM", editor.shownTime(first = true))

        editor.click(R.id.task_repeat_icon)
        val repeat = activity.sheet<RepeatSheet>()
        assertEquals("∞", repeat.text(R.id.repeatCount))
        // Nine presses of back_repeat_count bring the count shown as ∞ to the repeat count stored
        // as 2 below.
        repeat(9) { repeat.click(R.id.back_repeat_count) }
        repeat.click(R.id.setButton)
        assertEquals(editor.getString(R.string.reminder_repeat_first_time), editor.text(R.id.timeFirstReminderLabel))
        // The last reminder is 09:00 plus 2 × 30 minutes, which is 10:00 AM.
        assertEquals("10:00 AM", editor.shownTime(first = false))

        editor.click(R.id.task_notify_path_icon)
        val sound = activity.sheet<PathPickerSheet>()
        // Only the default sound and Beep are listed.
        assertEquals(listOf(editor.getString(R.string.ringtone_default_name), "Beep"),
            sound.listRows().map { it.findViewById<TextView>(R.id.ringtoneName).text.toString() })
        sound.choose(1)
        sound.click(R.id.saveButton)
        editor.click(R.id.done_button)
        sheet.click(R.id.saveButton)

        // The new task is read on a background thread from tab 1. single() fails unless exactly
        // one task was saved.
        val stored = io { db.taskDao().getAllByTabId(1L) }.single()
        assertEquals(day.timeInMillis, stored.startTime)
        assertEquals(listOf(30L, 0L, 2L), listOf(stored.repeatTime, stored.interval, stored.repeatCount))
        assertEquals(beep, stored.notifyTonePath)
        // Three job requests: one for the first reminder and one for each of the 2 repeats, at
        // 09:00, 09:30 and 10:00.
        assertEquals(3, JobManager.instance().getAllJobRequestsForTag(stored.taskId.toString()).size)
    }

    @Test
    fun closingTheEditorWhileTheStorageWarningShowsAsksNothingLater() {
        // Denied storage makes the sound icon show the storage warning instead of the picker.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = openTasks()
        activity.clickAdd()
        activity.sheet<AddTaskSheet>().click(R.id.buttonNotify)
        val editor = activity.sheet<NotifyTimeSheet>()
        editor.click(R.id.task_notify_path_icon)
        editor.click(R.id.cancel_button)
        // Advances the looper clock 3 seconds, so any delayed work from the warning runs after the
        // editor has closed.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertFalse(editor.isAdded)
    }

    @Test
    fun reopeningKeepsRepeatSoundAndTimeAndCancelChangesNothing() {
        val first = at(1, 12, 30)
        // The stored task starts tomorrow at 12:30 and repeats every 30 minutes, twice, with the
        // Beep sound.
        val activity = openTasks(task(10, "Lunch", start = first.timeInMillis, repeat = 30, unit = 0, count = 2, sound = beep))
        val sheet = activity.editFirstTask()
        // Kept so it can be compared after cancelling.
        val shown = sheet.text(R.id.notifyDetailsText)

        sheet.click(R.id.taskNotifyDetails)
        var editor = activity.sheet<NotifyTimeSheet>()
        assertEquals(editor.getString(R.string.reminder_repeat_first_time), editor.text(R.id.timeFirstReminderLabel))
        // The last reminder is 12:30 plus 60 minutes, shown as 01:30 PM.
        assertEquals("01:30 PM", editor.shownTime(first = false))
        // A date a year later is picked and then discarded by cancel, so the summary must stay
        // unchanged.
        editor.requireView().findViewById<CalendarView>(R.id.calendarView).pick(first[Calendar.YEAR] + 1, 0, 1)
        editor.click(R.id.cancel_button)
        assertEquals(shown, sheet.text(R.id.notifyDetailsText))

        sheet.click(R.id.taskNotifyDetails)
        editor = activity.sheet()
        editor.click(R.id.task_notify_time_layout)
        val time = activity.sheet<TimePickerSheet>()
        // In 12-hour mode, 12:30 PM shows hour 12 in the picker.
        assertEquals(12, time.requireView().findViewById<NumberPicker>(R.id.hoursPicker).value)
        time.click(R.id.saveButton)
        assertEquals("12:30 PM", editor.shownTime(first = true))
        editor.click(R.id.task_notify_path_icon)
        // The stored sound checks the Beep row only.
        assertEquals(listOf(false, true), activity.sheet<PathPickerSheet>().checked())
        activity.sheet<PathPickerSheet>().choose(1)
        activity.sheet<PathPickerSheet>().click(R.id.saveButton)
        editor.click(R.id.done_button)
        sheet.click(R.id.saveButton)

        val stored = io { db.taskDao().getById(10L) }!!
        // Saving again without changes keeps the start, repeat, unit and count as stored.
        assertEquals(listOf(first.timeInMillis, 30L, 0L, 2L), listOf(stored.startTime, stored.repeatTime, stored.interval, stored.repeatCount))
        assertEquals(beep, stored.notifyTonePath)
    }
}
