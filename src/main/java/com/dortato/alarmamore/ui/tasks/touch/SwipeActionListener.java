package com.dortato.alarmamore.ui.tasks.touch;

/**
 * Callback for swipe touch actions on tasks list
 */

public interface SwipeActionListener {

    boolean isSwipeEnabled();

    /**
     * Position is the adapter position of the swiped holder.
     */
    void onItemSwiped(int position);

    boolean onItemMoved(int fromPosition, int toPosition);
}
