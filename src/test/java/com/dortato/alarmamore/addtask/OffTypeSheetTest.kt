/*
 * The alarm editor's turn-off method sheet is opened from a new alarm, and its rows are reached by
 * position. Row 0 has the hold-time settings, row 1 is the QR code method and row 2 is math.
 * Picking math updates the editor's label and closes the sheet. Picking QR starts the scanner and
 * keeps the sheet open until the result returns. The settings icons open sheets tagged OffSheet
 * whose saved values reach SavedSettingsUtils as soon as their save buttons are clicked.
 */
package com.dortato.alarmamore.addtask

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.click
import com.dortato.alarmamore.ui.settings.mainScreen
import com.dortato.alarmamore.ui.settings.row
import com.dortato.alarmamore.ui.settings.sheet
import com.dortato.alarmamore.ui.settings.startedActivities
import com.dortato.alarmamore.ui.settings.text
import com.dortato.alarmamore.ui.settings.userQr.UserQrCodeScanActivity
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class OffTypeSheetTest {

    /** The alarm editor of a new alarm, with its turn-off method sheet open. */
    private fun openOffTypes(activity: MainActivity): Pair<AddAlarmSheet, OffTypeSheet> {
        // Makes the shadowed overlay permission check report true before the editor is opened.
        ShadowSettings.setCanDrawOverlays(true)
        activity.findViewById<View>(R.id.add_layout).performClick()
        settle()
        val editor = activity.sheet<AddAlarmSheet>("SUMMARY_DIALOG_TAG")
        editor.click(R.id.offTypeText)
        // The second sheet's type comes from the declared return type.
        return editor to activity.sheet("OffTypeSheet")
    }

    private fun OffTypeSheet.row(position: Int) = requireView().findViewById<RecyclerView>(R.id.recyclerView).row(position)

    /**
     * Builds the editor's label for a method, for example the off-type format filled with the math
     * method's name.
     */
    private fun method(activity: MainActivity, name: Int) =
        activity.getString(R.string.add_alarm_sheet_dialog_off_type, activity.getString(name))

    @Test
    fun chosenMethodReachesTheAlarmEditor() {
        val activity = mainScreen()
        val (editor, types) = openOffTypes(activity)
        // Row 2 is the math method.
        types.row(2).performClick()
        settle()
        assertEquals(method(activity, R.string.alarm_method_math), editor.text(R.id.offTypeText))
        assertFalse(types.isAdded)
    }

    @Test
    fun qrCodeRegisteredInTheScannerSelectsQrEvenWhenLeftWithBack() {
        val activity = mainScreen()
        val (editor, types) = openOffTypes(activity)
        // Called before the click, so the list read after it holds only the scanner start.
        startedActivities()
        types.row(1).performClick()
        settle()
        val scan = startedActivities().single()
        assertEquals(UserQrCodeScanActivity::class.java.name, scan.component!!.className)
        // The sheet stays open while the scanner runs, so the result can still reach it.
        assertTrue(types.isAdded)

        // The code is stored before the result arrives. Even a cancelled scan then selects QR,
        // because a code is registered.
        SavedSettingsUtils.setQrCode(app, "wake-up code")
        // Delivers the scanner's result to the activity as onActivityResult would.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null)
        settle()
        assertEquals(method(activity, R.string.alarm_method_qr), editor.text(R.id.offTypeText))
    }

    @Test
    fun settingsButtonsOpenHoldTimesAndMathLevelWhichAreSaved() {
        val activity = mainScreen()
        val (_, types) = openOffTypes(activity)
        // Row 0's settings icon opens the hold-time sheet, tagged OffSheet.
        types.row(0).findViewById<View>(R.id.settingsIcon).performClick()
        settle()
        val hold = activity.sheet<OffDefaultSettingsSheet>("OffSheet")
        hold.click(R.id.dialog_off_default_settings_btn)
        // Sets the picker's value directly, without scrolling, before save reads it.
        hold.requireView().findViewById<NumberPicker>(R.id.offLongClickTimePicker).value = 5
        hold.click(R.id.dialog_off_default_settings_save_btn)
        hold.click(R.id.dialog_snooze_default_settings_btn)
        hold.requireView().findViewById<NumberPicker>(R.id.snoozeLongClickTimePicker).value = 2
        hold.click(R.id.dialog_snooze_default_settings_save_btn)
        // Both times are shown with an s suffix, for example 5 becomes 5s.
        assertEquals("5s" to "2s", hold.text(R.id.offLongClickTime) to hold.text(R.id.snoozeLongClickTime))
        assertEquals(5 to 2, SavedSettingsUtils.getOffAlarmLongClickTime(app) to SavedSettingsUtils.getSnoozeAlarmLongClickTime(app))
        // Closing the hold sheet frees the OffSheet tag for the math sheet opened next.
        hold.click(R.id.dialog_off_default_settings_close)

        types.row(2).findViewById<View>(R.id.settingsIcon).performClick()
        settle()
        val math = activity.sheet<MathSettingsSheet>("OffSheet")
        math.click(R.id.dialog_math_settings_btn)
        math.requireView().findViewById<NumberPicker>(R.id.levelPicker).value = 2
        math.click(R.id.dialog_math_settings_save_btn)
        math.click(R.id.dialog_math_settings_switch)
        // The picker value of 2 selects index 2 of the math_levels array, so the value is used
        // directly as the array index.
        assertEquals(app.resources.getStringArray(R.array.math_levels)[2], math.text(R.id.level))
        assertEquals(2, SavedSettingsUtils.getMathLevel(app))
        // The switch click turns math mode on and stores it immediately.
        assertTrue(SavedSettingsUtils.isMathModeEnabled(app))
    }
}
