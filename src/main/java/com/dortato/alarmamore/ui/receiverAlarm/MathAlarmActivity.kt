/*
 * Runs an alarm screen that the user finishes by solving a generated arithmetic problem.
 * initAlarmUi applies the theme and wires the bottom sheet, the snooze toggle and an on-screen
 * keypad. newProblem fills the problem views, stores the result in solution and sizes the answer
 * field. Keypad buttons edit the answer text, which starts with "=", and a TextWatcher compares it
 * with solution after each change. A correct answer locks input, shows "=OK", pulses the field
 * and, after a short delay, snoozes or dismisses the alarm, while the submit button separately
 * calls startAlarmService with 2 and, 15 seconds later, with 3.
 */
package com.dortato.alarmamore.ui.receiverAlarm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.crashlytics.CrashReporter
import com.shawnlin.numberpicker.NumberPicker
import de.congrace.exp4j.ExpressionBuilder
import de.congrace.exp4j.UnknownFunctionException
import de.congrace.exp4j.UnparsableExpressionException
import java.util.Random

class MathAlarmActivity : AlarmBaseActivity() {

    /**
     * Value of the current problem. It is -1 until newProblem first runs, then an integer in
     * 0..9999 that the typed answer must match.
     */
    private var solution = -1
    /**
     * Created on first use by randomOperand and reused afterwards.
     */
    private var random: Random? = null
    /**
     * Set on the first correct answer so that re-entrant afterTextChanged calls do not schedule a
     * second finish. It is reset only inside the delayed finish runnable.
     */
    private var solved = false
    /**
     * Blocks the digit, clear and backspace buttons once the answer is correct. Nothing in this
     * class clears it.
     */
    private var inputLocked = false
    /**
     * Flipped by the snooze toggle. It decides whether a correct answer snoozes or dismisses.
     */
    private var snoozeEnabled = false
    /**
     * True while the 15-second submit countdown runs, so further submit clicks are ignored.
     */
    private var progressRunning = false
    /**
     * Drawable and color resource ids chosen by applyThemeResources from themeColor. They stay 0
     * if themeColor matches none of its cases.
     */
    private var buttonBackgroundRes = 0
    private var textColorRes = 0
    private var sheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * These track which side of the 0.15 slide offset was last applied, so onSlide changes
     * visibility only once per crossing. Both start false, so the first onSlide call always
     * applies.
     */
    private var sheetExpanded = false
    private var sheetCollapsed = false
    /**
     * Main-thread handler for the delayed submit restore. Its pending callbacks are removed on a
     * correct answer and in onDestroy.
     */
    private val handler: Handler? = Handler(Looper.getMainLooper())

    override fun getLayoutResId(): Int = R.layout.math_alarm_activity

    /**
     * Views are looked up with findViewById where they are used, so nothing is bound here.
     */
    override fun bindViews() {
        //no-op
    }

    /**
     * applyThemeResources runs first because the snooze and submit handlers and the answer watcher
     * read buttonBackgroundRes and textColorRes. The sheet's problem, answer and keypad views
     * start hidden, and onSlide shows them once the sheet is dragged past 0.15.
     */
    override fun initAlarmUi() {
        applyThemeResources()
        startSystemBarsWatcher()
        setupBottomSheet()
        setupAnswerField()
        setupSnooze()
        with(findViewById<TextView>(R.id.mathProblemSheet)) {
            visibility = View.GONE
        }
        with(findViewById<EditText>(R.id.mathSolutionSheet)) {
            visibility = View.GONE
        }
        with(findViewById<LinearLayout>(R.id.keyboardLayout)) {
            visibility = View.GONE
        }
        setupZeroButton()
        setupOneButton()
        setupTwoButton()
        setupThreeButton()
        setupFourButton()
        setupFiveButton()
        setupSixButton()
        setupSevenButton()
        setupEightButton()
        setupNineButton()
        setupClearButton()
        setupBackspaceButton()
        setupHintButton()
        setupSubmitButton()
    }

    /**
     * Builds "a op b op c" strings and retries until evaluate returns a value in 0..9999. A -1
     * from a parse failure also forces a retry. At level 0 the largest sum is 29 + 29 + 29 = 87,
     * so the first try always passes. At level 1, "5 - 60 + 3" gives -52 and is redrawn. From
     * level 2 up, products such as 50 * 50 * 50 = 125000 are redrawn.
     */
    private fun generateProblemText(): String {
        var problem = ""
        var value = -1
        while (value < 0 || value >= 10000) {
            problem =
                "" + randomOperand() + randomOperator() + randomOperand() + randomOperator() + randomOperand()
            value = evaluate(problem)
        }
        return problem
    }

    /**
     * Strips all whitespace, parses the text with exp4j and truncates the double result to Int.
     * Multiplication binds tighter, so "3 + 4 * 5" yields 23. Only the two parse exceptions are
     * caught; they are reported and -1 is returned, which generateProblemText treats as out of
     * range.
     */
    private fun evaluate(text: String): Int {
        var result = -1
        try {
            result = ExpressionBuilder(
                text.replace("\\s+".toRegex(), "")
            ).build().calculate().toInt()
        } catch (e: UnknownFunctionException) {
            CrashReporter.recordException(e)
            e.printStackTrace()
        } catch (e: UnparsableExpressionException) {
            CrashReporter.recordException(e)
            e.printStackTrace()
        }
        return result
    }

    /**
     * The upper bound is exclusive. Level 0 gives 0..29, level 1 gives 0..69, and level 2 or any
     * other level gives 0..99.
     */
    private fun randomOperand(): Int {
        if (random == null) random = Random()
        return when (SavedSettingsUtils.getMathLevel(this)) {
            0 -> random!!.nextInt(30)
            1 -> random!!.nextInt(70)
            2 -> random!!.nextInt(100)
            else -> random!!.nextInt(100)
        }
    }

    /**
     * Operators carry spaces that evaluate removes. Level 0 only adds, level 1 picks + or -
     * evenly, level 2 picks +, - or * with equal chance, and any other level always multiplies.
     */
    private fun randomOperator(): String {
        val random = Random()
        return when (SavedSettingsUtils.getMathLevel(this)) {
            0 -> " + "
            1 -> if (random.nextInt(2) == 0) " + " else " - "
            2 -> when (random.nextInt(3)) {
                0 -> " + "
                1 -> " - "
                else -> " * "
            }
            else -> " * "
        }
    }

    /**
     * Reads back the LengthFilter that newProblem installs as the answer field's first filter. It
     * returns -1 when the first filter is absent or of another type, and no text length can equal
     * -1.
     */
    private fun getMaxLength(): Int {
        if (findViewById<EditText>(R.id.mathSolutionSheet).filters.isNotEmpty()) {
            if (findViewById<EditText>(R.id.mathSolutionSheet).filters[0] is InputFilter.LengthFilter) {
                val filterArray: Array<InputFilter> =
                    findViewById<EditText>(R.id.mathSolutionSheet).filters
                return (filterArray[0] as InputFilter.LengthFilter).max
            }
        }
        return -1
    }

    /**
     * Drops every "=" before comparing strings, so "=42" matches a solution of 42 but "=042" does
     * not.
     */
    private fun isCorrectAnswer(s: Editable): Boolean = s.toString().replace("=", "") == solution.toString()

    /**
     * Each digit button appends its digit through setText. The EditText applies its length filter
     * to that text, so digits past the limit set in newProblem are cut off.
     */
    private fun setupZeroButton() {
        findViewById<TextView>(R.id.zero).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    0
                )
            )
        }
    }

    private fun setupOneButton() {
        findViewById<TextView>(R.id.one).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    1
                )
            )
        }
    }

    private fun setupTwoButton() {
        findViewById<TextView>(R.id.two).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    2
                )
            )
        }
    }

    private fun setupThreeButton() {
        findViewById<TextView>(R.id.three).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    3
                )
            )
        }
    }

    private fun setupFourButton() {
        findViewById<TextView>(R.id.four).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    4
                )
            )
        }
    }

    private fun setupFiveButton() {
        findViewById<TextView>(R.id.five).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    5
                )
            )
        }
    }

    private fun setupSixButton() {
        findViewById<TextView>(R.id.six).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    6
                )
            )
        }
    }

    private fun setupSevenButton() {
        findViewById<TextView>(R.id.seven).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    7
                )
            )
        }
    }

    private fun setupEightButton() {
        findViewById<TextView>(R.id.eight).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    8
                )
            )
        }
    }

    private fun setupNineButton() {
        findViewById<TextView>(R.id.nine).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                String.format(
                    "%s%s",
                    findViewById<EditText>(R.id.mathSolutionSheet).text.toString(),
                    9
                )
            )
        }
    }

    /**
     * Clicks are ignored while progressRunning is set or alarm is null. Otherwise the button and
     * its icon are disabled, the progress bar is shown, and the countdown path depends on
     * isAnimationEnabled.
     */
    private fun setupSubmitButton() {
        findViewById<RelativeLayout>(R.id.submit_parent).setOnClickListener {
            if (progressRunning) {
                return@setOnClickListener
            }

            if (alarm == null) {
                return@setOnClickListener
            }

            progressRunning = true
            findViewById<RelativeLayout>(R.id.submit_parent).isEnabled =
                false
            findViewById<SwitchIconView>(R.id.submit_icon).setIconEnabled(
                false
            )
            findViewById<View>(R.id.submit_icon_background).background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.alarm_math_icon_disabled_background
                )
            findViewById<ProgressBar>(R.id.alarm_pre_main)
                .visibility = View.VISIBLE

            // The flag is true when YouTube was muted or paused. It is passed on as is to
            // startAlarmService.
            startAlarmService(2, youtubeMuted || youtubePaused)
            pauseYoutube()

            if (isAnimationEnabled()) {
                // Animates progress from 0 to 1000 linearly over 15000 ms, so the bar advances one
                // step every 15 ms.
                val anim = ObjectAnimator.ofInt(
                    findViewById<ProgressBar>(R.id.alarm_pre_main),
                    "progress",
                    0,
                    1000
                )
                anim.duration =
                    15000
                anim.interpolator = LinearInterpolator()
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Skips all updates once the activity is finishing. Otherwise progress is
                        // reset to 0 so the next submit starts from an empty bar.
                        if (!isFinishing) {
                            findViewById<ProgressBar>(R.id.alarm_pre_main)
                                .progress = 0
                            findViewById<RelativeLayout>(R.id.submit_parent).isEnabled = true
                            findViewById<SwitchIconView>(R.id.submit_icon).setIconEnabled(true)
                            findViewById<View>(R.id.submit_icon_background).background =
                                ContextCompat.getDrawable(
                                    this@MathAlarmActivity,
                                    buttonBackgroundRes
                                )
                            YoYo.with(Techniques.Pulse).duration(300)
                                .playOn(findViewById<SwitchIconView>(R.id.submit_icon))
                            findViewById<ProgressBar>(R.id.alarm_pre_main)
                                .visibility =
                                View.INVISIBLE
                            startAlarmService(3, youtubeMuted || youtubePaused)
                            resumeYoutubeAfterMute()
                            progressRunning = false
                        }
                    }
                })
                anim.start()
            } else {
                // Without animations, the same restore runs after 15 * 1000 ms on the shared
                // handler, which a correct answer and onDestroy clear. The bar's progress is never
                // moved on this path, and startAlarmService gets false instead of the YouTube
                // flag.
                handler!!.postDelayed(object: Runnable {
                    override fun run() {
                        if (!isFinishing) {
                            findViewById<RelativeLayout>(R.id.submit_parent).isEnabled = true
                            findViewById<SwitchIconView>(R.id.submit_icon).setIconEnabled(true)
                            findViewById<View>(R.id.submit_icon_background).background =
                                ContextCompat.getDrawable(
                                    this@MathAlarmActivity,
                                    buttonBackgroundRes
                                )
                            findViewById<ProgressBar>(R.id.alarm_pre_main)
                                .visibility =
                                View.INVISIBLE
                            startAlarmService(3, false)
                            progressRunning = false
                        }
                    }
                }, 15 * 1000)
            }
        }
    }

    /**
     * Resets the field to the bare "=" prefix rather than to empty text.
     */
    private fun setupClearButton() {
        findViewById<SwitchIconView>(R.id.clear).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            findViewById<EditText>(R.id.mathSolutionSheet).setText("=")
        }
    }

    private fun setupBackspaceButton() {
        findViewById<SwitchIconView>(R.id.backspace).setOnClickListener {
            if (inputLocked) return@setOnClickListener
            // Removes the last character while more than one remains. At one character it sets
            // "=", so the prefix is never deleted. For "=42" repeated presses give "=4", then "=",
            // then "=" again.
            findViewById<EditText>(R.id.mathSolutionSheet).setText(
                if (findViewById<EditText>(R.id.mathSolutionSheet).length() > 1) findViewById<EditText>(
                    R.id.mathSolutionSheet
                ).text.subSequence(
                    0,
                    findViewById<EditText>(R.id.mathSolutionSheet).length() - 1
                ) else "="
            )
        }
    }

    /**
     * Replaces the problem with a new one and disables its own button, so the hint works once per
     * activity. It does not check inputLocked.
     */
    private fun setupHintButton() {
        findViewById<RelativeLayout>(R.id.hint_parent).setOnClickListener {
            findViewById<RelativeLayout>(R.id.hint_parent).isEnabled = false
            findViewById<SwitchIconView>(R.id.hint_icon).setIconEnabled(false)
            findViewById<View>(R.id.hint_icon_background).background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.alarm_math_icon_disabled_background
                )

            newProblem()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupAnswerField() {
        // Touches on the answer field are consumed, so input arrives only through the keypad
        // buttons.
        findViewById<EditText>(R.id.mathSolutionSheet).requestFocus()
        findViewById<EditText>(R.id.mathSolutionSheet).setOnTouchListener(ConsumeTouchListener)
        // newProblem runs before the watcher is added, so its setText("=") does not trigger an
        // answer check here.
        newProblem()
        findViewById<EditText>(R.id.mathSolutionSheet).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Each change first restores the theme color, so a red wrong-answer color lasts only
            // until the next edit.
            override fun afterTextChanged(s: Editable) {
                val solutionEdit = findViewById<EditText>(R.id.mathSolutionSheet)
                solutionEdit.setTextColor(
                    ContextCompat.getColor(
                        this@MathAlarmActivity, textColorRes
                    )
                )

                // The setText("=OK") below re-enters this watcher, and this early return keeps
                // that nested call from recoloring the field.
                if (s.toString() == "=OK") {
                    return
                }

                if (isCorrectAnswer(s)) {
                    // Guards against a second entry before the first correct answer has been
                    // handled.
                    if (solved) return
                    solved = true
                    inputLocked = true
                    solutionEdit.setText("=OK")
                    solutionEdit.setTextColor(ContextCompat.getColor(this@MathAlarmActivity, textColorRes))
                    // When isVolumeAdjusted is set, the alarm and music streams drop to volume 0
                    // at once, before the animation and delay finish.
                    if (isVolumeAdjusted) {
                        audioManager?.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0)
                        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                    }
                    YoYo.with(Techniques.Pulse).duration(500).onEnd(object : YoYo.AnimatorCallback {
                        override fun call(animator: Animator) {
                            // After the 500 ms pulse ends, another 700 ms passes before the alarm
                            // is finished, about 1.2 s after the correct answer.
                            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                                override fun run() {
                                    startAlarmService(1, youtubeMuted || youtubePaused)
                                    // Clears the alarm subscriptions and any pending submit
                                    // restore, so neither runs after the alarm is finished.
                                    alarmDisposables.clear()
                                    handler!!.removeCallbacksAndMessages(null)

                                    if (snoozeEnabled) {
                                        // The picker value is read even when the picker is hidden.
                                        // setupSnooze presets it to the saved snooze time.
                                        val minutes =
                                            findViewById<NumberPicker>(R.id.snoozeTimePicker).value
                                        snoozeAlarm(minutes)
                                        snoozeAndOpenMain()
                                    } else {
                                        dismissAlarm()
                                    }
                                    solved = false
                                }
                            }, 700)
                        }
                    }).playOn(findViewById(R.id.mathSolutionSheet))
                } else {
                    // A wrong answer turns red only when it fills the field. For a solution of 7
                    // the limit is 4, so "=12" keeps the theme color and "=123" turns red.
                    if (s.length == getMaxLength()) {
                        solutionEdit.setTextColor(
                            ContextCompat.getColor(
                                this@MathAlarmActivity,
                                R.color.red
                            )
                        )
                    }
                }
            }
        })
    }

    // Provides a dummy TouchListener which effectively disables touch inputs.
    private object ConsumeTouchListener :
        View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Updates both the collapsed problem_simple view and the sheet's mathProblemSheet.
     */
    private fun newProblem() {
        val problem = generateProblemText()
        solution = evaluate(problem)
        findViewById<TextView>(R.id.problem_simple).text = problem
        findViewById<TextView>(R.id.mathProblemSheet).text = problem

        // The limit is the solution's digit count plus one for the "=", with a minimum of 4.
        // Solutions 7 and 123 both give 4, and 1234 gives 5, the most possible because solutions
        // stay below 10000.
        val filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                if (solution.toString().length > 3) solution.toString().length + 1 else 4
            )
        )
        findViewById<EditText>(R.id.mathSolutionSheet).filters = filters
        // The filter is set before resetting to "=" so the field is already sized for the new
        // answer. When called from the hint button, the watcher sees "=", which is neither correct
        // nor full, and only recolors it.
        findViewById<EditText>(R.id.mathSolutionSheet).setText("=")
    }

    /**
     * onStateChanged is empty. Visibility follows the drag position in onSlide.
     */
    private fun setupBottomSheet() {
        val linearBottomSheet = findViewById<LinearLayout>(R.id.math_alarm_bottom_sheet)
        sheetBehavior = BottomSheetBehavior.from(linearBottomSheet)
        sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        sheetBehavior?.setFitToContents(true)
        sheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Offsets from 0.15 to 1.0 show the problem, answer field and keypad and hide
                // solutionInfo. Offsets below 0.15 do the reverse, and offsets above 1.0 match
                // neither branch.
                if (slideOffset >= 0.15 && slideOffset <= 1.0) {
                    if (sheetExpanded) return
                    findViewById<TextView>(R.id.solutionInfo).visibility = View.GONE
                    findViewById<TextView>(R.id.mathProblemSheet).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.mathSolutionSheet).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.keyboardLayout).visibility = View.VISIBLE
                    sheetCollapsed = false
                    sheetExpanded = true
                } else if (slideOffset < 0.15) {
                    if (sheetCollapsed) return
                    findViewById<TextView>(R.id.solutionInfo).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mathProblemSheet).visibility = View.GONE
                    findViewById<EditText>(R.id.mathSolutionSheet).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.keyboardLayout).visibility = View.GONE
                    sheetCollapsed = true
                    sheetExpanded = false
                }
            }
        })
    }

    /**
     * When snooze is off in settings, the toggle and label are hidden and snoozeEnabled stays
     * false, so a correct answer always dismisses. Otherwise the toggle starts with the disabled
     * background and the picker preset to the saved snooze time.
     */
    private fun setupSnooze() {
        if (SavedSettingsUtils.isSnoozeEnabled(this)) {
            findViewById<RelativeLayout>(R.id.snooze).visibility = View.VISIBLE
            findViewById<TextView>(R.id.snoozeLabel).visibility = View.VISIBLE
            val font: Typeface? = ResourcesCompat.getFont(this, R.font.lato_regular)
            findViewById<NumberPicker>(R.id.snoozeTimePicker).typeface = font
            findViewById<NumberPicker>(R.id.snoozeTimePicker).value =
                SavedSettingsUtils.getSnoozeTime(this)
            findViewById<View>(R.id.snoozeBackground).background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.alarm_math_icon_disabled_background
                )
            findViewById<RelativeLayout>(R.id.snooze).setOnClickListener {
                if (!snoozeEnabled) {
                    snoozeEnabled = true
                    findViewById<SwitchIconView>(R.id.snoozeIcon).setIconEnabled(true)
                    findViewById<View>(R.id.snoozeBackground).background =
                        ContextCompat.getDrawable(
                            this,
                            buttonBackgroundRes
                        )

                    // The minute picker is shown only when the picker setting is also on.
                    // Otherwise snoozing uses the preset value.
                    if (SavedSettingsUtils.isSnoozePickerEnabled(this)) {
                        findViewById<NumberPicker>(R.id.snoozeTimePicker).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.snoozeTimePickerMinutes).visibility = View.VISIBLE
                    }
                } else {
                    snoozeEnabled = false
                    findViewById<SwitchIconView>(R.id.snoozeIcon).setIconEnabled(false)
                    findViewById<View>(R.id.snoozeBackground).background =
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.alarm_math_icon_disabled_background
                        )
                    findViewById<NumberPicker>(R.id.snoozeTimePicker).visibility = View.GONE
                    findViewById<TextView>(R.id.snoozeTimePickerMinutes).visibility = View.GONE
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.snooze).visibility = View.GONE
            findViewById<TextView>(R.id.snoozeLabel).visibility = View.GONE
        }
    }

    /**
     * Removes pending handler callbacks so that a delayed submit restore cannot run after
     * destruction.
     */
    override fun onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    /**
     * Clears timerDisposables while paused. onResume starts the clock timer and the system bars
     * watcher again.
     */
    override fun onPause() {
        super.onPause()
        timerDisposables.clear()
    }

    override fun onResume() {
        super.onResume()
        startClockTimer()
        startSystemBarsWatcher()
    }

    /**
     * Returns true, consuming the event, for Home, Back and both volume keys. Every other key
     * returns false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
    }

    /**
     * Theme 0 uses the light button with aquamarine text, 1 and 2 use the pink light button with
     * aquamarine text, and 3 uses the dark pink button with pink text. Any other value leaves both
     * ids at 0.
     */
    private fun applyThemeResources() {
        when (themeColor) {
            0 -> {
                buttonBackgroundRes = R.drawable.fab_bg_light
                textColorRes = R.color.aquamarine
            }
            1, 2 -> {
                buttonBackgroundRes = R.drawable.circle_alarm_button_pink_light
                textColorRes = R.color.aquamarine
            }
            3 -> {
                buttonBackgroundRes = R.drawable.circle_button_pink_dark
                textColorRes = R.color.pink
            }
        }
    }
}
