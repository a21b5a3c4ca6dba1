/*
 * Robolectric tests for the math screen, which rings for alarms with off type 2. `open` stores
 * such an alarm, delivers its broadcast and opens the screen that starts. `solve` works out the
 * problem text shown on screen, and `type` presses the digit keys for the answer. The tests cover
 * the one-use hint, the mute button's timed lowering and raising of the tone, and a level 3
 * problem.
 */
package com.dortato.alarmamore.ui.receiverAlarm

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MathAlarmActivityTest {
    /**
     * Ordered by digit value, so keys[d] is the key for digit d, which is how type turns each
     * character into a view through it - '0'.
     */
    private val keys = listOf(R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine)

    /** The value of "a + b * c" as the screen writes it (products first, then sums and differences). */
    private fun solve(problem: String): Int = problem.split(" + ").sumOf { sum ->
        sum.split(" - ").map { it.split(" * ").fold(1) { p, n -> p * n.trim().toInt() } }.reduce { a, b -> a - b }
    }

    /**
     * Answer 47 clicks keys[4] then keys[7]. Only non-negative answers can be typed, since a '-'
     * character has no key.
     */
    private fun type(screen: MathAlarmActivity, answer: Int) =
        answer.toString().forEach { screen.findViewById<TextView>(keys[it - '0']).performClick() }

    private fun open(): MathAlarmActivity {
        // The alarm and its broadcast both carry off type 2, which is what starts the math screen.
        val screen = ring<MathAlarmActivity>(alarmBroadcast(store(alarm(7, 0, 2)), 2))
        // Reading startedServices also drains the queue, so later toneStates checks see only
        // services started after the screen opened; 0 means the tone was told to play.
        assertEquals(listOf(0), startedServices().toneStates())
        return screen
    }

    @Test
    fun theHintGivesANewProblemAndTheSolvedSumDismissesTheAlarm() {
        val screen = open()
        // A digit is typed first so that the hint's reset of the sheet to "=" can be seen.
        screen.findViewById<TextView>(R.id.one).performClick()
        screen.findViewById<View>(R.id.hint_parent).performClick()
        assertFalse(screen.findViewById<View>(R.id.hint_parent).isEnabled)
        assertEquals("=", screen.findViewById<EditText>(R.id.mathSolutionSheet).text.toString())

        // The hint replaced the problem, so the answer is worked out from the text shown now, not
        // from the first problem.
        type(screen, solve(screen.findViewById<TextView>(R.id.problem_simple).text.toString()))
        assertEquals("=OK", screen.findViewById<EditText>(R.id.mathSolutionSheet).text.toString())
        // Dismissal is only checked after 2000 ms of main-looper time has passed after "=OK"
        // appears.
        idle(2000)
        assertDismissed(screen)
    }

    /** With the system's animations off (under Robolectric the progress animator ends at once). */
    @Test
    fun muteLowersTheToneForFifteenSeconds() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val screen = open()
        // The submit button acts as mute here: it sends tone state 2, which lowers the tone.
        screen.findViewById<View>(R.id.submit_parent).performClick()
        assertEquals(listOf(2), startedServices().toneStates())
        // At 14 s the button is still disabled; at 15.5 s it is enabled again and state 3 raises
        // the tone, which brackets a 15-second window.
        idle(14_000)
        assertFalse(screen.findViewById<View>(R.id.submit_parent).isEnabled)
        idle(1_500)
        assertEquals(listOf(3), startedServices().toneStates())
        assertTrue(screen.findViewById<View>(R.id.submit_parent).isEnabled)
    }

    @Test
    fun aHardLevelProblemCanBeSolved() {
        // At level 3 the problem is a product of three numbers, e.g. "3 * 4 * 5", which solve
        // folds to 60.
        SavedSettingsUtils.setMathLevel(app, 3)
        val screen = open()
        val problem = screen.findViewById<TextView>(R.id.problem_simple).text.toString()
        assertTrue(problem.matches(Regex("\\d+ \\* \\d+ \\* \\d+")))
        type(screen, solve(problem))
        assertEquals("=OK", screen.findViewById<EditText>(R.id.mathSolutionSheet).text.toString())
    }
}
