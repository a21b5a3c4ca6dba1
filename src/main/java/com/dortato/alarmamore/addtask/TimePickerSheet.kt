/*
 * Shows a bottom-sheet dialog where the user picks an hour and a minute on two NumberPicker
 * wheels, in 12- or 24-hour form according to the system setting. In 12-hour form, AM and PM
 * buttons pick the half of the day, and the choice is reported through TimeSelectionListener.
 * create packs an optional start time in millis and a bedtime flag into arguments, and onCreate
 * unpacks them. onViewCreated then loads the theme colors, sets the labels, builds the wheels and
 * the optional banner ad, and wires the save, cancel and clear buttons. The wheel listeners keep
 * hour, minute and amPm current, and complete turns them into a Calendar or passes null; every
 * dismissal also reaches the listener's onDismiss.
 */
package com.dortato.alarmamore.addtask

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settings.calendarFromMillis
import com.dortato.alarmamore.settings.currentCalendar
import com.dortato.alarmamore.settings.to24Hour
import com.shawnlin.numberpicker.NumberPicker
import com.shawnlin.numberpicker.NumberPicker.OnValueChangeListener
import java.util.Calendar
import java.util.Calendar.AM
import java.util.Calendar.AM_PM
import java.util.Calendar.HOUR
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.PM
import java.util.Calendar.SECOND

class TimePickerSheet : BottomSheetDialogFragment() {
    private var vibrator: Vibrator? = null
    private var adView: PublisherAdView? = null
    /**
     * Start time in epoch millis, or null when the arguments held none or held 0; in that case
     * setupPickers starts from the saved picker hour and minute.
     */
    private var time: Long? = null
    /**
     * Bedtime mode changes the labels, hides cancel and makes clear report null directly.
     */
    private var bedtime = false
    private var listener: TimeSelectionListener? = null
    /**
     * These three hold color resource ids that are passed to ContextCompat.getColor, not resolved
     * ARGB values.
     */
    private var backgroundColor = 0
    private var inactiveColor = 0
    private var activeColor = 0
    /**
     * Values mirrored from the wheels; in 12-hour mode hour holds 1..12, so complete reads the
     * wheel and converts it instead of using hour as is.
     */
    private var hour = 0
    private var minute = 0
    private var is12HourFormat = false
    /**
     * Holds Calendar.AM or Calendar.PM and is read only in 12-hour mode.
     */
    private var amPm = 0

    /**
     * Must run after the view exists, since every step uses requireView. The two button listeners
     * restyle both buttons on each tap: the chosen one turns active-colored, bold and 16sp, and
     * the other turns inactive, normal and 14sp.
     */
    private fun setupViews() {
        setupAd()
        setupPickers()
        requireView().findViewById<TextView>(R.id.amButton).setOnClickListener(object :
            OnClickListener {
            override fun onClick(view: View) {
                amPm = Calendar.AM

                val amBtn = requireView().findViewById<TextView>(R.id.amButton)
                amBtn.setTextColor(ContextCompat.getColor(requireContext(), activeColor))

                val pmBtn = requireView().findViewById<TextView>(R.id.pmButton)
                pmBtn.setTextColor(ContextCompat.getColor(requireContext(), inactiveColor))

                // setTypeface(null, NORMAL) falls back to the default family, while the bold side
                // keeps its current family.
                amBtn.setTypeface(amBtn.typeface, BOLD)
                pmBtn.setTypeface(null, NORMAL)

                amBtn.textSize = 16f
                pmBtn.textSize = 14f

                vibrate()
            }
        })

        requireView().findViewById<TextView>(R.id.pmButton).setOnClickListener(object :
            OnClickListener {
            override fun onClick(view: View) {
                amPm = Calendar.PM

                val amBtn = requireView().findViewById<TextView>(R.id.amButton)
                amBtn.setTextColor(ContextCompat.getColor(requireContext(), inactiveColor))

                val pmBtn = requireView().findViewById<TextView>(R.id.pmButton)
                pmBtn.setTextColor(ContextCompat.getColor(requireContext(), activeColor))

                amBtn.setTypeface(null, NORMAL)
                pmBtn.setTypeface(pmBtn.typeface, BOLD)

                amBtn.textSize = 14f
                pmBtn.textSize = 16f

                vibrate()
            }
        })
    }

    /**
     * Throws if the fragment has no host activity or the host is not a BaseActivity.
     */
    private fun getBaseActivity(): BaseActivity {
        return activity as BaseActivity
    }

    /**
     * Sets the wheel ranges, start values and AM/PM styling, then seeds hour and minute from the
     * wheels so complete has values even if no wheel is turned.
     */
    private fun setupPickers() {
        val customTypeface = ResourcesCompat.getFont(requireActivity(), R.font.lato_regular)

        val hourPicker = requireView().findViewById<NumberPicker>(R.id.hoursPicker)
        hourPicker.typeface = customTypeface

        val minutePicker = requireView().findViewById<NumberPicker>(R.id.minutesPicker)
        minutePicker.typeface = customTypeface

        if (is12HourFormat) {
            hourPicker.minValue = 1
            hourPicker.maxValue = 12
        } else {
            hourPicker.minValue = 0
            hourPicker.maxValue = 23
        }

        // The AM/PM row only takes space in 12-hour mode.
        requireView().findViewById<RelativeLayout>(R.id.amPmLayout)
            .setVisibility(if (is12HourFormat) View.VISIBLE else View.GONE)

        // With no incoming time, the default is today with hour and minute read from
        // SavedSettingsUtils.
        val startCalendar =
            if (time != null) calendarFromMillis(time!!) else currentCalendar().also {
                it[HOUR_OF_DAY] = SavedSettingsUtils.getPickerHour(activity)
                it[MINUTE] = SavedSettingsUtils.getPickerMinute(activity)
            }

        if (is12HourFormat) {
            // Calendar.HOUR runs 0..11, so midnight and noon read 0 and are shown as 12; for
            // example 00:30 shows 12 with AM and 13:05 shows 1 with PM.
            hourPicker.setValue(if (startCalendar[HOUR] == 0) 12 else startCalendar[HOUR])
        } else {
            hourPicker.setValue(startCalendar[HOUR_OF_DAY])
        }

        minutePicker.setValue(startCalendar[MINUTE])

        if (is12HourFormat) {
            // The start calendar's AM_PM decides which button starts highlighted, using the same
            // styling as the click listeners.
            amPm = startCalendar[AM_PM]
            val amButton = requireView().findViewById<TextView>(R.id.amButton)
            amButton.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    if (amPm == AM) activeColor else inactiveColor
                )
            )

            val pmButton = requireView().findViewById<TextView>(R.id.pmButton)
            pmButton.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    if (amPm == AM) inactiveColor else activeColor
                )
            )

            if (amPm == AM) {
                amButton.setTypeface(amButton.typeface, BOLD)
                pmButton.setTypeface(null, NORMAL)
            } else {
                amButton.setTypeface(null, NORMAL)
                pmButton.setTypeface(if (time != null) amButton.typeface else pmButton.typeface, BOLD)
            }

            amButton.textSize = if (amPm == AM) 16f else 14f
            pmButton.textSize = if (amPm == AM) 14f else 16f
        }

        hour = hourPicker.value
        minute = minutePicker.value

        // The haptic tick is skipped when the wheel returns to one of the two last positions
        hourPicker.setOnValueChangedListener(object : OnValueChangeListener {
            private var mHourLast = 0
            private var mHourMiddle = 0

            override fun onValueChange(picker: NumberPicker, prev: Int, current: Int) {
                // Example: moving 5 to 6 ticks and records last 6 and middle 5; bouncing back 6 to
                // 5 has prev equal to last, so it stays silent. Both fields start at 0, so the
                // first move away from 0 is silent too.
                if ((prev != current && prev != mHourLast) && prev != mHourMiddle) {
                    mHourLast = current
                    mHourMiddle = prev
                    vibrate()
                }

                // hour is updated on every change, whether or not a tick fired.
                hour = current
            }
        })

        minutePicker.setOnValueChangedListener(object : OnValueChangeListener {
            private var mMinLast = 0
            private var mMinMiddle = 0

            override fun onValueChange(picker: NumberPicker, prev: Int, current: Int) {
                if ((prev != current && prev != mMinLast) && prev != mMinMiddle) {
                    mMinLast = current
                    mMinMiddle = prev
                    vibrate()
                }

                // Same tick rule as the hour wheel, with separate state, so the two wheels never
                // suppress each other's ticks.
                minute = current
            }
        })
    }

    /**
     * Both branches set the label, cancel visibility and both button texts, so the result never
     * depends on what the layout held before.
     */
    private fun updateLabels() {
        if (bedtime) {
            (requireView().findViewById<TextView>(R.id.label)).text =
                getString(R.string.bedtime_sheet_hour_label)
            (requireView().findViewById<TextView>(R.id.cancelButton)).setVisibility(View.GONE)

            (requireView().findViewById<TextView>(R.id.clearButton)).text =
                getString(R.string.bedtime_off)
            (requireView().findViewById<TextView>(R.id.saveButton)).text =
                getString(R.string.bedtime_on)
        } else {
            (requireView().findViewById<TextView>(R.id.label)).text =
                getString(R.string.sheet_hour_notify_label)
            (requireView().findViewById<TextView>(R.id.cancelButton)).setVisibility(View.VISIBLE)

            (requireView().findViewById<TextView>(R.id.clearButton)).text =
                getString(R.string.all_clean)
            (requireView().findViewById<TextView>(R.id.saveButton)).text =
                getString(R.string.all_save)
        }
    }

    /**
     * Starts from currentCalendar() and overwrites only hour, minute, second and millisecond, so
     * the date part comes from that calendar unchanged.
     */
    private fun complete(save: Boolean) {
        if (save) {
            val saveCalendar = currentCalendar()

            if (is12HourFormat) {
                val hourPicker =
                    requireView().findViewById<NumberPicker>(R.id.hoursPicker)
                // to24Hour gets the 1..12 wheel value and whether PM is chosen.
                saveCalendar[HOUR_OF_DAY] = to24Hour(hourPicker.value, amPm == PM)
            } else {
                saveCalendar[HOUR_OF_DAY] = hour
            }

            saveCalendar[MINUTE] = minute
            // Zeroing seconds and millis makes two saves of the same wheel values yield calendars
            // with the same minute-aligned time of day.
            saveCalendar[SECOND] = 0
            saveCalendar[MILLISECOND] = 0

            listener?.onTimeSelected(saveCalendar)
        } else {
            listener?.onTimeSelected(null)
        }

        // dismiss leads to onDismiss, so the listener hears onTimeSelected first and onDismiss
        // second.
        dismiss()
    }

    /**
     * Maps the saved theme number to three color resource ids. A value outside 0..3 matches no
     * branch and leaves the fields as they were, which starts at 0.
     */
    private fun loadColorScheme() {
        when (SavedSettingsUtils.getColorTheme(activity)) {
            3 -> {
                backgroundColor = R.color.black
                inactiveColor = R.color.gray_dark
                activeColor = R.color.pink
            }

            0 -> {
                backgroundColor = R.color.black
                inactiveColor = R.color.gray
                activeColor = R.color.black
            }

            2 -> {
                backgroundColor = R.color.black
                inactiveColor = R.color.gray_dark
                activeColor = R.color.green_safe
            }

            1 -> {
                backgroundColor = R.color.white
                inactiveColor = R.color.gray
                activeColor = R.color.black
            }
        }
    }

    /**
     * The banner is built and added only when isFeatureFifteenEnabled is false and BaseActivity
     * reports a network connection. The container is made visible only in onAdLoaded, and a failed
     * load hides just the ad view.
     */
    private fun setupAd() {
        if (SavedSettingsUtils.isFeatureFifteenEnabled(context).not() &&
            getBaseActivity().isNetworkConnected()
        ) {
            val request = PublisherAdRequest.Builder().build()
            adView = PublisherAdView(context).apply {
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
                setAdSizes(AdSize.BANNER)
            }

            requireView().findViewById<RelativeLayout>(R.id.adContainer).addView(adView)

            adView?.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    adView?.setVisibility(View.GONE)
                }

                override fun onAdLoaded() {
                    showAdContainer()

                    if (adView?.getVisibility() == View.GONE) {
                        adView?.setVisibility(View.VISIBLE)
                    }
                }
            }
            adView?.loadAd(request)
        } else {
            // If an ad view exists from an earlier setup, only it is hidden; otherwise the whole
            // container is hidden.
            adView?.let {
                it.setVisibility(View.GONE)
            } ?: run {
                requireView().findViewById<RelativeLayout>(R.id.adContainer)
                    .setVisibility(View.GONE)
            }
        }
    }

    /**
     * Does nothing when no ad view was created.
     */
    private fun showAdContainer() {
        adView?.let {
            requireView().findViewById<RelativeLayout>(R.id.adContainer)
                .setVisibility(View.VISIBLE)
        }
    }

    /**
     * Plays a 5 ms pulse, using VibrationEffect on API 26 and later and the millisecond overload
     * before that; a null vibrator makes this a no-op.
     */
    private fun vibrate() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator?.vibrate(VibrationEffect.createOneShot(5, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator?.vibrate(5)
    }

    /**
     * onTimeSelected gets the chosen Calendar or null. onDismiss runs on every dismissal, after
     * any onTimeSelected call.
     */
    interface TimeSelectionListener {
        fun onTimeSelected(time: Calendar?)
        fun onDismiss()
    }

    /**
     * Releases the banner each time the sheet stops.
     */
    override fun onStop() {
        super.onStop()
        adView?.destroy()
    }

    /**
     * Order matters: loadColorScheme must run before applyDialogStyle and setupViews, which read
     * the color fields. setCancelable(false) stops back presses and outside taps, so only the
     * buttons close the sheet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadColorScheme()
        setCancelable(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(requireContext(), dialog!!, backgroundColor)
        }

        updateLabels()
        setupViews()

        requireView().findViewById<TextView>(R.id.saveButton)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    complete(true)
                }
            })

        requireView().findViewById<TextView>(R.id.cancelButton)
            .setOnClickListener(object : OnClickListener {
                // Cancel only dismisses, so the listener gets onDismiss without any
                // onTimeSelected.
                override fun onClick(view: View) = dismiss()
            })

        requireView().findViewById<TextView>(R.id.clearButton)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    // Both branches end the same way, by sending null and then dismissing; the
                    // bedtime branch simply skips complete.
                    if (bedtime) {
                        listener?.onTimeSelected(null)
                        dismiss()
                    } else {
                        complete(save = false)
                    }
                }
            })

        dialog?.let { dialog ->
            dialog.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(dialogInterface: DialogInterface) {
                    // Posting with a 0 delay runs on a later main-loop turn after onShow. The
                    // design_bottom_sheet frame is then forced to expanded, so the whole picker
                    // shows without dragging.
                    Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                        override fun run() {
                            val bottomSheetFrameLayout = this@TimePickerSheet.dialog?.findViewById<View>(
                                R.id.design_bottom_sheet
                            ) as FrameLayout

                            val behavior =
                                BottomSheetBehavior.from<FrameLayout>(bottomSheetFrameLayout)

                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }, 0)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // The 12- or 24-hour setting is read once per fragment creation, and setupPickers and
        // complete both depend on it.
        is12HourFormat = !DateFormat.is24HourFormat(activity)

        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        arguments?.let {
            // A stored 0 and a missing key both read back as 0, so a time of exactly 0 millis
            // counts as no time.
            time = if ((it.getLong(TIME_KEY) != 0L))
                it.getLong(TIME_KEY)
            else
                null
        }

        // The non-null assertion throws when arguments are absent, so the sheet must be built
        // through create.
        bedtime = arguments?.getBoolean(IS_BEDTIME_KEY, false)!!
    }

    /**
     * The listener is a plain field and not part of arguments, so it is null again after the
     * fragment is recreated until this is called.
     */
    fun setListener(listener: TimeSelectionListener?) {
        this.listener = listener
    }

    /**
     * The listener is notified before the base class finishes the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.add_task_hour_sheet_dialog,
            container
        )

        // On API 30 and later the window draws behind the system bars; on older versions it
        // resizes for the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }

        return view
    }

    companion object {
        private const val TIME_KEY = "TIME_KEY"
        private const val IS_BEDTIME_KEY = "IS_BEDTIME_KEY"

        /**
         * A null time leaves TIME_KEY out, which onCreate reads as 0 and then turns into null. The
         * bedtime flag is always stored, so onCreate's assertion holds for sheets built here.
         */
        fun create(time: Long?, isBedtime: Boolean): TimePickerSheet {
            val sheet = TimePickerSheet()
            val bundle = Bundle()

            if (time != null) {
                bundle.putLong(TIME_KEY, time)
            }
            bundle.putBoolean(IS_BEDTIME_KEY, isBedtime)
            sheet.arguments = bundle

            return sheet
        }
    }
}
