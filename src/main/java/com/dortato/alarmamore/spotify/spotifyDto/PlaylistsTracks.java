/*
 * Summarises a playlist's tracks as an href string and a total count, mapped from JSON keys and
 * carried through a Parcel as a string followed by an int. PlaylistItem embeds it inline, so this
 * two-value layout is also part of that parcel.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistsTracks implements Parcelable {

    @SerializedName("href")
    private final String href;
    @SerializedName("total")
    private final int total;

    /**
     * Only the total is exposed; href takes part only in equality, hashing, printing and the
     * parcel.
     */
    public final int getTotal() {
        return total;
    }

    public static final Creator CREATOR = new Creator() {
        public PlaylistsTracks createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");

            String href = in.readString();
            int total = in.readInt();
            return new PlaylistsTracks(href, total);
        }

        public PlaylistsTracks[] newArray(int size) {
            return new PlaylistsTracks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PlaylistsTracks) {
                PlaylistsTracks tracks = (PlaylistsTracks) other;
                if (Intrinsics.areEqual(this.href, tracks.href) && this.total == tracks.total) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String hrefValue = this.href;
        int result = hrefValue != null ? hrefValue.hashCode() : 0;
        // The href hash times 31 plus the total; an href hash of 2 and a total of 5 give 67.
        return result * 31 + this.total;
    }

    @Override
    public String toString() {
        return "PlaylistsTracks(href=" + this.href + ", total=" + this.total + ")";
    }

    public PlaylistsTracks(String href, int total) {
        // Only href is checked. total is a primitive, and any int, including a negative one, is
        // stored as is.
        Intrinsics.checkNotNullParameter(href, "href");
        this.href = href;
        this.total = total;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        parcel.writeString(this.href);
        parcel.writeInt(this.total);
    }
}
