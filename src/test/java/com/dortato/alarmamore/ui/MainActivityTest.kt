/*
 * Starts MainActivity and checks its first state. The header shows the no-alarms text, and the
 * to-do page shows three tabs named by the seeded string resources, in order. A second test takes
 * the activity through a full pause-to-resume cycle and checks that tapping add still vibrates.
 */
package com.dortato.alarmamore.ui

import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsNoAlarmsThenTheThreeSeededTabs() {
        val activity = startMainActivity()
        // With no alarms stored, the header shows the no-alarms text.
        assertEquals(activity.getString(R.string.home_no_alarms),
            activity.findViewById<TextView>(R.id.timeToNextAlarm).text.toString())

        // Setting selectedItemId switches to the to-do page, and settle() lets its tabs be drawn.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.actionTodo
        settle()
        val tabs = activity.findViewById<LinearLayout>(R.id.tabContainer)
        val names = (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tabName).text.toString() }
        // Names are compared with the resources in the current language, so the check does not
        // depend on the locale.
        assertEquals(listOf(R.string.tasks_tab_1, R.string.tasks_tab_2, R.string.tasks_tab_3).map { activity.getString(it) }, names)
    }

    @Test
    fun aTapStillVibratesAfterTheAppComesBack() {
        SavedSettingsUtils.setTutorialPending(RuntimeEnvironment.getApplication(), false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // A full stop and restart cycle, after which a tap must still vibrate.
        controller.pause().stop().restart().start().resume()
        controller.get().findViewById<View>(R.id.add_layout).performClick()
        assertTrue(shadowOf(controller.get().getSystemService(Vibrator::class.java)).isVibrating)
    }
}
