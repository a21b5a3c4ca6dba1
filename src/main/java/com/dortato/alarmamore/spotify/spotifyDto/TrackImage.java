/*
 * Image reference holding one required url string, mapped to the JSON key url and parceled as that
 * single string.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TrackImage implements Parcelable {
    /**
     * Static CREATOR that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new TrackImageCreator();
    @SerializedName("url")
    private final String url;

    /**
     * A null url is rejected here, so every instance built through this constructor, including
     * those from the creator, has a url.
     */
    public TrackImage(final String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrackImage) {
                final TrackImage trackImage = (TrackImage) other;
                if (Intrinsics.areEqual(this.url, trackImage.url)) {

                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The hash is just the url's string hash, which matches equals, since equals compares only the
     * url.
     */
    @Override
    public int hashCode() {
        final String url = this.url;
        return (url != null) ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TrackImage(url=" + this.url + ")";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.url);
    }

    public static final class TrackImageCreator implements Creator {
        /**
         * Reads back the one string written by writeToParcel; a null string fails the constructor
         * check.
         */
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new TrackImage(parcel.readString());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new TrackImage[size];
        }
    }
}
