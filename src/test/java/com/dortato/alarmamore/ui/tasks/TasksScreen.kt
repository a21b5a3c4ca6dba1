package com.dortato.alarmamore.ui.tasks

import android.app.AlarmManager
import android.view.View
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.MyDatabase
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.database.task.Task
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import com.evernote.android.job.JobApi
import com.evernote.android.job.JobManager
import com.evernote.android.job.v14.PlatformAlarmServiceExact
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/**
 * The app as the manifest names it, with android-job's JobManager made anew for it: the library
 * keeps one JobManager (and its platform proxies) for the whole JVM, which would otherwise stay
 * bound to an earlier test's app.
 */
class FreshJobsApp : BaseApplication() {
    override fun onCreate() {
        JobManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        JobApi.values().forEach { it.invalidateCachedProxy() }
        super.onCreate()
    }
}

/** What the tasks tests share: the app's database, the tasks tab, its rows, open sheets, due reminders. */
val app get() = RuntimeEnvironment.getApplication()
val db: MyDatabase get() = (app as BaseApplication).database

/**
 * Runs the block on another thread and waits for its result, for database calls kept off the main
 * thread.
 */
fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

/**
 * The original start and count equal the current ones. shouldRepeat is set only with a count, and
 * shouldNotify only with a start.
 */
fun task(id: Long, name: String, position: Int = 0, tabId: Long = 1L, start: Long? = null,
                  repeat: Long? = null, unit: Long? = null, count: Long? = null, sound: String? = null) =
    Task(taskId = id, name = name, positionOnList = position, tabId = tabId, startTime = start,
        originalStartTime = start, repeatTime = repeat, repeatCount = count, interval = unit,
        originalRepeatCount = count, shouldRepeat = count != null, shouldNotify = start != null,
        notifyTonePath = sound)

/**
 * Starts the app on its tasks tab. With [tabs] the app's own first-start seeding is marked done
 * and these tabs and [tasks] are stored instead; without, the first start seeds as it does.
 */
fun openTasks(vararg tasks: Task, tabs: List<Tab>? = listOf(Tab(1L, "Home"), Tab(2L, "Work"))): MainActivity {
    SavedSettingsUtils.setTutorialPending(app, false)
    if (tabs != null) {
        // Both flags are set, so the app seeds neither tasks nor tabs over the stored ones.
        SavedSettingsUtils.setFirstRunSeeded(app, true)
        SavedSettingsUtils.setTabsSeeded(app, true)
        // Stored before the activity starts, so its first load finds them.
        io { db.tabDao().insertAll(tabs); tasks.forEach { db.taskDao().insert(it) } }
    }
    val activity = startMainActivity()
    activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.actionTodo
    settle()
    return activity
}

/**
 * single() fails if more than one TasksFragment is attached.
 */
fun MainActivity.tasksFragment() = supportFragmentManager.fragments.filterIsInstance<TasksFragment>().single()
fun MainActivity.taskList(): RecyclerView = tasksFragment().requireView().findViewById(R.id.recyclerView)
/** The rows on screen; an empty tab hides the list (its last rows stay inside it, unseen). */
fun MainActivity.rows(): List<View> = taskList().let { list ->
    if (list.visibility != View.VISIBLE) emptyList() else (0 until list.childCount).map { list.getChildAt(it) }
}
fun MainActivity.titles() = rows().map { it.findViewById<TextView>(R.id.taskTitle).text.toString() }
fun MainActivity.tabButtons(): List<View> = tasksFragment().requireView().findViewById<LinearLayout>(R.id.tabContainer)
    .let { strip -> (0 until strip.childCount).map { strip.getChildAt(it) } }
fun MainActivity.tabNames() = tabButtons().map { it.findViewById<TextView>(R.id.tabName).text.toString() }

/**
 * Twelve settles, because the tab's load is delayed.
 */
fun MainActivity.openTab(index: Int) { tabButtons()[index].performClick(); settle(12) }
fun MainActivity.clickAdd() { findViewById<View>(R.id.add_layout).performClick(); settle() }
/**
 * last() is the most recently added one, the top sheet when several are open.
 */
inline fun <reified T : DialogFragment> FragmentManager.sheet(): T = fragments.filterIsInstance<T>().last()
inline fun <reified T : DialogFragment> MainActivity.sheet(): T = supportFragmentManager.sheet()
fun DialogFragment.click(id: Int) { requireView().findViewById<View>(id).performClick(); settle() }
fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
fun DialogFragment.listRows(): List<View> = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

/** A tap on a day: CalendarView tells its date listener, which the view keeps inside its delegate. */
fun CalendarView.pick(year: Int, month: Int, day: Int) {
    // The listener is private to the view's delegate, so it is reached by reflection.
    val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(this)
    var type: Class<*>? = delegate.javaClass
    // The search walks up the superclasses, since the field may be declared in a parent delegate
    // class.
    while (type != null) {
        val field = type.declaredFields.firstOrNull { it.type == CalendarView.OnDateChangeListener::class.java }
        if (field != null) {
            field.isAccessible = true
            (field.get(delegate) as CalendarView.OnDateChangeListener).onSelectedDayChange(this, year, month, day)
            settle()
            return
        }
        type = type.superclass
    }
    error("CalendarView keeps no date listener")
}

/** The system's part of a due reminder: the next alarm fires, android-job's receiver starts its service, which runs the job. */
fun fireNextReminder() {
    val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    // The earliest alarm is the next due reminder. !! fails when none is scheduled.
    alarms.fireAlarm(alarms.scheduledAlarms.minByOrNull { it.triggerAtTime }!!)
    settle(1)
    // Robolectric only records started services, so the one the receiver started is built and run
    // here.
    Robolectric.buildService(PlatformAlarmServiceExact::class.java, shadowOf(app).nextStartedService)
        .create().startCommand(0, 1)
    // The job waits on its own thread for its database work, which ends on the main thread.
    val until = System.currentTimeMillis() + 20_000
    // The loop settles at least once. It keeps going while no job exists yet or any is unfinished,
    // for at most 20 seconds.
    do settle(1) while (JobManager.instance().allJobs.let { it.isEmpty() || !it.all { job -> job.isFinished } }
        && System.currentTimeMillis() < until)
    settle()
}
