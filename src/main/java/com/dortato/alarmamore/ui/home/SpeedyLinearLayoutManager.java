/*
 * Lays out RecyclerView items in a line. When asked to smooth-scroll to a position, it runs a
 * LinearSmoothScroller with its own per-pixel timing in place of the inherited one.
 */
package com.dortato.alarmamore.ui.home;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //	Time spent per pixel: the higher the number,
                //	the slower the scrolling speed
                return 300f / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView,
        // which then scrolls from the current position toward it.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
