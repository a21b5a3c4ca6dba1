/*
 * Immutable holder for a nullable list of Thumbnails entries that Gson fills from the JSON key
 * "thumbnails", made Parcelable so the whole list can travel in an Android Parcel. The parcel
 * layout is a presence flag, then a count, then each entry written by Thumbnails.writeToParcel.
 * Creator rebuilds it with Thumbnails.CREATOR in that same order. Value-based equals and hashCode
 * come from the list itself.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Thumbnail implements Parcelable {
    @SerializedName(value = "thumbnails")
    private final List<Thumbnails> thumbnails;

    public static final Parcelable.Creator CREATOR = new Creator();

    public Thumbnail(List<Thumbnails> list) {
        this.thumbnails = list;
    }

    public final List<Thumbnails> getThumbnails() {
        return this.thumbnails;
    }

    // Default-argument constructor: bit 0 of the mask replaces the list with null.
    public Thumbnail(List list, int mask, DefaultConstructorMarker marker) {
        // With mask bit 0 set the list becomes null; with mask 0 the given list passes through
        // unchanged.
        this((mask & 1) != 0 ? null : list);
    }

    public Thumbnail() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Thumbnail) && Intrinsics.areEqual(this.thumbnails, ((Thumbnail) obj).thumbnails);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Thumbnails> list = this.thumbnails;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Thumbnail(thumbnails=" + this.thumbnails + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        List<Thumbnails> list = this.thumbnails;
        // The leading int separates null from empty: null writes only 0, while an empty list
        // writes 1 then 0.
        if (list != null) {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (Thumbnails item : list) {
                item.writeToParcel(parcel, 0);
            }
            return;
        }
        parcel.writeInt(0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            ArrayList<Thumbnails> list;
            if (in.readInt() != 0) {
                int size = in.readInt();
                // The stored count sizes the ArrayList; a negative count would make this
                // constructor throw IllegalArgumentException before any entry is read.
                list = new ArrayList<>(size);
                // Example: a count of 3 reads three Thumbnails entries, each consuming one string
                // from the parcel.
                for (; size != 0; size--) {
                    list.add((Thumbnails) Thumbnails.CREATOR.createFromParcel(in));
                }
            } else {
                list = null;
            }
            return new Thumbnail(list);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Thumbnail[size];
        }
    }
}
