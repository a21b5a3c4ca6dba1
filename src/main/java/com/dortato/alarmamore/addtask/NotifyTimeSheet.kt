/*
 * A bottom-sheet dialog for choosing when a reminder first fires, an optional repeat rule and a
 * notification sound path, which it hands back through Listener. onCreate reads the values passed
 * to create into mutable fields. onViewCreated wires the views. The time, repeat and path picker
 * sheets write back into those fields and refresh the labels through updateFirstReminderView and
 * updateLastNotify. The pickerOpen flag is shared by the three pickers so only one child sheet can
 * open at a time, and each picker callback clears it. Done passes the current fields to onSaved
 * and then dismisses, which also triggers listener.onDismiss.
 */
package com.dortato.alarmamore.addtask

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CalendarView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settings.DateUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import java.util.Calendar
import java.util.Locale

class NotifyTimeSheet : BottomSheetDialogFragment() {

    /**
     * onSaved receives the working values, where null repeat fields mean no repeat. onDismiss runs
     * on every dismissal, so after Done the listener sees onSaved followed by onDismiss.
     */
    interface Listener {
        fun onSaved(notifyTime: Calendar?, timeRepeat: Long?, interval: Long?, countRepeat: Long?, notifyPath: String?)
        fun onDismiss()
    }

    /**
     * Working copy of the first reminder time. The calendar and time pickers change it in place,
     * and after initCalendar it is never null, which the later !! reads rely on.
     */
    private var firstTime: Calendar? = null
    /**
     * The repeat step size, multiplied by countRepeat in updateLastNotify to get the offset of the
     * last reminder.
     */
    private var timeRepeat: Long? = null
    /**
     * Unit code for timeRepeat as read by updateLastNotify: 1 is hours, 2 is days, 3 is months and
     * any other value is minutes.
     */
    private var interval: Long? = null
    /**
     * Number of repeats. Values above 10 are shown as ∞ and skip the last-date calculation.
     */
    private var countRepeat: Long? = null
    /**
     * Set by updateLastNotify and cleared when the repeat is removed. In this class it only feeds
     * the last-reminder labels and is never passed to the listener.
     */
    private var lastNotifyTime: Calendar? = null
    private var notifyPath: String? = null
    private var listener: Listener? = null

    /**
     * Colour resource chosen by applyTheme and handed to DialogUtils.applyDialogStyle. It stays 0
     * for a theme index that applyTheme does not match.
     */
    private var textColorRes = 0
    private var twelveHourClock: Boolean = false
    private var vibrator: Vibrator? = null
    /**
     * Chooses the wording of the first-reminder label. updateLastNotify sets it to true, and
     * clearing the repeat sets it to false.
     */
    private var repeatSet = false
    /**
     * Guard shared by the time, repeat and path pickers. Each picker's select or dismiss callback
     * resets it, and a denied storage permission resets it too.
     */
    private var pickerOpen = false

    companion object {
        /**
         * Null repeat values are left out of the bundle rather than stored, so onCreate can tell
         * them apart by reading zero back; the unit, whose 0 means minutes, by the missing key.
         */
        fun create(
            notifyTime: Calendar?,
            timeRepeat: Long?,
            interval: Long?,
            countRepeat: Long?,
            notifyPath: String?
        ): NotifyTimeSheet {
            val sheet = NotifyTimeSheet()
            val args = Bundle()
            // Calendar is Serializable, so it travels as-is. onCreate clones it before use.
            args.putSerializable("NOTIFY_TIME_KEY", notifyTime)
            if (timeRepeat != null) args.putLong("TIME_REPEAT_KEY", timeRepeat)
            if (interval != null)  args.putLong("INTERVAL_KEY", interval)
            if (countRepeat != null) args.putLong("COUNT_REPEAT_KEY", countRepeat)
            args.putString("NOTIFY_PATH_KEY", notifyPath)
            sheet.arguments = args
            return sheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        twelveHourClock = !DateFormat.is24HourFormat(activity)
        // Cloning keeps the in-place edits made by the calendar and time pickers off the Calendar
        // object held in the arguments bundle.
        firstTime = (arguments?.getSerializable("NOTIFY_TIME_KEY") as Calendar?)?.clone() as Calendar?
        timeRepeat = arguments?.getLong("TIME_REPEAT_KEY").let { if (it == 0L) null else it }
        interval = if (arguments?.containsKey("INTERVAL_KEY") == true) arguments?.getLong("INTERVAL_KEY") else null
        countRepeat = arguments?.getLong("COUNT_REPEAT_KEY").let { if (it == 0L) null else it }
        notifyPath = arguments?.getString("NOTIFY_PATH_KEY")
        // If there is no activity the vibrator stays null, and vibrate() then does nothing.
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.add_task_notify_sheet_dialog, container)
        // From Android R the window is laid out edge to edge. Older versions resize the window for
        // the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTheme()
        // Back presses and outside taps do not close the sheet, so only the Done and Cancel
        // buttons dismiss it.
        setCancelable(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, textColorRes)
        }

        // initCalendar and the label updaters look views up through the fragment's view property,
        // which is only available once onCreateView has returned.
        setupViews()

        // Several tap targets open the same picker: the icon and the row for the time, and the
        // icon, the count and the last-reminder row for the repeat.
        view.findViewById<SwitchIconView>(R.id.task_notify_at_icon).setOnClickListener { showTimePicker() }
        view.findViewById<RelativeLayout>(R.id.task_notify_time_layout).setOnClickListener { showTimePicker() }
        view.findViewById<SwitchIconView>(R.id.task_repeat_icon).setOnClickListener { showRepeatPicker() }
        view.findViewById<TextView>(R.id.repeatCount).setOnClickListener { showRepeatPicker() }
        view.findViewById<RelativeLayout>(R.id.lastNotifyLayout).setOnClickListener { showRepeatPicker() }
        view.findViewById<TextView>(R.id.done_button).setOnClickListener { confirmSelection() }
        view.findViewById<TextView>(R.id.cancel_button).setOnClickListener { dismiss() }

        // The post with delay 0 runs after the shown dialog has laid out its Material bottom-sheet
        // container. The sheet is then forced fully expanded, and SheetStateCallback keeps it
        // expanded.
        dialog?.setOnShowListener {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                    BottomSheetBehavior.from(bottomSheet).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        addBottomSheetCallback(SheetStateCallback(this))
                    }
                }
            }, 0)
        }

        view.findViewById<SwitchIconView>(R.id.task_notify_path_icon).setOnClickListener {
            // The guard also covers the permission request. It is released in
            // onRequestPermissionsResult on denial, or by the path picker's callbacks.
            if (pickerOpen) return@setOnClickListener
            pickerOpen = true
            // When permission is missing, a toast explains why, and the system request follows
            // 2500 ms later with request code 5235, which onRequestPermissionsResult matches.
            if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(activity, getString(R.string.ringtone_permission_warning), Toast.LENGTH_SHORT).show()
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        // The sheet may have been closed while the warning showed.
                        if (isAdded) requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 5235)
                    }
                }, 2500)
            } else {
                showPathPicker()
            }
        }
    }

    private fun applyTheme() {
        // Theme indices 0, 2 and 3 give black text and 1 gives white. Any other index leaves
        // textColorRes unchanged.
        when (SavedSettingsUtils.getColorTheme(context)) {
            0, 3 -> textColorRes = R.color.black
            1 -> textColorRes = R.color.white
            2 -> textColorRes = R.color.black
        }
    }

    private fun setupViews() {
        // initCalendar must run first because it fills in the default firstTime that
        // updateLastNotify and updateFirstReminderView dereference with !!.
        initCalendar()
        // The repeat summary is drawn only when all three repeat values are present. It also sets
        // repeatSet, which updateFirstReminderView reads next to pick the repeat wording.
        if (timeRepeat != null && interval != null && countRepeat != null) {
            updateLastNotify(timeRepeat!!, interval!!, countRepeat!!)
        }
        updateFirstReminderView()
    }

    private fun initCalendar() {
        // With no time given, the default is tomorrow at 09:00 (HOUR_OF_DAY 9 is AM on both clocks).
        if (firstTime == null) {
            firstTime = DateUtils.startOfToday().apply {
                add(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 9)
                set(Calendar.MINUTE, 0)
            }
        }

        // From API N the platform CalendarView is used, and older versions use
        // MaterialCalendarView. One is shown and the other hidden, and both limit selection to the
        // range from start of today to two years ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val calendarView = view?.findViewById<CalendarView>(R.id.calendarView)
            calendarView?.visibility = View.VISIBLE
            val materialCalendarView = view?.findViewById<MaterialCalendarView>(R.id.calendarViewOld)
            materialCalendarView?.visibility = View.GONE

            calendarView?.setDate(firstTime?.timeInMillis!!, false, false)
            calendarView?.minDate = DateUtils.startOfToday().timeInMillis
            calendarView?.maxDate = DateUtils.twoYearsAheadCalendar().timeInMillis
            // The platform listener gives a 0-based month like Calendar, so it is copied directly.
            // Only the date fields change, so the chosen hour and minute are kept. The last
            // reminder is recomputed because it is an offset from firstTime.
            calendarView?.setOnDateChangeListener { _, year, month, day ->
                vibrate()
                firstTime?.set(Calendar.YEAR, year)
                firstTime?.set(Calendar.MONTH, month)
                firstTime?.set(Calendar.DAY_OF_MONTH, day)
                updateFirstReminderView()
                if (timeRepeat != null && interval != null && countRepeat != null) {
                    updateLastNotify(timeRepeat!!, interval!!, countRepeat!!)
                }
            }
        } else {
            val startOfToday = DateUtils.startOfToday()
            val end = DateUtils.twoYearsAheadCalendar()
            val calendarView = view?.findViewById<CalendarView>(R.id.calendarView)
            calendarView?.visibility = View.GONE
            val materialCalendarView = view?.findViewById<MaterialCalendarView>(R.id.calendarViewOld)
            materialCalendarView?.visibility = View.VISIBLE
            // CalendarDay months are 1-based here, so Calendar months get +1 going in and -1
            // coming back. For example, Calendar.MONTH 2 (March) becomes CalendarDay month 3.
            materialCalendarView?.currentDate = CalendarDay.from(startOfToday.get(Calendar.YEAR), startOfToday.get(Calendar.MONTH) + 1, startOfToday.get(Calendar.DAY_OF_MONTH))
            materialCalendarView?.selectedDate = CalendarDay.from(firstTime?.get(Calendar.YEAR)!!, firstTime?.get(Calendar.MONTH)!! + 1, firstTime?.get(Calendar.DAY_OF_MONTH)!!)
            // The minimum and maximum dates take effect only once the state editor is committed.
            val stateBuilder = materialCalendarView?.state()?.edit()
            stateBuilder?.setMinimumDate(CalendarDay.from(startOfToday.get(Calendar.YEAR), startOfToday.get(Calendar.MONTH) + 1, startOfToday.get(Calendar.DAY_OF_MONTH)))
            stateBuilder?.setMaximumDate(CalendarDay.from(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH)))
            stateBuilder?.commit()
            materialCalendarView?.setOnDateChangedListener(object : OnDateSelectedListener {
                override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
                    vibrate()
                    firstTime?.set(Calendar.YEAR, date.year)
                    firstTime?.set(Calendar.MONTH, date.month - 1)
                    firstTime?.set(Calendar.DAY_OF_MONTH, date.day)
                    updateFirstReminderView()
                    if (timeRepeat != null && interval != null && countRepeat != null) {
                        updateLastNotify(timeRepeat!!, interval!!, countRepeat!!)
                    }
                }
            })
        }
    }

    private fun showTimePicker() {
        if (pickerOpen) return
        pickerOpen = true
        // A null result resets the time to 09:00. Otherwise only the hour and minute are copied,
        // so the date picked on the calendar is kept.
        TimePickerSheet.create(firstTime?.timeInMillis, false).apply {
            setListener(object : TimePickerSheet.TimeSelectionListener {
                override fun onTimeSelected(time: Calendar?) {
                    if (time == null) {
                        firstTime?.set(Calendar.HOUR_OF_DAY, 9)
                        firstTime?.set(Calendar.MINUTE, 0)
                    } else {
                        firstTime?.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
                        firstTime?.set(Calendar.MINUTE, time.get(Calendar.MINUTE))
                    }
                    updateFirstReminderView()
                    if (timeRepeat != null && interval != null && countRepeat != null) {
                        updateLastNotify(timeRepeat!!, interval!!, countRepeat!!)
                    }
                    pickerOpen = false
                }

                override fun onDismiss() {
                    pickerOpen = false
                }
            })
            // The repeat picker uses the same fragment tag. pickerOpen keeps the two from being
            // shown together.
            show(this@NotifyTimeSheet.parentFragmentManager, "SUMMARY_DIALOG_TAG")
        }
    }

    private fun showRepeatPicker() {
        if (pickerOpen) return
        pickerOpen = true
        RepeatSheet.newInstance(timeRepeat, interval, countRepeat).apply {
            setListener(object : RepeatSheet.RepeatListener {
                override fun onRepeatSelected(timeRepeat: Long?, interval: Long?, countRepeat: Long?) {
                    this@NotifyTimeSheet.timeRepeat = timeRepeat
                    this@NotifyTimeSheet.interval = interval
                    this@NotifyTimeSheet.countRepeat = countRepeat
                    // A null in any of the three values counts as no repeat. The label is reset,
                    // the last-reminder row and repeat texts are hidden and lastNotifyTime is
                    // cleared, so only all-non-null results are treated as a repeat.
                    if (timeRepeat == null || interval == null || countRepeat == null) {
                        repeatSet = false
                        this@NotifyTimeSheet.view?.findViewById<TextView>(R.id.timeFirstReminderLabel)?.text = this@NotifyTimeSheet.getString(R.string.task_notify_at)
                        this@NotifyTimeSheet.view?.findViewById<RelativeLayout>(R.id.lastNotifyLayout)?.visibility = View.GONE
                        this@NotifyTimeSheet.view?.findViewById<TextView>(R.id.repeatCount)?.visibility = View.GONE
                        this@NotifyTimeSheet.view?.findViewById<TextView>(R.id.repeatTime)?.visibility = View.GONE
                        lastNotifyTime = null
                    } else {
                        this@NotifyTimeSheet.view?.findViewById<TextView>(R.id.timeFirstReminderLabel)?.text = this@NotifyTimeSheet.getString(R.string.reminder_repeat_first_time)
                        updateLastNotify(timeRepeat, interval, countRepeat)
                    }
                    pickerOpen = false
                }

                override fun onDismiss() {
                    pickerOpen = false
                }
            })
            show(this@NotifyTimeSheet.parentFragmentManager, "SUMMARY_DIALOG_TAG")
        }
    }

    private fun vibrate() {
        // A 5 ms tick on each date pick. Android O and later use VibrationEffect, and older
        // versions use the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(5, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(5)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty grantResults, as when the request is interrupted, is treated like a denial. On
        // grant the path picker opens and pickerOpen stays set until its callback.
        if (requestCode == 5235) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPathPicker()
            } else {
                pickerOpen = false
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun showPathPicker() {
        // The chosen path replaces notifyPath, and the returned title is not used. Nothing in this
        // sheet displays the path.
        PathPickerSheet.create(notifyPath, "").apply {
            setListener(object : PathPickerSheet.PathListener {
                override fun onRingtoneSelected(path: String?, title: String?) {
                    this@NotifyTimeSheet.notifyPath = path
                    pickerOpen = false
                }

                override fun onDismiss() {
                    pickerOpen = false
                }
            })
            show(this@NotifyTimeSheet.parentFragmentManager, "X")
        }
    }

    private fun confirmSelection() {
        // firstTime is passed as the working Calendar itself, not a copy. The following dismiss()
        // leads to onDismiss, so the listener also receives onDismiss.
        listener?.onSaved(firstTime, timeRepeat, interval, countRepeat, notifyPath)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // This runs for every way the sheet closes: Done, Cancel, or dismissal from code.
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    private fun updateFirstReminderView() {
        view?.findViewById<TextView>(R.id.timeFirstReminderLabel)?.text = if (repeatSet) {
            activity?.getString(R.string.reminder_repeat_first_time)
        } else {
            getString(R.string.task_notify_at)
        }

        // Calendar.HOUR runs 0 to 11, so 0 is shown as 12. For example, 00:30 gives HOUR 0,
        // displayed as 12:30 AM, and 13:05 gives HOUR 1, displayed as 01:05 PM.
        val hour = if (twelveHourClock) {
            firstTime?.get(Calendar.HOUR)?.let { if (it == 0) 12 else it }
        } else {
            firstTime?.get(Calendar.HOUR_OF_DAY)
        }
        view?.findViewById<TextView>(R.id.timeFirstReminder)?.text =
            String.format(Locale.getDefault(), "%02d:%02d", hour, firstTime?.get(Calendar.MINUTE))

        if (twelveHourClock) {
            if (firstTime?.get(Calendar.AM_PM) == Calendar.AM) {
                view?.findViewById<TextView>(R.id.timeFirstReminderAmPm)?.text = getString(R.string.alarm_am)
            } else {
                view?.findViewById<TextView>(R.id.timeFirstReminderAmPm)?.text = getString(R.string.alarm_pm)
            }
            view?.findViewById<TextView>(R.id.timeFirstReminderAmPm)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.timeFirstReminderAmPm)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.dateFirstReminder)?.text = DateUtils.formatDate(firstTime?.timeInMillis!!)
    }

    /**
     * Copies firstTime into a fresh Calendar and adds countRepeat × timeRepeat units of the field
     * chosen by interval. For example, a first reminder at 09:00 with timeRepeat 2, interval 1
     * (hours) and countRepeat 3 adds 6 hours, giving 15:00 the same day.
     */
    private fun updateLastNotify(timeRepeat: Long, interval: Long, countRepeat: Long) {
        repeatSet = true
        view?.findViewById<RelativeLayout>(R.id.lastNotifyLayout)?.visibility = View.VISIBLE
        lastNotifyTime = Calendar.getInstance()
        lastNotifyTime?.time = firstTime?.time!!

        // More than 10 repeats counts as unbounded. The row shows ∞, the date and AM/PM are
        // hidden, and the early return skips the time formatting below.
        if (countRepeat > 10) {
            view?.findViewById<TextView>(R.id.timeLastReminder)?.text = "∞"
            view?.findViewById<TextView>(R.id.timeLastReminderAmPm)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.dateLastReminder)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.repeatCount)?.text  =
                if (countRepeat <= 10) countRepeat.toString() else "∞"
            view?.findViewById<TextView>(R.id.repeatTime)?.text =
                String.format(getString(R.string.task_notify_repeat_label_count), this.timeRepeat.toString(), DialogUtils.getIntervalLabel(context!!, interval, timeRepeat))
            view?.findViewById<TextView>(R.id.repeatCount)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.repeatTime)?.visibility = View.VISIBLE
            return
        } else if (countRepeat > 0) {
            val field = when (interval.toInt()) {
                1 -> Calendar.HOUR_OF_DAY
                2 -> Calendar.DAY_OF_YEAR
                3 -> Calendar.MONTH
                else -> Calendar.MINUTE
            }
            // The product is converted to Int before adding. Calendar.add carries into larger
            // fields, so adding 90 minutes to 23:00 gives 00:30 on the next day.
            lastNotifyTime?.add(field, (countRepeat * timeRepeat).toInt())
            view?.findViewById<TextView>(R.id.repeatCount)?.text =
                if (countRepeat <= 10) countRepeat.toString() else "∞"
            view?.findViewById<TextView>(R.id.repeatTime)?.text =
                String.format(getString(R.string.task_notify_repeat_label_count), this.timeRepeat.toString(), DialogUtils.getIntervalLabel(context!!, interval, timeRepeat))
            view?.findViewById<TextView>(R.id.repeatCount)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.repeatTime)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.repeatCount)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.repeatTime)?.visibility = View.GONE
        }

        // Uses the same 12-hour mapping as updateFirstReminderView, with HOUR 0 shown as 12.
        if (twelveHourClock) {
            view?.findViewById<TextView>(R.id.timeLastReminder)?.text = String.format(
                Locale.getDefault(), "%02d:%02d",
                if (lastNotifyTime!!.get(Calendar.HOUR) == 0) 12 else lastNotifyTime!!.get(Calendar.HOUR),
                lastNotifyTime!!.get(Calendar.MINUTE)
            )
            view?.findViewById<TextView>(R.id.timeLastReminderAmPm)?.text =
                if (lastNotifyTime!!.get(Calendar.AM_PM) == Calendar.AM) getString(R.string.alarm_am) else getString(R.string.alarm_pm)
            view?.findViewById<TextView>(R.id.timeLastReminderAmPm)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.timeLastReminder)?.text = String.format(
                Locale.getDefault(), "%02d:%02d",
                lastNotifyTime!!.get(Calendar.HOUR_OF_DAY), lastNotifyTime!!.get(Calendar.MINUTE)
            )
            view?.findViewById<TextView>(R.id.timeLastReminderAmPm)?.visibility = View.GONE
        }
        // The date is made visible again because an earlier ∞ result may have hidden it.
        view?.findViewById<TextView>(R.id.dateLastReminder)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.dateLastReminder)?.text = DateUtils.formatDate(lastNotifyTime?.timeInMillis!!)
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one. Without a listener,
     * Done and dismissal report nothing.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

}
