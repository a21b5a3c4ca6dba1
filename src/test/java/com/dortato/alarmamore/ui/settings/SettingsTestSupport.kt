/*
 * Helpers shared by the settings screen tests in this package. They start the main screen past the
 * tutorial, click views inside fragments and then call settle, and find the More and Settings
 * sheets by their fragment tags. They also force a RecyclerView to lay out its rows, and drain or
 * read what the application started or shows. openSettings goes through openMore, which needs a
 * main screen from mainScreen or startMainActivity.
 */
package com.dortato.alarmamore.ui.settings

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.addtask.MoreSheetDialog
import com.dortato.alarmamore.addtask.SettingsSheet
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A getter, so each read returns the application of the test that is running.
 */
val app: Application get() = RuntimeEnvironment.getApplication()

/** The main screen, without the tutorial of the first start. */
fun mainScreen(): MainActivity {
    // Without this, the first start opens the tutorial before the main screen.
    SavedSettingsUtils.setTutorialPending(app, false)
    return startMainActivity()
}

/**
 * Clicks the view with this id inside the fragment's view, then settles. It fails if the fragment
 * has no view yet.
 */
fun Fragment.click(id: Int) {
    requireView().findViewById<View>(id).performClick()
    settle()
}

fun Fragment.text(id: Int): String = requireView().findViewById<TextView>(id).text.toString()

@Suppress("UNCHECKED_CAST")
fun <T : Fragment> MainActivity.sheet(tag: String): T = supportFragmentManager.findFragmentByTag(tag) as T

fun openMore(activity: MainActivity): MoreSheetDialog {
    // The motivation view opens the More sheet.
    activity.findViewById<View>(R.id.transition_name_motivation).performClick()
    settle()
    return activity.sheet("MoreSheet")
}

fun openSettings(activity: MainActivity): SettingsSheet {
    // Settings are reached through the More sheet's general settings button.
    openMore(activity).click(R.id.general_settings_button)
    return activity.sheet("SettingsSheet")
}

/** The row at [position] of a list, laid out first if the window has not done it yet. */
fun RecyclerView.row(position: Int): View {
    // Rows exist only after a layout pass. Without a window, the list is measured at 1080 by 4000
    // pixels and laid out by hand.
    if (findViewHolderForAdapterPosition(position) == null) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }
    // Still fails for a position whose row does not fit in the 4000 pixels.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Every activity started since the last call. */
fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

/** The texts shown under [view], e.g. a Snackbar's. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
