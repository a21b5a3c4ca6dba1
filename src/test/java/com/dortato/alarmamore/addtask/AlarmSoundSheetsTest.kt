/*
 * Each test opens the alarm editor of a freshly started MainActivity by clicking, then works
 * through the sheets it opens, found by fragment tag. YouTube searches go to a local
 * YoutubeResultsServer that serves rows from a stub file. Its URL is stored in settings before the
 * activity starts. Asynchronous results are awaited with until, which returns as soon as its check
 * holds. Glide is torn down before and after each test, so every test starts with a new Glide
 * instance.
 */
package com.dortato.alarmamore.addtask

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dortato.alarmamore.BaseApplication
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settle
import com.dortato.alarmamore.startMainActivity
import com.dortato.alarmamore.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import servers.YoutubeResultsServer
import java.net.ServerSocket
import java.util.concurrent.Executors

/** The alarm editor's other sounds: a YouTube video found by search, and the Spotify switch. */
@RunWith(RobolectricTestRunner::class)
class AlarmSoundSheetsTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    /**
     * Port 0 lets the system pick a free port. JUnit makes a new instance for each test method, so
     * each test gets its own server, which stopServer stops.
     */
    private val server = YoutubeResultsServer.start(0, "stubs/servers/youtube-videos.tsv")

    @Before
    fun mainScreenAndSearchServer() {
        Glide.tearDown()
        SavedSettingsUtils.setTutorialPending(app, false)
        // Makes the shadowed Settings.canDrawOverlays report true.
        ShadowSettings.setCanDrawOverlays(true)
        // This is set before startMainActivity, so the search sheet queries the local server.
        SavedSettingsUtils.setYoutubeSearchUrl(app, server.searchUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        Glide.tearDown()
    }

    /**
     * Starts the main screen, opens the new-alarm editor by its tag, and types the alarm name. The
     * !! fails at once if the editor is not shown.
     */
    private fun openEditor(name: String): Pair<MainActivity, View> {
        val activity = startMainActivity()
        activity.findViewById<View>(R.id.add_layout).performClick()
        settle()
        val editor = activity.supportFragmentManager.findFragmentByTag("SUMMARY_DIALOG_TAG")!!.requireView()
        editor.findViewById<EditText>(R.id.nameText).setText(name)
        return activity to editor
    }

    private fun MainActivity.sheet(tag: String) = supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    /**
     * Polls up to 60 rounds of settle(1): 3 s of real sleep and 6 s of looper time. It returns
     * without failing, and the assertion that follows reports a timeout.
     */
    private fun until(check: () -> Boolean) {
        repeat(60) { if (check()) return; settle(1) }
    }

    @Test
    fun youtubeSearchHandsThePickedVideoToTheAlarm() {
        val (activity, editor) = openEditor("lofi radio")
        editor.findViewById<View>(R.id.youtubeButton).performClick()
        settle()
        val list = activity.sheet("YoutubeSearchSheet").findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter may still be null, or empty, until the search results are delivered on the
        // main thread.
        until { (list.adapter?.itemCount ?: 0) > 0 }
        // The list is measured and laid out by hand so it creates row views. Only laid-out rows
        // count in childCount, and 1080 by 1920 px is room for both.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("lofi hip hop radio - beats to relax/study to", "lofi hip hop radio - beats to sleep/chill to"),
            rows.map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals("Lofi Girl", rows[0].findViewById<TextView>(R.id.owner).text.toString())
        assertEquals("2 years ago ‧ 1.2M views", rows[0].findViewById<TextView>(R.id.details).text.toString())

        // Picking a row closes the search. The editor then names the sound after the alarm name,
        // not the video title.
        rows[0].performClick()
        settle()
        assertEquals("Sound: lofi radio", editor.findViewById<TextView>(R.id.soundText).text.toString())
        editor.findViewById<View>(R.id.saveButton).performClick()
        settle()
        // The database is read on a separate thread, because Room rejects main-thread queries
        // unless they are allowed explicitly.
        val stored = Executors.newSingleThreadExecutor().submit<List<Pair<String?, Boolean>>> {
            app.database.alarmDao().all.map { it.ringtonePath to it.isYouTube }
        }.get()
        // Exactly one alarm was saved, marked as YouTube, with the picked video's value as its
        // ringtone path.
        assertEquals(listOf("Lf0StudyA01" to true), stored)
    }

    @Test
    fun searchTellsNoInternetNothingFoundAndConnectionError() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be restored after the offline check.
        val online = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        val (activity, editor) = openEditor("wake up")
        editor.findViewById<View>(R.id.youtubeButton).performClick()
        settle()
        val sheet = activity.sheet("YoutubeSearchSheet")
        fun message() = sheet.findViewById<TextView>(R.id.firstMessage).text.toString()
        // Opening the sheet already searches with the alarm name, so with no active network the
        // first message is the no-internet text.
        assertEquals(activity.getString(R.string.all_error_no_internet), message())

        connectivity.setActiveNetworkInfo(online)
        val field = sheet.findViewById<EditText>(R.id.searchYoutube)
        field.setText("no such song")
        // Simulates the keyboard's search key on the field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The same TextView shows every message, so the wait lasts until the text differs from the
        // previous one.
        until { message() != activity.getString(R.string.all_error_no_internet) }
        assertEquals(activity.getString(R.string.all_error_not_found), message())

        // use closes the socket it just bound, so connecting to that port afterwards most likely
        // gets refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        SavedSettingsUtils.setYoutubeSearchUrl(app, "http://127.0.0.1:$closedPort/results?search_query=")
        field.setText("wake up")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { message() != activity.getString(R.string.all_error_not_found) }
        assertEquals(activity.getString(R.string.all_error_conection), message())
        // A connection error shows the error layout as well as the message.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.errorLayout).visibility)
    }

    @Test
    fun spotifySwitchIsSavedAndShownAgain() {
        // An empty name is enough here, since only the Spotify sheet is used.
        val (activity, editor) = openEditor("")
        editor.findViewById<View>(R.id.spotifyButton).performClick()
        settle()
        activity.sheet("SpotifySettingsSheet").findViewById<View>(R.id.spotifySwitch).performClick()
        // The setting is stored on the click itself, before the sheet closes.
        assertTrue(SavedSettingsUtils.isSpotifySettingEnabled(app))
        activity.sheet("SpotifySettingsSheet").findViewById<View>(R.id.closeButton).performClick()
        settle()

        editor.findViewById<View>(R.id.spotifyButton).performClick()
        settle()
        val switch = activity.sheet("SpotifySettingsSheet").findViewById<View>(R.id.spotifySwitch)
        // The reopened sheet reads the stored setting and shows the switch as selected.
        assertTrue(switch.isSelected)
        switch.performClick()
        assertFalse(SavedSettingsUtils.isSpotifySettingEnabled(app))
        assertFalse(switch.isSelected)
    }
}
