/*
 * Drives the CustomActivityOnCrash handler installed for the test application, and the
 * CrashActivity it opens. Before each test, the default uncaught-exception handler is reset and
 * the library is installed again. Both the crash and the restart click run inside withoutExit.
 * withoutExit installs a security manager that turns System.exit into a SecurityException,
 * swallows that exception, and then removes the manager. The first test follows a crash to
 * CrashActivity and its restart into MainActivity. The second test opens CrashActivity directly
 * and expects no restart button.
 */
package com.dortato.alarmamore.ui.settings

import android.view.View
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CrashActivityTest {
    /**
     * Robolectric's application for the running test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The JVM keeps one crash handler across tests: it is given this test's application again. */
    @Before
    fun crashHandlerOfThisApp() {
        // Clearing the handler first means install does not meet the handler it set up for an
        // earlier test.
        Thread.setDefaultUncaughtExceptionHandler(null)
        CustomActivityOnCrash.install(app)
    }

    /** The crash handler ends the process after its work; here the exit is refused instead. */
    private fun withoutExit(block: () -> Unit) {
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check passes, so exits are the only thing refused.
            override fun checkPermission(perm: Permission) {}
            // The thrown SecurityException unwinds the block at the exit call, and withoutExit
            // catches it.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            block()
        } catch (expected: SecurityException) {
        } finally {
            // Removed in finally, so later code and other tests run without the manager even if
            // the block throws something else.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun aCrashOpensTheCrashScreenWhoseButtonRestartsTheApp() {
        // With the tutorial done, MainActivity starts nothing of its own, so the next started
        // activity is the crash screen.
        SavedSettingsUtils.setTutorialPending(app, false)
        startMainActivity()
        // Calls the installed handler directly with a made-up exception on the test thread.
        withoutExit { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom")) }
        val crash = shadowOf(app).nextStartedActivity
        assertEquals(CrashActivity::class.java.name, crash.component!!.className)

        // Built from the intent the handler started, so the screen gets the crash data that intent
        // carries.
        val screen = Robolectric.buildActivity(CrashActivity::class.java, crash).setup().get()
        val restart = screen.findViewById<View>(R.id.restartButton)
        assertEquals(View.VISIBLE, restart.visibility)
        withoutExit { restart.performClick() }
        // The restart click starts MainActivity from the crash screen.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun openedWithoutACrashItOffersNoRestart() {
        // Built with no crash intent, so the screen has no crash to restart from.
        val screen = Robolectric.buildActivity(CrashActivity::class.java).setup().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.restartButton).visibility)
    }
}
