/*
 * Robolectric creates the manifest's BaseApplication before the test body runs. The test checks
 * which notification channels exist by then, then records a non-fatal exception to show that this
 * call completes.
 */
package com.dortato.alarmamore

import android.app.NotificationManager
import com.dortato.alarmamore.crashlytics.CrashReporter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {
    @Test
    fun startCreatesTheChannelsAndCrashReporting() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        // The ids are compared as sets, so creation order does not matter. An extra or a missing
        // channel still fails.
        assertEquals(setOf("AAM44622029", "AAM84710938", "AAM72349532"), channels.toSet())
        // There is no assertion here: the test fails only if this call throws.
        CrashReporter.recordException(IllegalStateException("non-fatal"))
    }
}
