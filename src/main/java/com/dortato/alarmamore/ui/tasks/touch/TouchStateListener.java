package com.dortato.alarmamore.ui.tasks.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback receiving a task item view holder
 */

public interface TouchStateListener {

    /**
     * Receives the holder whose touch state changed.
     */
    void onTouchStateChanged(RecyclerView.ViewHolder viewHolder);
}
