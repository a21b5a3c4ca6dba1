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

public class DreamListLayoutManager extends LinearLayoutManager {
    public DreamListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void O2(int fromPosition, int toPosition) {
        super.O2(fromPosition, toPosition);
    }

    /**
     * Replaces the default scroller so the target row ends centered.
     */
    @Override
    public void S1(RecyclerView recyclerView, RecyclerView.y state, int position) {
        RecyclerView.x smoothScroller = new DreamCenterSmoothScroller(recyclerView.getContext());
        smoothScroller.p(position);
        T1(smoothScroller);
    }

    /**
     * Same centering rule as the calendar list: the target lands mid-viewport, not at an edge.
     */
    private class DreamCenterSmoothScroller extends j_2 {

        DreamCenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF a(int targetPosition) {
            return super.a(targetPosition);
        }

        /**
         * Box 0..800, view 600..700: 400 - 650 = -250, so it scrolls toward the start.
         */
        @Override
        public int s(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * Smaller values mean faster scrolling; this scales with screen density.
         */
        @Override
        protected float v(DisplayMetrics displayMetrics) {
            return 25f / displayMetrics.densityDpi;
        }
    }
}
