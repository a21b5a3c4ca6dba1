/*
 * Sends any error from a tab delete to the crash reporter; nothing else is done.
 */
package com.dortato.alarmamore.addtask

import com.dortato.alarmamore.crashlytics.CrashReporter
import io.reactivex.functions.Consumer

object DeleteTabErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        CrashReporter.recordException(t)
    }
}
