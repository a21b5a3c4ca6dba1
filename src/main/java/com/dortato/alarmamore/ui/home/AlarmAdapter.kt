/*
 * Backs the alarm list with a private ArrayList that setAlarms replaces whole, addAlarm and
 * removeAt change row by row, and alarms reads back. Each row's holder shows the time, label and
 * day text and hands user actions to the Listener: the switch calls onEnable or onCancel, delete
 * drops the row here and then calls onDelete, and a tap calls onEdit. Enabled rows show their time
 * in the theme's accent colour and disabled rows in gray.
 */
package com.dortato.alarmamore.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The alarm list of the alarms tab: time, name, days and an on/off switch per row; a tap edits the
 * alarm. Rows with a negative id are snoozes, which can only be switched off.
 */
class AlarmAdapter(
    private val activity: BaseActivity,
    private var items: ArrayList<Alarm>,
    theme: Int,
    private val listener: Listener
) : RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder>() {

    interface Listener {
        fun onDelete(alarm: Alarm)
        fun onEdit(alarm: Alarm)
        fun onScrollTo(position: Int)
        /** The alarm's switch was turned off. */
        fun onCancel(id: Long, position: Int)
        /** The alarm's switch was turned on. */
        fun onEnable(id: Long)
    }

    /**
     * This is a colour resource id, resolved at bind time. Theme 1 to 3 pick their own colour, and
     * any other index, 0 included, gets aquamarine.
     */
    private val accentColor = when (theme) {
        1 -> R.color.white
        2 -> R.color.green_safe
        3 -> R.color.pink
        else -> R.color.aquamarine
    }

    /**
     * Hands out the current backing list itself, not a copy. A reference taken before setAlarms
     * still points to the old list.
     */
    val alarms: List<Alarm>
        get() = items

    fun setAlarms(alarms: MutableList<Alarm>) {
        // Copies the argument so that later changes to the caller's list do not alter the rows.
        // Every row is then redrawn.
        items = ArrayList(alarms)
        notifyDataSetChanged()
    }

    /** Puts the alarm in place of the row with its id, or on top when it has none. */
    fun addAlarm(alarm: Alarm) {
        // Rows are matched by id. If alarm 5 sits at index 2, editing it replaces index 2 and
        // scrolls there. An id that is not in the list inserts at index 0 and does not scroll.
        val index = items.indexOfFirst { it.id == alarm.id }
        if (index >= 0) {
            items[index] = alarm
            notifyItemChanged(index)
            listener.onScrollTo(index)
        } else {
            items.add(0, alarm)
            notifyItemInserted(0)
        }
    }

    fun removeAt(position: Int) {
        // The list is changed before the notify, so the item count the RecyclerView reads already
        // matches.
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlarmViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.alarm_item, parent, false))

    override fun onBindViewHolder(holder: AlarmViewHolder, position: Int) = holder.bind(items[position])

    inner class AlarmViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val time: TextView = view.findViewById(R.id.alarmTime)
        private val label: TextView = view.findViewById(R.id.alarmLabel)
        private val days: TextView = view.findViewById(R.id.alarmDays)
        private val switch: SwitchMaterial = view.findViewById(R.id.alarmSwitch)
        private val delete: MaterialButton = view.findViewById(R.id.alarmDelete)

        fun bind(alarm: Alarm) {
            // A null hour or minute shows as 00. For example, hour 7 and minute 5 show as 07:05.
            time.text = String.format("%02d:%02d", alarm.hour ?: 0, alarm.minute ?: 0)
            time.setTextColor(ContextCompat.getColor(activity, if (alarm.isEnabled) accentColor else R.color.gray))
            label.text = if (alarm.label.isNullOrEmpty()) activity.getString(R.string.alarm_item_no_name) else alarm.label
            days.text = if (alarm.id < 0) activity.getString(R.string.alarm_item_snooze) else daysText(alarm)
            // The old listener is cleared before setting isChecked. Otherwise a recycled holder
            // would fire the previous row's listener with this row's state.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = alarm.isEnabled
            switch.setOnCheckedChangeListener { _, checked ->
                alarm.isEnabled = checked
                if (checked) listener.onEnable(alarm.id) else listener.onCancel(alarm.id, adapterPosition)
                notifyItemChanged(adapterPosition)
            }
            delete.visibility = if (alarm.id < 0) View.GONE else View.VISIBLE
            delete.setOnClickListener {
                // The position is read at click time because rows shift after inserts and
                // removals. NO_POSITION means the holder no longer maps to a row, so the click is
                // ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                removeAt(position)
                listener.onDelete(alarm)
            }
            itemView.setOnClickListener { listener.onEdit(alarm) }
        }

        /** The chosen weekdays from the saved first day (the flags are Monday first); none is a one-time alarm. */
        private fun daysText(alarm: Alarm): String {
            val flags = booleanArrayOf(alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday,
                alarm.isFriday, alarm.isSaturday, alarm.isSunday)
            val names = activity.resources.getStringArray(R.array.first_day_of_week_short)
            val first = SavedSettingsUtils.getFirstDayOfWeek(activity)
            // No chosen day reads as once, and all seven read as every day. Otherwise the days run
            // from the saved first day, wrapping mod 7. For example, with first 6 and Monday plus
            // Sunday set, the order is 6,0,1…5, so the text is names[6] and then names[0].
            return when (flags.count { it }) {
                0 -> activity.getString(R.string.alarm_item_once)
                7 -> activity.getString(R.string.alarm_item_every_day)
                else -> (0 until 7).map { (first + it) % 7 }.filter { flags[it] }.joinToString(" ") { names[it] }
            }
        }
    }
}
