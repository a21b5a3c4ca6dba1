/*
 * Walks from the main screen through the more and settings sheets into the weather sheet, with
 * location granted and a known GPS fix, and checks what the sheet shows and saves. The sheet first
 * shows the seeded fix and then follows a simulated newer one. OK saves the mode, the unit and
 * that newer place, and turns the settings switch on. Cancel on a later opening sets the mode back
 * to 0 and turns the switch off. Sheets are found by tag through one FragmentManager extension
 * that clicks and settles.
 */
package com.dortato.alarmamore.addtask

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The weather row of the settings: where the weather shows, its unit and the place, from the location. */
@RunWith(RobolectricTestRunner::class)
class WeatherSheetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The location shadow lets the test seed the last fix, simulate a new one and inspect the
     * registered listeners.
     */
    private val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Takes longitude first, the same order as the text the sheet shows; the fix is stamped with
     * the current time.
     */
    private fun place(longitude: Double, latitude: Double) =
        Location(LocationManager.GPS_PROVIDER).apply { this.longitude = longitude; this.latitude = latitude; time = System.currentTimeMillis() }

    @Before
    fun mainScreenWithLocation() {
        SavedSettingsUtils.setTutorialPending(app, false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Seeds a last-known fix, so the sheet has a place to show as soon as it opens.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, place(21.0122, 52.2297))
    }

    /**
     * The !! throws if no fragment has the tag, so a sheet that did not open fails the test here.
     */
    private fun FragmentManager.click(tag: String, id: Int) {
        findFragmentByTag(tag)!!.requireView().findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun weatherRowSavesModeUnitAndTheCurrentPlaceAndTurnsWeatherOff() {
        val activity = startMainActivity()
        val fragments = activity.supportFragmentManager
        // The motivation view is the tap that opens the more sheet, found below as "MoreSheet".
        activity.findViewById<View>(R.id.transition_name_motivation).performClick()
        settle()
        fragments.click("MoreSheet", R.id.general_settings_button)
        fragments.click("SettingsSheet", R.id.rl_weather)

        val sheet = fragments.findFragmentByTag("WeatherSheet")!!.requireView()
        val where = sheet.findViewById<TextView>(R.id.yourLocation)
        // Coordinates print as the Double's own string, so 19.945 shows with no trailing zero.
        assertEquals("Longitude 21.0122, latitude 52.2297", where.text.toString())
        locations.simulateLocation(place(19.945, 50.0647))
        settle()
        assertEquals("Longitude 19.945, latitude 50.0647", where.text.toString())

        fragments.click("WeatherSheet", R.id.notifyType)
        fragments.click("WeatherSheet", R.id.farenheit)
        fragments.click("WeatherSheet", R.id.weather_OK)
        // notifyType gives mode 2 and farenheit gives the °F unit, both saved when OK is pressed.
        assertEquals(2, SavedSettingsUtils.getWeatherMode(app))
        assertEquals("°F", SavedSettingsUtils.getTemperatureUnit(app))
        // Longitude and latitude are saved as strings and come from the newer fix, not the seeded
        // one.
        assertEquals("19.945" to "50.0647", SavedSettingsUtils.getLongitude(app) to SavedSettingsUtils.getLatitude(app))
        val weatherSwitch = fragments.findFragmentByTag("SettingsSheet")!!.requireView().findViewById<View>(R.id.chFeature15st)
        assertTrue(weatherSwitch.isSelected)
        // Once OK is pressed, no location listener is left registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty())

        fragments.click("SettingsSheet", R.id.rl_weather)
        fragments.click("WeatherSheet", R.id.weather_cancel)
        // Cancel turns weather off, setting mode 0 and deselecting the switch that OK had turned
        // on.
        assertEquals(0, SavedSettingsUtils.getWeatherMode(app))
        assertFalse(weatherSwitch.isSelected)
    }
}
