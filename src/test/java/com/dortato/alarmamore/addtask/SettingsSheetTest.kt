/*
 * Drives the settings sheet opened from the main screen and checks that each choice reaches the
 * code that reads it. The snooze length reaches a freshly built alarm screen. The first day and
 * the exact-alarm switch survive the restart that closing the sheet starts. The volume options
 * change how the alarm service sets the alarm stream. The remaining rows launch their screens or
 * sheets. Every test starts from mainScreen() and openSettings(), taps rows by id through click(),
 * and reads views from the sheet's own view rather than from the activity.
 */
package com.dortato.alarmamore.addtask

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.receiverAlarm.MathAlarmActivity
import com.dortato.alarmamore.ui.receiverAlarm.services.AlarmService
import com.dortato.alarmamore.ui.settings.app
import com.dortato.alarmamore.ui.settings.click
import com.dortato.alarmamore.ui.settings.mainScreen
import com.dortato.alarmamore.ui.settings.openSettings
import com.dortato.alarmamore.ui.settings.sheet
import com.dortato.alarmamore.ui.settings.startedActivities
import com.dortato.alarmamore.ui.settings.text
import com.dortato.alarmamore.ui.settings.texts
import com.dortato.alarmamore.ui.settings.feedback.FeedbackActivity
import com.dortato.alarmamore.ui.settings.privacyPolicy.PrivacyPolicyActivity
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SettingsSheetTest {

    /**
     * Looks the picker up in the sheet's view, so it can only be used once that view exists.
     */
    private fun SettingsSheet.picker(id: Int) = requireView().findViewById<NumberPicker>(id)

    /**
     * A row's switch state is read as View.isSelected; the assertions below expect one tap to turn
     * it on.
     */
    private fun SettingsSheet.isOn(id: Int) = requireView().findViewById<View>(id).isSelected

    @Test
    fun snoozeMinutesAndTheSnoozePickerReachTheAlarmScreen() {
        val settings = openSettings(mainScreen())
        // The row opens the snooze picker. The value is set on the picker and confirmed with
        // btnSnoozeSelector, after which the row shows it as "15min".
        settings.click(R.id.rl_max_items)
        settings.picker(R.id.snoozeTimePicker).value = 15
        settings.click(R.id.chooseSnoozeOnAlarm)
        settings.click(R.id.btnSnoozeSelector)
        assertEquals("15min", settings.text(R.id.snoozeTime))

        // The alarm screen is built from a plain Intent with no extras, so the 15 it shows can
        // only come from the stored settings.
        val alarm = Robolectric.buildActivity(MathAlarmActivity::class.java, Intent(app, MathAlarmActivity::class.java)).create().get()
        val picker = alarm.findViewById<NumberPicker>(R.id.snoozeTimePicker)
        assertEquals(15, picker.value)
        // Tapping snooze must show the picker, already preset to the saved length.
        alarm.findViewById<View>(R.id.snooze).performClick()
        assertEquals(View.VISIBLE, picker.visibility)
    }

    @Test
    fun firstDayAndExactAlarmsAreKeptAndClosingRestartsTheMainScreen() {
        val settings = openSettings(mainScreen())
        settings.click(R.id.rl_first_day)
        settings.picker(R.id.firstDayOfWeekPicker).value = 2
        settings.click(R.id.btnSnoozeFirstDaySelector)
        settings.click(R.id.rl_use_exact_alarm_settings)
        // The result is dropped. The single() check below must see only the activity started by
        // closing the sheet, so launches from before this point must not count.
        startedActivities()
        // Back on the dialog closes the sheet, and that close is what starts the MainActivity
        // restart checked below.
        settings.requireDialog().onBackPressed()
        settle()

        val restart = startedActivities().single()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart replace the old task instead of stacking a
        // second main screen on it.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Clears the pending tutorial before the restarted activity is built, so it opens as a
        // plain main screen the way the other tests' screens do.
        SavedSettingsUtils.setTutorialPending(app, false)
        val again = openSettings(Robolectric.buildActivity(MainActivity::class.java, restart).setup().get().also { settle() })
        // Picker value 2 selects index 2 of the short day names, so after the restart the row must
        // still show that same entry.
        assertEquals(app.resources.getStringArray(R.array.first_day_of_week_short)[2], again.text(R.id.firstDayOfWeek))
        assertTrue(again.isOn(R.id.chFeature2st))
    }

    @Test
    fun volumeOptionsRaiseAMutedAlarmToFullVolume() {
        val settings = openSettings(mainScreen())
        settings.click(R.id.rl_confirm_on_snooze)
        settings.click(R.id.rl_use_exact_alarm_for_timers)
        // Both switches must have started off, since one tap each is expected to leave them on.
        assertTrue(settings.isOn(R.id.chFeature9st) && settings.isOn(R.id.chFeature14st))
        val row = settings.requireView().findViewById<ViewGroup>(R.id.rl_confirm_on_snooze)
        // The row is measured at an exact 1080 px width with unbounded height and then laid out.
        // The check is that its second child keeps a non-zero width at that size.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        row.layout(0, 0, 1080, row.measuredHeight)
        assertTrue(row.getChildAt(1).width > 0)

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Alarm stream volume 0 stands for a muted alarm. With the option on, starting
        // AlarmService must raise it to the stream's maximum.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0)
        // Gives every data source a default media info, so the player accepts the empty TONE_PATH
        // instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        Robolectric.buildService(AlarmService::class.java, Intent(app, AlarmService::class.java).putExtra("TONE_PATH", ""))
            .create().startCommand(0, 1)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM))
    }

    @Test
    fun rowsOpenDateSettingsFeedbackPrivacyLanguageAndWeather() {
        val activity = mainScreen()
        val settings = openSettings(activity)
        // The result is dropped so that the set compared below holds only the three launches made
        // by these row taps.
        startedActivities()
        settings.click(R.id.rl_date_settings)
        settings.click(R.id.rl_contact_feedback)
        settings.click(R.id.rl_privacy_policy)
        // Explicit intents are compared by class name and the date-settings intent by its action,
        // because it names no component.
        assertEquals(setOf(Settings.ACTION_DATE_SETTINGS, FeedbackActivity::class.java.name, PrivacyPolicyActivity::class.java.name),
            startedActivities().map { it.component?.className ?: it.action }.toSet())

        settings.click(R.id.rl_language)
        assertTrue(activity.sheet<LanguageSheet>("LangSheet").isAdded)
        // With location granted, the weather row adds WeatherSheet. The next test leaves location
        // ungranted and gets a permission request instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        settings.click(R.id.rl_weather)
        assertTrue(activity.sheet<WeatherSheet>("WeatherSheet").isAdded)
    }

    @Test
    fun refusedLocationIsToldInTheAppsLanguage() {
        val activity = mainScreen()
        val settings = openSettings(activity)
        settings.click(R.id.rl_weather)
        // The permission request made by the weather row is answered as denied for every
        // permission it asked for.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        settle()
        // The message is taken from the activity's getString, so the text in the dialog window
        // must match the app's chosen language.
        assertTrue(texts(settings.requireDialog().window!!.decorView).contains(activity.getString(R.string.settings_permission_denied)))
    }
}
