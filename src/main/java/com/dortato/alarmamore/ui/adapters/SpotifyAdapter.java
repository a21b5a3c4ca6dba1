/*
 * Displays Spotify items with a title, an artist, an optional thumbnail and a mark on the row
 * whose uri equals the selected one, and can add a trailing progress row. showProgress appends a
 * blank placeholder and sets a flag that makes getItemViewType treat the last position as the
 * progress type. removeProgress drops the last item and clears the flag. Each bind attaches new
 * click and long-click listener objects, which record the item's uri as selected through the
 * static setter and call the stored functions.
 */
package com.dortato.alarmamore.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.zagum.switchicon.SwitchIconView;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.spotify.adapterDto.SpotifyItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<SpotifyItem> items;
    private String selectedUri;
    /**
     * While true, the last list entry is the blank placeholder and gets view type 0.
     */
    private boolean showingProgress;
    private final Function1<SpotifyItem, Unit> onClickListener;
    private final Function1<SpotifyItem, Unit> onLongClickListener;


    private SpotifyItem getItem(int index) {
        return this.items.get(index);
    }

    /**
     * Appends to whatever list is held; right after construction that is the caller's own list,
     * because the constructor does not copy it.
     */
    public final void addItems(List<SpotifyItem> newItems) {
        synchronized (this) {
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public final void showProgress() {
        showingProgress = true;
        this.items.add(new SpotifyItem("", "", "", "", ""));
        // Only the inserted position is notified, so existing rows are not rebound.
        notifyItemInserted(this.items.size() - 1);
    }

    public final void removeProgress() {
        showingProgress = false;
        // The last position is taken to be the placeholder's, so this call pairs with a preceding
        // showProgress.
        int position = this.items.size() - 1;

        SpotifyItem item = this.getItem(position);
        if (item != null) {
            this.items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Unlike the constructor, this keeps a copy, so later changes to the argument do not reach the
     * adapter.
     */
    public final void setItems(List<SpotifyItem> items) {
        synchronized (this) {
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 5 items and the progress row showing, position 4 is type 0 and positions 0 to
        // 3 are type 1.
        return this.showingProgress && position == this.items.size() - 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpotifyHolder) {
            SpotifyItem spotifyItem = this.items.get(position);
            ((SpotifyHolder) holder).getTitle().setText(spotifyItem.getTitle());
            ((SpotifyHolder) holder).getDetails().setText(spotifyItem.getArtist());
            CharSequence imageUrl = spotifyItem.getImageUrl();
            boolean noThumbnail =
                    (imageUrl == null || imageUrl.length() == 0);


            // Without a URL no image request is made, and a recycled holder's earlier picture is
            // cleared.
            if (!noThumbnail) {
                Glide
                        .with(this.context)
                        .load(spotifyItem.getImageUrl())
                        .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                        .into(((SpotifyHolder) holder).getThumbnail());
            } else {
                Glide.with(this.context).clear(((SpotifyHolder) holder).getThumbnail());
            }

            // Read into a local so that the null check and the comparison use the same value.
            final String selectedUri = this.selectedUri;
            // Case-sensitive match (ignoreCase false); a null selected uri marks no row.
            if (selectedUri != null && kotlin.text.StringsKt.equals(selectedUri, spotifyItem.getUri(), false)) {
                ((SpotifyHolder) holder).getSetIcon().setVisibility(View.VISIBLE);

            } else {

                ((SpotifyHolder) holder).getSetIcon().setVisibility(View.INVISIBLE);
            }

            ((SpotifyHolder) holder).itemView.setOnClickListener(new SpotifyClickListener(spotifyItem, this, position));
            ((SpotifyHolder) holder).itemView.setOnLongClickListener(new SpotifyLongClickListener(spotifyItem, this, position));
        } else {
            if (holder instanceof SpotifyProgressHolder) {
                // progress rows have nothing to bind
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.spotify_list_item, parent, false);
        // Type 0 gets the progress layout in place of the list-row layout inflated above; every
        // other type keeps the list-row layout.
        if (viewType == 0) {
            view = LayoutInflater.from(this.context).inflate(R.layout.spotify_progress_item, parent, false);
            return new SpotifyProgressHolder(view);
        } else {

            return new SpotifyHolder(view);
        }
    }

    /**
     * These static accessors let the package's listener classes reach the private callbacks and
     * the selection field.
     */
    public static final Function1<SpotifyItem, Unit> getClickListener(SpotifyAdapter adapter) {
        return adapter.onClickListener;
    }

    public static final Function1<SpotifyItem, Unit> getLongClickListener(SpotifyAdapter adapter) {
        return adapter.onLongClickListener;
    }

    public static final void setSelectedUri(SpotifyAdapter adapter, String selectedUri) {
        adapter.selectedUri = selectedUri;
    }

    /**
     * Stores the list without copying, so the adapter and the caller share it until setItems
     * replaces it.
     */
    public SpotifyAdapter(Context context, ArrayList<SpotifyItem> items, String selectedUri, Function1<? super SpotifyItem, Unit> onClickListener, Function1<? super SpotifyItem, Unit> onLongClickListener) {
        super();
        this.context = context;
        this.items = items;
        this.selectedUri = selectedUri;
        // The unchecked cast holds because a function that accepts a supertype of SpotifyItem also
        // accepts a SpotifyItem.
        this.onClickListener = (Function1<SpotifyItem, Unit>) onClickListener;
        this.onLongClickListener = (Function1<SpotifyItem, Unit>) onLongClickListener;

    }

    public static final class SpotifyHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView detailsView;
        private final ImageView thumbnailView;
        private final SwitchIconView setIconView;

        public final TextView getDetails() {
            return this.detailsView;
        }

        public final SwitchIconView getSetIcon() {
            return this.setIconView;
        }

        public final ImageView getThumbnail() {
            return this.thumbnailView;
        }

        public final TextView getTitle() {
            return this.titleView;
        }

        public SpotifyHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.detailsView = itemView.findViewById(R.id.details);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail);
            this.setIconView = itemView.findViewById(R.id.setIcon);
        }
    }

    public static final class SpotifyProgressHolder extends RecyclerView.ViewHolder {
        public SpotifyProgressHolder(View itemView) {
            super(itemView);


        }
    }

}
