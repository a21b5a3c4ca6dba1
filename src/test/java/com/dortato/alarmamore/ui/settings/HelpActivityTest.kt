/*
 * Checks HelpActivity's rows for battery optimisation, autostart and the overlay permission. icons
 * reads the on-or-off state of the three row icons in that order. answer taps a row, then a button
 * of the dialog the row opens, and returns the actions of the activities this started. Shadow
 * system state for battery optimisation and overlays is set before the activity is built. app and
 * startedActivities come from SettingsTestSupport in the same package.
 */
package com.dortato.alarmamore.ui.settings

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.github.zagum.switchicon.SwitchIconView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    private fun HelpActivity.icons() =
        listOf(R.id.batteryIcon, R.id.manufacturerIcon, R.id.androidQIcon).map { findViewById<SwitchIconView>(it).isIconEnabled }

    /** Taps a row, then the given button of the dialog it opens; returns what was started. */
    private fun HelpActivity.answer(row: Int, button: Int): List<String> {
        // Drains earlier starts, so only the starts caused by this tap are returned.
        startedActivities()
        findViewById<View>(row).performClick()
        // The latest dialog is the one the row just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        settle()
        // Every started intent is expected to have an action.
        return startedActivities().map { it.action!! }
    }

    @Test
    fun rowsShowWhatIsAlreadyAllowed() {
        // Battery optimisation is ignored for this app and overlays are refused, so only the
        // battery icon is on.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowSettings.setCanDrawOverlays(false)
        val controller = Robolectric.buildActivity(HelpActivity::class.java, Intent(app, HelpActivity::class.java)).setup()
        val help = controller.get()
        // The overlay row must be shown.
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.androidQOption).visibility)
        assertEquals(listOf(true, false, false), help.icons())

        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and resuming makes the screen read the overlay permission again, so the icon
        // changes without rebuilding the activity.
        controller.pause().resume()
        assertEquals(listOf(true, false, true), help.icons())
    }

    @Test
    fun rowsOpenTheirSystemScreensOnce() {
        val help = Robolectric.buildActivity(HelpActivity::class.java, Intent(app, HelpActivity::class.java)).setup().get()
        // Each positive button starts exactly one settings screen: battery optimisation, overlay
        // permission, or general settings.
        assertEquals(listOf(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), help.answer(R.id.batteryOption, R.id.buttonPositive))
        assertEquals(listOf(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), help.answer(R.id.androidQOption, R.id.buttonPositive))
        assertEquals(listOf(Settings.ACTION_SETTINGS), help.answer(R.id.manufacturerOption, R.id.buttonPositive))

        help.findViewById<View>(R.id.manufacturerOption).performClick()
        // Ticking the dialog's checkbox saves autostart as done.
        ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.importantCheckbox).performClick()
        assertTrue(SavedSettingsUtils.isAutostartDone(app))
        // Only the autostart icon is on, because this test sets neither battery optimisation nor
        // the overlay permission.
        assertEquals(listOf(false, true, false), help.icons())
    }
}
