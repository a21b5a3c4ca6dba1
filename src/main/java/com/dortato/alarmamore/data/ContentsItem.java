/*
 * Parcelable, Gson-mapped wrapper around one optional ItemSectionRenderer; equality and hashing
 * depend only on that field. The parcel layout is an int presence flag followed, when it is 1, by
 * the renderer's own data. ContentsItemCreator reads in exactly that order, so any change to one
 * side must be made to the other.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContentsItem implements Parcelable {
    /**
     * Gson maps the JSON key named here onto this field, and an absent key leaves it null.
     */
    @SerializedName("itemSectionRenderer")
    private final ItemSectionRenderer itemSectionRenderer;
    public static final Parcelable.Creator CREATOR = new ContentsItemCreator();

    public final ItemSectionRenderer getItemSectionRenderer() {
        return this.itemSectionRenderer;
    }

    public ContentsItem(ItemSectionRenderer itemSectionRenderer) {
        this.itemSectionRenderer = itemSectionRenderer;
    }

    // Default-argument constructor: bit 0 of mask selects the default (null) renderer
    public ContentsItem(ItemSectionRenderer itemSectionRenderer, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 makes the renderer null whatever is passed, and mask 0 keeps it. The
        // marker is unused.
        this((mask & 1) != 0 ? null : itemSectionRenderer);
    }

    public ContentsItem() {
        // Passes mask 1, so the renderer takes its null default.
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "ContentsItem(itemSectionRenderer=" + this.itemSectionRenderer + ")";
    }

    @Override
    public int hashCode() {
        ItemSectionRenderer renderer = this.itemSectionRenderer;
        // Null hashes to 0, consistent with equals treating two null renderers as equal.
        return renderer != null ? renderer.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ContentsItem) {
                ContentsItem item = (ContentsItem)other;
                // Null-safe comparison, so two items that both lack a renderer are equal.
                if (Intrinsics.areEqual(this.itemSectionRenderer, item.itemSectionRenderer)) {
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
        ItemSectionRenderer renderer = this.itemSectionRenderer;
        // Writes 1 and then the renderer, or writes only 0; the reader depends on this flag to
        // know whether renderer data follows.
        if (renderer != null) {
            parcel.writeInt(1);
            renderer.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    public static final class ContentsItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads the flag and, only if it is non-zero, reads the renderer through its CREATOR,
            // matching writeToParcel's order.
            return new ContentsItem(in.readInt() != 0 ? (ItemSectionRenderer)ItemSectionRenderer.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ContentsItem[size];
        }
    }
}
