package com.dortato.alarmamore.ui

import android.widget.LinearLayout
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsNoAlarmsThenTheThreeSeededTabs() {
        val activity = startMainActivity()
        assertEquals(activity.getString(R.string.home_no_alarms),
            activity.findViewById<TextView>(R.id.timeToNextAlarm).text.toString())

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.actionTodo
        settle()
        val tabs = activity.findViewById<LinearLayout>(R.id.tabContainer)
        val names = (0 until tabs.childCount).map { tabs.getChildAt(it).findViewById<TextView>(R.id.tabName).text.toString() }
        assertEquals(listOf(R.string.tasks_tab_1, R.string.tasks_tab_2, R.string.tasks_tab_3).map { activity.getString(it) }, names)
    }
}
