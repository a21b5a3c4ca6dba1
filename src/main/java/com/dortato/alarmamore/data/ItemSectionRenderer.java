/*
 * Parcelable, Gson-mapped section that holds a nullable list of VideoItem, with value equality and
 * hashing over that list. Writing and reading a parcel must use the same layout: a presence flag,
 * then, when present, the element count followed by each item's own parcel data.
 * ItemSectionRendererCreator rebuilds the list as an ArrayList, so null and empty lists stay
 * distinct after a round trip.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ItemSectionRenderer implements Parcelable {
    /**
     * Gson maps the JSON array under this key to the list, and an absent key leaves it null.
     */
    @SerializedName("contents")
    private final List<VideoItem> contents;
    public static final Parcelable.Creator CREATOR = new ItemSectionRendererCreator();

    public final List<VideoItem> getContents() {
        return this.contents;
    }

    public ItemSectionRenderer(List<VideoItem> contents) {
        this.contents = contents;
    }

    // Default-argument constructor: bit 0 of mask selects the default (null) list
    public ItemSectionRenderer(List contents, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives a null list whatever is passed, and mask 0 keeps the passed list.
        // The marker is ignored.
        this((mask & 1) != 0 ? null : contents);
    }

    public ItemSectionRenderer() {
        // Mask 1 selects the default, so the list starts as null.
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "ItemSectionRenderer(contents=" + this.contents + ")";
    }

    @Override
    public int hashCode() {
        List<VideoItem> list = this.contents;
        // Uses the list's own hash, which depends on every item's hashCode; a null list hashes to
        // 0.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ItemSectionRenderer) {
                ItemSectionRenderer renderer = (ItemSectionRenderer)other;
                // Null-safe list equality, which compares items in order through their equals.
                if (Intrinsics.areEqual(this.contents, renderer.contents)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<VideoItem> list = this.contents;
        if (list != null) {
            // Example: two items write 1, 2, then item 0 and item 1. An empty list writes 1, 0,
            // and null writes only 0.
            parcel.writeInt(1);
            // The count must precede the items so the reader knows how many to read; no end marker
            // is written.
            parcel.writeInt(list.size());
            Iterator<VideoItem> iterator = list.iterator();

            while(iterator.hasNext()) {
                VideoItem item = iterator.next();
                // Each item writes its own data with flags 0, so the item type defines what
                // follows in the parcel.
                item.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }

    }

    public static final class ItemSectionRendererCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            ArrayList<VideoItem> contents;
            if (in.readInt() != 0) {
                // The count sizes the ArrayList and drives the loop, which reads that many items;
                // a count of 0 gives an empty list.
                int len = in.readInt();
                contents = new ArrayList<>(len);
                for (; len != 0; len--) {
                    // Items must be read with the same creator and in the same order they were
                    // written, or later reads get misaligned.
                    contents.add((VideoItem) VideoItem.CREATOR.createFromParcel(in));
                }
            } else {
                // A zero flag restores null, which is kept distinct from an empty list.
                contents = null;
            }

            return new ItemSectionRenderer(contents);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ItemSectionRenderer[size];
        }
    }
}
