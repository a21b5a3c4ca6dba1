/*
 * Builds the app's settings bottom sheet, which reads saved values from SavedSettingsUtils into
 * switches, labels and pickers and writes them back when rows are tapped or a picker is confirmed.
 * Setup runs in order: onCreate records the clock format and dialog style, onCreateView inflates
 * the layout, and onViewCreated resolves the theme color, styles the dialog and wires every row.
 * Some changes set restartOnDismiss, and a changed system clock format is caught in onResume; both
 * relaunch MainActivity as a fresh task. Location permission and the weather and language sheets
 * are routed through the parent fragment manager, and a banner ad is shown only to non-pro users
 * who are online.
 */
package com.dortato.alarmamore.addtask

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.feedback.FeedbackActivity
import com.dortato.alarmamore.ui.settings.privacyPolicy.PrivacyPolicyActivity
import com.shawnlin.numberpicker.NumberPicker
import com.dortato.alarmamore.util.customViews.MySwitchButton
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.crashlytics.CrashReporter

class SettingsSheet : BottomSheetDialogFragment() {
    /**
     * Set to true by confirming the first day of the week or toggling exact alarms; onDismiss then
     * relaunches MainActivity.
     */
    private var restartOnDismiss: Boolean = false
    /**
     * Snapshot of the system clock format, taken in onCreate and again just before the system date
     * settings open, so onResume only reacts to a change made while this sheet was shown.
     */
    private var was24HourFormat: Boolean = false
    /**
     * Guard that keeps more than one weather sheet from being shown at a time; see
     * showWeatherSheet.
     */
    private var weatherRequested: Boolean = false
    /**
     * Created only in setupAdView when an ad is requested, so it stays null for pro or offline
     * users.
     */
    private var adView: PublisherAdView? = null
    /**
     * Holds a color resource id, not a packed color value, and is handed to
     * DialogUtils.applyDialogStyle.
     */
    private var backgroundColor: Int = 0

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the location request started from the weather row is handled here; other request
        // codes fall through to the superclass only.
        if (requestCode == PERMISSION_LOCATION_CODE) {
            // The request lists fine location first, so grantResults[0] is the fine location
            // result; the coarse result at index 1 is not checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
                showWeatherSheet()
            } else {
                // On denial, a red long snackbar with white text is shown over the scroll view.
                val snackBar: Snackbar = Snackbar.make(
                    findViewById<NestedScrollView>(R.id.scrollView), getString(R.string.settings_permission_denied),
                    Snackbar.LENGTH_LONG
                )
                snackBar.setBackgroundTint(getContext()?.let { ContextCompat.getColor(it, R.color.red) }!!)
                snackBar.setTextColor(getContext()?.let { ContextCompat.getColor(it, R.color.white) }!!)
                snackBar.setAnchorView(findViewById<NestedScrollView>(R.id.scrollView))
                snackBar.show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before applyDialogStyle, which reads backgroundColor.
        resolveBackgroundColor()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(getContext()!!, getDialog()!!, backgroundColor)
        }
        // Needs the inflated view, since every lookup goes through getView().
        setupListeners()
        // Once the dialog is shown, the sheet is forced fully expanded, so it does not open at its
        // collapsed peek height.
        getDialog()?.setOnShowListener { dialog: DialogInterface ->
            val handler = Handler(Looper.getMainLooper())
            // Posting with zero delay runs the expansion on a later pass of the main looper, after
            // the show callback has returned.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    val sheet: FrameLayout = getDialog()?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                    val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(sheet)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }, 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? =
            inflater.inflate(R.layout.settings_sheet_dialog, container)
        // On API 30 and up, the window stops fitting system windows so content can draw behind the
        // system bars; older versions resize for the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDialog()?.window?.setDecorFitsSystemWindows(false)
        } else {
            getDialog()?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken here so that onResume can compare against the format in effect when the sheet was
        // created.
        was24HourFormat = DateFormat.is24HourFormat(getActivity())
        // setStyle must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onStop() {
        super.onStop()
        // The ad is destroyed on every stop.
        adView?.destroy()
    }

    override fun onResume() {
        // Restart the main screen when the clock format was changed in the system settings
        if (was24HourFormat != DateFormat.is24HourFormat(getActivity())) {
            val i = Intent(getActivity(), MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
            getActivity()?.finish()
        }
        super.onResume()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Same relaunch as in onResume, but triggered by settings changed inside this sheet.
        if (restartOnDismiss) {
            val i = Intent(getActivity(), MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
            getActivity()?.finish()
        }
    }

    /**
     * Any value other than 0 to 3 leaves backgroundColor at 0, which is not a valid color resource.
     */
    private fun resolveBackgroundColor() {
        val theme: Int? = SavedSettingsUtils.getColorTheme(getContext())
        // Themes 0, 2 and 3 map to black and theme 1 to white; for example, a saved theme of 1
        // gives R.color.white.
        when (theme) {
            0 -> {
                backgroundColor = R.color.black
            }
            3 -> {
                backgroundColor = R.color.black
            }
            1 -> {
                backgroundColor = R.color.white
            }
            2 -> {
                backgroundColor = R.color.black
            }
        }
    }

    private fun setupListeners() {
        // Fills the views from saved values first, then sets up the picker labels, the scroll
        // behavior, the ad and the click handlers.
        bindSavedSettings()
        setupFirstDayPicker()
        findViewById<NestedScrollView>(R.id.scrollView)
            .overScrollMode = View.OVER_SCROLL_NEVER
        setupAdView()
        findViewById<RelativeLayout>(R.id.rl_app_version)
            .setOnClickListener {
                val i = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity()?.packageName)
                )
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    CrashReporter.recordException(e)
                    Toast.makeText(getContext()!!, "Error", Toast.LENGTH_LONG).show()
                }
            }

        findViewById<RelativeLayout>(R.id.rl_date_settings).setOnClickListener {
            // Refreshed right before the system date settings open, so that onResume compares
            // against the format in effect at that moment.
            was24HourFormat = DateFormat.is24HourFormat(getActivity())
            startActivityForResult(Intent(Settings.ACTION_DATE_SETTINGS), 842)
        }

        // Toggles the snooze selector. On opening, the picker and switch are reloaded from saved
        // values, so unconfirmed edits from an earlier opening are discarded.
        findViewById<RelativeLayout>(R.id.rl_max_items).setOnClickListener {
            if (findViewById<RelativeLayout>(R.id.snoozeTimeSelector).visibility != View.VISIBLE) {
                val snoozeTime = SavedSettingsUtils.getSnoozeTime(getActivity())
                findViewById<NumberPicker>(R.id.snoozeTimePicker).value = snoozeTime
                val snoozePickerEnabled = SavedSettingsUtils.isSnoozePickerEnabled(getActivity())
                findViewById<MySwitchButton>(R.id.chooseSnoozeOnAlarmScreen).setActive(
                    snoozePickerEnabled!!
                )
                requireBaseActivity().expand(findViewById<RelativeLayout>(R.id.snoozeTimeSelector))
            } else {
                requireBaseActivity().collapse(findViewById<RelativeLayout>(R.id.snoozeTimeSelector))
            }
            // Closes the first-day selector, so at most one selector is open at a time.
            if (findViewById<RelativeLayout>(R.id.firstDayOfWeekSelector).visibility == View.VISIBLE) {
                requireBaseActivity().collapse(findViewById<RelativeLayout>(R.id.firstDayOfWeekSelector))
            }
        }

        // Flips the switch in the UI only; the choice is saved only when btnSnoozeSelector is
        // pressed.
        findViewById<RelativeLayout>(R.id.chooseSnoozeOnAlarm).setOnClickListener {
            if (findViewById<MySwitchButton>(R.id.chooseSnoozeOnAlarmScreen).isSelected) {
                findViewById<MySwitchButton>(R.id.chooseSnoozeOnAlarmScreen).setActive(false)
            } else {
                findViewById<MySwitchButton>(R.id.chooseSnoozeOnAlarmScreen).setActive(true)
            }
        }

        // Saves both the switch state and the picker value, then updates the label; for example, a
        // value of 10 shows "10min".
        findViewById<MaterialButton>(R.id.btnSnoozeSelector).setOnClickListener {
            SavedSettingsUtils.setSnoozePickerEnabled(
                getActivity(),
                findViewById<MySwitchButton>(R.id.chooseSnoozeOnAlarmScreen).isSelected
            )
            SavedSettingsUtils.setSnoozeTime(getActivity(), findViewById<NumberPicker>(R.id.snoozeTimePicker).value)
            findViewById<TextView>(R.id.snoozeTime).text = String.format(
                "%smin",
                findViewById<NumberPicker>(R.id.snoozeTimePicker).value
            )
            requireBaseActivity().collapse(findViewById<RelativeLayout>(R.id.snoozeTimeSelector))
        }

        findViewById<RelativeLayout>(R.id.rl_force_volume_settings).setOnClickListener {
            // ADJUST_SAME with FLAG_SHOW_UI leaves the alarm volume level unchanged and only
            // brings up the system volume panel for the alarm stream.
            val audioManager: AudioManager? =
                getActivity()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager?.adjustStreamVolume(
                AudioManager.STREAM_ALARM,
                AudioManager.ADJUST_SAME,
                AudioManager.FLAG_SHOW_UI
            )
        }

        // Mirrors the snooze row: it loads the saved day into the picker when opening and
        // collapses the snooze selector if it is open.
        findViewById<RelativeLayout>(R.id.rl_first_day).setOnClickListener {
            if (findViewById<RelativeLayout>(R.id.firstDayOfWeekSelector).visibility != View.VISIBLE) {
                val firstDay = SavedSettingsUtils.getFirstDayOfWeek(getActivity())
                findViewById<NumberPicker>(R.id.firstDayOfWeekPicker).value = firstDay
                requireBaseActivity().expand(findViewById<RelativeLayout>(R.id.firstDayOfWeekSelector))
            } else {
                requireBaseActivity().collapse(findViewById<RelativeLayout>(R.id.firstDayOfWeekSelector))
            }
            if (findViewById<RelativeLayout>(R.id.snoozeTimeSelector).visibility == View.VISIBLE) {
                requireBaseActivity().collapse(findViewById<RelativeLayout>(R.id.snoozeTimeSelector))
            }
        }

        // The picker value is stored as is and also used as an index into first_day_of_week_short;
        // for example, value 1 shows the array's second entry. It then asks for a restart when the
        // sheet is dismissed.
        findViewById<MaterialButton>(R.id.btnSnoozeFirstDaySelector).setOnClickListener {
            SavedSettingsUtils.setFirstDayOfWeek(getActivity(), findViewById<NumberPicker>(R.id.firstDayOfWeekPicker).value)
            findViewById<TextView>(R.id.firstDayOfWeek).text =
                (resources.getStringArray(R.array.first_day_of_week_short))[findViewById<NumberPicker>(
                    R.id.firstDayOfWeekPicker
                ).value]
            requireBaseActivity().collapse(findViewById<RelativeLayout>(R.id.firstDayOfWeekSelector))
            restartOnDismiss = true
        }

        findViewById<RelativeLayout>(R.id.rl_confirm_on_snooze).setOnClickListener {
            // Reads the stored flag, saves its opposite and mirrors it on the switch, so the
            // switch follows the stored value. The next two rows use the same pattern.
            if (SavedSettingsUtils.isRaiseMutedVolumeEnabled(getActivity())) {
                SavedSettingsUtils.setRaiseMutedVolumeEnabled(getActivity(), false)
                findViewById<MySwitchButton>(R.id.chFeature9st).setActive(false)
            } else {
                SavedSettingsUtils.setRaiseMutedVolumeEnabled(getActivity(), true)
                findViewById<MySwitchButton>(R.id.chFeature9st).setActive(true)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_use_exact_alarm_for_timers).setOnClickListener {
            if (SavedSettingsUtils.isFullVolumeEnabled(getActivity())) {
                SavedSettingsUtils.setFullVolumeEnabled(getActivity(), false)
                findViewById<MySwitchButton>(R.id.chFeature14st).setActive(false)
            } else {
                SavedSettingsUtils.setFullVolumeEnabled(getActivity(), true)
                findViewById<MySwitchButton>(R.id.chFeature14st).setActive(true)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_use_exact_alarm_settings).setOnClickListener {
            if (SavedSettingsUtils.isExactAlarmsEnabled(getActivity())) {
                SavedSettingsUtils.setExactAlarmsEnabled(getActivity(), false)
                findViewById<MySwitchButton>(R.id.chFeature2st).setActive(false)
            } else {
                SavedSettingsUtils.setExactAlarmsEnabled(getActivity(), true)
                findViewById<MySwitchButton>(R.id.chFeature2st).setActive(true)
            }
            // Set on every tap, even if the option is toggled back to its starting value.
            restartOnDismiss = true
        }

        findViewById<RelativeLayout>(R.id.rl_contact_feedback).setOnClickListener {
            startActivity(Intent(getActivity(), FeedbackActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.rl_privacy_policy).setOnClickListener {
            startActivity(Intent(getActivity(), PrivacyPolicyActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.rl_language).setOnClickListener {
            val languageSheet: LanguageSheet = LanguageSheet.newInstance()
            // The language sheet is shown on the parent fragment manager, alongside this sheet
            // rather than inside it.
            languageSheet.show(getParentFragmentManager(), "LangSheet")
        }

        findViewById<RelativeLayout>(R.id.rl_weather).setOnClickListener {
            // The weather sheet opens directly only when neither location permission is denied;
            // otherwise both are requested, and the result arrives in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(
                    getActivity()!!,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                    getActivity()!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PERMISSION_DENIED
            ) {
                showWeatherSheet()
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), PERMISSION_LOCATION_CODE
                )
            }
        }
    }

    private fun showWeatherSheet() {
        // This keeps a second weather sheet from stacking on top of the first when the row is
        // tapped twice. The flag is cleared only in onSettingsClosed, so if the sheet never calls it,
        // later taps do nothing.
        if (weatherRequested) {
            return
        }
        weatherRequested = true
        // The listener syncs the weather switch with the saved mode and clears the guard when the
        // weather sheet reports closing.
        val sheet = WeatherSheet.newInstance()
        sheet.setListener(object : WeatherSheet.Listener {
            override fun onSettingsClosed() {
                findViewById<MySwitchButton>(R.id.chFeature15st).setActive(
                    SavedSettingsUtils.getWeatherMode(
                        getContext()
                    )
                    > 0
                )
                weatherRequested = false
            }
        })
        sheet.show(getParentFragmentManager(), "WeatherSheet")
    }

    private fun bindSavedSettings() {
        // The same font is applied to both pickers.
        val font = ResourcesCompat.getFont(
            getActivity()!!,
            R.font.lato_regular
        )
        findViewById<NumberPicker>(R.id.snoozeTimePicker).typeface = font
        findViewById<NumberPicker>(R.id.firstDayOfWeekPicker).typeface =
            font
        // The label uses the same "%smin" form as the snooze confirm button.
        findViewById<TextView>(R.id.snoozeTime).text =
            String.format("%smin", SavedSettingsUtils.getSnoozeTime(getActivity()))
        val snoozePickerEnabled = SavedSettingsUtils.isSnoozePickerEnabled(getActivity())
        findViewById<MySwitchButton>(R.id.chooseSnoozeOnAlarmScreen).setActive(
            snoozePickerEnabled!!
        )
        val raiseMutedVolumeEnabled = SavedSettingsUtils.isRaiseMutedVolumeEnabled(getActivity())
        findViewById<MySwitchButton>(R.id.chFeature9st).setActive(raiseMutedVolumeEnabled)
        val fullVolumeEnabled = SavedSettingsUtils.isFullVolumeEnabled(getActivity())
        findViewById<MySwitchButton>(R.id.chFeature14st).setActive(
            fullVolumeEnabled
        )
        val exactAlarmsEnabled = SavedSettingsUtils.isExactAlarmsEnabled(getActivity())
        findViewById<MySwitchButton>(R.id.chFeature2st).setActive(exactAlarmsEnabled)
        // The stored first day is used directly as an index into the short-name array, so it must
        // lie within that array's bounds.
        findViewById<TextView>(R.id.firstDayOfWeek).text =
            (resources.getStringArray(R.array.first_day_of_week_short))[SavedSettingsUtils.getFirstDayOfWeek(
                getActivity()
            )]
        // The switch is on whenever the stored value is greater than zero. The same rule is
        // applied again when the weather sheet reports back in onSettingsClosed.
        findViewById<MySwitchButton>(R.id.chFeature15st).setActive(
            SavedSettingsUtils.getWeatherMode(
                getContext()
            )
            > 0
        )
    }

    private fun setupFirstDayPicker() {
        // Sets the text the picker shows for each position; at confirm time the same position
        // picks the label from first_day_of_week_short.
        findViewById<NumberPicker>(R.id.firstDayOfWeekPicker).setDisplayedValues(
            resources.getStringArray(R.array.first_day_of_week_values)
        )
    }

    private fun setupAdView() {
        // An ad is requested only for users who are not pro and only when a network connection is
        // present.
        if (!requireBaseActivity().isProUser() && requireBaseActivity().isNetworkConnected()) {
            val adRequest: PublisherAdRequest =
                PublisherAdRequest.Builder().build()
            adView = PublisherAdView(getActivity())
            adView?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            adView?.setAdSizes(AdSize.BANNER)
            findViewById<RelativeLayout>(R.id.adContainer).addView(adView)
            findViewById<RelativeLayout>(R.id.adContainer).visibility = View.VISIBLE
            adView?.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Makes the ad visible again if an earlier load failure had hidden it.
                    if (adView != null && adView!!.visibility == View.GONE) {
                        adView?.visibility = View.VISIBLE
                    }
                }

                override fun onAdFailedToLoad(errorNo: Int) {
                    adView?.visibility = View.GONE
                }
            })
            adView?.loadAd(adRequest)
        } else {
            // On first setup adView is still null here, so the whole container is hidden.
            if (adView != null) {
                adView!!.visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.adContainer).visibility = View.GONE
            }
        }
    }

    private fun requireBaseActivity(): BaseActivity {
        // The cast assumes this sheet is always hosted by a BaseActivity.
        return getActivity() as BaseActivity
    }

    // Looks up a view of the inflated sheet layout, or null when there is no view yet
    private fun <T : View?> findViewById(id: Int): T {
        return getView()?.findViewById<View>(id) as T
    }

    companion object {
        private const val PERMISSION_LOCATION_CODE = 843

        fun newInstance(): SettingsSheet {
            val sheet = SettingsSheet()
            // Starts with an empty arguments bundle.
            sheet.setArguments(Bundle())
            return sheet
        }
    }
}
