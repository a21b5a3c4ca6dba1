/*
 * Long-press handler for one Spotify row: it records the item's uri as selected and passes the
 * item to the long-click callback without a redraw, so the mark shows at the next bind.
 */
package com.dortato.alarmamore.ui.adapters;

import android.view.View;

import com.dortato.alarmamore.spotify.adapterDto.SpotifyItem;

final class SpotifyLongClickListener implements View.OnLongClickListener {
    final SpotifyItem item;
    final SpotifyAdapter adapter;

    @Override
    public final boolean onLongClick(View it) {
        SpotifyAdapter.setSelectedUri(this.adapter, this.item.getUri());
        SpotifyAdapter.getLongClickListener(this.adapter).invoke(this.item);
        // Returning true consumes the press.
        return true;
    }

    SpotifyLongClickListener(SpotifyItem item, SpotifyAdapter adapter, int position) {
        this.item = item;
        this.adapter = adapter;
    }
}
