/*
 * Bound to the single behavior it is given; each slide event checks that behavior's state and
 * forces it back to expanded, while state-change events are ignored.
 */
package com.dortato.alarmamore.addtask

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Keeps the sheet fully expanded instead of settling or half-expanding
internal class RingtoneSheetCallback(private val behavior: BottomSheetBehavior<*>) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        if (behavior.state == BottomSheetBehavior.STATE_SETTLING || behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {}
}
