/*
 * Holds five non-null strings (id, uri, title, artist and image URL) as an immutable value that
 * can travel through an Android Parcel. equals and hashCode cover all five fields in the same
 * order, so two items built from equal strings can stand in for each other as map keys or list
 * entries. writeToParcel writes the fields in a fixed order, and SpotifyItemCreator reads them
 * back in that same order and passes them to the constructor, so the two must change together.
 */
package com.dortato.alarmamore.spotify.adapterDto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class SpotifyItem implements Parcelable {
    private final String artist;
    private final String id;
    private final String title;
    private final String uri;
    private final String imageUrl;
    /**
     * Android finds this field by name when it unparcels, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new SpotifyItem.SpotifyItemCreator();

    public final String getArtist() {
        return this.artist;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUri() {
        return this.uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every argument must be non-null: Intrinsics.checkNotNullParameter rejects null before any field is set, so a
     * partly built item is never seen.
     */
    public SpotifyItem(String id, String uri, String title, String artist, String imageUrl) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(artist, "artist");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        this.id = id;
        this.uri = uri;
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "SpotifyItem(id=" + this.id + ", uri=" + this.uri + ", title=" + this.title + ", artist=" + this.artist + ", imageUrl=" + this.imageUrl + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields as hash = hash * 31 + field, starting with id; with every field "a"
        // (hashCode 97) the steps give 3007, 96224, 2985951, 92567488 and finally 92567585. The
        // null guards never fire for an instance built through the constructor, which rejects
        // null.
        String value = this.id;
        int hash = (value != null?value.hashCode():0) * 31;
        value = this.uri;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.title;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.artist;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.imageUrl;
        return hash + (value != null?value.hashCode():0);
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof SpotifyItem) {
                SpotifyItem item = (SpotifyItem)o;
                if(Intrinsics.areEqual(this.id, item.id) && Intrinsics.areEqual(this.uri, item.uri) && Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.artist, item.artist) && Intrinsics.areEqual(this.imageUrl, item.imageUrl)) {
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
        // This order is the parcel format: createFromParcel reads the strings by position as id,
        // uri, title, artist, imageUrl, so reordering only one side swaps fields without any
        // error.
        parcel.writeString(this.id);
        parcel.writeString(this.uri);
        parcel.writeString(this.title);
        parcel.writeString(this.artist);
        parcel.writeString(this.imageUrl);
    }

    public static final class SpotifyItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates arguments left to right, so each read lands in the parameter that
            // matches the order of writing; a null string in the parcel makes the constructor's
            // null check throw.
            return new SpotifyItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Parcel calls this to get a typed array when it reads an array of these items.
            return new SpotifyItem[size];
        }
    }
}
