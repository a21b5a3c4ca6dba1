/*
 * Runs AlarmService through Robolectric's service controller and watches the MediaPlayer and
 * Vibrator it drives. A create listener records every player the service makes, so a test can read
 * each player's state, looping, volume and data source. ring sends a start command with
 * SERVICE_STATE 0, and a later command with SERVICE_STATE 1 stops the ringing. The first test
 * follows one tone from its start, through a repeated start, to dismissal. The second test makes
 * the chosen tone unreadable and checks that the service falls back to the system's default alarm
 * sound.
 */
package com.dortato.alarmamore.ui.receiverAlarm.services

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Vibrator
import com.dortato.alarmamore.ui.receiverAlarm.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AlarmServiceTest {
    /**
     * The tone picked for the alarm. Each test either gives this URI playable data or makes it
     * fail.
     */
    private val tone = "content://media/tone/7"
    private val audio = app.getSystemService(AudioManager::class.java)
    /**
     * Each player the service creates, paired with its shadow, in creation order. JUnit makes a
     * new test instance for each test, so the list starts empty every time.
     */
    private val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()

    @Before
    fun halfVolume() {
        // Half the maximum alarm volume gives the fade a ceiling of 0.5 to check against. It is
        // also the level the service must leave in place after dismissal.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2, 0)
        // Registered before ring, so even the first player the service makes is recorded.
        ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
    }

    /** The start AlarmBaseActivity sends for an alarm with this tone. */
    private fun start(path: String) = Intent(app, AlarmService::class.java)
        .putExtra("SERVICE_STATE", 0).putExtra("TONE_PATH", path).putExtra("TONE_IS_MUSIC", false)
        .putExtra("TONE_IS_VIBRATION", true)

    /**
     * Uses start id 1; later commands to the same service use 2 and 3.
     */
    private fun ring(path: String) = Robolectric.buildService(AlarmService::class.java, start(path)).create().startCommand(0, 1)

    @Test
    fun theToneGrowsLouderUpToTheAlarmVolumeWithVibrationPlaysOnceAndStopsOnDismiss() {
        // A 60-second tone with no preparation delay, so the player can prepare and start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(tone)), MediaInfo(60_000, 0))
        val service = ring(tone)
        // single fails if the service made more than one player for the first start.
        val (looping, player) = players.single()
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertTrue(looping.isLooping)
        // The volume is sampled 500 ms and 2000 ms after the start. The second sample must be
        // higher than the first but not above 0.5, the level set in halfVolume.
        Thread.sleep(500)
        val early = player.leftVolume
        Thread.sleep(1500)
        assertTrue("$early then ${player.leftVolume}", player.leftVolume > early && player.leftVolume <= 0.5f)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        // The vibration pattern waits 0 ms, vibrates 400 ms, pauses 200 ms and vibrates 400 ms.
        assertEquals(listOf(0L, 400L, 200L, 400L), vibrator.pattern.toList())

        // A ringing screen made again sends its start once more: the first tone is let go.
        service.withIntent(start(tone)).startCommand(0, 2)
        // The repeated start releases the first player, which ends in END, and starts a new one.
        assertEquals(ShadowMediaPlayer.State.END, player.state)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().second.state)

        // SERVICE_STATE 1 with vibration on is the dismiss command.
        service.withIntent(Intent(app, AlarmService::class.java).putExtra("SERVICE_STATE", 1).putExtra("TONE_IS_VIBRATION", true))
            .startCommand(0, 3)
        // Gives the service a second to stop itself after the dismiss command.
        Thread.sleep(1000)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        // After dismissal the alarm stream is back at the half volume set before the test.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 2, audio.getStreamVolume(AudioManager.STREAM_ALARM))
    }

    @Test
    fun aToneThatCannotBeReadFallsBackToTheDefaultAlarmSound() {
        // The tone fails both as a content URI read through the application and as a plain path
        // string, so each way of opening it throws.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(tone)), IOException("gone"))
        ShadowMediaPlayer.addException(DataSource.toDataSource(tone), IOException("gone"))
        val default = Uri.parse("content://settings" + RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).path)
        // Only the default sound has playable data, so a started player can only come from the
        // fallback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, default), MediaInfo(60_000, 0))
        ring(tone)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().second.state)
        // The started player reads the default sound, not the chosen tone.
        assertEquals(DataSource.toDataSource(app, default), players.last().second.dataSource)
    }
}
