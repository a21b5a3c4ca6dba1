/*
 * Immutable page of TrackItem records with paging data, mapped through Gson names from the JSON
 * keys href, items, limit, next, offset, previous and total, and parceled for Android. Only items
 * and next can be read from outside, and since next is not null-checked, getNext can return null.
 * writeToParcel writes href, the item count, each item inline, then limit, next, offset, previous
 * and total, and TracksCreator reads the same sequence.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Tracks implements Parcelable {
    /**
     * CREATOR is the static field Android reads to rebuild Tracks objects and Tracks arrays.
     */
    public static final Parcelable.Creator CREATOR = new TracksCreator();
    @SerializedName("href")
    private final String href;
    @SerializedName("items")
    private final List<TrackItem> items;
    @SerializedName("limit")
    private final int limit;
    /**
     * Optional: the constructor does not check next or previous, and Parcel strings may carry
     * null.
     */
    @SerializedName("next")
    private final String next;
    @SerializedName("offset")
    private final int offset;
    @SerializedName("previous")
    private final String previous;
    @SerializedName("total")
    private final int total;

    /**
     * Only href and items are required; the int paging fields are stored as given, without range
     * checks.
     */
    public Tracks(final String href, final List<TrackItem> items, final int limit, final String next, final int offset, final String previous, final int total) {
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

    public final List<TrackItem> getItems() {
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
     * Fields are compared in declaration order, and the method returns false at the first
     * difference.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Tracks) {
                final Tracks tracks = (Tracks) other;
                if (Intrinsics.areEqual(this.href, tracks.href)) {
                    if (Intrinsics.areEqual(this.items, tracks.items)) {
                        if (!(this.limit == tracks.limit) || !Intrinsics.areEqual(this.next, tracks.next)) {
                            return false;
                        }
                        if (!(this.offset == tracks.offset) || !Intrinsics.areEqual(this.previous, tracks.previous)) {
                            return false;
                        }
                        if (!(this.total == tracks.total)) {
                            return false;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Uses every field that equals compares, so equal pages always hash alike; a null next or
     * previous counts as 0.
     */
    @Override
    public int hashCode() {
        final String href = this.href;
        int hash = ((href != null) ? href.hashCode() : 0) * 31;
        final List<TrackItem> items = this.items;
        hash = (hash + ((items != null) ? items.hashCode() : 0)) * 31 + this.limit;
        final String next = this.next;
        hash = (hash * 31 + ((next != null) ? next.hashCode() : 0)) * 31 + this.offset;
        final String previous = this.previous;
        return hash * 31 + ((previous != null) ? previous.hashCode() : 0) * 31 + this.total;
    }

    @Override
    public String toString() {
        return "Tracks(href=" + this.href + ", items=" + this.items + ", limit=" + this.limit + ", next=" + this.next + ", offset=" + this.offset + ", previous=" + this.previous + ", total=" + this.total + ")";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.href);
        final List<TrackItem> items = this.items;
        // The count precedes the items so the creator can size its list and know where the scalar
        // fields start.
        parcel.writeInt(items.size());
        final Iterator<TrackItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeToParcel(parcel, 0);
        }
        parcel.writeInt(this.limit);
        // writeString accepts null, so a page without next or previous links comes back with null
        // links after a round trip.
        parcel.writeString(this.next);
        parcel.writeInt(this.offset);
        parcel.writeString(this.previous);
        parcel.writeInt(this.total);
    }

    public static final class TracksCreator implements Creator {
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            final String href = parcel.readString();
            final int count = parcel.readInt();
            // A count of zero yields an empty list, and the loop does not run.
            final ArrayList items = new ArrayList(count);
            for (int i = 0; i != count; ++i) {
                items.add(TrackItem.CREATOR.createFromParcel(parcel));
            }
            // The argument order here matches the write order after the items: limit, next,
            // offset, previous, total.
            return new Tracks(href, items, parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new Tracks[size];
        }
    }
}
