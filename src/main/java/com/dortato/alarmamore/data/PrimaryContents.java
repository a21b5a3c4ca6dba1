/*
 * Parcelable, Gson-mapped wrapper around one optional SectionListRenderer, with equality and
 * hashing over that field alone. The parcel holds an int presence flag and, when it is 1, the
 * renderer's own data written by the renderer. PrimaryContentsCreator reads the flag first and
 * then calls the renderer's CREATOR, so the two sides must stay in the same order.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrimaryContents implements Parcelable {
    /**
     * Gson maps the JSON key named here onto the field; if the key is missing, the field remains
     * null.
     */
    @SerializedName("sectionListRenderer")
    private final SectionListRenderer sectionListRenderer;
    public static final Parcelable.Creator CREATOR = new PrimaryContentsCreator();

    public final SectionListRenderer getSectionListRenderer() {
        return this.sectionListRenderer;
    }

    public PrimaryContents(SectionListRenderer sectionListRenderer) {
        this.sectionListRenderer = sectionListRenderer;
    }

    // Default-argument constructor: bit 0 of mask selects the default (null) renderer
    public PrimaryContents(SectionListRenderer sectionListRenderer, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 yields a null renderer whatever is passed, and mask 0 keeps the passed
        // one. The marker is ignored.
        this((mask & 1) != 0 ? null : sectionListRenderer);
    }

    public PrimaryContents() {
        // Mask 1 selects the default, so the renderer is null.
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "PrimaryContents(sectionListRenderer=" + this.sectionListRenderer + ")";
    }

    @Override
    public int hashCode() {
        SectionListRenderer renderer = this.sectionListRenderer;
        // A null renderer hashes to 0, keeping hashCode consistent with equals.
        return renderer != null ? renderer.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PrimaryContents) {
                PrimaryContents contents = (PrimaryContents)other;
                // Null-safe comparison: two null renderers are equal, and a single null renderer
                // makes the objects unequal.
                if (Intrinsics.areEqual(this.sectionListRenderer, contents.sectionListRenderer)) {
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
        SectionListRenderer renderer = this.sectionListRenderer;
        if (renderer != null) {
            // Writes 1 before the renderer data, or writes only 0, so the reader knows whether a
            // renderer follows.
            parcel.writeInt(1);
            // The caller's flags are not passed on, and the nested renderer is written with 0.
            renderer.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }

    }

    public static final class PrimaryContentsCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads the flag, then reads the renderer only when the flag is non-zero, matching
            // writeToParcel's order.
            return new PrimaryContents(in.readInt() != 0 ? (SectionListRenderer)SectionListRenderer.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PrimaryContents[size];
        }
    }
}
