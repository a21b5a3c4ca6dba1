/*
 * The language sheet is opened from settings on the main screen. The test first checks the row
 * separators, then picks the second row. That saves pl_PL, and the activity that is started again
 * comes up with Polish resources. The JVM default Locale is restored in finally, so a change made
 * during the switch does not reach later tests in the same JVM.
 */
package com.dortato.alarmamore.addtask

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.click
import com.dortato.alarmamore.ui.settings.mainScreen
import com.dortato.alarmamore.ui.settings.openSettings
import com.dortato.alarmamore.ui.settings.row
import com.dortato.alarmamore.ui.settings.sheet
import com.dortato.alarmamore.ui.settings.startedActivities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageSheetTest {

    @Test
    fun chosenLanguageIsSavedAndTheMainScreenRestartsInIt() {
        val activity = mainScreen()
        openSettings(activity).click(R.id.rl_language)
        val list = activity.sheet<LanguageSheet>("LangSheet").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the separators of the first eight rows. Only the eighth row's separator is
        // expected to be hidden.
        val separators = (0 until 8).map { list.row(it).findViewById<android.view.View>(R.id.separator).visibility }
        assertEquals(List(7) { android.view.View.VISIBLE } + android.view.View.GONE, separators)
        val default = Locale.getDefault()
        try {
            list.row(1).performClick()
            settle()
            assertEquals("pl_PL", SavedSettingsUtils.getLanguage(app))
            // single fails if MainActivity was started zero times or more than once.
            val restart = startedActivities().single { it.component?.className == MainActivity::class.java.name }
            // Robolectric only records started intents, so the recorded restart intent is built
            // into a new activity by hand.
            val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
            assertEquals(Locale("pl", "PL"), again.resources.configuration.locales[0])
            settle()
            // A Polish string on the new screen shows that its resources follow the saved
            // language.
            assertEquals("Brak ustawionych alarmów", again.findViewById<TextView>(R.id.timeToNextAlarm).text.toString())
        } finally {
            Locale.setDefault(default)
        }
    }
}
