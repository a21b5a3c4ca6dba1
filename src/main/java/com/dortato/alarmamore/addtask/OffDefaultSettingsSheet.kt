/*
 * Shows a bottom sheet that cannot be cancelled, holding two stored long-click times, one for
 * turning an alarm off and one for snoozing it, read and written through SavedSettingsUtils and
 * shown in seconds. Each time has a row that toggles its own number picker and a save button that
 * stores the picker value, updates the label and closes the picker. The two pickers are kept
 * exclusive, so opening either one closes the other. onCreate sets the style, onCreateView
 * inflates the layout and adjusts the window, and onViewCreated styles the dialog, wires the views
 * and forces the sheet fully open.
 */
package com.dortato.alarmamore.addtask

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.shawnlin.numberpicker.NumberPicker

class OffDefaultSettingsSheet : BottomSheetDialogFragment() {
    /**
     * Color resource picked by resolveThemeColor and passed to DialogUtils.applyDialogStyle; it
     * must be set before onViewCreated styles the dialog.
     */
    private var colorRes: Int = 0

    companion object {
        /**
         * Builds the sheet with an empty arguments bundle, and nothing is read back from it.
         */
        fun newInstance(): OffDefaultSettingsSheet {
            val args = Bundle()

            val fragment = OffDefaultSettingsSheet()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * The host activity, used for its expand and collapse animations; the as cast throws
     * ClassCastException if the host is not a BaseActivity.
     */
    private val baseActivity: BaseActivity
        private get() = getActivity() as BaseActivity

    /**
     * Labels show the stored value with an s suffix, e.g. a stored 3 appears as 3s; on save they
     * are set again from the picker value, not read again from storage.
     */
    private fun setupTimeSelectors() {
        // off default
        var txtOption = getView()!!.findViewById<TextView>(R.id.offLongClickTime)
        txtOption.setText(SavedSettingsUtils.getOffAlarmLongClickTime(getContext()).toString() + "s")
        // snooze default
        txtOption = getView()!!.findViewById<TextView>(R.id.snoozeLongClickTime)
        txtOption.setText(SavedSettingsUtils.getSnoozeAlarmLongClickTime(getContext()).toString() + "s")

        // off default
        val btnOffDefault = getView()!!.findViewById<RelativeLayout>(R.id.dialog_off_default_settings_btn)
        btnOffDefault.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                val offDefaultLayout = getView()!!.findViewById<RelativeLayout>(R.id.offLongClickTimeSelector)
                // Opening resets the picker to the stored off time, so scrolling left unsaved from
                // an earlier open is dropped; tapping while the selector is open collapses it
                // without saving, and !! throws if the getter returns null.
                if (offDefaultLayout.getVisibility() != View.VISIBLE) {
                    val np = getView()!!.findViewById<NumberPicker>(R.id.offLongClickTimePicker)
                    np.value = SavedSettingsUtils.getOffAlarmLongClickTime(getContext())!!
                    baseActivity.expand(getView()!!.findViewById<RelativeLayout>(R.id.offLongClickTimeSelector))
                } else {
                    baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.offLongClickTimeSelector))
                }

                // Runs after the toggle whichever branch was taken, so at most one selector stays
                // open: e.g. with the snooze selector open, tapping this row opens the off
                // selector and collapses the snooze one.
                if (getView()!!.findViewById<RelativeLayout>(R.id.snoozeLongClickTimeSelector).getVisibility() == View.VISIBLE) {
                    baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.snoozeLongClickTimeSelector))
                }
            }
        })
        val btnOffDefaultSaveDialog = getView()!!.findViewById<MaterialButton>(R.id.dialog_off_default_settings_save_btn)
        btnOffDefaultSaveDialog.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Stores the picker value, writes the same value into the label (e.g. 5 becomes
                // 5s) and closes the selector; the snooze selector and its value are left as they
                // are.
                SavedSettingsUtils.setOffAlarmLongClickTime(getContext(), getView()!!.findViewById<NumberPicker>(R.id.offLongClickTimePicker).value)
                val txtOption = getView()!!.findViewById<TextView>(R.id.offLongClickTime)
                txtOption.text = getView()!!.findViewById<NumberPicker>(R.id.offLongClickTimePicker).value.toString() + "s"
                baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.offLongClickTimeSelector))
            }
        })

        // snooze default
        val btnSnoozeDefault = getView()!!.findViewById<RelativeLayout>(R.id.dialog_snooze_default_settings_btn)
        btnSnoozeDefault.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                val snoozeDefaultLayout = getView()!!.findViewById<RelativeLayout>(R.id.snoozeLongClickTimeSelector)
                // Works the same way as the off row: opening starts the picker at the stored
                // snooze time, and a second tap closes the selector without saving.
                if (snoozeDefaultLayout.getVisibility() != View.VISIBLE) {
                    val np = getView()!!.findViewById<NumberPicker>(R.id.snoozeLongClickTimePicker)
                    np.value = SavedSettingsUtils.getSnoozeAlarmLongClickTime(getContext())!!
                    baseActivity.expand(getView()!!.findViewById<RelativeLayout>(R.id.snoozeLongClickTimeSelector))
                } else {
                    baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.snoozeLongClickTimeSelector))
                }

                // Closes the off selector if it is open, which keeps the two selectors exclusive
                // in this direction too.
                if (getView()!!.findViewById<RelativeLayout>(R.id.offLongClickTimeSelector).getVisibility() == View.VISIBLE) {
                    baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.offLongClickTimeSelector))
                }
            }
        })
        val btnSnoozeDefaultSaveDialog = getView()!!.findViewById<MaterialButton>(R.id
                .dialog_snooze_default_settings_save_btn)
        btnSnoozeDefaultSaveDialog.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Saves only the snooze time; the off time and its label are not touched.
                SavedSettingsUtils.setSnoozeAlarmLongClickTime(getContext(), getView()!!.findViewById<NumberPicker>(R.id.snoozeLongClickTimePicker).value)
                val txtOption = getView()!!.findViewById<TextView>(R.id.snoozeLongClickTime)
                txtOption.text = getView()!!.findViewById<NumberPicker>(R.id.snoozeLongClickTimePicker).value.toString() + "s"
                baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.snoozeLongClickTimeSelector))
            }
        })

    }

    private fun setupViews() {
        setupTimeSelectors()
    }

    /**
     * Maps stored theme 1 to white and themes 0, 2 and 3 to black; any other value leaves colorRes
     * unchanged.
     */
    private fun resolveThemeColor() {
        val colorTheme = SavedSettingsUtils.getColorTheme(getContext())
        if (colorTheme == 0 || colorTheme == 3) {
            colorRes = R.color.black
        } else if (colorTheme == 1) {
            colorRes = R.color.white
        } else if (colorTheme == 2) {
            colorRes = R.color.black
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before applyDialogStyle so the color passed there is already set.
        resolveThemeColor()

        // Back presses and outside taps do not close the sheet; only the close button's dismiss
        // does.
        setCancelable(false)

        // applyDialogStyle is only called on API 27 and above; below that the dialog keeps the
        // DialogStyle theme alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(getContext()!!, getDialog()!!, colorRes)
        }

        val btnClose = getView()!!.findViewById<TextView>(R.id.dialog_off_default_settings_close)
        btnClose.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        setupViews()

        val dialog = getDialog()
        if (dialog != null) {
            // The post with zero delay runs on the main thread after the show callback returns,
            // finds the Material bottom sheet container and sets it fully expanded instead of at
            // its peek height.
            dialog.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(dialog: DialogInterface) {
                    Handler(Looper.getMainLooper()).postDelayed(
                            object : Runnable {
                                override fun run() {
                                    val bottomSheetDialog = getDialog()
                                    val bottomSheet = bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                                    val behavior = BottomSheetBehavior.from(bottomSheet!!)
                                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                                }
                            },
                            0
                    )
                }
            })
        }
    }

    /**
     * setStyle runs in onCreate, before the dialog is built, so that DialogStyle applies to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.off_default_settings_sheet_dialog, container)
        // From API 30 the window draws behind the system bars; older versions resize the window
        // for the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDialog()?.getWindow()?.setDecorFitsSystemWindows(false)
        } else {
            getDialog()?.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return v
    }


    /**
     * Only calls the superclass; listeners set on the views are not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
