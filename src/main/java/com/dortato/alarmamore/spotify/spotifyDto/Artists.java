/*
 * Holds one page of artist results: the items list plus paging data (href, limit, offset, total
 * and the next and previous links), each tied to a JSON key. Only items and next have getters, so
 * callers get the page contents and the link to the following page. The parcel form nests each
 * ArtistItem's full record after a count. ArtistsCreator therefore delegates to
 * ArtistItem.CREATOR, which in turn delegates to ArtistImage.CREATOR, and all three levels must
 * keep matching read and write orders.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Artists implements Parcelable {
    @SerializedName("href")
    private final String href;
    @SerializedName("items")
    private final List<ArtistItem> items;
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
    public static final Parcelable.Creator CREATOR = new Artists.ArtistsCreator();

    public final List<ArtistItem> getItems() {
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
     * next and previous are null on the last and the first page.
     */
    public Artists(String href, List<ArtistItem> items, int limit, String next, int offset, String previous, int total) {
        // Only href and items are checked; the three ints have no range check, so a negative
        // limit, offset or total passes through unchanged.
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
    public String toString() {
        return "Artists(href=" + this.href + ", items=" + this.items + ", limit=" + this.limit + ", next=" + this.next + ", offset=" + this.offset + ", previous=" + this.previous + ", total=" + this.total + ")";
    }

    @Override
    public int hashCode() {
        String value = this.href;
        int hash = (value != null?value.hashCode():0) * 31;
        List<?> list = this.items;
        hash = ((hash + (list != null?list.hashCode():0)) * 31 + this.limit) * 31;
        value = this.next;
        hash = ((hash + (value != null?value.hashCode():0)) * 31 + this.offset) * 31;
        value = this.previous;
        // total is added last, with no trailing multiply: two pages that differ only by 1 in total
        // hash 1 apart, while a difference of 1 in offset ends up 961 apart (31 * 31).
        return (hash + (value != null?value.hashCode():0)) * 31 + this.total;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof Artists) {
                Artists artists = (Artists)o;
                if(Intrinsics.areEqual(this.href, artists.href) && Intrinsics.areEqual(this.items, artists.items) && this.limit == artists.limit && Intrinsics.areEqual(this.next, artists.next) && this.offset == artists.offset && Intrinsics.areEqual(this.previous, artists.previous) && this.total == artists.total) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.href);
        Collection collection = this.items;
        // The count tells ArtistsCreator how many full ArtistItem records, each with its own
        // nested images, come before limit.
        parcel.writeInt(collection.size());
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            ArtistItem item = (ArtistItem)iterator.next();
            item.writeToParcel(parcel, 0);
        }

        parcel.writeInt(this.limit);
        // next and previous may be null; writeString records that, and readString returns null for
        // it, so the first and last pages survive the parcel unchanged.
        parcel.writeString(this.next);
        parcel.writeInt(this.offset);
        parcel.writeString(this.previous);
        parcel.writeInt(this.total);
    }

    public static final class ArtistsCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String href = in.readString();
            // Reads the count and then each ArtistItem in full before the trailing ints and links;
            // a negative count throws from the ArrayList constructor.
            int count = in.readInt();
            ArrayList<ArtistItem> items = new ArrayList<>(count);

            while(count != 0) {
                items.add((ArtistItem)ArtistItem.CREATOR.createFromParcel(in));
                --count;
            }

            int limit = in.readInt();
            String next = in.readString();
            int offset = in.readInt();
            String previous = in.readString();
            int total = in.readInt();
            // A null href read from the parcel fails the constructor check, while a null next or
            // previous is accepted.
            return new Artists(href, items, limit, next, offset, previous, total);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Artists[size];
        }
    }
}
