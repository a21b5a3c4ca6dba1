/*
 * Builds a bottom-sheet menu that opens the general settings sheet, the help screen and the theme
 * picker, and lets the user turn on, turn off and reschedule a bedtime reminder stored through
 * SavedSettingsUtils. onCreate sets the dialog style and onCreateView inflates the layout and
 * adjusts the window. onViewCreated then picks themeColor, styles the dialog, wires every row in
 * setupViews and expands the sheet once it is shown. The bedtime row shares a busy flag with its
 * time picker's callbacks, so only one picker is open at a time. Closing the sheet is reported to
 * an optional DismissListener.
 */
package com.dortato.alarmamore.addtask

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.DateUtils
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.helpers.AlarmUtils
import com.dortato.alarmamore.crashlytics.CrashReporter
import com.dortato.alarmamore.ui.sleep.SleepBedtimeJob
import com.dortato.alarmamore.ui.settings.HelpActivity
import com.dortato.alarmamore.util.customViews.MySwitchButton

import java.util.Calendar

class MoreSheetDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Always attaches an empty argument Bundle, so arguments is non-null for code that reads
         * it later.
         */
        fun create(): MoreSheetDialog {
            val sheet = MoreSheetDialog()
            sheet.setArguments(Bundle())
            return sheet
        }
    }

    /**
     * Holds a color resource id such as R.color.black, not a resolved ARGB value. updateThemeColor
     * must run before it is passed to applyDialogStyle, or it is still 0.
     */
    private var themeColor: Int = 0

    /**
     * Set when a bedtime picker is opened and cleared by either picker callback. Without it, quick
     * double taps would stack several TimePickerSheets.
     */
    private var busyAddingNewBedTime = false

    private fun setupViews() {
        requireView().findViewById<RelativeLayout>(R.id.general_settings_button).setOnClickListener {
            SettingsSheet.newInstance().show(getParentFragmentManager(), "SettingsSheet")
        }

        requireView().findViewById<RelativeLayout>(R.id.help_and_support_button).setOnClickListener {
            startActivity(Intent(getActivity(), HelpActivity::class.java))

        }


        // The first state of the switch, icon and text colors copies the saved enabled flag: black
        // for on, gray for off, the same pairs the picker callback applies later.
        if (SavedSettingsUtils.isBedtimeEnabled(getActivity())) {
            requireView().findViewById<MySwitchButton>(R.id.bedTime_switch_button).setActive(true)
            requireView().findViewById<SwitchIconView>(R.id.sleepReminderIcon).setIconEnabled(true)
            requireView().findViewById<TextView>(R.id.icon_bedTime_text).setTextColor(
                ContextCompat.getColor(
                    getContext()!!,
                    R.color.black
                )
            )
            requireView().findViewById<TextView>(R.id.sleepReminderDetails)
                .setTextColor(ContextCompat.getColor(getContext()!!, R.color.black))

        } else {
            requireView().findViewById<MySwitchButton>(R.id.bedTime_switch_button).setActive(false)
            requireView().findViewById<SwitchIconView>(R.id.sleepReminderIcon).setIconEnabled(false)
            requireView().findViewById<TextView>(R.id.icon_bedTime_text).setTextColor(
                ContextCompat.getColor(
                    getContext()!!,
                    R.color.gray
                )
            )
            requireView().findViewById<TextView>(R.id.sleepReminderDetails)
                .setTextColor(ContextCompat.getColor(getContext()!!, R.color.gray))
        }


        // A stored value of 0L is treated as "no bedtime saved", so the label shows the fixed text
        // 22:30 instead of formatting time zero.
        val bedTime =
            SavedSettingsUtils.getBedtime(getActivity())
        requireView().findViewById<TextView>(R.id.sleepReminderDetails).text =
            String.format(
                getString(R.string.bedtime_interval_label),
                if (bedTime != 0L) DateUtils.formatHourMinute(
                    bedTime!!
                ) else "22:30"
            )

        requireView().findViewById<RelativeLayout>(R.id.bedTime_settings_button).setOnClickListener {
            if (busyAddingNewBedTime) {
                return@setOnClickListener
            }
            busyAddingNewBedTime = true
            // The picker is seeded with the currently stored bedtime, so reopening it starts from
            // the last choice.
            val dialog = TimePickerSheet.create(
                SavedSettingsUtils.getBedtime(getActivity()),
                true
            )

            dialog.setListener(object : TimePickerSheet.TimeSelectionListener {
                override fun onTimeSelected(calendar: Calendar?) {
                    // A non-null Calendar means a time was chosen. The time is saved, the reminder
                    // is enabled, the UI turns black and AlarmUtils.scheduleBedtime is called. A
                    // null Calendar turns the reminder off instead.
                    if (calendar != null) {
                        SavedSettingsUtils.setBedtime(getActivity(), calendar.timeInMillis)
                        SavedSettingsUtils.setBedtimeEnabled(getActivity(), true)
                        requireView().findViewById<MySwitchButton>(R.id.bedTime_switch_button)
                            .setActive(true)
                        requireView().findViewById<SwitchIconView>(R.id.sleepReminderIcon)
                            .setIconEnabled(true)
                        requireView().findViewById<TextView>(R.id.icon_bedTime_text).setTextColor(
                            ContextCompat.getColor(
                                getContext()!!,
                                R.color.black
                            )
                        )
                        requireView().findViewById<TextView>(R.id.sleepReminderDetails)
                            .setTextColor(ContextCompat.getColor(getContext()!!, R.color.black))
                        // Runs after setBedtime and setBedtimeEnabled, so the scheduler sees the
                        // new time and the enabled flag.
                        AlarmUtils.scheduleBedtime(getActivity())

                        requireView().findViewById<TextView>(R.id.sleepReminderDetails).text =
                            String.format(
                                getString(R.string.bedtime_interval_label),
                                DateUtils.formatHourMinute(
                                    calendar.timeInMillis
                                )
                            )
                    } else {
                        // Only the enabled flag is cleared. The saved time stays, so the label
                        // keeps showing it and the next picker starts from it.
                        SavedSettingsUtils.setBedtimeEnabled(getActivity(), false)
                        requireView().findViewById<MySwitchButton>(R.id.bedTime_switch_button)
                            .setActive(false)
                        requireView().findViewById<SwitchIconView>(R.id.sleepReminderIcon)
                            .setIconEnabled(false)
                        requireView().findViewById<TextView>(R.id.icon_bedTime_text).setTextColor(
                            ContextCompat.getColor(
                                getContext()!!,
                                R.color.gray
                            )
                        )
                        requireView().findViewById<TextView>(R.id.sleepReminderDetails)
                            .setTextColor(ContextCompat.getColor(getContext()!!, R.color.gray))

                        SleepBedtimeJob.cancelSleepBedtimeJob()
                    }
                    // Reset in both branches so the row can be tapped again after any result.
                    busyAddingNewBedTime = false
                }

                // A picker closed without a selection also releases the guard. Otherwise the row
                // would stay locked until the sheet is recreated.
                override fun onDismiss() {
                    busyAddingNewBedTime = false
                }
            })
            dialog.show(getParentFragmentManager(), "SUMMARY_DIALOG_TAG")
        }

        // The theme row label comes from the same stored theme value that updateThemeColor reads.
        val colorTheme = SavedSettingsUtils.getColorTheme(getContext())
        requireView().findViewById<TextView>(R.id.themesDetails).text =
            AlarmUtils.getThemeName(getContext(), colorTheme!!)

        requireView().findViewById<RelativeLayout>(R.id.theme_button).setOnClickListener {
            ThemesSheetDialog.createInstance().show(getParentFragmentManager(), "ThemesSheet")
        }


        // The breathe entry and its separator are shown only while this feature flag is off, and
        // are removed from layout with GONE otherwise.
        if (!SavedSettingsUtils.isFeatureFifteenEnabled(getActivity())) {
            requireView().findViewById<RelativeLayout>(R.id.breatheLayout).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.breatheSeparator).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.breatheLayout)
                .setOnClickListener {
                    try {
                        // If the package has no launch intent or starting it fails, the exception
                        // is caught and the store link is tried instead.
                        val launchIntent =
                            getActivity()?.packageManager?.getLaunchIntentForPackage("com.example.breathe")
                        startActivity(launchIntent)
                    } catch (e: Exception) {
                        val uri =
                            Uri.parse("market://details?id=com.example.breathe")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        try {
                            // Logged before the store intent starts, so the report marks that the
                            // fallback path was taken even if the store opens normally.
                            CrashReporter.recordException(Throwable("Success: (4Breathe PlayStore)", e))
                            startActivity(goToMarket)
                        } catch (e: ActivityNotFoundException) {
                            CrashReporter.recordException(Throwable("Fail: (4Breathe PlayStore not found)", e))
                            Toast.makeText(getContext()!!, "Error", Toast.LENGTH_LONG).show()
                        }
                    }
                }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.breatheLayout).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.breatheSeparator).visibility =
                View.GONE
        }
    }

    private fun updateThemeColor() {
        val colorTheme = SavedSettingsUtils.getColorTheme(getContext())
        // Theme values 0, 2 and 3 map to black and 1 maps to white. Any other value leaves
        // themeColor unchanged, so it keeps the previous value or 0.
        if (colorTheme == 0 || colorTheme == 3) {
            themeColor = R.color.black
        } else if (colorTheme == 1) {
            themeColor = R.color.white
        } else if (colorTheme == 2) {
            themeColor = R.color.black
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        updateThemeColor()

        // Custom dialog styling is applied only on API 27 (O_MR1) and above. Older devices keep
        // the DialogStyle theme as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(getContext()!!, getDialog()!!, themeColor)
        }

        // Runs after the styling so requireView() is available and the rows are wired once per
        // created view.
        setupViews()


        // expand the bottom sheet once the dialog is shown
        getDialog()?.setOnShowListener { di ->
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs in a runnable posted to the main looper, after the show callback returns,
                // when the Material container with id design_bottom_sheet exists. Forcing
                // STATE_EXPANDED keeps the sheet from opening half-collapsed.
                val bottomSheet = getDialog()?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }, 0)
        }

    }

    /**
     * Only one listener is kept. A second setDismissListener call replaces the first.
     */
    private var dismissListener: DismissListener? = null

    fun interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run in onCreate, before the dialog is created, for STYLE_NORMAL and DialogStyle to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)

    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback fires before the fragment's own dismiss handling in super.
        dismissListener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.more_sheet_dialog, container)
        // On API 30 (R) and above the window draws behind the system bars. Older versions instead
        // resize the window when the soft keyboard appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDialog()?.window?.setDecorFitsSystemWindows(false)
        } else {
            getDialog()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
