/*
 * Shows the tasks of one tab as a list the user can swipe and drag, with a row of tab buttons
 * above it and a bottom sheet for adding or editing a task. Each database read or write runs as an
 * RxJava Single on the io scheduler, and its result is handled on the main thread. All of those
 * subscriptions go into one CompositeDisposable, which is created in initViews and disposed in
 * onDestroyView. Startup runs initViews, setupRecyclerView, loadTabs, rebuildTabs and then
 * loadTasksForTab for the first tab. List order is saved by deleting the tab's rows and then
 * inserting the adapter's items again, with positionOnList taken from their index.
 */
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
import androidx.core.view.children
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.tasks_fragment.*
import java.util.concurrent.Callable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Fragment for the task list, which also acts as the adapter's action listener. tabId,
 * tabChangePending, summaryOpen and the selectedTask/selectedPosition pair are shared by the tab
 * buttons, the sheet callbacks and the database callbacks.
 */
class TasksFragment : BaseFragment(), TaskAdapter.TaskActionListener {

    /**
     * Created in setupRecyclerView and holds the current tab's tasks in display order. That order
     * is what saveTaskPositions writes back.
     */
    private var adapter: TaskAdapter? = null
    /**
     * Null until initViews runs, and every database method does nothing while it is null. Once it
     * has been disposed, RxJava's CompositeDisposable disposes any newly added subscription at
     * once, so its callbacks never run.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * The task opened through onTaskEdit. saveEditedTask compares it with the saved copy to decide
     * whether the row can be updated in place.
     */
    private var selectedTask: Task? = null
    private var tabId: Long = 0
    /**
     * Adapter row of selectedTask. It is -1 whenever no task is selected.
     */
    private var selectedPosition: Int = -1
    /**
     * The same list instance is handed to AddTaskSheet and returned by getTabs(), so it is shared
     * and not copied.
     */
    private val tabs = ArrayList<Tab>()
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * True while a summary sheet is showing, so that a second call to showSummaryDialog returns
     * early.
     */
    private var summaryOpen = false
    /**
     * Set by onTabSelected and cleared by either callback of loadTasksForTab. While it is true,
     * tab taps are ignored.
     */
    private var tabChangePending = false

    // Reloads the current tab's tasks when a refresh is broadcast
    private val refreshListReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Reloads only while isAdded() holds and the adapter exists, so a broadcast before
            // initViews or after teardown does nothing.
            if (isAdded() && adapter != null) {
                loadTasksForTab(tabId)
            }
        }
    }

    /**
     * disposables must exist before loadTabs, whose database call is skipped otherwise. The
     * adapter must exist before the task load reaches showTasks.
     */
    override fun initViews() {
        disposables = CompositeDisposable()
        setupRecyclerView()
        loadTabs()
    }

    private fun setupRecyclerView() {
        // On a touch-state change the row is dragged only if the adapter allows swiping. This
        // relies on itemTouchHelper, assigned below, being set before any touch arrives.
        adapter = TaskAdapter(baseActivity, ArrayList(), object : TouchStateListener {
            override fun onTouchStateChanged(viewHolder: RecyclerView.ViewHolder?) {
                if (adapter!!.isSwipeAllowed) {
                    ViewEffects.vibrate(baseActivity)
                    itemTouchHelper!!.startDrag(viewHolder!!)
                }
            }
        }, themeColor, this)
        recyclerView.setLayoutManager(LinearLayoutManager(baseActivity))
        recyclerView.setAdapter(adapter)
        recyclerView.setOverScrollMode(
            View.OVER_SCROLL_NEVER
        )
        // SwipeTouchCallback gets the same adapter, so swipe and drag act on the list that the
        // fragment saves.
        itemTouchHelper = ItemTouchHelper(
            SwipeTouchCallback(adapter)
        )
        if (itemTouchHelper != null) {
            itemTouchHelper!!.attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Deletes every stored task of the current tab. Only after the delete succeeds does it
     * renumber the adapter rows from 0 and insert them again, so the insert can never be wiped by
     * the delete. For example, positions 3, 5 and 9 are stored as 0, 1 and 2.
     */
    @SuppressLint("CheckResult")
    private fun resetTasksOfTab() {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().deleteByTabId(tabId)
                        return true
                    }
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        @Throws(Exception::class)
                        override fun accept(
                            aBoolean: Boolean
                        ) {
                            updatePositions(0)
                            saveTaskPositions()
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    /**
     * Same delete-then-insert as resetTasksOfTab, but it keeps the positions already in the
     * adapter. Callers renumber first: insertTask shifts by 1 and onTaskDelete renumbers from 0.
     */
    @SuppressLint("CheckResult")
    private fun rewriteTasksOfTab() {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().deleteByTabId(tabId)
                        return true
                    }
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        @Throws(Exception::class)
                        override fun accept(
                            aBoolean: Boolean
                        ) {
                            saveTaskPositions()
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    /**
     * Writes one task. When refresh is true it then switches to that task's tab by clicking the
     * matching button. The adapter's action lock is cleared on success and on error alike, so a
     * failed write still releases it.
     */
    @SuppressLint("CheckResult")
    private fun updateTaskAndRefresh(
        task: Task,
        refresh: Boolean
    ) {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().update(task)
                        return true
                    }
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        @Throws(Exception::class)
                        override fun accept(
                            aBoolean: Boolean
                        ) {
                            // Make the task's tab active, then refresh the adapter
                            if (refresh) {
                                // The cast holds because rebuildTabs adds only TaskTabButton
                                // views. If no button carries task.tabId, nothing is clicked. A
                                // click while tabChangePending is true is ignored by the button's
                                // listener.
                                for (v in tabContainer.children) {
                                    if ((v as TaskTabButton).getTabId() == task.tabId) {
                                        v.performClick()
                                        break
                                    }
                                }
                            }
                            adapter?.clearActionLock()
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                            adapter?.clearActionLock()
                        }
                    })
            )
        }
    }

    /**
     * Replaces the adapter's rows with the loaded list, then shows the empty layout or the list
     * based on the adapter's resulting items.
     */
    private fun showTasks(list: List<Task>) {
        if (adapter != null) {
            adapter!!.setItems(list)
        }
        updateEmptyState(
            adapter!!.items.isEmpty()
        )
    }

    private fun updateEmptyState(empty: Boolean) {
        // When empty is true the empty layout is shown and the list hidden. The reverse only runs
        // if the empty layout is visible, which avoids a fade out on a view that is already gone.
        if (empty) {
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

    /**
     * Sets positionOnList to index plus offset for every adapter row, in display order. With three
     * rows, offset 0 gives 0, 1, 2 and offset 1 gives 1, 2, 3, so no existing row keeps position
     * 0.
     */
    private fun updatePositions(offset: Int) {
        for (i in 0 until adapter!!.itemCount) {
            adapter!!.items[i].positionOnList = i + offset
        }
    }

    /**
     * Recreates one button per entry in tabs, in list order. Each listener keeps only the index
     * and reads getTabs()[tabIndex] when clicked, so it uses whatever list is current at that
     * moment.
     */
    private fun rebuildTabs() {
        tabContainer.removeAllViews()
        for (i in tabs.indices) {
            val tabButton = TaskTabButton(getContext())
            tabButton.setText(tabs[i].name)
            val tabIndex: Int = i
            tabButton.setOnClickListener(object :

                View.OnClickListener {
                override fun onClick(v: View?) {
                    // While a tab change is pending the tap is ignored, highlight included.
                    if (tabChangePending) return
                    val tab: Tab = getTabs()[tabIndex]
                    // For the tab already shown, onTabSelected does nothing, yet the highlight and
                    // the pulse are still applied.
                    onTabSelected(tab)
                    deactivateTabs()
                    tabButton.setActive(true)
                    // And apply animation
                    pulseView(tabButton)
                }
            })
            tabContainer.addView(tabButton)
            // The tab id lets updateTaskAndRefresh find this button again by id.
            tabButton.setTabId(tabs[i].tabId)
        }

        // By default, make the first tab active
        if (tabContainer.childCount > 0) {
            // The first button is highlighted whatever tabId holds. loadTabs and onTabsChanged
            // both set tabId to the first tab as well, which keeps the two in step.
            val firstButton =
                (tabContainer.getChildAt(0)) as TaskTabButton
            firstButton.setActive(true)
        }
    }

    /**
     * Plays a 200 ms pulse animation on the tapped tab button.
     */
    private fun pulseView(view: View) {
        val duration: Long = 200
        YoYo.with(Techniques.Pulse).duration(duration).playOn(view)
    }

    /**
     * Starts a fade on the list and, 300 ms later, switches tabId and loads the new tab's tasks.
     * Selecting the tab already shown is a no-op. Re-checking tabChangePending here also covers
     * calls that do not come from the button listener.
     */
    private fun onTabSelected(tab: Tab) {
        if (this.tabId != tab.tabId) {
            if (tabChangePending) return
            tabChangePending = true
            ViewEffects.fadeOutThenIn(recyclerView)
            Handler(Looper.getMainLooper()).postDelayed(object :

                Runnable {
                override fun run() {
                    // tabId changes with the list, so rows deleted or moved meanwhile stay in the old tab.
                    this@TasksFragment.tabId = tab.tabId
                    loadTasksForTab(tab.tabId)
                }
            }, 300)
        }
    }

    /**
     * Inserts all adapter rows with the positions they currently hold. The inserted ids are
     * ignored, and only errors are reported.
     */
    @SuppressLint("CheckResult")
    private fun saveTaskPositions() {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<LongArray?> {
                    @Throws(Exception::class)
                    override fun call(): LongArray? {
                        return getDatabase().taskDao().insertAll(
                            adapter?.items
                        )
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<LongArray?> {
                        @Throws(Exception::class)
                        override fun accept(
                            longs: LongArray?
                        ) {
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    /**
     * Appends every stored tab to tabs, rebuilds the buttons, and loads the first tab's tasks. It
     * needs at least one tab, because getTabs()[0] on an empty list throws
     * IndexOutOfBoundsException.
     */
    @SuppressLint("CheckResult")
    private fun loadTabs() {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<List<Tab>> {
                    @Throws(Exception::class)
                    override fun call(): List<Tab> {
                        return getDatabase().tabDao().all
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<List<Tab>> {
                        @Throws(Exception::class)
                        override fun accept(list: List<Tab>) {
                            if (isAdded()) {
                                // addAll does not clear the list first. Only onTabsChanged clears
                                // it before refilling.
                                getTabs().addAll(list)
                                rebuildTabs()
                                tabId = getTabs()[0].tabId
                                loadTasksForTab(tabId)
                            }
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            if (isAdded()) CrashReporter.recordException(
                                throwable
                            )
                        }
                    })
            )
        }
    }

    /**
     * The parameter shadows the field, so the query uses the id passed in. When called from
     * onTabSelected, this is the same value that was just stored in the field.
     */
    @SuppressLint("CheckResult")
    private fun loadTasksForTab(tabId: Long) {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<List<Task>> {
                    @Throws(Exception::class)
                    override fun call(): List<Task> {
                        return getDatabase().taskDao().getAllByTabId(tabId)
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<List<Task>> {
                        @Throws(Exception::class)
                        override fun accept(tasks: List<Task>) {
                            if (isAdded()) {
                                showTasks(tasks)
                            }
                            // Cleared even when the fragment is no longer added, and again in the
                            // error branch, so a finished or failed load never leaves tab taps
                            // blocked.
                            tabChangePending = false
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(throwable: Throwable) {
                            if (isAdded()) CrashReporter.recordException(
                                throwable
                            )
                            tabChangePending = false
                        }
                    })
            )
        }
    }

    /**
     * Inserts the task and stores the returned row id on it. It then shifts the existing rows down
     * by one and adds the task at the top, and finally rewrites the whole tab so the stored order
     * matches the adapter.
     */
    @SuppressLint("CheckResult")
    private fun insertTask(task: Task) {
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<Long> {
                    @Throws(Exception::class)
                    override fun call(): Long {
                        return getDatabase().taskDao().insert(task)
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        @Throws(Exception::class)
                        override fun accept(insertedId: Long) {
                            task.taskId = insertedId
                            // Existing positions 0, 1 and 2 become 1, 2 and 3 before the new task
                            // is added at the top.
                            updatePositions(1)
                            recyclerView
                                .smoothScrollToPosition(0)

                            // Add task to adapter and reposition
                            if (adapter != null) {
                                adapter!!.addItemAtTop(task)
                            }

                            // Hide empty view
                            if (noDataLayout.visibility == View.VISIBLE) {
                                updateEmptyState(
                                    false
                                )
                            }
                            // Runs after addItemAtTop, so the rewrite also stores the new task in
                            // the tab's list.
                            rewriteTasksOfTab()

                            // Schedule Job
                            TaskJob.scheduleTask(
                                task
                            )
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }
    }

    /**
     * Clears the highlight on every tab button. The cast relies on rebuildTabs adding only
     * TaskTabButton views.
     */
    private fun deactivateTabs() {
        for (v in tabContainer.children) {
            (v as TaskTabButton).setActive(false)
        }
    }

    override fun onPause() {
        // The receiver is unregistered here to pair with the registration in onResume.
        super.onPause()
        unregisterRefreshReceiver()
    }

    override fun onResume() {
        super.onResume()
        // Registered each time in onResume and removed in onPause, so it receives only while active.
        baseActivity.registerReceiver(
            refreshListReceiver,
            IntentFilter("ACTION_TASKS_REFRESH_LIST")
        )
    }

    /**
     * Hides the keyboard before navigating back, so it does not stay open over the previous
     * screen.
     */
    override fun onBackKeyPressed() {
        baseActivity.hideKeyboard()
        mainActivity.navigateBack()
    }

    override fun getLayoutResId(): Int =
        R.layout.tasks_fragment

    /**
     * When the adapter reports that its list has changed, the tab's stored rows are replaced with
     * the adapter's rows, renumbered from 0.
     */
    override fun onTasksChanged() {
        resetTasksOfTab()
    }

    /**
     * Remembers the task and its row for saveEditedTask, then opens the sheet filled with that
     * task.
     */
    override fun onTaskEdit(task: Task, selectedPosition: Int) {
        selectedTask = task
        this.selectedPosition = selectedPosition
        showSummaryDialog(task)
    }

    /**
     * Cancels the task's job at once, before the database delete starts. After the delete, the
     * remaining rows are renumbered without gaps and written back.
     */
    override fun onTaskDelete(task: Task) {
        TaskJob.cancelJob(task.taskId)
        if (disposables != null) {
            disposables!!.add(
                Single.fromCallable(object : Callable<Boolean> {
                    @Throws(Exception::class)
                    override fun call(): Boolean {
                        getDatabase().taskDao().delete(task)
                        return true
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        @Throws(Exception::class)
                        override fun accept(
                            aBoolean: Boolean
                        ) {
                            // Renumbering happens before rewriteTasksOfTab, whose rewrite then
                            // stores the gap-free positions.
                            updatePositions(0)
                            rewriteTasksOfTab()
                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(
                            throwable: Throwable
                        ) {
                            CrashReporter.recordException(throwable)
                        }
                    })
            )
        }

        // Show appropriate empty view
        updateEmptyState(adapter!!.items.isEmpty())
    }

    /**
     * A finished task loses its scheduled job and an unfinished one gets a new job. The change is
     * saved without switching tabs.
     */
    override fun onTaskToggled(task: Task) {
        if (task.done) {
            TaskJob.cancelJob(task.taskId)
        } else {
            TaskJob.scheduleTask(task)
        }
        updateTaskAndRefresh(task, false)
    }

    /**
     * Disposing here cancels pending database callbacks, which would otherwise touch views that no
     * longer exist. The receiver is removed again in case onPause has not run.
     */
    override fun onDestroyView() {
        if (disposables != null) {
            disposables!!.dispose()
        }
        unregisterRefreshReceiver()
        super.onDestroyView()
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which happens when onPause has already removed it. The catch absorbs that exception.
     */
    private fun unregisterRefreshReceiver() {
        refreshListReceiver?.let {
            try {
                baseActivity.unregisterReceiver(refreshListReceiver)
            } catch (ignore: Exception) {
                // Receiver might have been unregistered already.
            }
        }
    }

    /**
     * With no task the sheet creates a new one in the current tab. summaryOpen is reset in every
     * listener callback, so one sheet can follow another.
     */
    fun showSummaryDialog(task: Task? = null) {
        if (summaryOpen) return
        summaryOpen = true
        // Any row left swiped open is closed before the sheet covers the list.
        adapter?.closeOpenSwipe()
        val sheet = AddTaskSheet.FACTORY.newInstance(
            task, tabs, tabId
        )
        sheet.setListener(object : AddTaskSheet.Listener {
            override fun onTaskSaved(task: Task) {
                // An empty title saves nothing and only clears the selection. The !! throws if the
                // name is null.
                val isEmptyTitle = task.name!!.isEmpty()
                if (isEmptyTitle) {
                    selectedTask = null
                    selectedPosition = -1
                } else {
                    // A taskId of 0 marks a task that has never been inserted. insertTask gives it
                    // its row id.
                    if (task.taskId != 0L) saveEditedTask(task) else insertTask(task)
                }
                summaryOpen = false
            }

            // Replaces the whole tab list, rebuilds the buttons, and jumps to the first tab,
            // matching the highlight that rebuildTabs applies.
            override fun onTabsChanged(list: ArrayList<Tab>) {
                // clear
                getTabs().clear()
                getTabs().addAll(list)
                rebuildTabs()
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
        // The sheet is shown through the parent fragment manager under a fixed tag.
        sheet.show(parentFragmentManager, "SUMMARY_DIALOG_TAG")
    }

    /**
     * If the task is still in the tab it was selected from, its row is updated in place and no tab
     * switch happens. Otherwise refresh stays true. For example, a task moved from tab 3 to tab 5
     * makes updateTaskAndRefresh click tab 5's button, which reloads the list for tab 5.
     */
    private fun saveEditedTask(task: Task) {
        var refresh = true
        if (selectedTask != null && selectedTask!!.tabId == task.tabId) {
            refresh = false
            if (adapter != null) {
                adapter!!.updateItem(task, selectedPosition)
            }
        }
        updateTaskAndRefresh(task, refresh)
        selectedTask = null
        selectedPosition = -1

        // Schedule Notification
        TaskJob.scheduleTask(task)
    }

    /** MainActivity's add button on the tasks tab: the sheet for a new task in the current tab. */
    fun onAddTaskClick() {
        showSummaryDialog()
    }

    /**
     * Returns the live list and not a copy, so changes made through it affect rebuildTabs and the
     * button listeners.
     */
    fun getTabs(): ArrayList<Tab> {
        return tabs
    }
}
