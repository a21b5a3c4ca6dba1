/*
 * Immutable holder for one nullable string that Gson binds to the JSON key "simpleText", and that
 * can be passed between Android components as a Parcelable. The parcel carries only that string,
 * so writeToParcel and Creator.createFromParcel stay symmetric with a single
 * writeString/readString pair. equals, hashCode and toString all derive from the same field.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PublishedTimeText implements Parcelable {
    @SerializedName(value = "simpleText")
    private final String simpleText;

    public static final Parcelable.Creator CREATOR = new Creator();

    public PublishedTimeText(String str) {
        this.simpleText = str;
    }

    public final String getSimpleText() {
        return this.simpleText;
    }

    // Default-argument constructor: bit 0 of the mask replaces the text with null.
    public PublishedTimeText(String str, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives null whatever str holds, while mask 0 keeps str; the marker
        // argument is never read.
        this((mask & 1) != 0 ? null : str);
    }

    public PublishedTimeText() {
        // Passing mask 1 makes the no-argument instance carry a null simpleText.
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual treats two null texts as equal, so two instances built with the
            // no-argument constructor compare equal.
            return (obj instanceof PublishedTimeText) && Intrinsics.areEqual(this.simpleText, ((PublishedTimeText) obj).simpleText);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.simpleText;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "PublishedTimeText(simpleText=" + this.simpleText + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.simpleText);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new PublishedTimeText(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new PublishedTimeText[size];
        }
    }
}
