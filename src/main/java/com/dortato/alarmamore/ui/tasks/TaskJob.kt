/*
 * Runs a scheduled reminder for one task and keeps its future runs planned. Each run first shows a
 * notification built from the job extras. On an IO thread it then loads the task by id, either
 * moves its start time forward by one repeat step or turns its notifications off, and saves it. On
 * the main thread it reschedules infinite repeats, marks the task list as changed and broadcasts a
 * refresh. onRunJob blocks on a one-count latch, which the success path or LatchErrorHandler
 * releases. The companion schedules one exact job per run, each tagged with the task id, so
 * cancelJob can drop them together.
 */
package com.dortato.alarmamore.ui.tasks

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.MyDatabase
import com.dortato.alarmamore.database.task.Task
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settings.DateUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Random
import java.util.concurrent.CountDownLatch

class TaskJob : Job() {

    /**
     * Created fresh on each run and disposed in onCancel, which stops a database update that is
     * still pending.
     */
    private var disposables: CompositeDisposable? = null

    override fun onRunJob(params: Params): Result {
        // Has a count of one and is released once, by either the success consumer or
        // LatchErrorHandler.
        val signal = CountDownLatch(1)

        disposables = CompositeDisposable()

        showNotification(params)

        disposables?.add(
            Single.fromCallable {
                // A missing TASK_ID extra falls back to id 0.
                val task = database
                    .taskListDao()
                    .getById(params.extras.getLong("TASK_ID", 0L))

                // Example: a task that repeats every 2 hours with count 3 has its startTime moved
                // 2 hours later and its count set to 2. A count of 0, or a task that does not
                // repeat, has its notifications turned off.
                if (task.shouldRepeat && task.repeatCount!! >= 1L) {
                    task.shouldNotify = true
                    // The count is decremented on every run while it is 10 or less. Larger
                    // counts (infinite) stay unchanged.
                    if (task.repeatCount!! <= 10)
                        task.repeatCount = task.repeatCount!! - 1L
                    task.startTime = nextRunTime(
                        task.startTime!!,
                        task.repeatTime!!,
                        1,
                        task.interval!!
                    )
                } else {
                    task.shouldNotify = false
                    task.shouldRepeat = false
                }

                database.taskListDao().update(task)
                task
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        // An infinite repeat schedules its next reminders again from the new start.
                        if (it.shouldNotify && it.repeatCount!! > 10) scheduleTask(it)
                        SavedSettingsUtils.setTaskListChanged(context, true)
                        context.sendBroadcast(Intent("ACTION_TASKS_REFRESH_LIST"))
                        // Released only after the flag is set and the broadcast is sent, so
                        // onRunJob returns once the list refresh has been requested.
                        signal.countDown()
                    },
                    LatchErrorHandler(signal)
                )
        )

        // Keep the job running until the task update has been handled
        try {
            signal.await()
        } catch (e: InterruptedException) {
            // An interrupted wait is only printed, and the job still reports SUCCESS.
            e.printStackTrace()
        }

        return Result.SUCCESS
    }

    private fun showNotification(params: Params) {
        val taskId = params.extras.getLong("TASK_ID", 0L)
        val notificationManager = NotificationManagerCompat.from(context)

        // The request code is the task id, so with FLAG_UPDATE_CURRENT the same PendingIntent is
        // reused for each task.
        val newEmptyIntent = PendingIntent.getService(
            context,
            taskId.toInt(),
            Intent(), PendingIntent.FLAG_UPDATE_CURRENT
        )

        // An empty or missing tone path falls back to the default notification sound.
        val sound = params.extras.getString("TASK_NOTIFY_PATH", "").let { if (it.isEmpty()) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) else Uri.parse(it) }
        val notification: Notification = NotificationCompat.Builder(context, BaseApplication.reminderChannel(context, sound)).apply {
            setSmallIcon(R.drawable.alarmore_push)
            setContentTitle(params.extras.getString("TASK_NAME", ""))
            setContentText(params.extras.getString("TASK_NAME", ""))
            setStyle(NotificationCompat.BigTextStyle()
                .bigText(params.extras.getString("TASK_NAME", "")))
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setContentIntent(newEmptyIntent)
            setVibrate(longArrayOf(500, 500))
            setSound(sound)
            setColorized(true)
            setAutoCancel(true)
        }.build()
        // A random id gives each reminder its own notification, so it normally does not replace an
        // earlier one.
        notificationManager.notify(
            Random().nextInt(),
            notification
        )
    }

    override fun onCancel() {
        super.onCancel()
        if (disposables != null) {
            disposables!!.dispose()
        }
    }

    /**
     * Throws if the application has no database set.
     */
    private val database: MyDatabase
        get() = (context.applicationContext as BaseApplication).database!!

    companion object TaskScheduler {

        fun cancelJob(taskId: Long) {
            // Every job for a task is built with the task id as its tag, so this removes all of
            // the task's pending runs.
            JobManager.instance().cancelAllForTag(taskId.toString())
        }

        fun scheduleTask(task: Task) {
            cancelJob(task.taskId)
            // Cancelling first means a disabled task, or one whose start time has passed, is left
            // with no pending jobs.
            if (!task.shouldNotify || task.startTime!! <= DateUtils.currentCalendar().timeInMillis) return

            val extras = PersistableBundleCompat().apply {
                putLong("TASK_ID", task.taskId)
                putString("TASK_NAME", task.name)
                if (task.startTime != null) {
                    putLong("TASK_START_TIME", task.startTime!!)
                    putString("TASK_NOTIFY_PATH", task.notifyTonePath)
                }
                // Repeat fields are stored only for repeating tasks.
                if (task.shouldRepeat) {
                    putLong("TASK_REPEAT_TIME", task.repeatTime!!)
                    putLong("TASK_REPEAT_COUNT", task.repeatCount!!)
                    putLong("TASK_INTERVAL", task.interval!!)
                }
            }

            // Milliseconds until the first run; the check above makes it positive.
            val delay = task.startTime!! - DateUtils.currentCalendar().timeInMillis

            if (task.shouldRepeat) {
                JobRequest.Builder(task.taskId.toString())
                    .setExact(delay)
                    .setExtras(extras).build().schedule()

                // Schedules repeatCount more runs after the first one. Example: repeatTime 15,
                // interval 0 and count 2 give jobs at start, start plus 15 min and start plus 30
                // min.
                for (i in 0 until task.repeatCount!!) {
                    JobRequest.Builder(task.taskId.toString())
                        .setExact(
                            nextRunTime(
                                task.startTime!!,
                                task.repeatTime!!,
                                i + 1L,
                                task.interval!!
                            ) - DateUtils.currentCalendar().timeInMillis
                        )
                        .setExtras(extras).build().schedule()
                }
            } else {
                JobRequest.Builder(task.taskId.toString())
                    .setExact(delay)
                    .setExtras(extras).build().schedule()
            }
        }

        // Interval unit: 0 = minutes, 1 = hours, 2 = days, 3 = months
        private fun nextRunTime(startTime: Long, repeatTime: Long, count: Long, interval: Long): Long {
            return when (interval.toInt()) {
                // count is a Long, so the product is computed in Long. For example, repeatTime 15
                // and count 2 add 1,800,000 ms.
                0 -> startTime + (count * repeatTime) * 60 * 1000
                1 -> startTime + (count * repeatTime) * 60 * 60 * 1000
                2 -> startTime + (count * repeatTime) * 24 * 60 * 60 * 1000
                // Months use Calendar arithmetic instead of a fixed millisecond step, so Calendar
                // handles the differing month lengths.
                3 -> DateUtils.calendarFromMillis(startTime).apply { add(Calendar.MONTH, (count * repeatTime).toInt()) }.timeInMillis
                else -> 0
            }
        }
    }
}
