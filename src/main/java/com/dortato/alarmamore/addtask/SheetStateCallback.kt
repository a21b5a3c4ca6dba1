package com.dortato.alarmamore.addtask

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Keeps the notify sheet fully expanded so it never rests at a partial height.
 */
class SheetStateCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {

    // Pushes the sheet back to fully expanded while it settles or stops half way
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (behavior.state == BottomSheetBehavior.STATE_SETTLING
            || behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * No state handling is needed here; onSlide pushes the sheet back to expanded while it is
     * still moving.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {}
}
