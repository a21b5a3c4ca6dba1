package com.dortato.alarmamore.ui.tasks

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.dortato.alarmamore.BaseFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.database.task.Task
import com.dortato.alarmamore.addtask.AddTaskSheet
import com.dortato.alarmamore.helpers.ViewEffects
import com.dortato.alarmamore.crashlytics.CrashReporter
import com.dortato.alarmamore.ui.tasks.touch.SwipeTouchCallback
import com.dortato.alarmamore.ui.tasks.touch.TouchStateListener
import com.dortato.alarmamore.util.customViews.TaskTabButton
import f.h.l.x
import j.a.h_2
import j.a.m.c
import kotlinx.android.synthetic.main.tasks_fragment.*
import java.util.concurrent.Callable

class TasksFragment : BaseFragment(), TaskAdapter.Listener {

    private var adapter: TaskAdapter? = null
    private var disposables: j.a.l.a? = null
    private var selectedTask: Task? = null
    private var tabId: Long = 0
    private var selectedPosition: Int = -1
    private val tabs = ArrayList<Tab>()
    private var itemTouchHelper: ItemTouchHelper? = null
    private var summaryOpen = false
    private var tabChangePending = false

    // Reloads the current tab's tasks when a refresh is broadcast
    private val refreshListReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Reloads only while e0() holds and the adapter exists, so a broadcast before
            // initViews or after teardown does nothing.
            if (e0() && adapter != null) {
                loadTasksForTab(tabId)
            }
        }
    }

    override fun initViews() {
        // Every database call is guarded by disposables being non-null, so none run before this
        // line.
        disposables = j.a.l.a()
        setupRecyclerView()
        loadTabs()
    }

    private fun setupRecyclerView() {
        adapter = TaskAdapter(baseActivity, ArrayList(), object : TouchStateListener {
            override fun onDragStateChanged(viewHolder: RecyclerView.ViewHolder?) {
                if (adapter!!.isDragEnabled) {
                    ViewEffects.vibrate(baseActivity)
                    // Dragging starts only when the adapter allows it, with a vibration as
                    // feedback.
                    itemTouchHelper!!.H(viewHolder!!)
                }
            }
        }, preferences, this)
        recyclerView.setLayoutManager(LinearLayoutManager(baseActivity))
        recyclerView.setAdapter(adapter)
        recyclerView.setOverScrollMode(
            View.OVER_SCROLL_NEVER
        )
        itemTouchHelper = ItemTouchHelper(
            SwipeTouchCallback(adapter)
        )
        if (itemTouchHelper != null) {
            itemTouchHelper!!.attachToRecyclerView(recyclerView)
        }
    }

    @SuppressLint("CheckResult")
    private fun resetTasksOfTab() {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().deleteByTabId(tabId)
                        return true
                    }
                }).f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<Boolean> {
                        @Throws(Exception::class)
                        override fun a(
                            aBoolean: Boolean
                        ) {
                            // Renumbers from 0 before rewriting, so positions stay contiguous
                            // after rows are cleared.
                            updatePositions(0)
                            saveTaskPositions()
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun clearTasksOfTab() {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().deleteByTabId(tabId)
                        return true
                    }
                }).f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<Boolean> {
                        @Throws(Exception::class)
                        override fun a(
                            aBoolean: Boolean
                        ) {
                            // Runs after the delete completes, so the rewrite never races with the
                            // removal of old rows.
                            saveTaskPositions()
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun updateTaskAndRefresh(
        task: Task,
        refresh: Boolean
    ) {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().update(task)
                        return true
                    }
                }).f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<Boolean> {
                        @Throws(Exception::class)
                        override fun a(
                            aBoolean: Boolean
                        ) {
                            // Make the task's tab active, then refresh the adapter
                            if (refresh) {
                                // Finds the button for the task's tab and clicks it, which
                                // switches tabs through the same path as a user tap.
                                for (v in x.a(tabContainer)) {
                                    if ((v as TaskTabButton).getTabId() == if (task != null) task.tabId else null) {
                                        v.performClick()
                                        break
                                    }
                                }
                            }
                            // Refreshes on failure as well, so the rows don't keep a state that
                            // was never saved.
                            adapter?.refresh()
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                            adapter?.refresh()
                        }
                    })
            )
        }
    }

    private fun showTasks(list: List<Task>) {
        if (adapter != null) {
            adapter!!.updateTasks(list)
        }
        // Uses the adapter's list after the update, not the list passed in.
        updateEmptyState(
            adapter!!.tasks.isEmpty()
        )
    }

    private fun updateEmptyState(hide: Boolean) {
        // When hide is true the empty layout is shown and the list hidden. The reverse only runs
        // if the empty layout is visible, which avoids a fade out on a view that is already gone.
        if (hide) {
            noDataLayout.visibility =
                View.VISIBLE
            noDataLayout.startAnimation(
                ViewEffects.fadeInAnimation(
                    baseActivity
                )
            )
            recyclerView.visibility =
                View.GONE
        } else if (noDataLayout.visibility == View.VISIBLE) {
            noDataLayout.visibility =
                View.GONE
            noDataLayout.startAnimation(
                ViewEffects.fadeOutAnimation(
                    baseActivity
                )
            )
            recyclerView.visibility =
                View.VISIBLE
        }
    }

    private fun updatePositions(offset: Int) {
        for (i in 0 until adapter!!.itemCount) {
            // Position i maps to i + offset; with offset 1 and three tasks the stored positions
            // become 1, 2, 3.
            adapter!!.tasks[i].position = i + offset
        }
    }

    private fun rebuildTabs() {
        tabContainer.removeAllViews()
        for (i in tabs.indices) {
            val tabButton = TaskTabButton(x())
            tabButton.text = tabs[i].name
            val tabIndex: Int = i
            tabButton.setOnClickListener(object :

                View.OnClickListener {
                override fun onClick(v: View?) {
                    // The tab is looked up by index when the click happens, so it reflects the
                    // current contents of tabs.
                    val tab: Tab = getTabs()[tabIndex]
                    onTabSelected(tab)
                    deactivateTabs()
                    tabButton.setActive(true)
                    // And apply animation
                    pulseViewInstance(tabButton)
                }
            })
            tabContainer.addView(tabButton)
            // The tab id is set after addView; updateTaskAndRefresh matches buttons by this id.
            tabButton.setTabId(tabs[i].tabId)
        }

        // By default, make the first tab active
        if (tabContainer.childCount > 0) {
            val firstButton =
                (tabContainer.getChildAt(0)) as TaskTabButton
            firstButton?.setActive(true)
        }
    }

    private fun pulseViewInstance(view: View) {
        val duration: Long = 200
        YoYo.with(Techniques.Pulse).duration(duration).playOn(view)
    }

    private fun onTabSelected(tab: Tab) {
        if (this.tabId != tab.tabId) {
            // Taps on another tab are ignored while a switch is in flight, so repeated taps can't
            // queue several delayed loads.
            if (tabChangePending) return
            tabChangePending = true
            ViewEffects.fadeOutThenIn(recyclerView)
            // The load is posted 300 ms later so it lands after the list has started its fade out;
            // tabChangePending is cleared only when that load completes.
            Handler(Looper.getMainLooper()).postDelayed(object :

                Runnable {
                override fun run() {
                    loadTasksForTab(tab.tabId)
                }
            }, 300)
        }
        // tabId is updated at once, even though the list still shows the old tab until the delayed
        // load runs.
        this.tabId = tab.tabId
    }

    @SuppressLint("CheckResult")
    private fun saveTaskPositions() {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<LongArray?> {
                    @Throws(Exception::class)
                    override fun call(): LongArray? {
                        return getDatabase().taskDao().insertAll(
                            adapter?.tasks
                        )
                    }
                })
                    .f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<LongArray?> {
                        @Throws(Exception::class)
                        override fun a(
                            longs: LongArray?
                        ) {
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun loadTabs() {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<List<Tab>> {
                    @Throws(Exception::class)
                    override fun call(): List<Tab> {
                        return getDatabase().tabDao().all
                    }
                })
                    .f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<List<Tab>> {
                        @Throws(Exception::class)
                        override fun a(list: List<Tab>) {
                            if (e0()) {
                                getTabs().addAll(list)
                                rebuildTabs()
                                // Assumes at least one tab exists; an empty tab table throws here
                                // on the main thread.
                                tabId = getTabs()[0].tabId
                                loadTasksForTab(tabId)
                            }
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            if (e0()) CrashReporter.recordException(
                                throwable
                            )
                        }
                    })
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun loadTasksForTab(tabId: Long) {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<List<Task>> {
                    @Throws(Exception::class)
                    override fun call(): List<Task> {
                        return getDatabase().taskDao().getAllByTabId(tabId)
                    }
                })
                    .f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<List<Task>> {
                        @Throws(Exception::class)
                        override fun a(tasks: List<Task>) {
                            if (e0()) {
                                // A tab change can finish here before showing anything if the view
                                // is gone, so the flag below is reset unconditionally.
                                showTasks(tasks)
                            }
                            // Cleared on success and on error alike, so a failed load never leaves
                            // tab switching blocked for good.
                            tabChangePending = false
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(throwable: Throwable) {
                            if (e0()) CrashReporter.recordException(
                                throwable
                            )
                            tabChangePending = false
                        }
                    })
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun insertTask(task: Task) {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<Long> {
                    @Throws(Exception::class)
                    override fun call(): Long {
                        return getDatabase().taskDao().insert(task)
                    }
                })
                    .f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<Long> {
                        @Throws(Exception::class)
                        override fun a(aLong: Long) {
                            task.id = aLong
                            // Existing tasks shift to positions 1..n so the new task can take
                            // position 0 at the top.
                            updatePositions(1)
                            recyclerView
                                .r1(0)

                            // Add task to adapter and reposition
                            if (adapter != null) {
                                adapter!!.addItem(task)
                            }

                            // Hide empty view
                            if (noDataLayout.visibility == View.VISIBLE) {
                                updateEmptyState(
                                    false
                                )
                            }
                            // Deletes every row of the tab and then rewrites the adapter's full
                            // list, so stored order always matches the on-screen order.
                            clearTasksOfTab()

                            // Schedule Job
                            TaskJob.schedule(
                                task
                            )
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    private fun deactivateTabs() {
        for (v in x.a(tabContainer)) {
            (v as TaskTabButton).setActive(false)
        }
    }

    override fun C0() {
        // The receiver is unregistered here to pair with the registration in H0.
        super.C0()
        unregisterRefreshReceiver()
    }

    override fun H0() {
        super.H0()
        // Registered each time in H0 and removed in C0, so it receives only while active.
        baseActivity.registerReceiver(
            refreshListReceiver,
            IntentFilter("ACTION_TASKS_REFRESH_LIST")
        )
    }

    override fun onBackKeyPressed() {
        baseActivity.hideKeyboard()
        mainActivity.navigateBack()
    }

    override val layoutResId: Int
        protected get() = R.layout.tasks_fragment

    override fun d() {
        resetTasksOfTab()
    }

    override fun k(task: Task, selectedPosition: Int) {
        selectedTask = task
        this.selectedPosition = selectedPosition
        showSummaryDialog(task)
    }

    override fun l(task: Task) {
        if (disposables != null) {
            disposables!!.b(
                h_2.b(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().delete(task)
                        return true
                    }
                })
                    .f(j.a.q.a.c())
                    .c(j.a.k.b.a.a())
                    .d(object : c<Boolean> {
                        @Throws(Exception::class)
                        override fun a(
                            aBoolean: Boolean
                        ) {
                            // Renumbering happens before clearTasksOfTab, whose rewrite then
                            // stores the gap-free positions.
                            updatePositions(0)
                            clearTasksOfTab()
                        }
                    }, object : c<Throwable> {
                        @Throws(Exception::class)
                        override fun a(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }

        // Show appropriate empty view
        updateEmptyState(adapter!!.tasks.isEmpty())
    }

    override fun e(task: Task) {
        // Completing a task cancels its notification; reopening it schedules the task again.
        if (task.isCompleted) {
            TaskJob.cancelNotification(task.id)
        } else {
            TaskJob.schedule(task)
        }
        updateTaskAndRefresh(task, false)
    }

    override fun t0() {
        if (disposables != null) {
            // Disposing stops pending database callbacks from touching views after teardown.
            disposables!!.dispose()
        }
        // Unregistering twice is harmless, because unregisterRefreshReceiver swallows the
        // exception.
        unregisterRefreshReceiver()
        super.t0()
    }

    private fun unregisterRefreshReceiver() {
        refreshListReceiver?.let {
            try {
                baseActivity.unregisterReceiver(refreshListReceiver)
            } catch (ignore: Exception) {
                // Receiver might have been unregistered already.
            }
        }
    }

    fun showSummaryDialog(task: Task? = null) {
        // Blocks a second sheet while one is open. Every listener callback clears this flag again.
        if (summaryOpen) return
        summaryOpen = true
        // Resets adapter state before the sheet opens.
        adapter?.resetState()
        val sheet = AddTaskSheet.FACTORY.create(
            task, tabs, tabId
        )
        sheet.setListener(object : AddTaskSheet.Listener() {
            override fun onTaskSaved(task: Task) {
                // An empty title discards the edit and clears the selection, and nothing is saved.
                val isEmptyTitle = task.title!!.isEmpty()
                if (isEmptyTitle) {
                    selectedTask = null
                    selectedPosition = -1
                } else {
                    // A nonzero id marks an existing task to update; id 0 means a new task to
                    // insert.
                    if (task.id != 0L) handleTaskSelection(task) else insertTask(task)
                }
                summaryOpen = false
            }

            override fun onTabsChanged(list: ArrayList<Tab>?) {
                // clear
                getTabs().clear()
                getTabs().addAll(list!!)
                rebuildTabs()
                // As in loadTabs, the replacement list must be non-null and non-empty, or this
                // line throws.
                tabId = getTabs()[0].tabId
                loadTasksForTab(tabId)
                summaryOpen = false
            }

            override fun onDismiss() {
                selectedTask = null
                selectedPosition = -1
                summaryOpen = false
            }

        })
        sheet.Q1(w(), "SUMMARY_DIALOG_TAG")
    }

    private fun handleTaskSelection(task: Task) {
        var refresh = true
        // If the tab is unchanged, the row is patched in place at selectedPosition; otherwise the
        // task's tab is selected and reloaded.
        if (selectedTask != null && selectedTask!!.tabId == task.tabId) {
            refresh = false
            if (adapter != null) {
                adapter!!.updateTask(task, selectedPosition)
            }
        }
        updateTaskAndRefresh(task, refresh)
        // Selection is cleared only after updateTaskAndRefresh has been handed the task.
        selectedTask = null
        selectedPosition = -1

        // Schedule Notification
        TaskJob.schedule(task)
    }

    fun getTabs(): ArrayList<Tab> {
        return tabs
    }
}
