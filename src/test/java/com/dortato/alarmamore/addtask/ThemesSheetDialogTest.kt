/*
 * Opens the themes sheet from the more sheet and checks which colour themes and fonts get saved
 * and when the main screen restarts to apply them. It also checks that pro entries stay locked
 * unless the store reports a paid purchase with a verified signature. A choice is a click on a
 * RecyclerView row followed by settle(). A saved free choice shows up as a MainActivity intent
 * among the started activities, which the tests build into a new activity to look at the result.
 * The pro tests read the colour and font back from SavedSettingsUtils to show nothing changed.
 */
package com.dortato.alarmamore.addtask

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.dortato.alarmamore.R
import com.dortato.alarmamore.helpers.AlarmUtils
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.click
import com.dortato.alarmamore.ui.settings.mainScreen
import com.dortato.alarmamore.ui.settings.openMore
import com.dortato.alarmamore.ui.settings.row
import com.dortato.alarmamore.ui.settings.sheet
import com.dortato.alarmamore.ui.settings.startedActivities
import com.dortato.alarmamore.ui.settings.text
import com.dortato.alarmamore.ui.settings.texts
import com.dortato.alarmamore.viewmodel.BillingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemesSheetDialogTest {

    /**
     * theme_button on the more sheet adds the dialog under the tag "ThemesSheet", which is how it
     * is looked up again.
     */
    private fun openThemes(activity: MainActivity): ThemesSheetDialog {
        openMore(activity).click(R.id.theme_button)
        return activity.sheet("ThemesSheet")
    }

    /**
     * Clicks the row at that position and settles, so the choice is saved and any restart is
     * started before the caller checks.
     */
    private fun ThemesSheetDialog.pick(list: Int, position: Int) {
        requireView().findViewById<RecyclerView>(list).row(position).performClick()
        settle()
    }

    /**
     * Null when no restart was started; singleOrNull also returns null if two were started.
     */
    private fun restartIntent(): Intent? =
        startedActivities().singleOrNull { it.component?.className == MainActivity::class.java.name }

    @Test
    fun freeThemeAndFontAreSavedAndTheMainScreenRestartsInThem() {
        val themes = openThemes(mainScreen())
        // Row 1 is a free theme, so choosing it must start a task-clearing restart of the main
        // screen.
        themes.pick(R.id.themesRecyclerView, 1)
        val restart = restartIntent()!!
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get().also { settle() }
        // The restarted screen's more sheet names theme 1, which shows the choice was saved and
        // read back.
        assertEquals(AlarmUtils.getThemeName(app, 1), openMore(again).text(R.id.themesDetails))

        val fonts = openThemes(again)
        fonts.click(R.id.fontsTbBtn)
        fonts.pick(R.id.fontsRecyclerView, 0)
        assertEquals(0, SavedSettingsUtils.getFontTheme(app))
        // A font change starts a restart too, found the same way as the theme restart.
        assertTrue(restartIntent() != null)
    }

    @Test
    fun smallThenMediumFontDrawsTheMainScreenSmallerThenLarger() {
        // The text size of the countdown header serves as the measure of the font scale of the
        // screen.
        fun size(activity: MainActivity) = activity.findViewById<TextView>(R.id.timeToNextAlarm).textSize
        fun choose(activity: MainActivity, font: Int): MainActivity {
            val fonts = openThemes(activity)
            fonts.click(R.id.fontsTbBtn)
            fonts.pick(R.id.fontsRecyclerView, font)
            // Returns the restarted activity, since the new font is only seen in that one.
            return Robolectric.buildActivity(MainActivity::class.java, restartIntent()!!).setup().get().also { settle() }
        }
        val normal = mainScreen()
        val small = choose(normal, 0)
        assertTrue(size(small) < size(normal))
        // The default font is 1 (see the pro test below). Font 0 must draw smaller than it and
        // font 2 larger.
        assertTrue(size(choose(small, 2)) > size(normal))
    }

    @Test
    fun proThemeAndFontStayLockedWhileTheStoreAnswersUnpaid() {
        val activity = mainScreen()
        val themes = openThemes(activity)
        // The result is dropped so that restartIntent() below sees only what the pro taps start.
        startedActivities()
        themes.pick(R.id.themesRecyclerView, 2)
        themes.pick(R.id.fontsRecyclerView, 3)
        // Picking pro row 2 and pro font 3 leaves the defaults, colour 0 and font 1, and starts no
        // restart.
        assertEquals(0, SavedSettingsUtils.getColorTheme(app))
        assertEquals(1, SavedSettingsUtils.getFontTheme(app))
        assertEquals(null, restartIntent())
        assertTrue(texts(themes.requireDialog().window!!.decorView).contains(activity.getString(R.string.themes_pro_available)))

        // The pro icon on a locked row opens ProSheet instead of choosing the theme.
        themes.requireView().findViewById<RecyclerView>(R.id.themesRecyclerView).row(2).findViewById<android.view.View>(R.id.proIcon).performClick()
        settle()
        val pro = activity.sheet<ProSheet>("ProSheet")
        // The price comes from the store's answer in this test.
        assertEquals("$1.99", pro.text(R.id.premiumPrice))
        pro.click(R.id.buy_pro)
        // Buying while the store answers unpaid must not turn the pro feature on, so row 2 stays
        // locked afterwards.
        assertFalse(SavedSettingsUtils.isFeatureFifteenEnabled(app))
        themes.pick(R.id.themesRecyclerView, 2)
        assertEquals(0, SavedSettingsUtils.getColorTheme(app))
        themes.requireDialog().onBackPressed()
        settle()
        // Back closes the sheet and removes the fragment.
        assertFalse(themes.isAdded)
    }

    @Test
    fun aPaidStoreWithoutAVerifiedSignatureLeavesProLocked() {
        // Sets class-level state on BillingClient so the store reports this SKU as paid. The
        // finally block resets it so later tests see an unpaid store again.
        BillingClient.setPaidSku(BillingViewModel.PREMIUM_SKU)
        try {
            val activity = mainScreen()
            val themes = openThemes(activity)
            themes.requireView().findViewById<RecyclerView>(R.id.themesRecyclerView).row(2).findViewById<android.view.View>(R.id.proIcon).performClick()
            settle()
            // Even with the store reporting the SKU as paid, the purchase has no verified
            // signature, so the feature stays off and row 2 cannot be chosen.
            assertFalse(SavedSettingsUtils.isFeatureFifteenEnabled(app))
            themes.pick(R.id.themesRecyclerView, 2)
            assertEquals(0, SavedSettingsUtils.getColorTheme(app))
        } finally {
            BillingClient.setPaidSku(null)
        }
    }
}
