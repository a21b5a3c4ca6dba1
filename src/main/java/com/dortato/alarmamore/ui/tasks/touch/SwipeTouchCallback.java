package com.dortato.alarmamore.ui.tasks.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

/**
 * Handles swipe touch events on task list
 */

public class SwipeTouchCallback extends f_2.f_3 {

    private final SwipeActionListener listener;

    public SwipeTouchCallback(SwipeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swipe can be switched on and off at runtime by the listener.
     */
    @Override
    public boolean r() {
        return listener.isSwipeEnabled();
    }

    @Override
    public boolean q() {
        return false;
    }

    /**
     * Grids allow dragging in all four directions (15 = up|down|left|right) with no swipe; lists
     * drag vertically and swipe sideways.
     */
    @Override
    public int k(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
        // up | down
        final int dragFlags = 3;
        // start | end
        final int swipeFlags = 48;
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return t(15, 0);
        } else {
            return t(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.b0 source, RecyclerView.b0 target) {
        // Moves only between holders of the same view type.
        if (source.l() != target.l())
            return false;

        return listener.onItemMoved(source.j(), target.j());
    }

    @Override
    public void B(RecyclerView.b0 viewHolder, int swipeDir) {
        listener.onItemSwiped(viewHolder.j());
    }

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe action state
        if (actionState == 1) {
            final float alpha = 1 - Math.abs(dX) / (viewHolder.a_4).getWidth();
            viewHolder.a_4.setAlpha(alpha);
            viewHolder.a_4.setTranslationX(dX);
        } else {
            // Other states, such as drag, keep the default drawing.
            super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
