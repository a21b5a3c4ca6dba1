package com.dortato.alarmamore

import android.app.Activity
import android.os.Looper
import com.dortato.alarmamore.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/** Lets the app's io-thread work (Room through Rx) finish and the main thread deliver its results. */
fun settle(rounds: Int = 5) {
    // Each round gives the io thread 50 ms of real time, then 100 ms of main-looper time. The
    // default 5 rounds is 250 ms real and 500 ms looper time.
    repeat(rounds) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
    }
}

/** The system's hold on the activity startMainActivity started last: it sends it to the background and back. */
lateinit var mainController: ActivityController<Activity>

/** Starts the manifest's launcher activity as the system would, and lets its start-up work finish. */
fun startMainActivity(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    mainController = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
    // The cast throws if the launcher activity is not MainActivity.
    val activity = mainController.setup().get() as MainActivity
    settle()
    return activity
}
