/*
 * Shows a bottom-sheet dialog where the user picks a repeat interval: a number, a unit chosen from
 * a string array, and a repeat count from 1 to 10 or infinite. Values passed to newInstance go
 * into the arguments, and onCreate reads them into the saved fields. onViewCreated then wires the
 * pickers and buttons; setupTimePicker runs setupUnitPicker first and setupRepeatCounter last. As
 * the user changes the pickers and buttons, timeValue and repeatCount are updated, but only the
 * set button copies them and the unit index into the saved fields and reports them to the
 * RepeatListener. The negative button reports three nulls, and every dismissal ends in the
 * listener's onDismiss.
 */
package com.dortato.alarmamore.addtask

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.shawnlin.numberpicker.NumberPicker

class RepeatSheet : BottomSheetDialogFragment() {

    private var listener: RepeatListener? = null
    private var colorRes: Int = 0
    private var vibrator: Vibrator? = null
    private var savedTime: Long? = null
    private var savedUnit: Long? = null
    private var savedCount: Long? = null
    /**
     * Working interval number, used if no saved time exists. The unit picker overwrites it
     * whenever its value changes.
     */
    private var timeValue: Long = 30
    // values above 10 are shown as infinite
    private var repeatCount: Long = 12

    /**
     * Only non-null values are written to the bundle, so absent keys are read back as 0 in
     * onCreate.
     */
    companion object Factory {
        fun newInstance(savedTime: Long?, intervalUnit: Long?, repeatCount: Long?): RepeatSheet {
            val args = Bundle()
            if (savedTime != null) args.putLong("TIME_REPEAT_KEY", savedTime)
            if (intervalUnit != null) args.putLong("INTERVAL_KEY", intervalUnit)
            if (repeatCount != null) args.putLong("COUNT_REPEAT_KEY", repeatCount)
            val fragment = RepeatSheet()
            fragment.arguments = args
            return fragment
        }
    }

    fun setListener(listener: RepeatListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle)
        // The service is kept for the whole sheet's life so performVibration can reuse it on every
        // picker and button change.
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // getLong returns 0 for a missing key, so 0 means "not given" and becomes null. A real
        // saved value of 0 is therefore also treated as absent.
        savedTime =
            if (arguments?.getLong("TIME_REPEAT_KEY") != 0L) arguments?.getLong("TIME_REPEAT_KEY") else null
        savedUnit =
            if (arguments?.getLong("INTERVAL_KEY") != 0L) arguments?.getLong("INTERVAL_KEY") else null
        savedCount =
            if (arguments?.getLong("COUNT_REPEAT_KEY") != 0L) arguments?.getLong("COUNT_REPEAT_KEY") else null
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.add_task_repeat_sheet_dialog, container)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resolveTheme()
        // With cancelling off, back presses and outside touches do not close the sheet, so only
        // the set, negative and close buttons end it.
        this.isCancelable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, colorRes)
        }

        setupTimePicker()

        // Set and negative both report to the listener before dismissing. Close only dismisses, so
        // the listener gets onDismiss without any onRepeatSelected.
        val set = requireView().findViewById<TextView>(R.id.setButton)
        set.setOnClickListener {
            finishWith(true)
        }
        val close = requireView().findViewById<TextView>(R.id.close_time_margins_dialog)
        close.setOnClickListener {
            dismiss()
        }
        val negativeButton = requireView().findViewById<TextView>(R.id.negativeButton)
        negativeButton.setOnClickListener {
            finishWith(false)
        }
        dialog?.setOnShowListener {
            // Posting with zero delay defers the lookup until after the show callback returns,
            // then forces the sheet fully open rather than peeking.
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheet =
                    dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }, 0)
        }
    }

    /**
     * Order matters: saveState must run before the report so the listener receives the current
     * picker values, not the ones from the arguments. The dismiss call then leads to onDismiss, so
     * the listener is told the selection first.
     */
    private fun finishWith(confirmed: Boolean) {
        if (confirmed) {
            saveState()
            listener?.onRepeatSelected(
                savedTime,
                savedUnit,
                savedCount
            )
        } else {
            listener?.onRepeatSelected(null, null, null)
        }
        dismiss()
    }

    /**
     * Theme 1 gets white, themes 0, 2 and 3 get black, and any other value leaves colorRes at 0.
     */
    private fun resolveTheme() {
        when (SavedSettingsUtils.getColorTheme(context)) {
            0, 2, 3 -> colorRes = R.color.black
            1 -> colorRes = R.color.white
        }
    }

    private fun setupTimePicker() {

        val latoFont = ResourcesCompat.getFont(context!!, R.font.lato_regular)
        val timePicker = requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector)
        timePicker.typeface = latoFont

        // The unit picker is set up before the saved time is applied, so the restored time value
        // is written last.
        setupUnitPicker()

        if (savedTime != null) {
            requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).value = savedTime!!.toInt()
            timeValue = savedTime!!
        }

        // vibrates only when the old value matches neither of the last recorded values
        val timeListener = object : NumberPicker.OnValueChangeListener {
            var lastNewValue: Int = 0
            var lastOldValue: Int = 0
            // Example: starting from 0/0, a change of 30→31 vibrates and records 31/30. Next,
            // 31→32 is silent because oldVal equals lastNewValue. Then 32→33 vibrates and records
            // 33/32. A steady scroll therefore buzzes on about every other step.
            override fun onValueChange(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {
                if (oldVal != lastNewValue) {
                    if (oldVal != lastOldValue) {
                        lastNewValue = newVal
                        lastOldValue = oldVal
                        performVibration()
                    }
                }
                // timeValue follows every change, whether or not a vibration fired.
                timeValue = newVal.toLong()
            }
        }
        requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector)
            .setOnValueChangedListener(timeListener)

        setupRepeatCounter()
    }

    private fun setupRepeatCounter() {

        if (savedCount != null) {
            repeatCount = savedCount!!
        }
        val countTimerText = requireView().findViewById<TextView>(R.id.repeatCount)

        // 12 is the infinite marker, so any value above 10 displays as ∞.
        if (repeatCount <= 10) {
            countTimerText.text = repeatCount.toString()
        } else {
            countTimerText.text = "∞"
        }

        val forward = requireView().findViewById<SwitchIconView>(R.id.forward_repeat_count)
        forward.setOnClickListener {
            performVibration()
            // Stepping up from 10 jumps straight to 12 (∞). At ∞ further presses change nothing
            // but still vibrate and pulse.
            if (repeatCount < 10) {
                repeatCount += 1
                requireView().findViewById<TextView>(R.id.repeatCount).text =
                    repeatCount.toString()
            } else if (repeatCount.toInt() == 10) {
                repeatCount = 12
                requireView().findViewById<TextView>(R.id.repeatCount).text = "∞"
            }
            YoYo.with(Techniques.Pulse).duration(300).playOn(
                requireView().findViewById<SwitchIconView>(
                    R.id.forward_repeat_count
                )
            )
        }

        val backward = requireView().findViewById<SwitchIconView>(R.id.back_repeat_count)
        backward.setOnClickListener {
            performVibration()
            // Stepping down from ∞ gives 10, and from 2..10 it subtracts one. At 1 the count stays
            // 1, so the count never goes below 1 by these buttons.
            if (repeatCount > 1 && repeatCount.toInt() <= 10) {
                repeatCount -= 1
            } else if (repeatCount.toInt() > 10) {
                repeatCount = 10
            }
            requireView().findViewById<TextView>(R.id.repeatCount).text =
                repeatCount.toString()
            YoYo.with(Techniques.Pulse).duration(300).playOn(
                requireView().findViewById<SwitchIconView>(
                    R.id.back_repeat_count
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupUnitPicker() {
        val unitPicker = requireView().findViewById<NumberPicker>(R.id.repeatUnitPicker)
        unitPicker.displayedValues = resources.getStringArray(R.array.repeat_unit_values)
        // Each unit index sets its own time range and resets the time: 0 gives up to 90 with 15, 1
        // up to 24 with 1, 2 up to 14 with 1, and 3 caps at 1.
        unitPicker.setOnValueChangedListener { _, _, newVal ->
            when (newVal) {
                0 -> {
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).maxValue = 90
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).run { value = 15 }
                    timeValue = 15
                }
                1 -> {
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).maxValue = 24
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).run { value = 1 }
                    timeValue = 1
                }
                2 -> {
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).maxValue = 14
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).run { value = 1 }
                    timeValue = 1
                }
                3 -> {
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).maxValue = 1
                    requireView().findViewById<NumberPicker>(R.id.repeatTimeSelector).run { value = 1 }
                    timeValue = 1
                }
            }
        }

        // A null saved unit, including a passed 0, falls back to index 0.
        if (savedUnit != null) {
            requireView().findViewById<NumberPicker>(R.id.repeatUnitPicker).value =
                savedUnit!!.toInt()
        } else {
            requireView().findViewById<NumberPicker>(R.id.repeatUnitPicker).value = 0
        }
    }

    /**
     * Gives a 5 ms haptic tick, using VibrationEffect on API 26+ and the older millisecond call
     * below it.
     */
    private fun performVibration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(
                VibrationEffect.createOneShot(
                    5,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            vibrator?.vibrate(5)
        }
    }

    /**
     * The unit is stored as the picker's index, so it matches the index values used in
     * setupUnitPicker and in newInstance.
     */
    private fun saveState() {
        savedTime = timeValue
        savedCount = repeatCount
        savedUnit = requireView().findViewById<NumberPicker>(R.id.repeatUnitPicker).value.toLong()
    }

    /**
     * onRepeatSelected gets either all three values or three nulls when the user declines.
     * onDismiss fires on every close.
     */
    interface RepeatListener {
        fun onRepeatSelected(time: Long?, interval: Long?, repeatCount: Long?)
        fun onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
