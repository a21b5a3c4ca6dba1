/*
 * Click handler for one Spotify row: it marks the item's uri as selected on the adapter, hands the
 * item to the click callback, then rebinds every row so the mark moves.
 */
package com.dortato.alarmamore.ui.adapters;

import android.view.View;

import com.dortato.alarmamore.spotify.adapterDto.SpotifyItem;

final class SpotifyClickListener implements View.OnClickListener {
    final SpotifyItem item;
    final SpotifyAdapter adapter;

    @Override
    public final void onClick(View it) {
        SpotifyAdapter.setSelectedUri(this.adapter, this.item.getUri());
        SpotifyAdapter.getClickListener(this.adapter).invoke(this.item);
        // Must come after setSelectedUri, so the redraw reads the new uri.
        this.adapter.notifyDataSetChanged();
    }

    SpotifyClickListener(SpotifyItem item, SpotifyAdapter adapter, int position) {
        this.item = item;
        this.adapter = adapter;
    }
}
