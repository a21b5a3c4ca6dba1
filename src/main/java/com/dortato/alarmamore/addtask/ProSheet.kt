/*
 * Shows a premium offer in a bottom sheet, with a price and a buy button backed by
 * BillingViewModel. When the view is created the stored price is shown first, and then product
 * details and entitlement status are observed. The first product becomes the purchase target and
 * its price is saved and displayed, while the entitlement flag is written to settings. The buy
 * button starts the purchase only when the host BaseActivity reports a network connection and a
 * product has arrived; in every other case a snackbar shows an error. Closing the sheet notifies
 * the listener set through setListener.
 */
package com.dortato.alarmamore.addtask

import android.app.Activity
import android.content.DialogInterface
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.billing.localdb.AugmentedSkuDetails
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.settings.PriceStore
import com.dortato.alarmamore.viewmodel.BillingViewModel

class ProSheet : BottomSheetDialogFragment() {
    private var listener: ProSheetListener? = null
    private var themeColor = 0
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Null until skuDetails delivers a non-empty list; the buy button checks it before it launches
     * the purchase.
     */
    var selectedProduct: AugmentedSkuDetails? = null

    interface ProSheetListener {
        fun onDismiss()
    }

    companion object {
        /**
         * The arguments are empty, and the sheet never reads them.
         */
        fun create(): ProSheet {
            val fragment = ProSheet()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * The host must be a BaseActivity, or the cast throws.
     */
    private fun requireBaseActivity(): BaseActivity {
        return activity as BaseActivity
    }

    /**
     * updatePremiumPrice runs first so the stored price appears before any billing data arrives.
     */
    private fun observeViewModels() {
        updatePremiumPrice()
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // The activity is the lifecycle owner here, so this callback can run after this fragment
        // is detached; the context and isAdded checks return early in that case.
        billingViewModel.skuDetails.observe(activity!!, Observer { products ->
            if (products == null || context == null || !isAdded) {
                return@Observer
            }
            // Only the first product is used; an empty list keeps whatever was selected before.
            if (!products.isEmpty()) {
                selectedProduct = products[0]
                if (selectedProduct != null) {
                    val price = selectedProduct?.price
                    PriceStore.setPrice(requireContext(), price)
                    // The view is looked up with a null check because this callback may run when
                    // there is no view; the saved price is still stored for the next
                    // updatePremiumPrice.
                    if (view?.findViewById<TextView>(R.id.premiumPrice) != null) {
                        val priceText = requireView().findViewById<TextView>(R.id.premiumPrice)
                        priceText.text = if (price.isNullOrEmpty()) "$1,99" else price
                    }
                }
            }
        })
        billingViewModel.billingStatus.observe(activity!!, Observer { premium ->
            if (premium == null || context == null || !isAdded) {
                return@Observer
            }
            // Both outcomes are written, so losing the entitlement turns the feature off again.
            if (premium.entitled) {
                SavedSettingsUtils.setFeatureFifteenEnabled(activity, true)
            } else {
                SavedSettingsUtils.setFeatureFifteenEnabled(activity, false)
            }
        })
    }

    private fun launchPurchaseFlow(selectedProduct: AugmentedSkuDetails) {
        billingViewModel.makePurchase(activity as Activity, selectedProduct)
    }

    /**
     * Needs the view, and it has one because onViewCreated reaches this through observeViewModels.
     */
    private fun updatePremiumPrice() {
        val price = PriceStore.getPrice(activity)
        val priceText = requireView().findViewById<TextView>(R.id.premiumPrice)
        // An empty saved price shows the fixed fallback text instead.
        priceText.text = if (price.isEmpty()) "$1,99" else price
    }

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


    /**
     * Built on and anchored to pro_layout, so the message sits above that layout.
     */
    private fun showProErrorSnackbar() {
        val snackbar = Snackbar.make(
            requireView().findViewById(R.id.pro_layout),
                getString(R.string.pro_error),
            Snackbar.LENGTH_LONG
        )
        snackbar.setActionTextColor(ContextCompat.getColor(context!!, R.color.white))
        snackbar.setTextColor(ContextCompat.getColor(context!!, R.color.black))
        snackbar.setAnchorView(requireView().findViewById(R.id.pro_layout))
        snackbar.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resolveThemeColor()
        showsDialog = false
        // Dialog styling runs only on API 27 (O_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }
        observeViewModels()
        requireView().findViewById<MaterialButton>(R.id.buy_pro).setOnClickListener {
            // Having no network and having no product loaded both lead to the same error snackbar.
            if (requireBaseActivity().isNetworkConnected() && selectedProduct != null) {
                launchPurchaseFlow(selectedProduct!!)
            } else {
                showProErrorSnackbar()
            }
        }
        // A zero-delay post runs after the show pass so design_bottom_sheet exists and opens fully
        // expanded.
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
     * The listener is told before the base class finishes the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.pro_sheet_dialog, container)
        // API 30 and above draws behind the system bars; older versions resize for the soft
        // keyboard.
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

    fun setListener(listener: ProSheetListener) {
        this.listener = listener
    }
}
