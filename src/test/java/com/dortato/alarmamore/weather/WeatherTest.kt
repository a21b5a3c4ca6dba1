/*
 * Tests what the app does with the weather once an alarm is turned off. Before each test, the
 * app's weather and icon URLs point at a local OpenWeatherMap-style server started on a free port,
 * with Warsaw's coordinates saved. In weather mode 1, turning an alarm off starts WeatherActivity.
 * In mode 2 it schedules a WEATHER_JOB, which runWeatherJob starts through android-job's service
 * so that a notification is posted. The until helper polls by settling the looper, because both
 * the screen and the job load data asynchronously. NoWallpaperShadow is installed for every test
 * so that WallpaperManager can load at all.
 */
package com.dortato.alarmamore.weather

import android.app.Activity
import android.app.NotificationManager
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.receiverAlarm.NormalAlarmActivity
import com.evernote.android.job.JobManager
import com.evernote.android.job.v14.PlatformAlarmServiceExact
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import servers.OpenWeatherMapServer
import java.net.ServerSocket
import java.util.concurrent.Executors

/** The weather after an alarm: on the screen or as a notification, from the OpenWeatherMap stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoWallpaperShadow::class])
class WeatherTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val server = OpenWeatherMapServer.start(0, "stubs/servers/openweathermap-places.tsv")
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun warsawInCelsius() {
        // Clears Glide's process-wide instance so that no cache or request from an earlier test
        // carries into this one.
        Glide.tearDown()
        SavedSettingsUtils.setWeatherApiUrl(app, server.apiUrl())
        SavedSettingsUtils.setWeatherIconUrl(app, server.iconUrl())
        SavedSettingsUtils.setLongitude(app, "21.01")
        SavedSettingsUtils.setLatitude(app, "52.23")
        // Removes weather job requests left from earlier tests, so that single() in runWeatherJob
        // finds only this test's request.
        JobManager.instance().cancelAllForTag("WEATHER_JOB")
    }

    @After
    fun stopServer() {
        server.stop()
        Glide.tearDown()
    }

    /** Rings an alarm on its screen and turns it off by holding the button, as the user does. */
    private fun ringAndTurnOff(): Activity {
        // With a hold time of 1, one ACTION_DOWN followed by settling is enough to turn the alarm
        // off, as the isFinishing assert checks.
        SavedSettingsUtils.setOffAlarmLongClickTime(app, 1)
        // The insert runs on a worker thread because Room refuses queries on the main thread. It
        // returns the new row id, which goes into the alarm screen's intent.
        val id = Executors.newSingleThreadExecutor().submit<Long> { app.database.alarmDao().insert(Alarm()) }.get()
        val screen = Robolectric.buildActivity(NormalAlarmActivity::class.java,
            Intent(app, NormalAlarmActivity::class.java).putExtra("gaskjvnknvkdfbs;jjgbkf", id)).setup().get()
        settle()
        val now = SystemClock.uptimeMillis()
        screen.findViewById<TextView>(R.id.offButton)
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        settle()
        assertTrue(screen.isFinishing)
        return screen
    }

    private fun until(check: () -> Boolean) {
        // Makes at most 100 rounds and returns quietly if the check never holds, so callers assert
        // the condition again afterwards.
        repeat(100) { if (check()) return; settle(1) }
    }

    private fun openWeatherScreen(intent: Intent): WeatherActivity {
        val screen = Robolectric.buildActivity(WeatherActivity::class.java, intent).setup().get()
        // Both labels are empty until the asynchronous response arrives.
        until { screen.text(R.id.cityLabel).isNotEmpty() && screen.text(R.id.tempLabel).isNotEmpty() }
        return screen
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun alarmTurnedOffShowsWeatherOfTheSavedPlaceOnScreen() {
        SavedSettingsUtils.setWeatherMode(app, 1)
        // Turning the alarm off in mode 1 starts WeatherActivity. Its intent is then used to build
        // that activity by hand.
        val started = shadowOf(ringAndTurnOff()).nextStartedActivity
        assertEquals(WeatherActivity::class.java.name, started.component!!.className)

        val screen = openWeatherScreen(started)
        assertEquals("Warsaw", screen.text(R.id.cityLabel))
        assertEquals("22°C", screen.text(R.id.tempLabel))
        assertEquals("Scattered clouds", screen.text(R.id.nowTempDetails))
        assertEquals("24°C", screen.text(R.id.tempMaxLabel))
        assertEquals("Light rain", screen.text(R.id.nowTempMaxDetails))
        assertEquals("Pressure: 1013hPa, humidity: 60%", screen.text(R.id.detailsLabel))
        val icon = screen.findViewById<ImageView>(R.id.weatherIcon)
        // The icon is loaded asynchronously from the icon URL, after the text is shown.
        until { icon.drawable != null }
        assertNotNull(icon.drawable)
        screen.finish()
    }

    /** The system's part: android-job's service runs the scheduled weather job. */
    private fun runWeatherJob() {
        val job = JobManager.instance().getAllJobRequestsForTag("WEATHER_JOB").single()
        // Builds the intent the system would deliver for this job id and runs the service's start
        // command, which runs the job.
        Robolectric.buildService(PlatformAlarmServiceExact::class.java,
            PlatformAlarmServiceExact.createIntent(app, job.jobId, null)).create().startCommand(0, 1)
    }

    @Test
    fun alarmTurnedOffPostsWeatherNotification() {
        SavedSettingsUtils.setWeatherMode(app, 2)
        ringAndTurnOff()
        runWeatherJob()
        until { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("Weather, Warsaw", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(listOf("Now: scattered clouds", "Temperature: 22°C", "Today: light rain", "Temperature: 20°C",
            "Pressure: 1013hPa", "Humidity: 60%"), posted.extras.getCharSequence(NotificationCompat.EXTRA_TEXT)!!.lines().dropLast(1))
        assertNotNull(posted.getLargeIcon())
        // Tapping the notification must lead back to MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun temperaturesFollowTheSavedUnit() {
        val intent = Intent(app, WeatherActivity::class.java).putExtra("LONGTITUDE", "-74.0").putExtra("LATITUDE", "40.7")
        SavedSettingsUtils.setTemperatureUnit(app, "°F")
        // 80°F and 300K agree with one reading: 300 − 273.15 = 26.85 °C, and 26.85 × 9/5 + 32 ≈
        // 80.3 °F, both rounded to whole degrees. The unit is read when each screen opens.
        assertEquals("80°F", openWeatherScreen(intent).text(R.id.tempLabel))
        SavedSettingsUtils.setTemperatureUnit(app, "K")
        assertEquals("300K", openWeatherScreen(intent).text(R.id.tempLabel))
    }

    @Test
    fun offlineScreenGoesBackToTheAppAndAnUnreachableServerPostsNothing() {
        // With no active network, the screen finishes at once and starts MainActivity.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val screen = Robolectric.buildActivity(WeatherActivity::class.java,
            Intent(app, WeatherActivity::class.java).putExtra("LONGTITUDE", "21.01").putExtra("LATITUDE", "52.23")).setup().get()
        assertTrue(screen.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // Opens and closes a socket to get a port on which nothing listens, so the job's request
        // fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        SavedSettingsUtils.setWeatherApiUrl(app, "http://127.0.0.1:$closedPort/data/2.5/")
        WeatherJob.companion.scheduleJob("21.01", "52.23")
        runWeatherJob()
        // getAllJobsForTag lists job runs, not requests. The test waits for the run to appear and
        // finish, then expects no notification.
        until { JobManager.instance().getAllJobsForTag("WEATHER_JOB").isNotEmpty() }
        val run = JobManager.instance().getAllJobsForTag("WEATHER_JOB").single()
        until { run.isFinished }
        assertTrue(run.isFinished)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun notificationIsPostedWithoutIconWhenTheIconCannotBeLoaded() {
        // Icon requests now go to a path the server does not serve. The notification must still be
        // posted, with no large icon.
        SavedSettingsUtils.setWeatherIconUrl(app, server.iconUrl() + "missing/")
        WeatherJob.companion.scheduleJob("21.01", "52.23")
        runWeatherJob()
        until { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("Weather, Warsaw", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertNull(posted.getLargeIcon())
    }
}

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
 * which SDK 35 lacks, so WallpaperManager cannot load at all. This one takes its place for the
 * weather screen: a device with no wallpaper set.
 */
@Implements(WallpaperManager::class)
class NoWallpaperShadow {
    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = null

    @Implementation
    protected fun getDrawable(): Drawable? = null
}
