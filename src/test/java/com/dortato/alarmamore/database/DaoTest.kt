/*
 * Exercises the alarm, tab and task DAOs on the application's own Room database, with each test
 * body run on a worker thread through io. Each test inserts rows, reads them back, updates and
 * deletes them, and compares the exact lists the queries return. The order of those lists is
 * therefore part of what is tested.
 */
package com.dortato.alarmamore.database

import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.database.task.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/** The app's DAOs on the database BaseApplication builds; Room refuses the main thread, as the app does. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val db = (RuntimeEnvironment.getApplication() as BaseApplication).database

    /**
     * Submits the block to a new single-thread executor and blocks on get(). A failed assertion
     * inside therefore reaches JUnit wrapped in an ExecutionException.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun alarmsAreStoredReadUpdatedAndDeleted() = io {
        val dao = db.alarmDao()
        // insert returns the new row id, which is used to read the same alarm back.
        val id = dao.insert(Alarm.builder().withLabel("Work").withHour(7).withMinute(30).withOffType(2)
            .withEnabled(true).withSaturday(true).withRandomListPath(listOf("a.mp3", "b.mp3")).build())
        val stored = dao.findById(id)
        assertEquals("Work", stored.label)
        assertEquals(30, stored.minute)
        assertEquals(2, stored.offType)
        assertTrue(stored.isSaturday)
        // The list of paths comes back equal, so a List<String> field is stored and restored
        // whole.
        assertEquals(listOf("a.mp3", "b.mp3"), stored.randomListPath)

        stored.isEnabled = false
        stored.hour = 8
        dao.update(stored)
        // Only one alarm exists at this point, so all holds a single pair.
        assertEquals(listOf(false to 8), dao.all.map { it.isEnabled to it.hour })

        val quick = Alarm().apply { isQuick = true }
        dao.insert(quick)
        // all lists the quick alarm before the earlier one, and the test depends on that order.
        assertEquals(listOf(true, false), dao.all.map { it.isQuick })
        dao.deleteQuickAlarms()
        // deleteQuickAlarms removes only the row with isQuick set, leaving the first alarm's id.
        assertEquals(listOf(id), dao.all.map { it.id })
        dao.deleteById(id)
        // findById returns null for a deleted id rather than throwing.
        assertNull(dao.findById(id))
    }

    @Test
    fun tabsAreStoredRenamedAndDeleted() = io {
        val dao = db.tabDao()
        // The tabs get fixed ids 1 and 2, and update renames tab 2 by its id.
        dao.insertAll(listOf(Tab(1L, "Home"), Tab(2L, "Work")))
        dao.update(Tab(2L, "Shop"))
        // With id 0, the database generates the id, and insert returns it.
        val id = dao.insert(Tab(0L, "New"))
        dao.deleteById(1L)
        // Tabs compare by id and name, so the list must be exactly the renamed tab 2 followed by
        // the new tab.
        assertEquals(listOf(Tab(2L, "Shop"), Tab(id, "New")), dao.all)
    }

    @Test
    fun tasksAreKeptPerTabInListOrder() = io {
        val dao = db.taskDao()
        // "second" is inserted first but has position 1, so its place in the result comes from
        // positionOnList, not from insertion order.
        val second = dao.insert(Task(taskId = 0L, name = "second", positionOnList = 1, tabId = 1L))
        val first = dao.insert(Task(taskId = 0L, name = "first", positionOnList = 0, tabId = 1L, startTime = 5L))
        dao.insert(Task(taskId = 0L, name = "other tab", tabId = 2L))
        assertEquals(listOf("first", "second"), dao.getAllByTabId(1L).map { it.name })

        val done = dao.getById(first)!!.apply { this.done = true }
        dao.update(done)
        assertEquals(done, dao.getById(first))
        // taskListDao reads back the same row as taskDao for this id.
        assertEquals(db.taskListDao().getById(first), dao.getById(first))

        dao.delete(done)
        assertEquals(listOf(second), dao.getAllByTabId(1L).map { it.taskId })
        // deleteByTabId removes only the tasks of tab 1, and the single task of tab 2 stays.
        dao.deleteByTabId(1L)
        assertTrue(dao.getAllByTabId(1L).isEmpty())
        assertEquals(1, dao.getAllByTabId(2L).size)
    }
}
