/*
 * Holds an artist reference as five strings (href, id, name, type and uri), each tied to a JSON
 * key, and exposes only the name through a getter. Equality and hashing cover all five strings,
 * folded in declaration order with a multiplier of 31. The parcel form is the five strings in that
 * same order, and ArtistXCreator hands them by position to the constructor, which rejects any
 * null.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ArtistX implements Parcelable {
    @SerializedName("href")
    private final String href;
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("type")
    private final String type;
    @SerializedName("uri")
    private final String uri;
    public static final Parcelable.Creator CREATOR = new ArtistX.ArtistXCreator();

    public final String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArtistX(String href, String id, String name, String type, String uri) {
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.href = href;
        this.id = id;
        this.name = name;
        this.type = type;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "ArtistX(href=" + this.href + ", id=" + this.id + ", name=" + this.name + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    @Override
    public int hashCode() {
        // hashCode alone does not tell types apart: an ArtistX and a SpotifyItem holding the same
        // five strings in field order hash alike, but equals still returns false because of its
        // instanceof check.
        String value = this.href;
        int hash = (value != null?value.hashCode():0) * 31;
        value = this.id;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.name;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.type;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.uri;
        return hash + (value != null?value.hashCode():0);
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof ArtistX) {
                ArtistX artist = (ArtistX)o;
                if(Intrinsics.areEqual(this.href, artist.href) && Intrinsics.areEqual(this.id, artist.id) && Intrinsics.areEqual(this.name, artist.name) && Intrinsics.areEqual(this.type, artist.type) && Intrinsics.areEqual(this.uri, artist.uri)) {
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
        // The order href, id, name, type, uri must match the positional reads in ArtistXCreator,
        // because nothing in the parcel labels the fields.
        parcel.writeString(this.href);
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }

    public static final class ArtistXCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Arguments are evaluated left to right, so the first string read becomes href and the
            // last becomes uri.
            return new ArtistX(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ArtistX[size];
        }
    }
}
