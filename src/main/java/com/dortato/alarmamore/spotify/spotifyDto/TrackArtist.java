/*
 * Immutable artist record with five required strings, mapped to the JSON keys href, id, name, type
 * and uri and passed between Android components as a Parcelable. Only equals, hashCode, toString
 * and parceling read the fields, and writeToParcel and TrackArtistCreator rely on the same order
 * of the five strings.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TrackArtist implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TrackArtistCreator();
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

    /**
     * Every argument must be non-null; the checks run in parameter order, so the first null
     * argument is the one reported.
     */
    public TrackArtist(final String href, final String id, final String name, final String type, final String uri) {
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
    public int describeContents() {
        return 0;
    }

    /**
     * All five strings must match; the empty then-branch lets a full match fall through to return
     * true.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrackArtist) {
                final TrackArtist trackArtist = (TrackArtist) other;
                if (Intrinsics.areEqual(this.href, trackArtist.href)
                        && Intrinsics.areEqual(this.id, trackArtist.id)
                        && Intrinsics.areEqual(this.name, trackArtist.name)
                        && Intrinsics.areEqual(this.type, trackArtist.type)
                        && Intrinsics.areEqual(this.uri, trackArtist.uri)) {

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
     * A Horner-style fold with factor 31 over href, id, name, type and uri, so each field's hash
     * is weighted by 31 raised to the number of fields after it: href is multiplied by 31^4 and
     * uri is added once.
     */
    @Override
    public int hashCode() {
        final String href = this.href;
        int hash = ((href != null) ? href.hashCode() : 0) * 31;
        final String id = this.id;
        hash = (hash + ((id != null) ? id.hashCode() : 0)) * 31;
        final String name = this.name;
        hash = (hash + ((name != null) ? name.hashCode() : 0)) * 31;
        final String type = this.type;
        hash = (hash + ((type != null) ? type.hashCode() : 0)) * 31;
        final String uri = this.uri;
        return hash + ((uri != null) ? uri.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TrackArtist(href=" + this.href + ", id=" + this.id + ", name=" + this.name + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    /**
     * Writes the strings in declaration order; the flags argument is not used.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.href);
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }

    public static final class TrackArtistCreator implements Creator {
        /**
         * Reads five strings in the order they were written; Java evaluates arguments left to
         * right, so the first readString becomes href.
         */
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new TrackArtist(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new TrackArtist[size];
        }
    }
}
