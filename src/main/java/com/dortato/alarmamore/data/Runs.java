/*
 * Immutable wrapper around one nullable text string that Gson fills from the JSON key "text" and
 * that Android can pass in a Parcel. Parceling writes only that string, and Creator reads it back
 * in the same single step, so the round trip is exact, null included. Title keeps a list of these
 * and parcels each one through writeToParcel and Runs.CREATOR.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Runs implements Parcelable {
    @SerializedName(value = "text")
    private final String text;

    public static final Parcelable.Creator CREATOR = new Creator();

    public Runs(String str) {
        this.text = str;
    }

    public final String getText() {
        return this.text;
    }

    // Default-argument constructor: bit 0 of the mask replaces the text with null.
    public Runs(String str, int mask, DefaultConstructorMarker marker) {
        // With mask 0 the given str is kept; with mask 1 it becomes null, and the marker is
        // ignored either way.
        this((mask & 1) != 0 ? null : str);
    }

    public Runs() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Runs) && Intrinsics.areEqual(this.text, ((Runs) obj).text);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.text;
        if (str != null) {
            // Null text hashes to 0, which matches equals treating two null texts as equal.
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Runs(text=" + this.text + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new Runs(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Runs[size];
        }
    }
}
