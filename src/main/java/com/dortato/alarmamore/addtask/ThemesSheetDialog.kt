/*
 * Shows a bottom sheet with two tabs, one listing color themes and one listing font themes, each
 * backed by a RecyclerView with its own adapter. onCreateView inflates the layout, and
 * onViewCreated then picks a background color from the saved color theme, styles the dialog, wires
 * both lists and the tab toggles, and expands the sheet once it is shown. Picking an allowed entry
 * saves it through SavedSettingsUtils and restarts MainActivity in a fresh task. A gated entry
 * only shows a Snackbar. Views are looked up through a per-id cache that onDestroyView empties.
 */
package com.dortato.alarmamore.addtask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.dortato.alarmamore.R
import com.dortato.alarmamore.ui.MainActivity
import com.dortato.alarmamore.ui.settings.theme.PresetThemeListAdapter
import com.dortato.alarmamore.ui.settings.theme.ThemeListAdapter
import com.dortato.alarmamore.settings.SavedSettingsUtils
import java.util.HashMap

class ThemesSheetDialog : BottomSheetDialogFragment() {
    /**
     * Lazily created map from view id to the view found under this fragment's current view. Null
     * results are stored too but are looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Color resource id for the dialog background. It stays 0 until resolveBackgroundColor runs,
     * so onViewCreated must call that before applyDialogStyle.
     */
    private var backgroundColorRes = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resolveBackgroundColor()
        // The styling call is made only from API level O_MR1 upward; on older levels the dialog
        // keeps what the style set in onCreate gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, backgroundColorRes)
        }
        // Must run after the view exists, because findCachedView searches the fragment's view and
        // returns null before it is created.
        setupTabs()
        // Open the sheet fully expanded once the dialog is shown
        dialog?.setOnShowListener { di ->
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheetInternal =
                    dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val bottomSheetBehaviorInternal =
                    BottomSheetBehavior.from<FrameLayout>(bottomSheetInternal!!)
                bottomSheetBehaviorInternal.state = BottomSheetBehavior.STATE_EXPANDED
            }, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the DialogStyle theme takes effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.themes_sheet_dialog, container)
        // From API R the window is told not to fit system windows, leaving insets to the layout;
        // below R the window is resized for the soft keyboard instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here stops a later view from receiving views of the destroyed
        // hierarchy, which the cache would otherwise keep returning.
        clearViewCache()
    }

    /**
     * Both lists are filled first, and the themes tab starts selected: its list is visible, its
     * label is black and the fonts label is gray. Each tab's click handler shows its own list,
     * hides the other, and swaps the two label colors.
     */
    private fun setupTabs() {
        setupThemesList()
        setupFontsList()
        (findCachedView(R.id.themesRecyclerView) as RecyclerView).visibility = View.VISIBLE
        (findCachedView(R.id.themesTb) as TextView).setTextColor(
            ContextCompat.getColor(
                context!!,
                R.color.black
            )
        )
        (findCachedView(R.id.fontsTbBtn) as TextView).setTextColor(
            ContextCompat.getColor(
                context!!,
                R.color.gray
            )
        )
        (findCachedView(R.id.themesTb) as TextView).setOnClickListener(View.OnClickListener {
            (findCachedView(R.id.themesRecyclerView) as RecyclerView).visibility = View.VISIBLE
            (findCachedView(R.id.fontsRecyclerView) as RecyclerView).visibility = View.GONE
            (findCachedView(R.id.themesTb) as TextView).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.black
                )
            )
            (findCachedView(R.id.fontsTbBtn) as TextView).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.gray
                )
            )
        })
        (findCachedView(R.id.fontsTbBtn) as TextView).setOnClickListener(View.OnClickListener {
            (findCachedView(R.id.themesRecyclerView) as RecyclerView).visibility = View.GONE
            (findCachedView(R.id.fontsRecyclerView) as RecyclerView).visibility = View.VISIBLE
            (findCachedView(R.id.themesTb) as TextView).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.gray
                )
            )
            (findCachedView(R.id.fontsTbBtn) as TextView).setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.black
                )
            )
        })
    }

    private fun setupThemesList() {
        // Ids 0 to 3 are the preset color themes. The adapter also receives the saved color theme
        // and the isFeatureFifteenEnabled result.
        val list = arrayListOf(0, 1, 2, 3)
        val adapter = PresetThemeListAdapter(
            activity,
            list,
            SavedSettingsUtils.getColorTheme(activity),
            object : PresetThemeListAdapter.OnPresetThemeActionListener {
                override fun onThemeSelected(selectedId: Int?, index: Int) {
                    // Theme 2 is only available with pro
                    if (selectedId == 2 && !SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
                        // Nothing is saved on this path. For example, tapping id 2 while
                        // isFeatureFifteenEnabled is false only shows the Snackbar, anchored to
                        // coordinate_layout.
                        Snackbar.make(
                            findCachedView(R.id.coordinate_layout) as FrameLayout,
                            getString(R.string.themes_pro_available),
                            Snackbar.LENGTH_SHORT
                        ).apply {
                            setBackgroundTint(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.green_jade
                                )
                            )
                            setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.white
                                )
                            )
                        }.setAnchorView(findCachedView(R.id.coordinate_layout) as FrameLayout)
                            .show()
                    } else {
                        // Saving comes before the restart so the new MainActivity reads the new
                        // value. CLEAR_TASK with NEW_TASK removes the task's existing activities,
                        // and finish closes the current one as well.
                        SavedSettingsUtils.setColorTheme(activity, selectedId)
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        activity?.finish()
                    }
                }

                override fun onProRequested() {
                    // Opened on the parent fragment manager under the tag "ProSheet".
                    ProSheet.create().show(parentFragmentManager, "ProSheet")
                }
            },
            SavedSettingsUtils.isFeatureFifteenEnabled(context)
        )
        (findCachedView(R.id.themesRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (findCachedView(R.id.themesRecyclerView) as RecyclerView).adapter = adapter
        (findCachedView(R.id.themesRecyclerView) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    private fun setupFontsList() {
        // Ids 0 to 3 are the font themes. The adapter is given the saved font theme for comparison
        // with these ids.
        val list = arrayListOf(0, 1, 2, 3)
        val adapter = ThemeListAdapter(
            activity,
            list,
            SavedSettingsUtils.getFontTheme(activity),
            object : ThemeListAdapter.OnThemeActionListener {
                override fun onThemeSelected(selectedId: Int?, index: Int) {
                    // Font theme 3 is only available with pro
                    if (selectedId == 3 && !SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
                        // Tapping id 3 while isFeatureFifteenEnabled is false shows this Snackbar
                        // and leaves the saved font theme unchanged.
                        Snackbar.make(
                            findCachedView(R.id.coordinate_layout) as FrameLayout,
                            getString(R.string.themes_pro_available),
                            Snackbar.LENGTH_SHORT
                        ).apply {
                            setBackgroundTint(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.green_jade
                                )
                            )
                            setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.white
                                )
                            )
                        }.setAnchorView(findCachedView(R.id.coordinate_layout) as FrameLayout)
                            .show()
                    } else {
                        // Follows the same save-then-restart sequence as the color list, but
                        // writes the font setting.
                        SavedSettingsUtils.setFontTheme(activity, selectedId)
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        activity?.finish()
                    }
                }

                override fun onProRequested() {
                    ProSheet.create().show(parentFragmentManager, "ProSheet")
                }
            },
            SavedSettingsUtils.isFeatureFifteenEnabled(context)
        )
        (findCachedView(R.id.fontsRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        (findCachedView(R.id.fontsRecyclerView) as RecyclerView).adapter = adapter
        (findCachedView(R.id.fontsRecyclerView) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    /**
     * It is public, so callers outside onDestroyView can also force fresh lookups.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns null while the fragment has no view or the id is absent. Such misses are tried again
     * on the next call rather than treated as final.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        if (viewCache?.get(viewId) == null) {
            viewCache?.set(viewId, view?.findViewById(viewId))
        }
        return viewCache?.get(viewId)
    }

    /**
     * Theme 1 maps to white and 0, 2 and 3 map to black. Any other value leaves backgroundColorRes
     * at its previous value, which starts at 0.
     */
    private fun resolveBackgroundColor() {
        // Read on each view creation, so a reopened sheet follows the latest saved value. For
        // example, after theme 1 is chosen and the app restarts, the next sheet gets
        // R.color.white.
        val theme = SavedSettingsUtils.getColorTheme(context)
        when (theme) {
            1 -> {
                backgroundColorRes = R.color.white
            }
            2 -> {
                backgroundColorRes = R.color.black
            }
            0, 3 -> {
                backgroundColorRes = R.color.black
            }
        }
    }

    companion object {
        /**
         * Supplies an empty arguments Bundle; no fragment code shown here reads from it.
         */
        fun createInstance(): ThemesSheetDialog {
            return ThemesSheetDialog().apply {
                arguments = Bundle()
            }
        }
    }
}
