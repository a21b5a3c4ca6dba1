/*
 * Centres smooth-scroll targets in the RecyclerView. smoothScrollToPosition builds a new
 * DreamCenterSmoothScroller for each call, sets the target position and starts it. The scroller's
 * calculateDtToFit returns the offset between the item's centre and the list's centre. Immediate
 * jumps through scrollToPositionWithOffset go straight to LinearLayoutManager with no centring.
 */
package com.dortato.alarmamore.util.components;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Custom layout manager that smooth scrolls the target view to the center
 */

public class DreamListLayoutManager extends LinearLayoutManager {
    /**
     * Four-argument signature, the one RecyclerView uses when the layout manager is named in XML.
     */
    public DreamListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollToPositionWithOffset(int fromPosition, int toPosition) {
        // LinearLayoutManager takes the second argument as a pixel offset from the start edge, not
        // as a position.
        super.scrollToPositionWithOffset(fromPosition, toPosition);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new DreamCenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class DreamCenterSmoothScroller extends LinearSmoothScroller {

        DreamCenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Same centre rule, e.g. a box 0..1080 and an item at 100..300 give 540 - 200 = 340,
            // pushing the item 340 px toward the end.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Fixed 25 ms per inch, so a 480 dpi screen spends about 0.052 ms per pixel.
            return 25f / displayMetrics.densityDpi;
        }
    }
}
