/*
 * Shows a bottom sheet that cannot be cancelled and that edits two stored math settings through
 * SavedSettingsUtils: a level chosen on a number picker, and an on/off math mode flag. onCreate
 * sets the dialog style and onCreateView inflates the layout and adjusts the window. onViewCreated
 * then resolves a theme color, styles the dialog, wires the close button, fills the views from
 * stored values and forces the sheet fully open once it is shown. The stored settings are the
 * source of truth, so the picker and the switch are refreshed from them before they are shown or
 * changed.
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
import com.dortato.alarmamore.util.customViews.MySwitchButton

/**
 * Bottom sheet for the math level and the math mode switch. The level row toggles a picker; a
 * save button stores it, and the switch row flips the stored flag.
 */
class MathSettingsSheet : BottomSheetDialogFragment() {
    /**
     * Color resource that resolveThemeColor picks from the stored theme and that is passed to
     * DialogUtils.applyDialogStyle, so it must be set before onViewCreated styles the dialog.
     */
    private var colorRes: Int = 0

    companion object {
        /**
         * Builds the sheet with an empty arguments bundle, and nothing is read back from it.
         */
        fun newInstance(): MathSettingsSheet {
            val args = Bundle()

            val fragment = MathSettingsSheet()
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
     * Fills the level label and the switch from stored settings and wires the three click
     * handlers; it needs the inflated view, so it runs from onViewCreated, and each getView()!!
     * throws if the view is null.
     */
    private fun setupLevelSelectors() {
        var numberPicker = getView()!!.findViewById<NumberPicker>(R.id.levelPicker)
        // The picker shows the strings of math_levels instead of raw numbers, while its value
        // stays the number that is saved as the level.
        numberPicker.setDisplayedValues(getResources().getStringArray(R.array.math_levels))

        var txtOption = getView()!!.findViewById<TextView>(R.id.level)
        // The label shows the stored level's name from DialogUtils.getMathLevelName; getMathLevel
        // returns a nullable value, and !! throws if it is null.
        txtOption.setText(
                DialogUtils.getMathLevelName(
                        getContext()!!,
                        SavedSettingsUtils.getMathLevel(getContext())!!
                )
        )

        var mathSwitch = getView()!!.findViewById<MySwitchButton>(R.id.math_feature6_switch)
        val modeEnabled = SavedSettingsUtils.isMathModeEnabled(getContext())
        mathSwitch.setActive(modeEnabled)

        // level
        val btnLevel = getView()!!.findViewById<RelativeLayout>(R.id.dialog_math_settings_btn)
        btnLevel.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                val levelLayout = getView()!!.findViewById<RelativeLayout>(R.id.levelSelector)
                // A hidden selector is opened and a visible one is closed without saving. Opening
                // first resets the picker to the stored level, so a value that was scrolled to but
                // not saved is gone the next time.
                if (levelLayout.getVisibility() != View.VISIBLE) {
                    val np = getView()!!.findViewById<NumberPicker>(R.id.levelPicker)
                    np.value = SavedSettingsUtils.getMathLevel(getContext())!!
                    baseActivity.expand(getView()!!.findViewById<RelativeLayout>(R.id.levelSelector))
                } else {
                    baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.levelSelector))
                }
            }
        })
        val btnLevelSave = getView()!!.findViewById<MaterialButton>(R.id.dialog_math_settings_save_btn)
        btnLevelSave.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Saves the picker's current value, shows the name for that same value so the
                // label and the stored level agree, then closes the selector.
                SavedSettingsUtils.setMathLevel(getContext(), getView()!!.findViewById<NumberPicker>(R.id.levelPicker).value)
                val txtOption = getView()!!.findViewById<TextView>(R.id.level)
                txtOption.text = DialogUtils.getMathLevelName(getContext()!!, getView()!!.findViewById<NumberPicker>(R.id.levelPicker).value)
                baseActivity.collapse(getView()!!.findViewById<RelativeLayout>(R.id.levelSelector))
            }
        })

        // enable/disable switch
        val btnSwitchMathMode = getView()!!.findViewById<RelativeLayout>(R.id.dialog_math_settings_switch)
        btnSwitchMathMode.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The stored flag, not the switch's drawn state, decides the new value: it is
                // inverted, saved, and the switch is set to match, e.g. a stored true is saved as
                // false and the switch is shown inactive.
                if (SavedSettingsUtils.isMathModeEnabled(getContext())) {
                    SavedSettingsUtils.setMathModeEnabled(getContext(), false)
                    getView()!!.findViewById<MySwitchButton>(R.id.math_feature6_switch)
                            .setActive(false)
                } else {
                    SavedSettingsUtils.setMathModeEnabled(getContext(), true)
                    getView()!!.findViewById<MySwitchButton>(R.id.math_feature6_switch)
                            .setActive(true)
                }
            }
        })
    }

    private fun setupViews() {
        setupLevelSelectors()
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
        val v = inflater.inflate(R.layout.off_math_settings_sheet_dialog, container)
        // From API 30 the window draws behind the system bars; older versions resize the window
        // for the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDialog()?.getWindow()?.setDecorFitsSystemWindows(false)
        } else {
            getDialog()?.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return v
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
