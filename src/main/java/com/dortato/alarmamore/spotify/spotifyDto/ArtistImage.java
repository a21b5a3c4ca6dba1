/*
 * Wraps a single image URL string, tied to the JSON key url, so it can be compared, hashed and
 * parcelled as an element of ArtistItem's image list. It writes and reads exactly one string,
 * which lets ArtistItemCreator call this creator inline to consume one image at a time.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ArtistImage implements Parcelable {
    @SerializedName("url")
    private final String url;
    public static final Parcelable.Creator CREATOR = new ArtistImage.ArtistImageCreator();

    public final String getUrl() {
        return this.url;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled form holds no file descriptors.
        return 0;
    }

    public ArtistImage(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    @Override
    public String toString() {
        return "ArtistImage(url=" + this.url + ")";
    }

    @Override
    public int hashCode() {
        String value = this.url;
        // The hash is just the URL's string hash, so "a" gives 97; this matches equals, which
        // compares only the URL.
        return value != null?value.hashCode():0;
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof ArtistImage) {
                ArtistImage image = (ArtistImage)o;
                if(Intrinsics.areEqual(this.url, image.url)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.url);
    }

    public static final class ArtistImageCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new ArtistImage(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ArtistImage[size];
        }
    }
}
