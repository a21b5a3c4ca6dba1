/*
 * Immutable page of Item records with href, limit, offset, total and links to the neighbouring
 * pages, parceled so Android can carry it between components. Callers can read only the items and
 * the next link. writeToParcel emits href, the item count, each Item inline, then limit, next,
 * offset, previous and total, and UserPlaylistCreator must consume them in that exact sequence or
 * later fields are misread.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One page of playlist items without Gson annotations, so JSON names must match the field names;
 * as in Tracks, next and previous may be null.
 */
public final class UserPlaylist implements Parcelable {
    /**
     * Static creator that Android uses to rebuild UserPlaylist objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UserPlaylistCreator();
    private final String href;
    private final List<Item> items;
    private final int limit;
    private final String next;
    private final int offset;
    private final String previous;
    private final int total;

    /**
     * The checks run before any assignment, so a null href or items list leaves no partly built
     * object.
     */
    public UserPlaylist(final String href, final List<Item> items, final int limit, final String next, final int offset, final String previous, final int total) {
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(items, "items");
        // next and previous are null on the last and the first page.
        this.href = href;
        this.items = items;
        this.limit = limit;
        this.next = next;
        this.offset = offset;
        this.previous = previous;
        this.total = total;
    }

    public final List<Item> getItems() {
        return this.items;
    }

    public final String getNext() {
        return this.next;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two pages match only when every field matches, and Intrinsics.areEqual lets two null links
     * count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserPlaylist) {
                final UserPlaylist userPlaylist = (UserPlaylist) other;
                if (Intrinsics.areEqual(this.href, userPlaylist.href) && Intrinsics.areEqual(this.items, userPlaylist.items)) {
                    if (!(this.limit == userPlaylist.limit) || !Intrinsics.areEqual(this.next, userPlaylist.next)) {
                        return false;
                    }
                    if (!(this.offset == userPlaylist.offset) || !Intrinsics.areEqual(this.previous, userPlaylist.previous)) {
                        return false;
                    }
                    if (!(this.total == userPlaylist.total)) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Built from the same seven fields as equals, so equal pages give equal hashes; null strings
     * or a null list add 0.
     */
    @Override
    public int hashCode() {
        final String href = this.href;
        int hash = ((href != null) ? href.hashCode() : 0) * 31;
        final List<Item> items = this.items;
        hash = (hash + ((items != null) ? items.hashCode() : 0)) * 31 + this.limit;
        final String next = this.next;
        hash = (hash * 31 + ((next != null) ? next.hashCode() : 0)) * 31 + this.offset;
        final String previous = this.previous;
        return hash * 31 + ((previous != null) ? previous.hashCode() : 0) * 31 + this.total;
    }

    @Override
    public String toString() {
        return "UserPlaylist(href=" + this.href + ", items=" + this.items + ", limit=" + this.limit + ", next=" + this.next + ", offset=" + this.offset + ", previous=" + this.previous + ", total=" + this.total + ")";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.href);
        final List<Item> items = this.items;
        // The size is written first so the reader can allocate the list and loop exactly that many
        // times.
        parcel.writeInt(items.size());
        final Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            // Each Item writes itself without a type tag, and the creator reads it back with
            // Item.CREATOR.
            iterator.next().writeToParcel(parcel, 0);
        }
        parcel.writeInt(this.limit);
        // Null links pass through writeString and come back as null from readString.
        parcel.writeString(this.next);
        parcel.writeInt(this.offset);
        parcel.writeString(this.previous);
        parcel.writeInt(this.total);
    }

    public static final class UserPlaylistCreator implements Creator {
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            final String href = parcel.readString();
            final int count = parcel.readInt();
            // An empty page writes a count of 0, so the list is created empty and the loop is
            // skipped.
            final ArrayList items = new ArrayList(count);
            for (int i = 0; i != count; ++i) {
                items.add(Item.CREATOR.createFromParcel(parcel));
            }
            // Java's left-to-right argument evaluation keeps the reads in write order: limit,
            // next, offset, previous, total.
            return new UserPlaylist(href, items, parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new UserPlaylist[size];
        }
    }
}
