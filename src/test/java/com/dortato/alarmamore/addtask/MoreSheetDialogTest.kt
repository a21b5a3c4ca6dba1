/*
 * Each test opens the More sheet on the main screen through shared helpers and works through its
 * rows. The first test checks that the rows open the settings sheet, the themes sheet and the help
 * activity. The second checks that back closes the sheet and the button then builds a new one. The
 * third switches bedtime on by saving the time picker: that stores the setting, shows 22:30 in the
 * row, selects the switch and schedules one job under SLEEP_BEDTIME_TAG. The picker's clear button
 * then undoes all of these.
 */
package com.dortato.alarmamore.addtask

import android.view.View
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.settings.HelpActivity
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.click
import com.dortato.alarmamore.ui.settings.mainScreen
import com.dortato.alarmamore.ui.settings.openMore
import com.dortato.alarmamore.ui.settings.sheet
import com.dortato.alarmamore.ui.settings.startedActivities
import com.dortato.alarmamore.ui.settings.text
import com.evernote.android.job.JobManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreSheetDialogTest {

    @Test
    fun rowsOpenSettingsThemesAndHelp() {
        val activity = mainScreen()
        val more = openMore(activity)
        more.click(R.id.general_settings_button)
        assertTrue(activity.sheet<SettingsSheet>("SettingsSheet").isAdded)
        more.click(R.id.theme_button)
        assertTrue(activity.sheet<ThemesSheetDialog>("ThemesSheet").isAdded)
        // Called before the click, so the list read after it holds only the help start, which
        // single() checks.
        startedActivities()
        more.click(R.id.help_and_support_button)
        assertEquals(HelpActivity::class.java.name, startedActivities().single().component!!.className)
    }

    @Test
    fun backClosesTheSheetAndTheButtonOpensItAgain() {
        val activity = mainScreen()
        val first = openMore(activity)
        // Sends back to the dialog itself, the way the system does.
        first.requireDialog().onBackPressed()
        settle()
        assertFalse(first.isAdded)
        // Reopening yields a different fragment instance, so the closed sheet is not reused.
        assertNotSame(first, openMore(activity))
    }

    @Test
    fun bedtimeIsSwitchedOnAtTheChosenTimeAndOffAgain() {
        val activity = mainScreen()
        val more = openMore(activity)
        more.click(R.id.bedTime_settings_button)
        val picker = activity.sheet<TimePickerSheet>("SUMMARY_DIALOG_TAG")
        // The picker opened from the bedtime row labels its save button with the bedtime-on text.
        assertEquals(activity.getString(R.string.bedtime_on), picker.text(R.id.saveButton))
        picker.click(R.id.saveButton)

        assertTrue(SavedSettingsUtils.isBedtimeEnabled(app))
        assertEquals(activity.getString(R.string.bedtime_interval_label, "22:30"), more.text(R.id.sleepReminderDetails))
        assertTrue(more.requireView().findViewById<View>(R.id.bedTime_switch_button).isSelected)
        // Exactly one job request exists, so saving does not add a second request.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("SLEEP_BEDTIME_TAG").size)

        more.click(R.id.bedTime_settings_button)
        activity.sheet<TimePickerSheet>("SUMMARY_DIALOG_TAG").click(R.id.clearButton)
        assertFalse(SavedSettingsUtils.isBedtimeEnabled(app))
        assertFalse(more.requireView().findViewById<View>(R.id.bedTime_switch_button).isSelected)
        // Clearing cancels every request under the tag.
        assertTrue(JobManager.instance().getAllJobRequestsForTag("SLEEP_BEDTIME_TAG").isEmpty())
    }
}
