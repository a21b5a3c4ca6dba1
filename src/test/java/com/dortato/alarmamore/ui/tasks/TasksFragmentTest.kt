/*
 * Drives the tasks tab of a running MainActivity through clicks and checks each result twice: on
 * screen through the TasksScreen.kt helpers, and in storage by reading the DAOs on a worker thread
 * with io. Each test calls openTasks before any click, because it writes tabs, tasks and seeding
 * flags before the activity starts. Each click is followed by settle before anything is asserted.
 * Reminders are checked as android-job requests counted by task id, and FreshJobsApp makes a new
 * JobManager for each test's app.
 */
package com.dortato.alarmamore.ui.tasks

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.dortato.alarmamore.R
import com.dortato.alarmamore.addtask.AddTaskSettingsDialog
import com.dortato.alarmamore.addtask.AddTaskSheet
import com.dortato.alarmamore.addtask.ChangeTabDialog
import com.dortato.alarmamore.addtask.NameSheet
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.mainController
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.ui.tasks.touch.SwipeTouchCallback
import com.evernote.android.job.JobManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The jobs of the tasks tab, each started by clicks on the running app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = FreshJobsApp::class)
class TasksFragmentTest {
    /**
     * A start time one hour past the wall clock when the test object is made (60 × 60 × 1000 =
     * 3_600_000 ms). The reminder tests expect a not-done task with this start to hold exactly one
     * job request.
     */
    private val inAnHour = System.currentTimeMillis() + 3_600_000

    /**
     * Counts the requests tagged with the task id as text, so task 10 is looked up under the tag
     * "10". A count of 0 means no reminder is scheduled.
     */
    private fun jobs(id: Long) = JobManager.instance().getAllJobRequestsForTag(id.toString()).size

    @Test
    fun firstStartSeedsThreeTabsOnlyOnceAndEachTabShowsItsTasks() {
        // With tabs = null, openTasks sets no seeding flag and stores nothing, so the app's own
        // first start fills the database.
        val activity = openTasks(tabs = null)
        val seeded = listOf(R.string.tasks_tab_1, R.string.tasks_tab_2, R.string.tasks_tab_3).map { activity.getString(it) }
        assertEquals(seeded, activity.tabNames())
        // The first seeded tab holds one task, whose title is the tasks_tip string.
        assertEquals(listOf(activity.getString(R.string.tasks_tip)), activity.titles())

        activity.openTab(1)
        // rows() gives an empty list here because an empty tab hides its RecyclerView.
        assertEquals(emptyList<String>(), activity.titles())
        assertEquals(View.VISIBLE, activity.tasksFragment().requireView().findViewById<View>(R.id.noDataLayout).visibility)

        // A renamed and a deleted tab stay so on the next start.
        io { db.tabDao().update(Tab(1L, "Errands")); db.tabDao().deleteById(3L) }
        // Only two names come back, so the second start did not seed the deleted third tab again.
        assertEquals(listOf("Errands", seeded[1]), openTasks(tabs = null).tabNames())
    }

    @Test
    fun plusOpensTheSheetAndSavingAddsTheTaskOnTop() {
        val activity = openTasks(task(10, "Call mum"))
        activity.clickAdd()
        val sheet = activity.sheet<AddTaskSheet>()
        sheet.requireView().findViewById<EditText>(R.id.taskText).setText("Buy milk")
        sheet.click(R.id.saveButton)

        // The new task takes position 0 and the old one moves from 0 to 1, both on screen and in
        // positionOnList.
        assertEquals(listOf("Buy milk", "Call mum"), activity.titles())
        assertEquals(listOf("Buy milk" to 0, "Call mum" to 1),
            io { db.taskDao().getAllByTabId(1L) }.map { it.name to it.positionOnList })
    }

    @Test
    fun emptyTextSavesNothingAndBackClosesTheSheet() {
        val activity = openTasks()
        activity.clickAdd()
        var sheet = activity.sheet<AddTaskSheet>()
        // performClick calls the click listener even on a disabled view, so the click below also
        // checks that the listener stores nothing for empty text.
        assertFalse(sheet.requireView().findViewById<View>(R.id.saveButton).isEnabled)
        sheet.click(R.id.saveButton)
        assertTrue(io { db.taskDao().getAllByTabId(1L) }.isEmpty())
        assertEquals(emptyList<String>(), activity.titles())

        activity.clickAdd()
        sheet = activity.sheet()
        sheet.requireDialog().onBackPressed()
        settle()
        // Back must remove the AddTaskSheet fragment, and the plus button must open a fresh sheet
        // afterwards.
        assertTrue(activity.supportFragmentManager.fragments.none { it is AddTaskSheet })
        activity.clickAdd()
        assertTrue(activity.sheet<AddTaskSheet>().isVisible)
    }

    @Test
    fun editChangesTheTaskInPlace() {
        val beep = "android.resource://${app.packageName}/raw/beep_once"
        val activity = openTasks(task(10, "A", 0), task(11, "B", 1, sound = beep), task(12, "C", 2))
        // Rows are in position order, so index 1 is task B.
        activity.rows()[1].findViewById<View>(R.id.edit).performClick()
        settle()
        val sheet = activity.sheet<AddTaskSheet>()
        assertEquals("B", sheet.text(R.id.taskText))
        sheet.requireView().findViewById<EditText>(R.id.taskText).setText("B, changed")
        sheet.click(R.id.saveButton)

        assertEquals(listOf("A", "B, changed", "C"), activity.titles())
        assertEquals(listOf("A" to 0, "B, changed" to 1, "C" to 2),
            io { db.taskDao().getAllByTabId(1L) }.map { it.name to it.positionOnList })
        // The edit must keep the tone URI that was stored on task B.
        assertEquals(beep, io { db.taskDao().getById(11L) }!!.notifyTonePath)
    }

    @Test
    fun tapMarksTheTaskDoneAndBackAndItsReminderFollows() {
        val activity = openTasks(task(10, "Pay rent", start = inAnHour))
        // The first tap sets done and removes the task's job request. A second tap clears done and
        // schedules a request again.
        activity.rows()[0].performClick()
        settle()
        assertTrue(io { db.taskDao().getById(10L) }!!.done)
        assertEquals(0, jobs(10))

        activity.rows()[0].performClick()
        settle()
        assertFalse(io { db.taskDao().getById(10L) }!!.done)
        assertEquals(1, jobs(10))
    }

    @Test
    fun deleteRemovesTheTaskAndCancelsItsReminder() {
        val rent = task(10, "Pay rent", start = inAnHour)
        val activity = openTasks(rent, task(11, "Shop", 1))
        // openTasks stores tasks straight through the DAO, so the reminder is scheduled here so
        // that the delete has a request to cancel.
        TaskJob.scheduleTask(rent)
        assertEquals(1, jobs(10))

        activity.rows()[0].findViewById<View>(R.id.delete).performClick()
        settle()
        assertEquals(listOf("Shop"), activity.titles())
        assertNull(io { db.taskDao().getById(10L) })
        assertEquals(0, jobs(10))
    }

    @Test
    fun aTaskDeletedWhileAnotherTabOpensLeavesThatTabsTasks() {
        val activity = openTasks(task(10, "Report"), task(20, "Errand", tabId = 2L))
        // The tab switch does not replace the rows at once, so rows()[0] below is still Report
        // from the first tab.
        activity.tabButtons()[1].performClick()
        activity.rows()[0].findViewById<View>(R.id.delete).performClick()
        // The delete's database work ends before the tab's delayed load is due.
        repeat(5) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // settle(12) then lets the second tab's delayed load run. Only task 10 may leave the
        // database, and the screen must show Errand.
        settle(12)
        assertEquals(listOf("Errand"), activity.titles())
        assertEquals(listOf("Errand"), io { db.taskDao().getAllByTabId(2L) }.map { it.name })
        assertTrue(io { db.taskDao().getAllByTabId(1L) }.isEmpty())
    }

    @Test
    fun dragReordersAndTheOrderIsKept() {
        val activity = openTasks(task(10, "A", 0), task(11, "B", 1), task(12, "C", 2))
        // What ItemTouchHelper does while a row is dragged down past two others.
        val list = activity.taskList()
        val callback = SwipeTouchCallback(list.adapter as TaskAdapter)
        // Each onMove swaps two neighbouring rows. This first call turns A, B, C into B, A, C, and
        // the second call turns it into B, C, A.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        settle()
        callback.onMove(list, list.findViewHolderForAdapterPosition(1)!!, list.findViewHolderForAdapterPosition(2)!!)
        settle()

        assertEquals(listOf("B", "C", "A"), io { db.taskDao().getAllByTabId(1L) }.map { it.name })
        // Leaving the tab and returning reloads its rows, so the order seen afterwards is the
        // stored one.
        activity.openTab(1)
        activity.openTab(0)
        assertEquals(listOf("B", "C", "A"), activity.titles())
    }

    @Test
    fun settingsAddRenameAndDeleteTabs() {
        // A Work task with a scheduled reminder, so that deleting the Work tab can be checked to
        // remove the task and cancel its job.
        val errand = task(20, "Errand", tabId = 2L, start = inAnHour)
        val activity = openTasks(errand)
        TaskJob.scheduleTask(errand)
        activity.clickAdd()
        activity.sheet<AddTaskSheet>().click(R.id.switchSettings)
        val settings = activity.sheet<AddTaskSettingsDialog>()

        settings.click(R.id.newListLayout)
        var name = settings.childFragmentManager.sheet<NameSheet>()
        name.requireView().findViewById<EditText>(R.id.nameText).setText("Shop")
        name.click(R.id.confirmButton)

        // Row 0 is Home. Tapping it opens a NameSheet filled with the current name.
        settings.listRows()[0].performClick()
        settle()
        name = settings.childFragmentManager.sheet()
        assertEquals("Home", name.text(R.id.nameText))
        name.requireView().findViewById<EditText>(R.id.nameText).setText("House")
        name.click(R.id.confirmButton)

        // The delete icon of row 1 (Work) opens a confirmation, and delete_text confirms it. The
        // new tab Shop got id 3.
        settings.listRows()[1].findViewById<View>(R.id.deleteIcon).performClick()
        settle()
        settings.click(R.id.delete_text)
        // Tab changes are already stored before the dialog's save button is pressed. The tab strip
        // is checked only after the save.
        assertEquals(listOf(Tab(1L, "House"), Tab(3L, "Shop")), io { db.tabDao().all })
        assertNull(io { db.taskDao().getById(20L) })
        assertEquals(0, jobs(20))

        settings.click(R.id.saveButton)
        assertEquals(listOf("House", "Shop"), activity.tabNames())
    }

    @Test
    fun theAdOfTheTabsSettingsStillAnswersAfterTheAppWasAway() {
        val activity = openTasks()
        activity.clickAdd()
        activity.sheet<AddTaskSheet>().click(R.id.switchSettings)
        val settings = activity.sheet<AddTaskSettingsDialog>()
        // The activity runs through pause, stop, restart and resume while the settings dialog
        // stays open. The ad button must still react afterwards and end with its progress
        // indicator invisible.
        mainController.pause().stop().restart().resume()
        settings.click(R.id.watchAd)
        assertEquals(View.INVISIBLE, settings.requireView().findViewById<View>(R.id.progress).visibility)
    }

    @Test
    fun theLastTabCannotBeDeleted() {
        val activity = openTasks(tabs = listOf(Tab(1L, "Home")))
        activity.clickAdd()
        activity.sheet<AddTaskSheet>().click(R.id.switchSettings)
        val settings = activity.sheet<AddTaskSettingsDialog>()
        settings.listRows()[0].findViewById<View>(R.id.deleteIcon).performClick()
        settle()
        // With one tab left, its delete icon does not bring up the confirmation layout, and the
        // tab stays stored.
        assertEquals(View.GONE, settings.requireView().findViewById<View>(R.id.deleteLayout).visibility)
        assertEquals(listOf(Tab(1L, "Home")), io { db.tabDao().all })
    }

    @Test
    fun changeTabDialogMovesTheTaskToAnotherTab() {
        val activity = openTasks(task(10, "Report"))
        activity.rows()[0].findViewById<View>(R.id.edit).performClick()
        settle()
        val sheet = activity.sheet<AddTaskSheet>()
        // For each row of the open ChangeTabDialog, tells whether its check icon is visible, which
        // shows the tab the dialog marks as the task's tab.
        fun marks() = activity.sheet<ChangeTabDialog>().listRows().map { it.findViewById<View>(R.id.setIcon).visibility == View.VISIBLE }

        sheet.click(R.id.taskTabDetails)
        // The task's own tab, Home, is marked first. Picking Work changes the sheet's tab label
        // before anything is saved.
        assertEquals(listOf(true, false), marks())
        activity.sheet<ChangeTabDialog>().listRows()[1].performClick()
        settle()
        assertEquals("Work", sheet.text(R.id.tabText))
        sheet.click(R.id.taskTabDetails)
        assertEquals(listOf(false, true), marks())
        // Picking the already marked Work row again keeps Work, as the stored tabId 2 after the
        // save shows.
        activity.sheet<ChangeTabDialog>().listRows()[1].performClick()
        settle()

        sheet.click(R.id.saveButton)
        settle(12)
        assertEquals(2L, io { db.taskDao().getById(10L) }!!.tabId)
        assertEquals(listOf("Report"), activity.titles())
    }
}
