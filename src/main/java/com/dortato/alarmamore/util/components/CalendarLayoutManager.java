/*
 * Makes smoothScrollToPosition bring the target item's centre onto the centre of the RecyclerView.
 * Each call creates a fresh CenterSmoothScroller aimed at the position and hands it to
 * startSmoothScroll. The scroller's calculateDtToFit computes the centre-to-centre offset, and
 * calculateSpeedPerPixel fixes the scroll speed.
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

public class CalendarLayoutManager extends LinearLayoutManager {
    /**
     * The only constructor is the four-argument one that RecyclerView calls when a layout manager
     * class is named in XML.
     */
    public CalendarLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Distance from view centre to box centre, ignoring snapPreference; e.g. box 0..1000
            // and view 700..900 give 500 - 800 = -300, moving the view 300 px toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 25 ms per inch of scroll: at 420 dpi one pixel takes 25/420 ≈ 0.06 ms.
            return 25f / displayMetrics.densityDpi;
        }
    }
}
