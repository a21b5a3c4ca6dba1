/*
 * Immutable wrapper around one nullable PrimaryContents value, mapped by Gson from the JSON key
 * "primaryContents" and passable as an Android Parcelable. writeToParcel writes a presence flag
 * and, when the value exists, lets the nested object write its own fields. Creator reads the flag
 * first and only then delegates to PrimaryContents.CREATOR. equals, hashCode and toString delegate
 * to the nested value.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TwoColumnSearchResultsRenderer implements Parcelable {
    @SerializedName(value = "primaryContents")
    private final PrimaryContents primaryContents;

    public static final Parcelable.Creator CREATOR = new Creator();

    public TwoColumnSearchResultsRenderer(PrimaryContents contents) {
        this.primaryContents = contents;
    }

    public final PrimaryContents getPrimaryContents() {
        return this.primaryContents;
    }

    // Default-argument constructor: bit 0 of the mask replaces the contents with null.
    public TwoColumnSearchResultsRenderer(PrimaryContents contents, int mask, DefaultConstructorMarker marker) {
        // Mask 1 replaces the contents with null and mask 0 keeps them; the marker is never used.
        this((mask & 1) != 0 ? null : contents);
    }

    public TwoColumnSearchResultsRenderer() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TwoColumnSearchResultsRenderer) && Intrinsics.areEqual(this.primaryContents, ((TwoColumnSearchResultsRenderer) obj).primaryContents);
        }
        return true;
    }

    @Override
    public int hashCode() {
        PrimaryContents contents = this.primaryContents;
        if (contents != null) {
            return contents.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TwoColumnSearchResultsRenderer(primaryContents=" + this.primaryContents + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Parcelable contents = this.primaryContents;
        // The flag lets the reader tell null from a present value: null writes just 0, while a
        // present value writes 1 followed by its nested fields.
        if (contents != null) {
            parcel.writeInt(1);
            contents.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // The flag must be read before PrimaryContents.CREATOR is called, because the nested
            // reader expects to start right after it.
            return new TwoColumnSearchResultsRenderer(in.readInt() != 0
                    ? (PrimaryContents) PrimaryContents.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new TwoColumnSearchResultsRenderer[size];
        }
    }
}
