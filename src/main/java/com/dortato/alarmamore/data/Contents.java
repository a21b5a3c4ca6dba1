/*
 * Parcelable, Gson-mapped holder for one optional TwoColumnSearchResultsRenderer, with equality
 * and hashing that follow that single nullable field. writeToParcel and ContentsCreator must stay
 * in step. The writer puts an int presence flag of 1 or 0 before the nested renderer's own parcel
 * data. The reader reads that flag first and only then has the renderer's CREATOR read the rest.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Contents implements Parcelable {
    /**
     * Gson fills this from the JSON key named in the annotation; if the key is absent it stays
     * null.
     */
    @SerializedName("twoColumnSearchResultsRenderer")
    private final TwoColumnSearchResultsRenderer twoColumnSearchResultsRenderer;
    public static final Parcelable.Creator CREATOR = new ContentsCreator();

    public final TwoColumnSearchResultsRenderer getTwoColumnSearchResultsRenderer() {
        return this.twoColumnSearchResultsRenderer;
    }

    public Contents(TwoColumnSearchResultsRenderer twoColumnSearchResultsRenderer) {
        this.twoColumnSearchResultsRenderer = twoColumnSearchResultsRenderer;
    }

    // Default-argument constructor: bit 0 of mask selects the default (null) renderer
    public Contents(TwoColumnSearchResultsRenderer twoColumnSearchResultsRenderer, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives a null renderer whatever is passed, and mask 0 keeps the passed
        // renderer. The marker argument is ignored.
        this((mask & 1) != 0 ? null : twoColumnSearchResultsRenderer);
    }

    public Contents() {
        // Mask 1 selects the default, so this builds an instance with a null renderer.
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "Contents(twoColumnSearchResultsRenderer=" + this.twoColumnSearchResultsRenderer + ")";
    }

    @Override
    public int hashCode() {
        TwoColumnSearchResultsRenderer renderer = this.twoColumnSearchResultsRenderer;
        // A null renderer hashes to 0, which matches equals treating two nulls as equal.
        return renderer != null ? renderer.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Contents) {
                Contents contents = (Contents)other;
                // Null-safe comparison: two null renderers are equal, while one null and one
                // non-null renderer are not.
                if (Intrinsics.areEqual(this.twoColumnSearchResultsRenderer, contents.twoColumnSearchResultsRenderer)) {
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
        // The caller's flags are not forwarded; the nested renderer is written with 0.
        TwoColumnSearchResultsRenderer renderer = this.twoColumnSearchResultsRenderer;
        if (renderer != null) {
            // The presence flag lets the reader restore null, because nothing else marks whether
            // renderer data follows.
            parcel.writeInt(1);
            renderer.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    public static final class ContentsCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads the flag first and calls the renderer's CREATOR only when the flag is
            // non-zero, in the same order writeToParcel wrote them.
            return new Contents(in.readInt() != 0 ? (TwoColumnSearchResultsRenderer)TwoColumnSearchResultsRenderer.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Contents[size];
        }
    }
}
