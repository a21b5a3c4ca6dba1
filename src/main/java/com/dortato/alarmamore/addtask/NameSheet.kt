/*
 * A bottom sheet with one text field for entering or editing a name. create stores the initial
 * text and the hint in the arguments, and onCreate reads them back. onCreateView keeps the sheet
 * above the keyboard: from API 30 it tracks the IME inset animation, and below that it uses
 * adjust-resize. onViewCreated themes the sheet, fills the field and sends both the confirm button
 * and the keyboard's Done action to submitName. That method hands the trimmed text to the
 * listener, clears the field and dismisses, which also triggers the listener's onDismiss. Once
 * shown, the sheet expands and focuses the field with the keyboard open.
 */
package com.dortato.alarmamore.addtask

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.settings.SavedSettingsUtils

class NameSheet : BottomSheetDialogFragment() {
    private var themeColor = 0
    private var listener: NameSheetListener? = null
    private var initialText: String? = null
    private var hint: String? = null
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        fun create(initialText: String?, hint: String?): NameSheet {
            val sheet = NameSheet()
            val bundle = Bundle()
            bundle.putString("EDITED_KEY", initialText)
            bundle.putString("HINT_KEY", hint)
            sheet.setArguments(bundle)

            return sheet
        }
    }

    fun setListener(addListener: NameSheetListener) {
        listener = addListener
    }

    /**
     * onNameSubmitted can receive an empty string, because "   " trims to "". onDismiss fires
     * after every dismissal, including the one that follows a submit.
     */
    interface NameSheetListener {
        fun onNameSubmitted(newName: String)

        fun onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        initialText = arguments?.getString("EDITED_KEY")
        hint = arguments?.getString("HINT_KEY")
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.add_name_sheet_dialog, container)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
            val mlp: ViewGroup.MarginLayoutParams? = view.getLayoutParams() as? ViewGroup.MarginLayoutParams
            // The base margin is captured once, so each frame sets base plus the current IME
            // height instead of adding up. For example, base 16 with a 300 px keyboard gives 316,
            // and back to 16 when the keyboard closes. Layout params that are not margin params
            // give a base of 0.
            val initialMarginBottom = if (mlp?.bottomMargin != null) mlp.bottomMargin else 0
            // Raises the sheet's bottom margin along with the keyboard while it animates
            view.setWindowInsetsAnimationCallback(
                object : WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                    override fun onProgress(
                        insets: WindowInsets,
                        animations: MutableList<WindowInsetsAnimation>
                    ): WindowInsets {
                        val mlp = view.getLayoutParams() as ViewGroup.MarginLayoutParams
                        val imeBottom: Int = insets.getInsets(WindowInsets.Type.ime()).bottom
                        mlp.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, initialMarginBottom + imeBottom)
                        view.setLayoutParams(mlp)
                        // The insets are returned unchanged, so the rest of the dispatch still
                        // sees them.
                        return insets
                    }
                }
            )
        } else {

            if (dialog?.window != null) {
                dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
        // With cancelling off, the sheet closes only through submitName's dismiss.
        setCancelable(false)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }
        (findViewCached(R.id.nameText) as EditText).setHint(hint)
        setupEditor()
        (findViewCached(R.id.confirmButton) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitName()
            }
        })
        dialog?.setOnShowListener({ _ ->
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                (findViewCached(R.id.nameText) as EditText).requestFocus()
                DialogUtils.showKeyboard(context!!, findViewCached(R.id.nameText) as EditText)
            }, 0)
        })
    }

    private fun setupEditor() {
        // With null initial text the field starts empty. Otherwise the cursor goes to the end, so
        // "Walk" puts the selection at 4.
        if (initialText != null) {
            (findViewCached(R.id.nameText) as EditText).setText(initialText)
            (findViewCached(R.id.nameText) as EditText).setSelection(initialText!!.length)
        }
        (findViewCached(R.id.nameText) as EditText).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    view: TextView?, actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only Done submits and consumes the event. Any other action returns false and
                    // is left to the default handling.
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submitName()
                        true
                    } else false
                }
            }
        )
    }

    private fun submitName() {
        // The listener reads the text before the field is cleared. Clearing and dropping focus
        // happen before dismiss.
        listener?.onNameSubmitted((findViewCached(R.id.nameText) as EditText).getText().toString().trim())
        (findViewCached(R.id.nameText) as EditText).setText("")
        (findViewCached(R.id.nameText) as EditText).clearFocus()
        dismiss()
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached: View? = viewCache?.get(viewId)
        if (cached == null) {
            // The view is null before onCreateView and after onDestroyView, so callers get null
            // then.
            val v = view ?: return null
            cached = v.findViewById(viewId)
            viewCache?.put(viewId, cached)
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here stops them outliving the hierarchy they came from.
        clearCachedViews()
    }
}
