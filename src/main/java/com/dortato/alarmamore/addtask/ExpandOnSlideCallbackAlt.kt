/*
 * Switches a bottom sheet's behavior to expanded whenever a slide event arrives during settling or
 * half expansion, so a release ends with the sheet fully open.
 */
package com.dortato.alarmamore.addtask

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandOnSlideCallbackAlt(
    private val behavior: BottomSheetBehavior<out View>,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (behavior.state == BottomSheetBehavior.STATE_SETTLING ||
            behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            // Nothing changes mid-drag, when the state is DRAGGING; only the settle that follows
            // release is replaced.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) { /* No action needed */
    }
}
