/*
 * Records a failed Rx task update with the crash reporter, then releases the latch that a blocked
 * job thread is waiting on.
 */
package com.dortato.alarmamore.ui.tasks

import com.dortato.alarmamore.crashlytics.CrashReporter
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

internal class LatchErrorHandler(private val latch: CountDownLatch) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        CrashReporter.recordException(throwable)
        latch.countDown()
    }
}
