package com.dortato.alarmamore.ui

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.util.customViews.TaskTabButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Lets Room's io thread finish and the main thread deliver the results. */
    private fun settle() {
        repeat(5) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun startShowsNoAlarmsThenTheThreeSeededTabs() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get() as MainActivity
        settle()
        assertEquals(app.getString(R.string.home_no_alarms),
            activity.findViewById<TextView>(R.id.timeToNextAlarm).text.toString())

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.actionTodo
        settle()
        val tabs = activity.findViewById<LinearLayout>(R.id.tabContainer)
        val names = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TaskTabButton).findViewById<TextView>(R.id.tabName).text.toString() }
        assertEquals(listOf(R.string.tasks_tab_1, R.string.tasks_tab_2, R.string.tasks_tab_3).map { app.getString(it) }, names)
    }
}
