/*
 * Holds one page of a paged playlist listing: the items plus limit, offset, total and the next and
 * previous page links, all mapped from JSON keys. writeToParcel writes href, the item count, each
 * PlaylistItem inline, then the remaining paging values in field order, and
 * CREATOR.createFromParcel reads the same sequence back. Only href and items must be non-null;
 * equals, hashCode and toString cover all seven fields.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Playlists implements Parcelable {

    @SerializedName("href")
    private final String href;
    @SerializedName("items")
    private final List<PlaylistItem> items;
    @SerializedName("limit")
    private final int limit;
    @SerializedName("next")
    private final String next;
    @SerializedName("offset")
    private final int offset;
    @SerializedName("previous")
    private final String previous;
    @SerializedName("total")
    private final int total;

    /**
     * Returns the same list passed to the constructor, not a copy.
     */
    public final List<PlaylistItem> getItems() {
        return items;
    }

    /**
     * Callers must handle null here, since the constructor accepts it.
     */
    public final String getNext() {
        return next;
    }

    public static final Creator CREATOR = new Creator() {

        public Playlists createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String href = in.readString();
            // This is the item count written by writeToParcel. It also presizes the list, and zero
            // skips the loop.
            int length = in.readInt();
            ArrayList<PlaylistItem> items = new ArrayList<>(length);

            // Items are written inline by writeToParcel, without a class name.
            while (length != 0) {
                items.add((PlaylistItem) PlaylistItem.CREATOR.createFromParcel(in));
                --length;
            }

            // The paging values follow the items, so they can be read only after every item has
            // been consumed.
            int limit = in.readInt();
            String next = in.readString();
            int offset = in.readInt();
            String previous = in.readString();
            int total = in.readInt();
            return new Playlists(href, items, limit, next, offset, previous, total);
        }

        public Playlists[] newArray(int size) {
            return new Playlists[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Playlists) {
                Playlists playlists = (Playlists) other;
                // Items are compared by list equality, so their order matters, and the three ints
                // are compared by value.
                if (Intrinsics.areEqual(this.href, playlists.href) && Intrinsics.areEqual(this.items, playlists.items) && this.limit == playlists.limit && Intrinsics.areEqual(this.next, playlists.next) && this.offset == playlists.offset && Intrinsics.areEqual(this.previous, playlists.previous) && this.total == playlists.total) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.href != null ? this.href.hashCode() : 0;
        result = result * 31 + (this.items != null ? this.items.hashCode() : 0);
        // Int fields are added directly. For example, an href hash of 3 and an items hash of 2
        // give 3*31+2 = 95, then a limit of 20 makes 95*31+20 = 2965.
        result = result * 31 + this.limit;
        result = result * 31 + (this.next != null ? this.next.hashCode() : 0);
        result = result * 31 + this.offset;
        result = result * 31 + (this.previous != null ? this.previous.hashCode() : 0);
        result = result * 31 + this.total;
        return result;
    }

    @Override
    public String toString() {
        return "Playlists(href=" + this.href + ", items=" + this.items + ", limit=" + this.limit + ", next=" + this.next + ", offset=" + this.offset + ", previous=" + this.previous + ", total=" + this.total + ")";
    }

    public Playlists(String href, List<PlaylistItem> items, int limit, String next, int offset, String previous, int total) {
        // next and previous are null on the last and the first page.
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(items, "items");
        this.href = href;
        this.items = items;
        this.limit = limit;
        this.next = next;
        this.offset = offset;
        this.previous = previous;
        this.total = total;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.href);
        List<PlaylistItem> itemList = this.items;
        // The count goes first so the reader knows how many PlaylistItem blocks follow.
        parcel.writeInt(itemList.size());
        Iterator<PlaylistItem> iterator = itemList.iterator();

        while (iterator.hasNext()) {
            PlaylistItem item = iterator.next();
            item.writeToParcel(parcel, 0);
        }

        parcel.writeInt(this.limit);
        // writeString accepts null, so a missing next or previous link survives the round trip as
        // null.
        parcel.writeString(this.next);
        parcel.writeInt(this.offset);
        parcel.writeString(this.previous);
        parcel.writeInt(this.total);
    }
}
