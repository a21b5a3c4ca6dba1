/*
 * Edits one alarm in a bottom sheet and hands the result back through AddAlarmListener. onCreate
 * takes the Alarm from the arguments through AlarmBaseActivity.copyOf, or builds one at the
 * current time when none came, and fixes isEdit. onViewCreated then fills the pickers, the seven
 * weekday boxes, the name and the vibration switch from that working alarm. The off-type, sound
 * and YouTube sheets write their choice straight into the working alarm and call showChoices to
 * refresh the two summary lines. Save reads the widgets back into it and passes it on only when
 * the name is not blank, and every dismissal reaches the listener's onDismiss.
 */
package com.dortato.alarmamore.addtask

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.settings.DateUtils
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.receiverAlarm.AlarmBaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar

/**
 * The alarm editor: time, weekdays, name, the way to turn it off, the sound and vibration. A new
 * alarm comes in as null.
 */
class AddAlarmSheet : BottomSheetDialogFragment() {

    /**
     * Callbacks to the screen that opened the sheet; every call goes through the nullable listener
     * field, so with no listener set the sheet still works and simply reports nothing.
     */
    interface AddAlarmListener {
        /** isEdit is true when an alarm that already has its row was changed. */
        fun onAlarmChanged(alarm: Alarm, isEdit: Boolean)
        /**
         * Called from this sheet's onDismiss, so it follows Save and Cancel as well as a swipe or
         * a touch outside the sheet.
         */
        fun onDismiss()
        /**
         * Gets the same text that save shows in warningText when the name is blank.
         */
        fun onWarning(message: String)
    }

    companion object FACTORY {
        private const val ALARM_KEY = "ALARM_KEY"

        /**
         * A null alarm is stored as a null parcelable, so onCreate reads null back and starts a
         * new alarm.
         */
        fun newInstance(alarm: Alarm?): AddAlarmSheet = AddAlarmSheet().apply {
            arguments = Bundle().apply { putParcelable(ALARM_KEY, alarm) }
        }
    }

    private var listener: AddAlarmListener? = null
    private lateinit var alarm: Alarm
    private var isEdit = false
    private val dayBoxes = ArrayList<CheckBox>()

    fun setListener(listener: AddAlarmListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // A copy: the list's alarm changes only when Save hands this one on.
        val given = arguments?.getParcelable<Alarm>(ALARM_KEY)?.let { AlarmBaseActivity.copyOf(it) }
        // isEdit is decided once here: true only when an alarm came in the arguments.
        isEdit = given != null
        // A new alarm starts at the current hour and minute, with vibration on, an empty ringtone
        // path and the default ringtone's name as its title.
        alarm = given ?: Alarm().apply {
            val now = DateUtils.currentCalendar()
            hour = now[Calendar.HOUR_OF_DAY]
            minute = now[Calendar.MINUTE]
            ringtonePath = ""
            ringtoneTitle = getString(R.string.ringtone_default_name)
            isVibrate = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.add_alarm_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hour and minute are nullable on Alarm; a null shows as 0 in the picker.
        view.findViewById<NumberPicker>(R.id.hourPicker).value = alarm.hour ?: 0
        view.findViewById<NumberPicker>(R.id.minutePicker).value = alarm.minute ?: 0
        val days = view.findViewById<LinearLayout>(R.id.daysLayout)
        // One box per entry of first_day_of_week_short, checked from weekdays()[i]; the array
        // needs exactly seven entries, since weekdays() holds seven flags and save reads
        // dayBoxes[0] to dayBoxes[6], and its labels match the flags only when it is Monday first.
        resources.getStringArray(R.array.first_day_of_week_short).forEachIndexed { i, name ->
            val box = CheckBox(requireContext()).apply { text = name; isChecked = weekdays()[i] }
            // Zero width with weight 1 spreads the seven boxes evenly across the row.
            days.addView(box, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // dayBoxes keeps the order the boxes were made in, which the reordering below never
            // changes: for a saved first day of 2, Monday and Tuesday are removed and appended, so
            // the row reads Wednesday to Tuesday while dayBoxes[0] is still Monday.
            dayBoxes.add(box)
        }
        // The saved first day leads: the days before it move to the end; dayBoxes stays Monday first.
        dayBoxes.take(SavedSettingsUtils.getFirstDayOfWeek(requireContext())).forEach { days.removeView(it); days.addView(it) }
        view.findViewById<EditText>(R.id.nameText).setText(alarm.label)
        view.findViewById<SwitchMaterial>(R.id.vibrationSwitch).isChecked = alarm.isVibrate
        // showChoices reads the view, so it can only run once the widgets exist; each picker
        // listener below calls it again after a change.
        showChoices()

        // The chosen off type goes into the working alarm at once but reaches the listener only
        // through Save.
        view.findViewById<TextView>(R.id.offTypeText).setOnClickListener {
            OffTypeSheet.create(alarm.offType).apply {
                setListener(object : OffTypeSheet.OffTypeSheetListener {
                    override fun onOptionSelected(option: Int) {
                        alarm.offType = option
                        showChoices()
                    }

                    override fun onDismiss() {}
                })
            }.show(parentFragmentManager, "OffTypeSheet")
        }
        view.findViewById<TextView>(R.id.soundText).setOnClickListener {
            PathPickerSheet.create(alarm.ringtonePath, alarm.ringtoneTitle).apply {
                setListener(object : PathPickerSheet.PathListener {
                    // A file ringtone clears isRingtoneMusic and isYouTube, so the alarm is no
                    // longer marked as a music or YouTube sound.
                    override fun onRingtoneSelected(path: String?, title: String?) {
                        alarm.ringtonePath = path
                        alarm.ringtoneTitle = title
                        alarm.isRingtoneMusic = false
                        alarm.isYouTube = false
                        showChoices()
                    }

                    override fun onDismiss() {}
                })
            }.show(parentFragmentManager, "PathPickerSheet")
        }
        view.findViewById<View>(R.id.youtubeButton).setOnClickListener {
            // The search starts from what is typed in the name field now, not from the stored
            // label.
            YoutubeSearchSheet.create(view.findViewById<EditText>(R.id.nameText).text.toString()).apply {
                setListener(object : YoutubeSearchSheet.Listener {
                    // The video URL becomes ringtonePath and the search query its title, with
                    // isYouTube set and isRingtoneMusic cleared.
                    override fun onVideoSelected(url: String, query: String) {
                        alarm.ringtonePath = url
                        alarm.ringtoneTitle = query
                        alarm.isRingtoneMusic = false
                        alarm.isYouTube = true
                        showChoices()
                    }

                    override fun onDismiss() {}
                })
            }.show(parentFragmentManager, "YoutubeSearchSheet")
        }
        view.findViewById<View>(R.id.spotifyButton).setOnClickListener {
            // Only opens the Spotify settings; the working alarm is not touched.
            SpotifySettingsSheet.create().show(parentFragmentManager, "SpotifySettingsSheet")
        }
        // Cancel drops every edit: the working alarm never reaches the listener.
        view.findViewById<View>(R.id.cancelButton).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.saveButton).setOnClickListener { save(view) }
    }

    /** Monday first: the flags the alarm keeps its weekdays in. */
    private fun weekdays() = booleanArrayOf(alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday,
        alarm.isFriday, alarm.isSaturday, alarm.isSunday)

    private fun showChoices() {
        // offType 1 names the QR method and 2 the math method; any other value, 0 included, shows
        // the default method.
        val method = when (alarm.offType) {
            1 -> R.string.alarm_method_qr
            2 -> R.string.alarm_method_math
            else -> R.string.alarm_method_default
        }
        requireView().findViewById<TextView>(R.id.offTypeText).text =
            getString(R.string.add_alarm_sheet_dialog_off_type, getString(method))
        // A null ringtoneTitle shows the default ringtone's name.
        requireView().findViewById<TextView>(R.id.soundText).text =
            getString(R.string.add_alarm_sheet_dialog_sound, alarm.ringtoneTitle ?: getString(R.string.ringtone_default_name))
    }

    private fun save(view: View) {
        val name = view.findViewById<EditText>(R.id.nameText).text.toString().trim()
        // A blank or all-space name stops the save: the warning shows, the listener gets it, and
        // the sheet stays open with no field of the alarm written.
        if (name.isEmpty()) {
            val message = getString(R.string.add_alarm_sheet_dialog_empty_name)
            view.findViewById<TextView>(R.id.warningText).apply { text = message; visibility = View.VISIBLE }
            listener?.onWarning(message)
            return
        }
        alarm.label = name
        alarm.hour = view.findViewById<NumberPicker>(R.id.hourPicker).value
        alarm.minute = view.findViewById<NumberPicker>(R.id.minutePicker).value
        // The indexes follow the order the boxes were made in, the same order as weekdays(), not
        // the order shown on screen.
        alarm.isMonday = dayBoxes[0].isChecked
        alarm.isTuesday = dayBoxes[1].isChecked
        alarm.isWednesday = dayBoxes[2].isChecked
        alarm.isThursday = dayBoxes[3].isChecked
        alarm.isFriday = dayBoxes[4].isChecked
        alarm.isSaturday = dayBoxes[5].isChecked
        alarm.isSunday = dayBoxes[6].isChecked
        alarm.isVibrate = view.findViewById<SwitchMaterial>(R.id.vibrationSwitch).isChecked
        // Saving turns the alarm on, even one that was switched off before it was edited.
        alarm.isEnabled = true
        listener?.onAlarmChanged(alarm, isEdit)
        // The review flow runs only for a new alarm, and only when the host activity is
        // MainActivity.
        if (!isEdit) (activity as? MainActivity)?.launchReviewFlow()
        dismiss()
    }

    /**
     * The listener hears of the dismissal before the fragment's own onDismiss runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }
}
