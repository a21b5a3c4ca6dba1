/*
 * Runs the bedtime reminder from end to end through android-job. FreshJobManagerApp resets the
 * library's JVM-wide JobManager so this test does not see one left by another. The test saves a
 * bedtime a minute in the past, starts the main screen, and expects one job tagged
 * SLEEP_BEDTIME_TAG due at that time tomorrow. It then plays the system's part by hand: it fires
 * the alarm, runs the service the receiver started, and polls until notification 90909 appears.
 * Finally it checks the notification's title, channel sound and tap target, and the job that
 * replaces the one that ran.
 */
package com.dortato.alarmamore.ui.sleep

import android.app.AlarmManager
import android.app.NotificationManager
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import com.evernote.android.job.JobApi
import com.evernote.android.job.JobManager
import com.evernote.android.job.v14.PlatformAlarmServiceExact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The app with android-job's JobManager made anew: the library keeps one for the whole JVM. */
class FreshJobManagerApp : BaseApplication() {
    override fun onCreate() {
        // The singleton field is cleared by reflection, so a new JobManager has to be made.
        JobManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The cached proxies of each job API are dropped as well, so none is reused from earlier.
        JobApi.values().forEach { it.invalidateCachedProxy() }
        // The reset comes before the base onCreate, so anything that onCreate sets up with
        // android-job meets the fresh state.
        super.onCreate()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = FreshJobManagerApp::class)
class SleepBedtimeJobTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The pending bedtime job: its id and when it is due. */
    private fun bedtimeJob() = JobManager.instance().getAllJobRequestsForTag("SLEEP_BEDTIME_TAG").single().let { it.jobId to it.scheduledAt + it.startMs }

    @Test
    fun theBedtimeReminderPostsItsNotificationAtTheSetTimeAndIsSetAgainForTheNextDay() {
        SavedSettingsUtils.setTutorialPending(app, false)
        SavedSettingsUtils.setBedtimeEnabled(app, true)
        // A minute ago, with seconds and milliseconds zeroed. Today's bedtime has passed, so the
        // job must be due tomorrow at that minute.
        val bedtime = Calendar.getInstance().apply { add(Calendar.MINUTE, -1); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        SavedSettingsUtils.setBedtime(app, bedtime.timeInMillis)
        startMainActivity()
        bedtime.add(Calendar.DAY_OF_YEAR, 1)
        val (first, due) = bedtimeJob()
        // Compared as doubles to allow up to one second of difference.
        assertEquals(bedtime.timeInMillis.toDouble(), due.toDouble(), 1000.0)

        // The system's part: the alarm fires, android-job's receiver starts its service, which runs the job.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The single alarm android-job set for the job.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        settle(1)
        // Runs the service that the alarm's receiver asked to start.
        Robolectric.buildService(PlatformAlarmServiceExact::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Polls for up to 20 seconds of real time, settling between checks, because the
        // notification appears only after the job has run.
        val until = System.currentTimeMillis() + 20_000
        while (shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(90909) == null && System.currentTimeMillis() < until) settle(1)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(90909)
        assertEquals(app.getString(R.string.sleep_range_notify_title), shadowOf(notification).contentTitle)
        // The notification channel plays the beep_once raw resource.
        assertEquals("android.resource://${app.packageName}/raw/beep_once",
            app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId).sound.toString())
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val (next, nextDue) = bedtimeJob()
        // A new job id shows the reminder was set again as a new job, not left as the one that
        // ran.
        assertNotEquals(first, next)
        // The new job is due at the same moment as the first one. The job ran before tomorrow's
        // bedtime, so the next bedtime after the run is still tomorrow.
        assertEquals(bedtime.timeInMillis.toDouble(), nextDue.toDouble(), 1000.0)
    }
}
