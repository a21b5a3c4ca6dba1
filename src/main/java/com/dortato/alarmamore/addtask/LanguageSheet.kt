/*
 * Bottom sheet that lists app languages and restarts the app in the one picked. onCreate sets the
 * dialog style, onCreateView inflates the layout and sets how the window handles system bars or
 * the keyboard, and onViewCreated resolves the theme color, styles the dialog, fills the list and
 * expands the sheet once it is shown. A pick applies the locale to the activity's base context and
 * relaunches MainActivity as a fresh task, and the languageSelected flag lets only the first pick
 * through.
 */
package com.dortato.alarmamore.addtask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.language.LanguageListAdapter
import com.dortato.alarmamore.ui.settings.language.LocaleContextWrapper

class LanguageSheet : BottomSheetDialogFragment() {

    /**
     * Set on the first pick, so further taps before the activity finishes do not start a second
     * restart.
     */
    private var languageSelected = false
    private var backgroundColorRes = 0

    companion object {
        /**
         * Matched by index to R.array.languageNames, so both must keep the same order; the second
         * name, for example, pairs with "pl_PL".
         */
        private val LANGUAGE_CODES = arrayOf("en_US", "pl_PL", "de_DE", "es_ES", "fr_FR", "hi_IN", "pt_PT", "ru_RU")

        fun newInstance(): LanguageSheet {
            return LanguageSheet().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before applyDialogStyle, which reads backgroundColorRes.
        resolveBackgroundColor()
        showsDialog = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(requireContext(), requireDialog(), backgroundColorRes)
        }
        setupLanguageList()
        // The zero-delay post puts the expansion on the main-thread queue, so it runs after the
        // show callback has returned.
        dialog?.setOnShowListener {
            // Expand the sheet fully once the dialog is shown
            Handler(Looper.getMainLooper()).postDelayed({
                val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }, 0L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.language_sheet_dialog, container)
        // From Android R the content is laid out behind the system bars; older versions resize the
        // window for the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }

    private fun setupLanguageList() {
        val listener = object : LanguageListAdapter.OnLanguageSelectedListener {
            override fun onLanguageSelected(langName: String, langCode: String) {
                if (languageSelected) return
                languageSelected = true
                restartWithLanguage(langCode)
            }
        }
        // Starts with an empty list; setLanguages at the end fills it.
        val adapter = LanguageListAdapter(activity, arrayListOf(), listener)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        val names = resources.getStringArray(R.array.languageNames)
        val languages = arrayListOf<Pair<String, String>>()
        // Loops over names, so languageNames must have no more entries than LANGUAGE_CODES.
        for (i in names.indices) {
            languages.add(Pair(names[i], LANGUAGE_CODES[i]))
        }
        adapter.setLanguages(languages)
    }

    private fun restartWithLanguage(langCode: String) {
        LocaleContextWrapper.applyLocale(activity?.baseContext, langCode)
        val intent = Intent(requireActivity(), MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the existing task, so every screen is recreated
        // under the new locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        activity?.finish()
    }

    // Maps the saved theme to a color resource
    private fun resolveBackgroundColor() {
        // The theme index is read through getColorTheme. Values outside 0 to 3 leave backgroundColorRes
        // at 0.
        val theme = SavedSettingsUtils.getColorTheme(context)
        when (theme) {
            // Themes 0, 2 and 3 all map to black; only 1 gives white.
            0, 3 -> backgroundColorRes = R.color.black
            1 -> backgroundColorRes = R.color.white
            2 -> backgroundColorRes = R.color.black
        }
    }
}
