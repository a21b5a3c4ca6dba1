/*
 * Drives the alarms page end to end. The add button opens AddAlarmSheet, the sheet's fields are
 * filled and saved, and each test checks up to three places: the rows of the list, the Alarm rows
 * in the database read on a worker thread, and the alarms queued in the AlarmManager shadow. A
 * scheduled alarm is matched to a stored alarm by the action of its PendingIntent,
 * "ALARM_ACTION_ID_" followed by the id. The @Before grants the overlay permission and gives
 * ShadowMediaPlayer a one-second media info; tests that need other conditions change them first.
 * Helpers open, fill and save the sheet in that order, settling after each tap.
 */
package com.dortato.alarmamore.ui.home

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.R
import com.dortato.alarmamore.addtask.AddAlarmSheet
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.click
import com.dortato.alarmamore.ui.settings.openSettings
import com.dortato.alarmamore.ui.settings.startedActivities
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import java.util.Calendar
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication

    @Before
    fun mainScreenOnly() {
        SavedSettingsUtils.setTutorialPending(app, false)
        ShadowSettings.setCanDrawOverlays(true)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
    }

    /**
     * Runs Room queries on a worker thread; get() blocks until the query is done.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun storedAlarms(): List<Alarm> = io { app.database.alarmDao().all }

    private fun rows(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun openSheet(activity: MainActivity): AddAlarmSheet {
        activity.findViewById<View>(R.id.add_layout).performClick()
        settle()
        // The cast throws if no sheet was added, so openSheet only suits tests where the editor is
        // expected to open.
        return activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG") as AddAlarmSheet
    }

    /** Fills the editor; days are indexes from Monday. */
    private fun fill(sheet: AddAlarmSheet, name: String, hour: Int, minute: Int, vararg days: Int) {
        val view = sheet.requireView()
        view.findViewById<EditText>(R.id.nameText).setText(name)
        view.findViewById<NumberPicker>(R.id.hourPicker).value = hour
        view.findViewById<NumberPicker>(R.id.minutePicker).value = minute
        val boxes = view.findViewById<LinearLayout>(R.id.daysLayout)
        // Days are checked by position among daysLayout's children, so index 0 is the first box
        // the layout shows; the first-day test depends on this.
        for (day in days) (boxes.getChildAt(day) as CheckBox).isChecked = true
    }

    private fun save(sheet: AddAlarmSheet) {
        sheet.requireView().findViewById<View>(R.id.saveButton).performClick()
        settle()
    }

    private fun addAlarm(activity: MainActivity, name: String, hour: Int, minute: Int, vararg days: Int): Alarm {
        val sheet = openSheet(activity)
        fill(sheet, name, hour, minute, *days)
        save(sheet)
        // single() fails if the save stored nothing or stored two alarms with this label.
        return storedAlarms().single { it.label == name }
    }

    /**
     * Set by start(), so the scheduling helpers query the current test's activity.
     */
    private lateinit var activity: MainActivity

    private fun start() = startMainActivity().also { activity = it }

    private fun scheduledAlarms() = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    /**
     * Keeps only the alarms whose PendingIntent action names this id, such as "ALARM_ACTION_ID_5"
     * for id 5.
     */
    private fun scheduled(id: Long) = scheduledAlarms().filter {
        shadowOf(it.operation).savedIntent.action == "ALARM_ACTION_ID_$id"
    }

    private fun rowText(activity: MainActivity, position: Int, id: Int) =
        rows(activity).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    @Test
    fun plusAsksForTheOverlayPermissionFirstThenOpensTheEditor() {
        // Without the overlay permission, the add tap must show a dialog instead of the editor.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = start()
        activity.findViewById<View>(R.id.add_layout).performClick()
        settle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG"))
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.buttonPositive).performClick()
        // The positive button opens the system overlay settings for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)

        ShadowSettings.setCanDrawOverlays(true)
        // The permission is granted first and the result comes back with code 0 and no data; after
        // that the editor opens.
        shadowOf(activity).receiveResult(request.intent, 0, null)
        settle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG"))
    }

    @Test
    fun savingANewAlarmStoresShowsAndSchedulesIt() {
        val activity = start()
        val sheet = openSheet(activity)
        sheet.requireView().findViewById<View>(R.id.offTypeText).performClick()
        settle()
        val offTypes = activity.supportFragmentManager.findFragmentByTag("OffTypeSheet")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // Off-type row 2 is chosen, and the stored offType is 2, the row's position.
        offTypes.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        sheet.requireView().findViewById<View>(R.id.soundText).performClick()
        settle()
        val sounds = activity.supportFragmentManager.findFragmentByTag("PathPickerSheet")!!.requireView()
        // Sound row 1 is picked and confirmed with the picker's own save button; its path ends in
        // /raw/beep_once.
        sounds.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        sounds.findViewById<View>(R.id.saveButton).performClick()
        settle()
        fill(sheet, "Work", 6, 45)
        // Vibration starts on, so this tap saves the alarm with isVibrate false.
        sheet.requireView().findViewById<View>(R.id.vibrationSwitch).performClick()
        save(sheet)

        val alarm = storedAlarms().single()
        assertEquals(Triple("Work", 2, false), Triple(alarm.label, alarm.offType, alarm.isVibrate))
        assertTrue(alarm.ringtonePath.endsWith("/raw/beep_once"))
        assertEquals("Work", rowText(activity, 0, R.id.alarmLabel))
        assertEquals("06:45", rowText(activity, 0, R.id.alarmTime))
        val intent = shadowOf(scheduled(alarm.id).single().operation).savedIntent
        // The scheduled intent carries the alarm id and the off type 2 under these extra keys.
        assertEquals(alarm.id, intent.getLongExtra("gaskjvnknvkdfbs;jjgbkf", 0))
        assertEquals(2, intent.getIntExtra("hdkjsfahasigvbjbdsuifg", -1))
        // The receiver class is compared after "alarmamore.", leaving out the part of the package
        // name before it.
        assertEquals("ui.receiverAlarm.receiver.AlarmReceiver", intent.component!!.className.substringAfter("alarmamore."))
    }

    @Test
    fun anEmptyNameWarnsAndSavesNothing() {
        val activity = start()
        val sheet = openSheet(activity)
        // A name of one space counts as empty, so the warning shows and nothing is stored or
        // scheduled.
        fill(sheet, " ", 7, 0)
        save(sheet)
        val warning = sheet.requireView().findViewById<TextView>(R.id.warningText)
        assertEquals(View.VISIBLE, warning.visibility)
        assertEquals(activity.getString(R.string.add_alarm_sheet_dialog_empty_name), warning.text.toString())
        assertTrue(storedAlarms().isEmpty())
        assertTrue(scheduledAlarms().isEmpty())
    }

    @Test
    fun aTapEditsTheAlarmInItsRow() {
        val activity = start()
        val alarm = addAlarm(activity, "Gym", 7, 0)
        // Tapping a row opens the same editor, filled with that row's alarm.
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG") as AddAlarmSheet
        assertEquals("Gym", sheet.requireView().findViewById<EditText>(R.id.nameText).text.toString())
        fill(sheet, "Run", 8, 30)
        save(sheet)

        assertEquals(1, rows(activity).adapter!!.itemCount)
        assertEquals("Run", rowText(activity, 0, R.id.alarmLabel))
        // The same id with the new time shows that editing updates the row instead of adding one.
        assertEquals(listOf(Triple(alarm.id, 8, 30)), storedAlarms().map { Triple(it.id, it.hour, it.minute) })
        // Exactly one schedule remains for the id, so the one for the old time was replaced.
        assertEquals(1, scheduled(alarm.id).size)
    }

    @Test
    fun cancelLeavesTheAlarmAsItWas() {
        val activity = start()
        addAlarm(activity, "Gym", 7, 0)
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG") as AddAlarmSheet
        sheet.requireView().findViewById<View>(R.id.offTypeText).performClick()
        settle()
        activity.supportFragmentManager.findFragmentByTag("OffTypeSheet")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle()
        // Cancel after changing the off type must drop the change; reopening shows the default off
        // type, and saving stores 0.
        sheet.requireView().findViewById<View>(R.id.cancelButton).performClick()
        settle()

        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        val again = activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG") as AddAlarmSheet
        assertEquals(activity.getString(R.string.add_alarm_sheet_dialog_off_type, activity.getString(R.string.alarm_method_default)),
            again.requireView().findViewById<TextView>(R.id.offTypeText).text.toString())
        fill(again, "Run", 7, 0)
        save(again)
        assertEquals(0, storedAlarms().single().offType)
    }

    @Test
    fun savingANewAlarmAsksForTheReviewPreparedAtTheStart() {
        val activity = start()
        addAlarm(activity, "Work", 6, 45)
        // Saving a new alarm records the review check time, so it becomes positive.
        assertTrue(SavedSettingsUtils.getLastCheckTime(activity) > 0)
    }

    @Test
    fun theSavedFirstDayLeadsTheEditorAndTheListAndTheAlarmKeepsItsDays() {
        val settings = openSettings(start())
        settings.click(R.id.rl_first_day)
        // Picker value 6 makes index 6 of the short day names the first day, so the editor's first
        // box shows names[6].
        settings.requireView().findViewById<NumberPicker>(R.id.firstDayOfWeekPicker).value = 6
        settings.click(R.id.btnSnoozeFirstDaySelector)
        settings.requireDialog().onBackPressed()
        settle()
        // Closing the sheet restarted the main screen, and the last started intent is built into
        // the new activity.
        val restarted = Robolectric.buildActivity(MainActivity::class.java, startedActivities().last()).setup().get()
        settle()

        val sheet = openSheet(restarted)
        val names = app.resources.getStringArray(R.array.first_day_of_week_short)
        assertEquals(names[6], (sheet.requireView().findViewById<LinearLayout>(R.id.daysLayout).getChildAt(0) as CheckBox).text)
        // With that order, boxes 0 and 6 are Sunday and Saturday. The row lists them first day
        // first, as names[6] and then names[5].
        fill(sheet, "Weekend", 9, 0, 0, 6)
        save(sheet)
        val alarm = storedAlarms().single()
        assertTrue(alarm.isSunday && alarm.isSaturday && !alarm.isMonday)
        assertEquals("${names[6]} ${names[5]}", rowText(restarted, 0, R.id.alarmDays))
    }

    @Test
    fun theSwitchCancelsTheAlarmAndSchedulesItAgain() {
        val activity = start()
        val alarm = addAlarm(activity, "Nap", 14, 0)
        val switch = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.alarmSwitch)
        // Switching off cancels the schedule and stores isEnabled false. A second tap schedules
        // exactly one alarm again and stores true.
        switch.performClick()
        settle()
        assertTrue(scheduled(alarm.id).isEmpty())
        assertFalse(storedAlarms().single().isEnabled)

        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.alarmSwitch).performClick()
        settle()
        assertEquals(1, scheduled(alarm.id).size)
        assertTrue(storedAlarms().single().isEnabled)
    }

    @Test
    fun deleteRemovesTheRowTheAlarmAndItsSchedule() {
        val activity = start()
        val alarm = addAlarm(activity, "Old", 9, 15)
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.alarmDelete).performClick()
        settle()
        assertEquals(0, rows(activity).adapter!!.itemCount)
        assertTrue(storedAlarms().isEmpty())
        assertTrue(scheduled(alarm.id).isEmpty())
        // With the last alarm gone, the header falls back to the no-alarms text.
        assertEquals(activity.getString(R.string.home_no_alarms), activity.findViewById<TextView>(R.id.timeToNextAlarm).text.toString())
    }

    @Test
    fun theHeaderCountsDownToTheNextAlarm() {
        val activity = start()
        // The minute must not turn between here and the header's count.
        while (Calendar.getInstance()[Calendar.SECOND] > 45) Thread.sleep(200)
        // Sets the alarm 3 h 31 min ahead at minute precision. For example, at 10:00:20 the alarm
        // is at 13:31:00, 3 h 30 min 40 s remain, and the header reads 3 and 30.
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 3 * 60 + 31) }
        addAlarm(activity, "Soon", at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
        val expected = String.format(activity.getString(R.string.home_next_alarm_value_1), "3", "30")
        assertEquals(expected, activity.findViewById<TextView>(R.id.timeToNextAlarm).text.toString())
    }

    @Test
    fun closingTheEditorWithoutSavingKeepsTheListAndLetsTheNextOneOpen() {
        val activity = start()
        val sheet = openSheet(activity)
        fill(sheet, "Never", 5, 0)
        sheet.requireView().findViewById<View>(R.id.cancelButton).performClick()
        settle()
        assertEquals(0, rows(activity).adapter!!.itemCount)
        assertTrue(storedAlarms().isEmpty())
        // A second editor can still open after a cancel.
        assertNotNull(openSheet(activity))
    }

    @Test
    fun aSnoozeRowCannotBeEditedAndIsRemovedWhenSwitchedOff() {
        // Stored with the negative id -7, which this test treats as a snooze row: a tap opens no
        // editor, and switching it off deletes it.
        io { app.database.alarmDao().insert(Alarm.builder().withId(-7).withLabel("Snoozed").withHour(6).withMinute(0).withEnabled(true).build()) }
        val activity = start()
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG"))

        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.alarmSwitch).performClick()
        settle()
        assertEquals(0, rows(activity).adapter!!.itemCount)
        assertTrue(storedAlarms().isEmpty())
    }

    @Test
    fun aOneTimeAlarmRingsNextAtItsTimeAndAWeekdayAlarmOnItsNextDay() {
        val activity = start()
        val now = Calendar.getInstance()
        // One hour back, so today's time has passed. For example, at 10:20:30 the expected trigger
        // is 9:20:00 tomorrow.
        val past = (now.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, -1) }
        val once = addAlarm(activity, "Once", past[Calendar.HOUR_OF_DAY], past[Calendar.MINUTE])
        val expectedOnce = (past.clone() as Calendar).apply {
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            if (!after(now)) add(Calendar.DAY_OF_YEAR, 1)
        }
        assertEquals(expectedOnce.timeInMillis, scheduled(once.id).single().triggerAtTime)

        // Tomorrow's weekday, Monday = 0, at this very minute: tomorrow, not today.
        val tomorrow = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (x + 5) % 7 maps this to Monday 0:
        // Monday 2 gives 0, Tuesday 3 gives 1 and Sunday 1 gives 6.
        val day = (tomorrow[Calendar.DAY_OF_WEEK] + 5) % 7
        val weekly = addAlarm(activity, "Weekly", now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], day)
        val expectedWeekly = tomorrow.apply { set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(expectedWeekly.timeInMillis, scheduled(weekly.id).single().triggerAtTime)
    }

    @Test
    fun theKeepAliveAdviceOpensTheSystemSettingsOnceWhenNoVendorScreenIsThere() {
        // A manufacturer that gets the keep-alive advice dialog after an alarm is saved.
        ShadowBuild.setManufacturer("samsung")
        val activity = start()
        addAlarm(activity, "Vendor", 7, 0)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.buttonPositive).performClick()
        // Drains every started activity until null. The general settings action must be the only
        // one, and it must appear exactly once.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }.toList()
        assertEquals(listOf(Settings.ACTION_SETTINGS), opened)
    }
}
