/*
 * Parcelable, Gson-mapped wrapper around one nullable string taken from the JSON "simpleText" key.
 * Equality and hashing follow that string. The parcel holds just the string, written and read with
 * Parcel's string methods, which carry null themselves, so no separate presence flag is needed.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LengthText implements Parcelable {
    /**
     * Gson fills this from the JSON key named in the annotation; when the key is absent it stays
     * null.
     */
    @SerializedName("simpleText")
    private final String simpleText;
    public static final Parcelable.Creator CREATOR = new LengthTextCreator();

    public final String getSimpleText() {
        return this.simpleText;
    }

    public LengthText(String simpleText) {
        this.simpleText = simpleText;
    }

    // Default-argument constructor: bit 0 of mask selects the default (null) text
    public LengthText(String simpleText, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives null whatever text is passed, and mask 0 keeps the text. The
        // marker is unused.
        this((mask & 1) != 0 ? null : simpleText);
    }

    public LengthText() {
        // Mask 1 selects the default, so the text starts as null.
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "LengthText(simpleText=" + this.simpleText + ")";
    }

    @Override
    public int hashCode() {
        String text = this.simpleText;
        // A null string hashes to 0, in line with equals treating two nulls as equal.
        return text != null ? text.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LengthText) {
                LengthText text = (LengthText)other;
                // Null-safe string comparison: two null texts are equal, and otherwise the
                // strings' content decides.
                if (Intrinsics.areEqual(this.simpleText, text.simpleText)) {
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
        // Parcel.writeString accepts null and readString returns it, so a null text survives the
        // round trip.
        parcel.writeString(this.simpleText);
    }

    public static final class LengthTextCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // A single read mirrors the single write in writeToParcel.
            String simpleText = in.readString();
            return new LengthText(simpleText);
        }

        @Override
        public final Object[] newArray(int size) {
            return new LengthText[size];
        }
    }
}
