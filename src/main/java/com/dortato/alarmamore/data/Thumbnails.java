/*
 * Immutable value carrying one nullable url string, filled by Gson from the JSON key "url" and
 * parcelable for Android. Its parcel form is only that string. Thumbnail writes it for every list
 * entry and reads it back through Thumbnails.CREATOR, so adding a field here also changes every
 * enclosing Thumbnail parcel.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Thumbnails implements Parcelable {
    @SerializedName(value = "url")
    private final String url;

    public static final Parcelable.Creator CREATOR = new Creator();

    public Thumbnails(String str) {
        this.url = str;
    }

    public final String getUrl() {
        return this.url;
    }

    // Default-argument constructor: bit 0 of the mask replaces the url with null.
    public Thumbnails(String str, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 yields a null url even when str is given, while mask 0 keeps str.
        this((mask & 1) != 0 ? null : str);
    }

    public Thumbnails() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual is null-safe, so two instances with null urls compare equal, and
            // both hash to 0.
            return (obj instanceof Thumbnails) && Intrinsics.areEqual(this.url, ((Thumbnails) obj).url);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.url;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Thumbnails(url=" + this.url + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new Thumbnails(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Thumbnails[size];
        }
    }
}
