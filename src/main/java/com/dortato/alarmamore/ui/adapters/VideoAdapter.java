/*
 * Binds video items to rows that show a title, owner, duration, a "published ‧ views" line and a
 * thumbnail. Each field is read from the item's renderer through nested text objects, taking the
 * first run or the simple text. When a level is missing the field falls back to empty or null.
 * setItems replaces the list with a copy and redraws, and each bind attaches a fresh click
 * listener that passes the item to the stored callback.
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
import com.bumptech.glide.RequestManager;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.data.LengthText;
import com.dortato.alarmamore.data.OwnerText;
import com.dortato.alarmamore.data.PublishedTimeText;
import com.dortato.alarmamore.data.Runs;
import com.dortato.alarmamore.data.ShortViewCountText;
import com.dortato.alarmamore.data.Thumbnail;
import com.dortato.alarmamore.data.Thumbnails;
import com.dortato.alarmamore.data.Title;
import com.dortato.alarmamore.data.VideoItem;
import com.dortato.alarmamore.data.VideoRenderer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    private final Context context;
    /**
     * Shared with the caller after construction; setItems replaces it with a copy.
     */
    private ArrayList<VideoItem> items;
    private final Function1<VideoItem, Unit> onClickListener;


    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoItem item = this.items.get(position);
        TextView titleView = holder.getTitle();
        VideoRenderer renderer = item.getVideoRenderer();
        List<Thumbnails> thumbnails = null;
        Title title;
        List<Runs> titleRuns;
        // The assignment inside the condition reads the title once; a null renderer or title gives
        // null runs.
        if (renderer != null && (title = renderer.getTitle()) != null) {
            titleRuns = title.getRuns();
        } else {
            titleRuns = null;
        }
        // The caller keeps only items with a renderer; a title without runs leaves the row empty.
        titleView.setText(titleRuns != null && !titleRuns.isEmpty() ? titleRuns.get(0).getText() : null);
        TextView ownerView = holder.getOwner();
        OwnerText ownerText = item.getVideoRenderer().getOwnerText();
        List<Runs> ownerRuns;
        // No owner text, or runs that are null or empty, leave the owner view blank; only the
        // first run is shown.
        if (ownerText != null) {
            ownerRuns = ownerText.getRuns();
        } else {
            ownerRuns = null;
        }
        ownerView.setText(ownerRuns != null && !ownerRuns.isEmpty() ? ownerRuns.get(0).getText() : null);
        TextView durationView = holder.getDuration();
        LengthText lengthText = item.getVideoRenderer().getLengthText();
        // Duration uses the simple text form, and null shows nothing.
        durationView.setText(lengthText != null ? lengthText.getSimpleText() : null);
        TextView detailsView = holder.getDetails();
        // Missing parts become "" rather than null, because String.format would print "null" for
        // them.
        Object[] detailArgs = new Object[2];
        PublishedTimeText publishedTimeText = item.getVideoRenderer().getPublishedTimeText();
        detailArgs[0] = publishedTimeText != null ? publishedTimeText.getSimpleText() : "";
        ShortViewCountText viewCountText = item.getVideoRenderer().getShortViewCountText();
        detailArgs[1] = viewCountText != null ? viewCountText.getSimpleText() : "";

        // A missing part stays empty, e.g. "2 days ago ‧ ".
        String details = String.format("%s ‧ %s", detailArgs);
        detailsView.setText(details);
        RequestManager requestManager = Glide.with(this.context);
        // Only the first entry of the thumbnail list is used.
        Thumbnail thumbnail = item.getVideoRenderer().getThumbnail();
        if (thumbnail != null) {
            thumbnails = thumbnail.getThumbnails();
        }
        // Without a thumbnail Glide loads nothing and clears the recycled picture.
        requestManager
                .load(thumbnails != null && !thumbnails.isEmpty() ? thumbnails.get(0).getUrl() : null)
                .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                .into(holder.getThumbnail());
        // A new listener on each bind keeps the click tied to the item a reused view currently
        // shows.
        holder.itemView.setOnClickListener(new VideoClickListener(item, this, position));
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.youtube_list_item, parent, false);
        return new VideoHolder(view);
    }


    /**
     * Copies the argument and redraws every row, since any row may have changed.
     */
    public final void setItems(List<VideoItem> items) {
        synchronized (this) {
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final Function1<VideoItem, Unit> getOnClickListener(VideoAdapter adapter) {
        return adapter.onClickListener;
    }

    public VideoAdapter(Context context, ArrayList<VideoItem> items, Function1<? super VideoItem, Unit> onClickListener) {
        super();
        this.context = context;
        this.items = items;
        // The unchecked cast holds because a callback that accepts a supertype of VideoItem also
        // accepts a VideoItem.
        this.onClickListener = (Function1<VideoItem, Unit>) onClickListener;

    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView durationView;
        private final ImageView thumbnailView;
        private final TextView ownerView;
        private final TextView detailsView;

        public final TextView getDetails() {
            return this.detailsView;
        }

        public final TextView getDuration() {
            return this.durationView;
        }

        public final TextView getOwner() {
            return this.ownerView;
        }

        public final ImageView getThumbnail() {
            return this.thumbnailView;
        }

        public final TextView getTitle() {
            return this.titleView;
        }

        public VideoHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.durationView = itemView.findViewById(R.id.duration);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail);
            this.ownerView = itemView.findViewById(R.id.owner);
            this.detailsView = itemView.findViewById(R.id.details);
        }
    }

}
