package com.dortato.alarmamore.util.components;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j_2;

/**
 * Custom layout manager that smooth scrolls the target view to the center
 */

public class CalendarLayoutManager extends LinearLayoutManager {
    public CalendarLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each smooth scroll uses a new centering scroller aimed at position.
     */
    @Override
    public void S1(RecyclerView recyclerView, RecyclerView.y state, int position) {
        RecyclerView.x smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.p(position);
        T1(smoothScroller);
    }

    private class CenterSmoothScroller extends j_2 {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF a(int targetPosition) {
            return super.a(targetPosition);
        }

        /**
         * Returns the offset that puts the view's center on the box's center: box 0..1000, view
         * 100..300 gives 500 - 200 = 300.
         */
        @Override
        public int s(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * Scroll speed in ms per pixel; at 400 dpi it is 25/400 = 0.0625 ms.
         */
        @Override
        protected float v(DisplayMetrics displayMetrics) {
            return 25f / displayMetrics.densityDpi;
        }
    }
}
