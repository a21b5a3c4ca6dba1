/*
 * A bottom sheet that lists tabs in a RecyclerView and reports the one the user picks. create
 * packs the tab list and an optional current tab id into the arguments, and onCreate reads them
 * back. onViewCreated then applies the theme colour, makes the sheet non-cancelable, binds the
 * list through setupRecycler and expands the sheet once it is shown. A pick goes to the listener's
 * onTabSelected and then dismisses the sheet, which also reaches onDismiss and the listener's
 * onDismiss. Views are looked up through a per-fragment cache that onDestroyView empties.
 */
package com.dortato.alarmamore.addtask

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.tasks.TabChangeAdapter

class ChangeTabDialog : BottomSheetDialogFragment() {
    private var themeColor = 0
    private var listener: TabSelectionListener? = null
    private var tabs: ArrayList<Tab>? = null
    private var currentTabId: Long? = null
    private var tabAdapter: TabChangeAdapter? = null
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        fun create(tabs: ArrayList<Tab>?, currentTabId: Long?): ChangeTabDialog {
            val dialog = ChangeTabDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("TABS_KEY", tabs)
            // When the id is null the key is left out, and getLong in onCreate then reads 0, which
            // becomes null. Passing 0 and passing null therefore give the same result.
            if (currentTabId != null) {
                bundle.putLong("CURRENT_TAB_ID_KEY", currentTabId)
            }
            dialog.setArguments(bundle)
            return dialog
        }
    }

    /**
     * The listener is kept only in this field, not in the arguments. While it is null, every
     * callback is skipped.
     */
    fun setListener(listener: TabSelectionListener?) {
        this.listener = listener
    }

    /**
     * onDismiss fires on every dismissal, including the one that follows onTabSelected.
     */
    interface TabSelectionListener {
        fun onDismiss()
        fun onTabSelected(tab: Tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        tabs = arguments?.getParcelableArrayList("TABS_KEY")
        // An id of 0 means no tab is currently selected
        currentTabId = if (arguments != null && arguments?.getLong("CURRENT_TAB_ID_KEY") != 0L) arguments?.getLong("CURRENT_TAB_ID_KEY") else null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener hears of the dismissal before the base class handles it.
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.add_task_change_tab_dialog, container)
        // From API 30 the window draws behind the system bars instead of fitting them. Older
        // versions resize the window for the soft keyboard instead.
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
        // Theme values 0, 2 and 3 map to black and 1 maps to white. A null or any other value
        // leaves themeColor at 0. themeColor holds a colour resource id, not a colour.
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
        // Back and touches outside do not close the sheet, so it closes only through dismiss.
        setCancelable(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }
        setupRecycler()
        // Posting with a 0 delay runs the expansion after the show pass on the main thread. The
        // cast assumes the Material bottom sheet container exists by then.
        dialog?.setOnShowListener({ _ ->
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }, 0)
        })
    }

    private fun setupRecycler() {
        // When the arguments carried no tab list, no adapter is set and the list stays empty.
        tabs?.let {
            tabAdapter = TabChangeAdapter(
                context,
                it,
                currentTabId,
                object : TabChangeAdapter.TabSelectListener {
                    override fun onTabSelected(tab: Tab) {
                        listener?.onTabSelected(tab)
                        dismiss()
                    }
                })
            (findViewCached(R.id.recyclerView) as RecyclerView).setLayoutManager(LinearLayoutManager(context))
            (findViewCached(R.id.recyclerView) as RecyclerView).setAdapter(tabAdapter)
            (findViewCached(R.id.recyclerView) as RecyclerView).setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A null lookup is stored but still counts as a miss, so the next call searches again.
        // Before the view exists, or after it is destroyed, the method returns null.
        var cached: View? = viewCache?.get(viewId)
        if (cached == null) {
            val v = view ?: return null
            cached = v.findViewById(viewId)
            viewCache?.put(viewId, cached)
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops a recreated view from being handed views of the discarded
        // hierarchy.
        clearCachedViews()
    }
}
