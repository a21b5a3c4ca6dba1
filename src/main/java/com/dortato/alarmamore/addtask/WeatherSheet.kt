/*
 * A bottom-sheet dialog lets the user choose how weather is shown and which temperature unit is
 * used, and it shows the device's coordinates. On view creation it picks a theme colour, loads the
 * saved choices and coordinates from SavedSettingsUtils, and then asks the fused location client
 * for a last known location and for repeating updates. Each result overwrites latitude and
 * longitude and redraws the location text. The OK and cancel buttons both run saveSettings, which
 * stores any known coordinates, writes the mode and unit (or mode 0 on cancel), notifies the
 * listener and dismisses. Location updates are removed when a new refresh starts and when the view
 * is destroyed.
 */
package com.dortato.alarmamore.addtask

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.MainActivity

class WeatherSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * The arguments bundle is always empty; the sheet reads everything it shows from
         * SavedSettingsUtils.
         */
        fun newInstance(): WeatherSheet = WeatherSheet().apply {
            arguments = Bundle()
        }
    }

    /**
     * Holds a colour resource id, not a colour value; resolveThemeColor sets it and
     * applyDialogStyle receives it.
     */
    private var themeColor: Int = 0
    private var listener: Listener? = null

    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Coordinates are kept as strings; a null longitude means no location is known, and both
     * saveSettings and updateLocationText test only longitude.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /** The updates asked for last; they end when another refresh starts or the sheet closes. */
    private var activeLocationCallback: LocationCallback? = null

    /**
     * Invoked once from saveSettings, when OK or cancel closes the sheet.
     */
    interface Listener {
        fun onSettingsClosed()
    }

    private fun refreshLocation() {
        updateLocationText() // Updates text with saved location if available
        locationClient = LocationServices.getFusedLocationProviderClient(context!!)
        // The last known location can fill the text at once while regular updates start; it is
        // null when the device has none, and isAdded drops results that arrive after the sheet has
        // gone.
        locationClient?.lastLocation?.addOnSuccessListener(object : OnSuccessListener<Location> {
            override fun onSuccess(location: Location?) {
                if (isAdded && location != null) { // Check isAdded
                    longitude = location.longitude.toString()
                    latitude = location.latitude.toString()
                    updateLocationText()
                }
            }
        })
        // Asks for an update every 60 000 ms and accepts them as often as every 5 000 ms.
        val locationRequest = LocationRequest.create().apply {
            setInterval(60000)
            setFastestInterval(5000)
            setPriority(100)
        }
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (isAdded) {
                    // A batch may hold several fixes; each overwrites the last, so the newest one
                    // in the list is what stays shown and saved.
                    for (location in locationResult.locations) {
                        if (location != null) {
                            longitude = location.longitude.toString()
                            latitude = location.latitude.toString()
                            updateLocationText()
                        }
                    }
                }
            }
        }
        // Drops the previous callback before registering the new one, so repeated taps on the
        // location icon do not pile up live update streams.
        stopLocationUpdates()
        activeLocationCallback = locationCallback
        LocationServices.getFusedLocationProviderClient(context!!).requestLocationUpdates(locationRequest, locationCallback, null)
    }

    private fun stopLocationUpdates() {
        activeLocationCallback?.let { LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(it) }
        activeLocationCallback = null
    }

    private fun mainActivity(): MainActivity = activity as MainActivity

    private fun loadSettings() {
        // Cancel stores mode 0, so after a cancel the screen option is checked again, just as for
        // mode 1; mode 2 or any other value checks the notify option.
        when (SavedSettingsUtils.getWeatherMode(context)) {
            0, 1 -> {
                val screenType: RadioButton = requireView().findViewById(R.id.screenType)
                screenType.isChecked = true
            }
            else -> {
                val notifyType: RadioButton = requireView().findViewById(R.id.notifyType)
                notifyType.isChecked = true
            }
        }
        // A null or unrecognised unit checks none of the three buttons here, leaving the layout's
        // own state.
        SavedSettingsUtils.getTemperatureUnit(context)?.let {
            when (it) {
                "°C" -> {
                    val celcjus: RadioButton = requireView().findViewById(R.id.celcjus)
                    celcjus.isChecked = true
                }
                "°F" -> {
                    val farenheit: RadioButton = requireView().findViewById(R.id.farenheit)
                    farenheit.isChecked = true
                }
                "K" -> {
                    val kelwin: RadioButton = requireView().findViewById(R.id.kelwin)
                    kelwin.isChecked = true
                }
            }
        }
        // These values are what updateLocationText shows first when refreshLocation starts, before
        // any new fix arrives.
        longitude = SavedSettingsUtils.getLongitude(context)
        latitude = SavedSettingsUtils.getLatitude(context)
    }

    private fun saveSettings(shouldSave: Boolean) {
        // Coordinates are written on OK and on cancel alike, whenever a longitude is known.
        if (longitude != null) {
            SavedSettingsUtils.setLongitude(context, longitude)
            SavedSettingsUtils.setLatitude(context, latitude)
        }
        if (shouldSave) {
            val screenType: RadioButton = requireView().findViewById(R.id.screenType)
            if (screenType.isChecked) {
                // Example: OK with the screen option checked stores 1, and with the notify option
                // checked stores 2; cancel always stores 0.
                SavedSettingsUtils.setWeatherMode(context, 1)
            } else {
                SavedSettingsUtils.setWeatherMode(context, 2)
            }

            val celcjus: RadioButton = requireView().findViewById(R.id.celcjus)
            val farenheit: RadioButton = requireView().findViewById(R.id.farenheit)
            val kelwin: RadioButton = requireView().findViewById(R.id.kelwin)
            // The first checked button wins; if none is checked, the stored unit is left
            // unchanged.
            when {
                celcjus.isChecked -> SavedSettingsUtils.setTemperatureUnit(context, "°C")
                farenheit.isChecked -> SavedSettingsUtils.setTemperatureUnit(context, "°F")
                kelwin.isChecked -> SavedSettingsUtils.setTemperatureUnit(context, "K")
            }
        } else {
            SavedSettingsUtils.setWeatherMode(context, 0)
        }
        listener?.onSettingsClosed()
        dismiss()
    }

    private fun updateLocationText() {
        val locationText: TextView? = view?.findViewById(R.id.yourLocation)
        if (locationText != null) {
            if (longitude == null) {
                locationText.text = getString(R.string.weather_your_localization_empty)
            }
            else {
                // The format string receives longitude first and latitude second.
                locationText.text = String.format(getString(R.string.weather_your_localization_format), longitude, latitude)
            }
        }
    }

    private fun resolveThemeColor() {
        val colorTheme = SavedSettingsUtils.getColorTheme(activity)
        // Any other colour theme keeps the earlier themeColor, which is 0 on first use.
        when (colorTheme) {
            // Theme 1 uses white, and themes 0, 2 and 3 use black.
            1 -> themeColor = R.color.white
            0, 2, 3 -> themeColor = R.color.black
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before applyDialogStyle so that the dialog is styled with this sheet's colour.
        resolveThemeColor()
        // With back-press and outside-touch dismissal turned off, the user closes the sheet
        // through OK or cancel, and both go through saveSettings.
        isCancelable = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }

        // Loading comes first so refreshLocation can show the saved coordinates before a live fix
        // replaces them.
        loadSettings()
        refreshLocation()

        requireView().findViewById<TextView>(R.id.weather_OK).setOnClickListener { saveSettings(true) }
        requireView().findViewById<TextView>(R.id.weather_cancel).setOnClickListener { saveSettings(false) }
        requireView().findViewById<ImageView>(R.id.weather_location_icon).setOnClickListener {
            mainActivity().vibrateTap()
            refreshLocation()
        }

        dialog?.setOnShowListener {
            // Posting to the main looper runs the expansion after the show callback returns, once
            // the sheet's container can be found in the dialog.
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                BottomSheetBehavior.from(bottomSheet).apply {
                    this.setState(BottomSheetBehavior.STATE_EXPANDED)
                    addBottomSheetCallback(SheetStateCallback(this))
                }
            }, 0)
        }
    }

    fun setListener(addListener: Listener) {
        listener = addListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onDestroyView() {
        // Ends the update stream here so the callback does not keep writing to a fragment whose
        // view is gone.
        stopLocationUpdates()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.weather_settings_sheet_dialog, container)
        // From API 30 the window is laid out edge to edge; older versions instead resize the
        // window for the soft keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }
}
