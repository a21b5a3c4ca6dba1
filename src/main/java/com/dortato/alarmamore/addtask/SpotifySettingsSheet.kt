/*
 * A bottom sheet with a single switch that turns a saved Spotify setting on or off. It takes no
 * arguments and has no listener, so the stored setting is the only thing it changes. onViewCreated
 * themes the sheet, makes it non-cancelable, wires the close button to dismiss and binds the
 * switch to the stored value. Each tap then flips the stored value and the switch together. Once
 * shown, the sheet is expanded on the main thread.
 */
package com.dortato.alarmamore.addtask

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.util.customViews.MySwitchButton

class SpotifySettingsSheet : BottomSheetDialogFragment() {
    private var themeColor = 0

    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        fun create(): SpotifySettingsSheet {
            val sheet = SpotifySettingsSheet()
            val bundle = Bundle()
            // The bundle is always empty. It exists only so the sheet is built through arguments
            // like the other sheets.
            sheet.setArguments(bundle)

            return sheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.spotify_settings_sheet_dialog, container)
        // From API 30 the window draws behind the system bars. Older versions resize for the soft
        // keyboard instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)

        } else {

            if (dialog?.window != null) {
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Theme values 0, 2 and 3 give black and 1 gives white, while anything else leaves
        // themeColor at 0.
        val colorTheme: Int? = SavedSettingsUtils.getColorTheme(getContext())
        if (colorTheme != null) {
            if (colorTheme == 0 || colorTheme == 3) {
                themeColor = R.color.black
            } else if (colorTheme == 1) {
                themeColor = R.color.white
            } else if (colorTheme == 2) {
                themeColor = R.color.black
            }
        }
        // The close button is then the only way out of the sheet.
        setCancelable(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }
        (findViewCached(R.id.closeButton) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        setupViews()
        // The 0-delay post waits until the show pass ends, so the bottom sheet container can be
        // found and expanded.
        dialog?.setOnShowListener({ _ ->
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }, 0)
        })
    }

    private fun setupViews() {
        bindSwitch()
    }

    private fun bindSwitch() {
        // The switch starts from the stored value, not from any saved view state.
        val isEnabled = SavedSettingsUtils.isSpotifySettingEnabled(context)
        (findViewCached(R.id.spotifySwitch) as MySwitchButton).setActive(isEnabled)
        (findViewCached(R.id.spotifySwitch) as MySwitchButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap re-reads the stored value rather than the switch's own state, writes
                // the opposite and mirrors it on the switch. For example, stored true becomes
                // false and the switch turns inactive.
                if (SavedSettingsUtils.isSpotifySettingEnabled(context)) {
                    SavedSettingsUtils.setSpotifySettingEnabled(context, false)
                    (findViewCached(R.id.spotifySwitch) as MySwitchButton).setActive(false)
                } else {
                    SavedSettingsUtils.setSpotifySettingEnabled(context, true)
                    (findViewCached(R.id.spotifySwitch) as MySwitchButton).setActive(true)
                }
            }
        })

    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached: View? = viewCache?.get(viewId)
        // A miss, including a cached null, falls through to findViewById on the current view, or
        // returns null when there is no view.
        if (cached == null) {
            val v = view ?: return null
            cached = v.findViewById(viewId)
            viewCache?.put(viewId, cached)
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache after the view is destroyed keeps stale views from being returned to
        // a recreated view.
        clearCachedViews()
    }
}
