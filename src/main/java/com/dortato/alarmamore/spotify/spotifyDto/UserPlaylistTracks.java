/*
 * Pairs a required href with an int total, exposes only the total, and parcels the two as a string
 * followed by an int, in that order.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class UserPlaylistTracks implements Parcelable {
    public static final Parcelable.Creator CREATOR = new UserPlaylistTracksCreator();
    private final String href;
    private final int total;

    /**
     * href must be non-null; total is stored unchecked, so zero or negative values are kept.
     */
    public UserPlaylistTracks(final String href, final int total) {
        Intrinsics.checkNotNullParameter(href, "href");
        this.href = href;
        this.total = total;
    }

    public final int getTotal() {
        return this.total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matches when both href and total are equal; a difference in either returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserPlaylistTracks) {
                final UserPlaylistTracks userPlaylistTracks = (UserPlaylistTracks) other;
                if (Intrinsics.areEqual(this.href, userPlaylistTracks.href)) {
                    if (!(this.total == userPlaylistTracks.total)) {
                        return false;
                    }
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
     * Example: href "a" and total 5 give 97*31 + 5 = 3012.
     */
    @Override
    public int hashCode() {
        final String href = this.href;
        return ((href != null) ? href.hashCode() : 0) * 31 + this.total;
    }

    @Override
    public String toString() {
        return "UserPlaylistTracks(href=" + this.href + ", total=" + this.total + ")";
    }

    /**
     * The int follows the string, and the creator must read them in the same order or the values
     * would be misread.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.href);
        parcel.writeInt(this.total);
    }

    public static final class UserPlaylistTracksCreator implements Creator {
        /**
         * Reads href and then total, mirroring writeToParcel; a null href from the parcel fails
         * the constructor check.
         */
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new UserPlaylistTracks(parcel.readString(), parcel.readInt());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new UserPlaylistTracks[size];
        }
    }
}
