/*
 * Shows a bottom-sheet dialog for creating or editing a task: its name, an optional reminder time
 * with repeat settings and tone path, and the tab it belongs to. The factory places the task, tab
 * list and tab id in the fragment arguments, and onCreate reads them back into fields. The pickers
 * opened from the sheet write their results into the same fields. After each change,
 * updateNotifyDetails and updateSaveButton redraw the rows and the save button from those fields.
 * Saving builds a Task from the fields, passes it to the Listener and dismisses the sheet, while
 * speech recognition can add recognized words to the name.
 */
package com.dortato.alarmamore.addtask

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.database.task.Task
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settings.DateUtils

import kotlinx.android.synthetic.main.add_task_sheet_dialog.*

import java.util.Calendar
import java.util.Locale

class AddTaskSheet : BottomSheetDialogFragment() {
    private var task: Task? = null
    private var tabs: ArrayList<Tab>? = null
    /**
     * Tab the task will be saved under; onCreate sets it to null when the argument is 0, and the
     * tab picker changes it.
     */
    private var tabId: Long? = null
    private var listener: Listener? = null
    private var statusBarColor: Int = 0
    private var saveColor: Int = 0
    /**
     * Null means no reminder; updateNotifyDetails then hides the reminder and repeat rows.
     */
    private var notifyTime: Calendar? = null
    /**
     * The three repeat fields are set and cleared together; at save time shouldRepeat needs only
     * the interval and the count to be non-null.
     */
    private var repeatInterval: Long? = null
    private var repeatUnit: Long? = null
    private var repeatCount: Long? = null
    private var notifyPath: String? = null
    /**
     * Set when either picker opens and cleared by that picker's selection or dismiss callback, so
     * a second tap cannot stack another picker on top.
     */
    private var pickerOpen: Boolean = false

    companion object FACTORY {
        /**
         * Values travel in the arguments bundle so the fragment framework can restore them when it
         * recreates the fragment; onCreate reads them back with the same keys.
         */
        fun newInstance(task: Task?, tabs: ArrayList<Tab>?, tabId: Long): AddTaskSheet {
            val f = AddTaskSheet()
            val args = Bundle()
            args.putParcelable("TASK_KEY", task)
            args.putParcelableArrayList("TAB_LIST_KEY", tabs)
            args.putLong("TAB_ID_KEY", tabId)
            f.arguments = args
            return f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.applyTheme()

        // Back or a tap outside closes the sheet without saving.
        this.isCancelable = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // The dialog styling is only applied on API 27 and above.
            DialogUtils.applyDialogStyle(context!!, dialog!!, statusBarColor)
        }

        setupTaskInput()

        switchMic.setOnClickListener {
            startVoiceRecognition()
        }

        saveButton.setOnClickListener {
            saveTaskFromInput()
        }

        buttonNotify.setOnClickListener {
            showSummaryPicker()
        }

        taskNotifyDetails.setOnClickListener {
            showSummaryPicker()
        }

        taskRepeatDetails.setOnClickListener {
            showSummaryPicker()
        }

        taskTabDetails.setOnClickListener {
            showTabPicker()
        }

        // Clearing the time also clears the repeat settings, because the repeat row is only shown
        // alongside a time.
        switchCancelTime.setOnClickListener {
            notifyTime = null
            repeatInterval = null
            repeatUnit = null
            repeatCount = null
            updateNotifyDetails()
            updateSaveButton()
        }

        // Clears only the repeat settings and keeps the reminder time.
        switchCancelRepeat.setOnClickListener {
            repeatInterval = null
            repeatUnit = null
            repeatCount = null
            updateNotifyDetails()
            updateSaveButton()
        }

        // Expand the sheet fully and focus the input once the dialog is shown
        dialog?.setOnShowListener {
            // A zero delay still queues the work on the main looper, so it runs after the show
            // callback has returned rather than inside it.
            Handler(Looper.getMainLooper()).postDelayed({
                // The Material bottom-sheet dialog hosts its content in this container, and
                // BottomSheetBehavior.from needs that view to reach the behavior that expands it.
                val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                taskText.requestFocus()

                DialogUtils.showKeyboard(context!!, taskText)
            }, 0)
        }

        switchSettings.setOnClickListener {
            DialogUtils.hideKeyboard(context!!, taskText)
            val tabSheet = AddTaskSettingsDialog.newInstance(tabs)
            tabSheet.setResultListener(object : AddTaskSettingsDialog.TabsResultListener {
                override fun onResult(tabs: ArrayList<Tab>?) {
                    // A null result leaves this sheet open; a non-null tab list is passed on and
                    // the sheet closes without saving the task.
                    if (tabs == null) return
                    listener?.onTabsChanged(tabs)
                    dismiss()
                }

                override fun onDismiss() {

                }
            })
            tabSheet.show(parentFragmentManager, "TabSheet")
        }
    }

    private fun setupTaskInput() {
        // Every edit to the name rechecks whether saving is allowed.
        taskText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSaveButton()
            }
        })

        //Existing Task
        if (task != null) {
            taskText.setText(task?.name)
            // Puts the cursor after the last character of the loaded name.
            taskText.setSelection(task?.name!!.length)
            taskTabDetails.visibility = View.VISIBLE
            // Shows the name of the tab whose id matches the task's; if none matches, tabText
            // keeps its layout text.
            for (i in tabs!!.indices) {
                if (tabs?.get(i)?.tabId == task?.tabId) {
                    tabText.text = tabs!![i].name
                }
            }

            // The notify path is kept even without a notify time; the other reminder fields are loaded
            // only when the task has one.
            notifyPath = task?.notifyTonePath
            // The reminder is rebuilt from originalStartTime, not startTime, so editing shows the
            // time as it was first chosen.
            if (task?.originalStartTime != null) {
                val startDate = Calendar.getInstance()
                startDate.timeInMillis = task?.originalStartTime!!
                notifyTime = startDate
                repeatInterval = task?.repeatTime
                repeatUnit = task?.interval
                repeatCount = task?.repeatCount

                updateNotifyDetails()
            }
        } else {//New Task
            taskTabDetails.visibility = View.GONE
        }

        updateSaveButton()
    }

    private fun showTabPicker() {
        if (pickerOpen) return
        pickerOpen = true

        DialogUtils.hideKeyboard(context!!, taskText)
        // The picker marks the tab chosen in this sheet, at first the task's own.
        val tabPicker = ChangeTabDialog.create(tabs, tabId)
        tabPicker.setListener(object : ChangeTabDialog.TabSelectionListener {
            override fun onTabSelected(tab: Tab) {
                tabText.text = tab.name
                tabId = tab.tabId
                pickerOpen = false
            }

            override fun onDismiss() {
                pickerOpen = false
            }
        })
        tabPicker.show(parentFragmentManager, "SUMMARY_DIALOG_TAG")
    }

    private fun showSummaryPicker() {
        if (pickerOpen) return
        pickerOpen = true

        DialogUtils.hideKeyboard(context!!, taskText)
        // The notify path passed in is the one held by this sheet, so a sound picked earlier is kept.
        val summarySheet = NotifyTimeSheet.create(notifyTime, repeatInterval, repeatUnit, repeatCount, notifyPath)
        summarySheet.setListener(object : NotifyTimeSheet.Listener {
            // All five values are replaced as given, nulls included, so the picker can clear
            // settings as well as set them.
            override fun onSaved(notifyTime: Calendar?, repeatInterval: Long?, repeatUnit: Long?, repeatCount: Long?, notifyPath: String?) {
                this@AddTaskSheet.notifyTime = notifyTime
                this@AddTaskSheet.repeatInterval = repeatInterval
                this@AddTaskSheet.repeatUnit = repeatUnit
                this@AddTaskSheet.repeatCount = repeatCount
                this@AddTaskSheet.notifyPath = notifyPath
                updateNotifyDetails()
                updateSaveButton()
                pickerOpen = false
            }

            override fun onDismiss() {
                pickerOpen = false
            }
        })
        summarySheet.show(parentFragmentManager, "SUMMARY_DIALOG_TAG")
    }

    private fun saveTaskFromInput() {
        // Id 0 is used for a new task; an edited task keeps its id so the receiver can tell the
        // two cases apart.
        val id: Long = if (task != null) {
            task?.taskId!!
        } else {
            0
        }
        val tabId = this.tabId!!
        val inputText = taskText.text.toString()
        // The repeat unit is not part of this check.
        val hasRepeat = repeatCount != null && repeatInterval != null
        // Position, done and type carry over from the edited task, or default to 0, false and 0.
        // Both start times are set to the chosen time, and the original repeat count copies the
        // current count.
        val newTask = Task(
            taskId = id,
            name = inputText,
            tabId = tabId,
            positionOnList = task?.positionOnList ?: 0,
            done = if (task != null) task?.done!! else false,
            type = task?.type ?: 0,
            startTime = notifyTime?.timeInMillis,
            originalStartTime = notifyTime?.timeInMillis,
            repeatTime = repeatInterval,
            repeatCount = repeatCount,
            interval = repeatUnit,
            originalRepeatCount = repeatCount,
            shouldRepeat = hasRepeat,
            shouldNotify = notifyTime != null && notifyTime!!.timeInMillis > DateUtils.currentCalendar().timeInMillis,
            notifyTonePath = notifyPath
        )
        // The text is cleared and focus dropped before the dismiss, after the listener already has
        // the new Task.
        listener?.onTaskSaved(newTask)
        taskText?.setText("")
        taskText?.clearFocus()
        dismiss()
    }

    private fun startVoiceRecognition() {
        try {
            // The same request code is checked in onActivityResult to recognize this result.
            startActivityForResult(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 1232)
        } catch (e: ActivityNotFoundException) {
            // Thrown when no installed app handles the speech-recognition intent.
            Toast.makeText(context, "Voice app not found", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1232 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            // Only the first match from the recognizer is used.
            if (result != null && result.size > 0) {
                val voice = result[0]
                if (voice.isEmpty()) {
                    return
                }
                val oldText = taskText.text.toString()

                // Into an empty field the phrase goes in with its first letter in upper case, e.g.
                // "buy milk" becomes "Buy milk". Otherwise it is added after a space, e.g. "Call"
                // plus "mom" gives "Call mom".
                if (oldText.isEmpty()) {
                    val capitalLetter = voice[0].toString().uppercase(Locale.getDefault())
                    val restText = voice.substring(1)
                    taskText.setText(capitalLetter + restText)
                } else {
                    taskText.setText(String.format("%s %s", oldText, voice))
                }

                taskText.requestFocus()
                // Focus and the keyboard come back because the recognizer activity took them away.
                DialogUtils.showKeyboard(context!!, taskText)
            }
        }
    }

    private fun updateSaveButton() {
        // No reminder counts as valid. A set time must be strictly later than now, so a time equal
        // to now disables saving.
        val isDateValid: Boolean = if (notifyTime != null) {
            notifyTime!!.timeInMillis > DateUtils.currentCalendar().timeInMillis
        } else {
            true
        }

        // Name text is checked as typed, so a name of only spaces still counts as not empty.
        val isTextNotEmpty = taskText.text.toString().isNotEmpty()

        if (isTextNotEmpty && isDateValid) {
            saveButton.setTextColor(ContextCompat.getColor(context!!, saveColor))
            saveButton.isEnabled = true
        } else {
            saveButton.setTextColor(ContextCompat.getColor(context!!, R.color.gray))
            saveButton.isEnabled = false
        }
    }

    private fun applyTheme() {
        // Theme 1 gives a white status bar and the other listed themes a black one, and only theme
        // 3 uses pink for the save button. Any other value leaves both fields as they were, which
        // is 0 before the first call.
        when (SavedSettingsUtils.getColorTheme(context)) {
            1 -> {
                statusBarColor = R.color.white
                saveColor = R.color.aquamarine
            }
            3 -> {
                statusBarColor = R.color.black
                saveColor = R.color.pink
            }
            2 -> {
                statusBarColor = R.color.black
                saveColor = R.color.aquamarine
            }
            0 -> {
                statusBarColor = R.color.black
                saveColor = R.color.aquamarine
            }
        }
    }

    private fun updateNotifyDetails() {
        if (notifyTime != null) {
            taskNotifyDetails.visibility = View.VISIBLE
            notifyDetailsText.text = DateUtils.formatDateTime(notifyTime!!.timeInMillis)
            // A time before now shows the error text and the error background; the reminder
            // details stay visible so the user can pick a new time.
            if (notifyTime!!.timeInMillis < DateUtils.currentCalendar().timeInMillis) {
                notifyError.visibility = View.VISIBLE
                taskNotifyDetails.background =
                    ContextCompat.getDrawable(context!!, R.drawable.task_notify_details_error_bg)
            } else {
                notifyError.visibility = View.GONE
                taskNotifyDetails.background =
                    ContextCompat.getDrawable(context!!, R.drawable.task_notify_details_bg)
            }
            // The repeat row is refreshed only when a time is set; without one, both rows and the
            // error are hidden.
            updateRepeatDetails()
        } else {
            taskNotifyDetails.visibility = View.GONE
            taskRepeatDetails.visibility = View.GONE
            notifyError.visibility = View.GONE
        }
    }

    // Keeps the sheet above the keyboard while the IME animates
    class InsetsCallback(private val view: View, private val bottomMargin: Int, dispatchMode: Int) :
        WindowInsetsAnimation.Callback(dispatchMode) {
        override fun onProgress(
            insets: WindowInsets, animations: MutableList<WindowInsetsAnimation?>
        ): WindowInsets {
            // The bottom margin becomes the keyboard height plus the view's first margin, e.g. a
            // keyboard of 800 px and a margin of 16 give 816. Setting the params again makes the
            // view lay out anew on each frame of the animation.
            val params = view.layoutParams as MarginLayoutParams
            val bottom = insets.getInsets(WindowInsets.Type.ime()).bottom
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom + bottomMargin)
            view.layoutParams = params
            // The insets are returned unchanged, so this callback moves the view but does not use
            // them up.
            return insets
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateRepeatDetails() {
        // The row needs both a time and an interval, matching how the clear buttons drop the
        // repeat settings.
        if (notifyTime != null && repeatInterval != null) {
            taskRepeatDetails.visibility = View.VISIBLE

            val labelTemplate = (
                    "%s" +
                            "  •  " +
                            getString(R.string.task_notify_repeat_label_count))

            // A count above 10 is shown as ∞, e.g. 11 gives "∞" and 3 gives "3". The interval and
            // its unit label are the remaining arguments, for the string resource's placeholders.
            val label = String.format(labelTemplate,
                if(repeatCount!!>10)"∞" else repeatCount.toString(),
                repeatInterval.toString(),
                DialogUtils.getIntervalLabel(context!!, repeatUnit, repeatInterval))

            repeatDetailsText.text = label
        } else {
            taskRepeatDetails.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the fragment builds its dialog, for it to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        task = arguments?.getParcelable("TASK_KEY")
        tabs = arguments?.getParcelableArrayList("TAB_LIST_KEY")
        // Bundle.getLong returns 0 for a missing key, so both a stored 0 and a missing key end up
        // as null.
        tabId = if (arguments?.getLong("TAB_ID_KEY") == 0L) null else arguments?.getLong("TAB_ID_KEY")
    }

    /**
     * The listener is told before the default dismiss handling runs, and this happens on every
     * close, whether the task was saved or not.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_task_sheet_dialog, container)
        // Below API 30 the window resizes for the keyboard. From API 30 the window draws behind
        // the system bars, and InsetsCallback moves the view by changing its margin while the
        // keyboard animates.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            dialog?.window?.setDecorFitsSystemWindows(false)
            // The layout's own bottom margin is saved here so the callback adds the keyboard
            // height on top of it and does not replace it.
            val originalMargin = (view.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            view.setWindowInsetsAnimationCallback(
                InsetsCallback(view, originalMargin, WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP)
            )
        }

        return view
    }

    /**
     * The listener is kept only in a field and not in the arguments, so a recreated sheet has none
     * until this is called again.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        /**
         * Receives a new Task object, with taskId 0 when the sheet created a new task.
         */
        fun onTaskSaved(task: Task)
        fun onTabsChanged(tabs: ArrayList<Tab>)
        fun onDismiss()
    }
}
