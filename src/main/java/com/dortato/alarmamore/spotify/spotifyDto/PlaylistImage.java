/*
 * Wraps a single image URL string, mapped from the url JSON key and carried through a Parcel as
 * one string; equality and hashing depend only on that URL.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistImage implements Parcelable {

    @SerializedName("url")
    private final String url;

    public final String getUrl() {
        return url;
    }

    /**
     * Reads the single string that writeToParcel wrote. PlaylistItem calls it once per image, with
     * nothing separating one image from the next.
     */
    public static final Creator CREATOR = new Creator() {
        public PlaylistImage createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new PlaylistImage(in.readString());
        }

        public PlaylistImage[] newArray(int size) {
            return new PlaylistImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PlaylistImage) {
                PlaylistImage image = (PlaylistImage) other;
                if (Intrinsics.areEqual(this.url, image.url)) {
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
        String urlValue = url;
        // Equal to the URL's own hash, so two images with the same URL land in the same hash
        // bucket.
        int result = urlValue != null ? urlValue.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "PlaylistImage(url=" + url + ")";
    }

    public PlaylistImage(String url) {

        // A null URL throws here, so getUrl on an instance built by this constructor returns a
        // non-null string.
        Intrinsics.checkNotNullParameter(url, "url");

        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        parcel.writeString(url);
    }
}
