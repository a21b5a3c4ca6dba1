/*
 * Click handler for one video row; it passes its stored item to the adapter's click callback,
 * which it fetches through the static accessor.
 */
package com.dortato.alarmamore.ui.adapters;

import android.view.View;

import com.dortato.alarmamore.data.VideoItem;

final class VideoClickListener implements View.OnClickListener {
    final VideoItem item;
    final VideoAdapter adapter;

    @Override
    public final void onClick(View it) {
        VideoAdapter.getOnClickListener(this.adapter).invoke(this.item);
    }

    VideoClickListener(VideoItem item, VideoAdapter adapter, int position) {
        this.item = item;
        this.adapter = adapter;
    }
}
