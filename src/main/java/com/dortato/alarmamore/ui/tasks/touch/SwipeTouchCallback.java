package com.dortato.alarmamore.ui.tasks.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Handles swipe touch events on task list
 */

public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    private final SwipeActionListener listener;

    public SwipeTouchCallback(SwipeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swipe can be switched on and off at runtime by the listener.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return listener.isSwipeEnabled();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Grids allow dragging in all four directions (15 = up|down|left|right) with no swipe; lists
     * drag vertically; their sideways swipes belong to the row's SwipeLayout (edit / delete).
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // up | down
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // none: a swipe here would only drop the row from the adapter, never from the database
        final int swipeFlags = 0;
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves only between holders of the same view type.
        if (source.getItemViewType() != target.getItemViewType())
            return false;

        return listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 1 is the swipe action state
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final float alpha = 1 - Math.abs(dX) / (viewHolder.itemView).getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Other states, such as drag, keep the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
