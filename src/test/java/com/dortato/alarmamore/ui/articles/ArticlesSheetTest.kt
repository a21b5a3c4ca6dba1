/*
 * Checks the bottom sheet on the alarms page. Its quote is an entry from the motivations array set
 * in single quotes, and it stays the same across two starts. Pulled up, the sheet lists articles
 * newest first, opens one on tap, follows the saved language, and shows errors when offline or
 * when the data holds no articles. The article data is switched through the firebase.database.file
 * system property, which the @After clears.
 */
package com.dortato.alarmamore.ui.articles

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The alarms tab's bottom sheet: the quote of the day, and pulled up, the articles. */
@RunWith(RobolectricTestRunner::class)
class ArticlesSheetTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun mainScreenOnly() = SavedSettingsUtils.setTutorialPending(app, false)

    @After
    fun realData() {
        // System properties outlast a single test, so without this the empty file would keep
        // feeding later tests in the same JVM.
        System.clearProperty("firebase.database.file")
    }

    private fun pullUp(activity: MainActivity) {
        // Setting the behaviour's state expands the sheet without a drag gesture.
        BottomSheetBehavior.from(activity.findViewById<LinearLayout>(R.id.articlesSheet)).state = BottomSheetBehavior.STATE_EXPANDED
        settle(10)
    }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theQuoteOfTheDayStaysForTheDay() {
        val first = text(startMainActivity(), R.id.motivation)
        // The quote is wrapped in single quotes, so it must equal one array entry with a quote
        // mark on each side.
        assertTrue(app.resources.getStringArray(R.array.motivations).any { first == "'$it'" })
        // A second start on the same day must show the same quote.
        assertEquals(first, text(startMainActivity(), R.id.motivation))
    }

    @Test
    fun pulledUpItListsTheArticlesAndATapOpensOne() {
        val activity = startMainActivity()
        pullUp(activity)
        val list = activity.findViewById<RecyclerView>(R.id.articlesRecyclerView)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(3, list.adapter!!.itemCount)
        // Newest first: the stored list is shown in reverse.
        val top = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Put the phone away before bed", top.findViewById<TextView>(R.id.title).text.toString())

        top.performClick()
        // This is the intent started by the tap, and its title extra carries the article to show.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SingleArticleActivity::class.java.name, opened.component!!.className)
        assertEquals("Put the phone away before bed", opened.getStringExtra("ARTICLE_TITLE_KEY"))
    }

    @Test
    fun inPolishTheArticlesArePolish() {
        // Saved before the start, so the new activity loads the Polish titles.
        SavedSettingsUtils.setLanguage(app, "pl_PL")
        val activity = startMainActivity()
        pullUp(activity)
        val top = activity.findViewById<RecyclerView>(R.id.articlesRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Odłóż telefon przed snem", top.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun withoutANetworkOrArticlesTheSheetSaysSo() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the network can be put back after the offline part.
        val online = connectivity.activeNetworkInfo
        // With no active network, firstMessage must show the no-internet text.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = startMainActivity()
        pullUp(offline)
        assertEquals(app.getString(R.string.all_error_no_internet), text(offline, R.id.firstMessage))

        shadowOf(connectivity).setActiveNetworkInfo(online)
        // The network is back but the articles array is empty, so errorLayout shows the connection
        // error instead of the no-internet one.
        val empty = File.createTempFile("articles", ".json").apply { writeText("{\"articles\": []}") }
        System.setProperty("firebase.database.file", empty.path)
        val noArticles = startMainActivity()
        pullUp(noArticles)
        assertEquals(View.VISIBLE, noArticles.findViewById<View>(R.id.errorLayout).visibility)
        assertEquals(app.getString(R.string.all_error_conection), text(noArticles, R.id.firstMessage))
    }
}
