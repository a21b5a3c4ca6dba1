/*
 * Immutable holder for a nullable list of ContentsItem that Gson fills from the JSON key
 * "contents" and that can be passed as a Parcelable. writeToParcel emits a presence flag, then the
 * element count, then each element's own parcel form. Creator.createFromParcel reads them back in
 * the same order and hands each element to ContentsItem.CREATOR. equals and hashCode compare the
 * list by value, so two renderers holding equal items are equal.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SectionListRenderer implements Parcelable {
    @SerializedName(value = "contents")
    private final List<ContentsItem> contents;

    public static final Parcelable.Creator CREATOR = new Creator();

    public SectionListRenderer(List<ContentsItem> list) {
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through getContents.
        this.contents = list;
    }

    public final List<ContentsItem> getContents() {
        return this.contents;
    }

    // Default-argument constructor: bit 0 of the mask replaces the list with null.
    public SectionListRenderer(List list, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : list);
    }

    public SectionListRenderer() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SectionListRenderer) && Intrinsics.areEqual(this.contents, ((SectionListRenderer) obj).contents);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<ContentsItem> list = this.contents;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "SectionListRenderer(contents=" + this.contents + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        List<ContentsItem> list = this.contents;
        // Example: a list of two items writes 1, 2, then both items. An empty list writes 1, 0 and
        // reads back as an empty list, while null writes only 0 and reads back as null.
        if (list != null) {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (ContentsItem item : list) {
                item.writeToParcel(parcel, 0);
            }
            return;
        }
        parcel.writeInt(0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            ArrayList<ContentsItem> list;
            if (in.readInt() != 0) {
                int size = in.readInt();
                list = new ArrayList<>(size);
                // Counts down from the stored size, reading exactly as many items as writeToParcel
                // wrote.
                for (; size != 0; size--) {
                    list.add((ContentsItem) ContentsItem.CREATOR.createFromParcel(in));
                }
            } else {
                list = null;
            }
            return new SectionListRenderer(list);
        }

        @Override
        public final Object[] newArray(int size) {
            return new SectionListRenderer[size];
        }
    }
}
