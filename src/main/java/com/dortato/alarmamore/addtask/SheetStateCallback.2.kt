package com.dortato.alarmamore.addtask

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * No state handling is needed here; onSlide pushes the sheet back to expanded while it is
     * still moving.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {}

    // Keeps the sheet fully expanded instead of settling or stopping half-way
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (behavior.Y() == BottomSheetBehavior.STATE_SETTLING || behavior.Y() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            behavior.q0(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
}
