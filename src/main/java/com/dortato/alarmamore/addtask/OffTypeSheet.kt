/*
 * Lets the user pick one of three off types from a list in a bottom sheet and reports the choice
 * to a registered listener. The current type comes in through the arguments set by create, is read
 * in onCreate, and marks the starting row in the adapter built in onViewCreated. Row taps arrive
 * through the adapter callback: a selection reports the type and closes the sheet, while a
 * settings tap opens a second sheet or the QR scanner. The scanner's result returns to
 * onActivityResult, which checks the stored QR code again and updates the adapter and the
 * listener. If setListener was never called, choices and dismissal go unreported because every
 * listener call is null-safe.
 */
package com.dortato.alarmamore.addtask

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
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
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.ui.adapters.OffTypeAdapter
import com.dortato.alarmamore.ui.settings.userQr.UserQrCodeScanActivity
import com.google.zxing.integration.android.IntentIntegrator

/**
 * Bottom sheet offering off types 0, 1 and 2. A chosen type goes to the listener and closes the
 * sheet, except type 1 without a stored QR code.
 */
class OffTypeSheet : BottomSheetDialogFragment() {

    /**
     * Built in setupOptionsList, so it is null until the view exists, and onActivityResult's calls
     * on it do nothing before then.
     */
    private var optionsAdapter: OffTypeAdapter? = null
    private var listener: OffTypeSheetListener? = null
    private var themeColor = 0
    /**
     * Set in onCreate from the arguments: null when the fragment has no arguments, and 0 when the
     * arguments lack the key, since Bundle.getInt defaults to 0.
     */
    private var selectedType: Int? = null

    interface OffTypeSheetListener {
        fun onOptionSelected(option: Int)
        fun onDismiss()
    }

    companion object OffTypeSheetFactory {
        const val OFF_TYPE_KEY = "OFF_TYPE_KEY"
        /**
         * The type goes into the fragment arguments, so it is kept when the fragment is re-created
         * and is read back in onCreate.
         */
        fun create(type: Int): OffTypeSheet {
            val fragment = OffTypeSheet()
            val args = Bundle()
            args.putInt(OFF_TYPE_KEY, type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Uses requireView, which throws without a view, so it is only called from onViewCreated.
     */
    private fun setupOptionsList() {
        val options = arrayListOf(
            0,
            1,
            2
        )
        optionsAdapter = OffTypeAdapter(context, options,  selectedType,
        object : OffTypeAdapter.OffTypeListener {
            override fun onTypeSelected(option: Int?) {
                // Type 1 needs a stored QR code. Without one, the QR scan opens instead and the
                // sheet stays open.
                if (option == 1) {
                    if(SavedSettingsUtils.getQrCode(context) != null) {
                        listener?.onOptionSelected(option)
                        dismiss()
                    }else{
                        startQrScanActivity()
                    }
                }else{
                    // The adapter passes Int?, so a null type on any row other than 1 makes the !!
                    // throw.
                    listener?.onOptionSelected(option!!)
                    dismiss()
                }
            }

            // Settings taps change neither the selection nor the listener; a value other than 0, 1
            // or 2 does nothing.
            override fun onSettingsSelected(option: Int?) {
                when (option) {
                    0 -> {
                        showDefaultOffSettingsSheet()
                    }
                    1 -> {
                        startQrScanActivity()
                    }
                    2 -> {
                        showMathSettingsSheet()
                    }
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = optionsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).overScrollMode= View.OVER_SCROLL_NEVER
    }

    private fun showDefaultOffSettingsSheet() {
        val offSheet = OffDefaultSettingsSheet.newInstance()
        // Both settings sheets are shown with the same tag, "OffSheet".
        offSheet.show(parentFragmentManager, "OffSheet")
    }

    private fun showMathSettingsSheet() {
        val offSheet = MathSettingsSheet.newInstance()
        offSheet.show(parentFragmentManager, "OffSheet")
    }

     private fun startQrScanActivity() {
         val intent = Intent(context, UserQrCodeScanActivity::class.java)
         intent.putExtra("BEEP_ENABLED", false)
         intent.putExtra("SCAN_ORIENTATION_LOCKED", true)
         // Started from this fragment, so the result comes back to this fragment's
         // onActivityResult under IntentIntegrator.REQUEST_CODE.
         startActivityForResult(intent, IntentIntegrator.REQUEST_CODE)
    }


    /**
     * Maps the saved color theme to a color resource for DialogUtils; a theme outside 0 to 3
     * leaves themeColor at 0.
     */
    private fun resolveThemeColor() {
        val colorTheme = SavedSettingsUtils.getColorTheme(context)
        when(colorTheme){
            0, 3 ->{
                themeColor = R.color.black
            }

            1 ->{
                themeColor = R.color.white
            }

            2 ->{
                themeColor = R.color.black
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        selectedType = arguments?.getInt(OFF_TYPE_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resolveThemeColor()
        showsDialog = false
        // The dialog styling runs only on API 27 (O_MR1) and above; earlier versions keep the
        // default look.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }
        setupOptionsList()
        // Posting to the main looper with no delay lets the show pass finish first, so
        // design_bottom_sheet is there and can be expanded to full height rather than left
        // collapsed.
        dialog?.setOnShowListener {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    val bottomSheet = dialog?.findViewById(R.id.design_bottom_sheet) as FrameLayout
                    val behaviour = BottomSheetBehavior.from(bottomSheet)
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }, 0)
        }
    }

    /**
     * Tells the listener before the base dismissal; this runs after a choice calls dismiss() and
     * also when the user closes the sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_off_type_sheet_dialog, container)
        // API 30 and above lets the content draw behind the system bars; older versions resize the
        // window for the soft keyboard instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        }else{
            @Suppress("Deprecation")
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(addListener: OffTypeSheetListener) {
        this.listener = addListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A code stored when the scanner closes (by OK or by Back) marks type 1 and tells the
        // listener. Without one, the list falls back to type 0.
        if (requestCode == IntentIntegrator.REQUEST_CODE){
            // The check reads the stored setting, not the result Intent, so resultCode and data
            // are never used; unlike a tap on type 1, this path leaves the sheet open.
            if (SavedSettingsUtils.getQrCode(context) != null){
                optionsAdapter?.setSelectedType(1)
                listener?.onOptionSelected(1)
            }else{
                optionsAdapter?.setSelectedType(0)
            }
        }
    }
}
