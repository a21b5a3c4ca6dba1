/*
 * Forces a bottom sheet fully open by switching its behavior to expanded whenever a slide event
 * arrives while it is settling or half expanded.
 */
package com.dortato.alarmamore.addtask

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandOnSlideCallback(
    private val behavior: BottomSheetBehavior<out View>,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (behavior.state == BottomSheetBehavior.STATE_SETTLING ||
            behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            // Drags are left alone, since the state is then DRAGGING; only the settle after
            // release is redirected to expanded.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) { /* No action needed */
    }
}
