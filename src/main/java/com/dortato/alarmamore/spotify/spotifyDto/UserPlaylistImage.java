/*
 * Holds one required url string, parcels it as a single string, and bases equality and hashing on
 * the url alone.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class UserPlaylistImage implements Parcelable {
    /**
     * Android reads this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UserPlaylistImageCreator();
    private final String url;

    /**
     * A null url throws here, so instances from this constructor or from the creator always carry
     * a url.
     */
    public UserPlaylistImage(final String url) {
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
            if (other instanceof UserPlaylistImage) {
                final UserPlaylistImage userPlaylistImage = (UserPlaylistImage) other;
                if (Intrinsics.areEqual(this.url, userPlaylistImage.url)) {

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
     * Returns the url's String hash, so two images with the same url hash alike.
     */
    @Override
    public int hashCode() {
        final String url = this.url;
        return (url != null) ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UserPlaylistImage(url=" + this.url + ")";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.url);
    }

    public static final class UserPlaylistImageCreator implements Creator {
        /**
         * Reads the single string written by writeToParcel and passes it through the constructor's
         * null check.
         */
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new UserPlaylistImage(parcel.readString());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new UserPlaylistImage[size];
        }
    }
}
