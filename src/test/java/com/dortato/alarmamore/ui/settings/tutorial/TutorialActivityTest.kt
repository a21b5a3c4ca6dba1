/*
 * Follows the first start of MainActivity into TutorialActivity and back. The first main screen
 * opens the tutorial, which has four pages and a dot indicator. Skipping finishes the tutorial,
 * and a main screen started afterwards opens nothing, so the tutorial is shown only once.
 */
package com.dortato.alarmamore.ui.settings.tutorial

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    @Test
    fun theFirstStartShowsTheTutorialOnceAndItLeadsBackToTheApp() {
        // No tutorial flag is cleared here, so this is a first start.
        val main = startMainActivity()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, opened.component!!.className)

        // Built from the intent MainActivity started.
        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, opened).setup().get()
        settle()
        // The pager holds four pages.
        assertEquals(4, tutorial.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertEquals(View.VISIBLE, tutorial.findViewById<WormDotsIndicator>(R.id.dotsIndicator).visibility)
        tutorial.findViewById<View>(R.id.skip).performClick()
        // Skip finishes the tutorial.
        assertTrue(tutorial.isFinishing)

        // A second start of the main screen starts no activity at all.
        assertNull(shadowOf(startMainActivity()).nextStartedActivity)
    }
}
