/*
 * Runs the main screen, which switches between an alarm tab and a tasks tab through a bottom
 * navigation bar, each hosted as an overlapping fragment. initViews does all the setup in order:
 * it closes at once for a snooze launch, and otherwise adds the alarm fragment, shows the
 * tutorial, observes billing, seeds default rows, schedules bedtime and wires the bar and add
 * button. currentTab and the two fragment fields together decide which fragment receives an add
 * click. A switch creates a fresh fragment and nulls the other field. Review info requested during
 * setup is used later by launchReviewFlow.
 */
package com.dortato.alarmamore.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.billing.localdb.Premium
import com.dortato.alarmamore.crashlytics.CrashReporter
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.helpers.AlarmUtils
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settings.DateUtils
import com.dortato.alarmamore.ui.home.HomeFragment
import com.dortato.alarmamore.ui.settings.tutorial.TutorialActivity
import com.dortato.alarmamore.ui.tasks.TasksFragment
import com.dortato.alarmamore.viewmodel.BillingViewModel
import io.reactivex.Single
import java.util.ArrayList
import java.util.concurrent.Callable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MainActivity : BaseActivity() {

    /**
     * Non-null only while the tasks tab is shown; it is nulled when switching back to the alarm
     * tab.
     */
    private var tasksFragment: TasksFragment? = null
    private var alarmFragment: HomeFragment? = null
    // 2: alarm tab, 0: tasks tab
    private var currentTab = 2
    /**
     * Set at the start of initViews; vibrateTap uses safe calls, so it does nothing while this is
     * null.
     */
    private var vibrator: Vibrator? = null
    /**
     * Only initialized in requestReviewInfo once its checks pass; launchReviewFlow touches it only
     * when reviewInfo is non-null, which can only be set after this assignment.
     */
    private lateinit var manager: ReviewManager
    /**
     * Filled asynchronously when the review request succeeds; otherwise it stays null and
     * launchReviewFlow returns early.
     */
    private var reviewInfo: ReviewInfo? = null
    private lateinit var billingViewModel: BillingViewModel
    private val disposables = CompositeDisposable()
    val fireBaseDB: DatabaseReference = FirebaseDatabase.getInstance().reference

    override fun getLayoutResId(): Int =
        R.layout.main_activity

    // =====================================================================
    // Init
    // =====================================================================

    override fun initViews() {
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // A snooze launch closes the activity before any fragment, seeding, scheduling or listener
        // setup happens.
        if (intent.hasExtra("FROM_ALARM_EXTRA_SNOOZE")) {
            finish(); return
        }

        alarmFragment = HomeFragment.Factory.newInstance()
        addOverlappingFragment(alarmFragment, false)

        showTutorialIfNeeded()
        observeBilling()
        seedDefaults()
        // Runs on every non-snooze creation, not only on first run.
        AlarmUtils.scheduleBedtime(this)

        findViewById<BottomNavigationView>(R.id.bottom_navigation)
            .setOnNavigationItemSelectedListener { item ->
                when (item.itemId) {
                    // showAlarmTab builds a new home fragment; dropping tasksFragment means add
                    // clicks cannot reach a hidden tasks fragment.
                    R.id.actionAlarm -> { vibrateTap(); showAlarmTab(); tasksFragment = null }
                    R.id.actionTodo  -> { vibrateTap(); currentTab = 0
                        tasksFragment = TasksFragment(); addOverlappingFragment(tasksFragment, false)
                        alarmFragment = null }
                }
                // Returning true lets the bar mark the tapped item as selected.
                true
            }

        findViewById<FloatingActionButton>(R.id.fab).apply {
            // Brought to front so it draws above the bottom bar; its click listener is empty.
            bringToFront(); setOnClickListener { }
        }

        findViewById<RelativeLayout>(R.id.add_layout).setOnClickListener {
            vibrateTap()
            // With currentTab 2 the home fragment handles the add click; any other value goes to
            // the tasks fragment. A null fragment makes the safe call do nothing.
            if (currentTab == 2) alarmFragment?.onAddAlarmClick()
            else tasksFragment?.onAddTaskClick()
        }

        requestReviewInfo()
    }

    private fun seedDefaults() {
        when {
            // The flags are written before the async inserts finish. An insert error is only
            // recorded, and the next start skips both branches.
            !SavedSettingsUtils.isFirstRunSeeded(this) -> {
                SavedSettingsUtils.setFirstRunSeeded(this, true)
                // Setting the tabs flag here keeps the second branch from inserting the tabs again
                // later.
                SavedSettingsUtils.setTabsSeeded(this, true)
                disposables.add(
                    Single.fromCallable(Callable {
                        // Places the tip task first on the list in tab 1, which is the first
                        // default tab inserted below.
                        database.taskDao().insert(
                            com.dortato.alarmamore.database.task.Task(
                                taskId = 1L, name = getString(R.string.tasks_tip),
                                type = 0,
                                positionOnList = 1, tabId = 1L
                            )
                        )
                        // The callable needs a non-null result for Single, so it returns true as
                        // its value.
                        true
                    })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ -> }, { e ->
                            CrashReporter.recordException(e)
                        })
                )

                // Three default tabs with ids 1, 2 and 3.
                val tabs = ArrayList<Tab>()
                tabs.add(Tab(1L, getString(R.string.tasks_tab_1)))
                tabs.add(Tab(2L, getString(R.string.tasks_tab_2)))
                tabs.add(Tab(3L, getString(R.string.tasks_tab_3)))
                disposables.add(
                    Single.fromCallable(Callable { database.tabDao().insertAll(tabs) })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ -> }, { e ->
                            CrashReporter.recordException(e)
                        })
                )
            }
            // Covers the case where first-run seeding is done but the tabs flag is unset: only the
            // three tabs are inserted.
            !SavedSettingsUtils.isTabsSeeded(this) -> {
                SavedSettingsUtils.setTabsSeeded(this, true)
                val tabs = ArrayList<Tab>()
                tabs.add(Tab(1L, getString(R.string.tasks_tab_1)))
                tabs.add(Tab(2L, getString(R.string.tasks_tab_2)))
                tabs.add(Tab(3L, getString(R.string.tasks_tab_3)))
                disposables.add(
                    Single.fromCallable(Callable { database.tabDao().insertAll(tabs) })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ -> }, { e ->
                            CrashReporter.recordException(e)
                        })
                )

            }
        }

    }

    private fun requestReviewInfo() {
        if (!isNetworkConnected) return
        // Example: installed 2 days ago returns here. Installed 3 days ago with a stored date 8
        // days old goes on to request the review flow.
        if (DateUtils.daysSinceInstall(this) <= 2 || DateUtils.daysSinceStoredDate(this) <= 7) return
        manager = ReviewManagerFactory.create(this)
        // The request completes asynchronously; an unsuccessful request leaves reviewInfo null.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) reviewInfo = request.result
        }
    }

    private fun showTutorialIfNeeded() {
        if (SavedSettingsUtils.isTutorialPending(this)) {
            startActivity(Intent(this, TutorialActivity::class.java))
            // The flag is cleared right after the launch, so the tutorial opens once even if the
            // user leaves it early.
            SavedSettingsUtils.setTutorialPending(this, false)
        }
    }

    private fun observeBilling() {
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // A null Premium is ignored; otherwise the feature flag mirrors entitled.
        billingViewModel.billingStatus.observe(this, Observer<Premium> { premium ->
            premium?.run {
                if (entitled) SavedSettingsUtils.setFeatureFifteenEnabled(this@MainActivity, true)
                else SavedSettingsUtils.setFeatureFifteenEnabled(this@MainActivity, false)
            }
        })
    }

    // =====================================================================
    // Tab / fragment management
    // =====================================================================

    fun showAlarmTab() {
        // Routes later add clicks to the new home fragment.
        currentTab = 2
        alarmFragment = HomeFragment.Factory.newInstance()
        addOverlappingFragment(alarmFragment, false)
    }

    fun launchReviewFlow() {
        // Repeats the 7-day gate at launch time, so info fetched earlier is not used inside that
        // window.
        if (reviewInfo == null || DateUtils.daysSinceStoredDate(this) <= 7) return
        manager.launchReviewFlow(this, reviewInfo!!).apply {
            addOnFailureListener { }
            addOnCompleteListener {
                // Reports completion as a non-fatal exception, then stores the current time as the
                // last check time.
                CrashReporter.recordException(Throwable("In app review Complete"))
                SavedSettingsUtils.setLastCheckTime(this@MainActivity, DateUtils.currentCalendar().timeInMillis)
            }
        }
    }

    /**
     * Gives callers the bottom app bar typed as a plain View.
     */
    fun getBottomBar(): View = findViewById<BottomAppBar>(R.id.bottom_bar)

    /** From the tasks tab back to the alarms tab. */
    fun navigateBack() {
        // Setting the selected item fires the navigation listener, so the alarm branch runs: a tap
        // vibration, a new home fragment and a cleared tasks fragment.
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.actionAlarm
    }

    @Suppress("DEPRECATION")
    fun vibrateTap() {
        // On API 26 and up it uses a 5 ms one-shot VibrationEffect; older versions use the
        // deprecated duration overload with the same 5 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator?.vibrate(VibrationEffect.createOneShot(5, VibrationEffect.DEFAULT_AMPLITUDE))
        else vibrator?.vibrate(5)
    }
}
