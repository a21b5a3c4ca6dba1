/*
 * Holds an album's two type strings, artists, images, name, track count and URI, with each field
 * tied to a JSON key through Gson's SerializedName, and lets the album cross a Parcel. Only the
 * image list has a getter. writeToParcel flattens each nested list into a count followed by each
 * element's own parcel fields. AlbumCreator reads that count and calls TrackArtist.CREATOR or
 * TrackImage.CREATOR that many times, so nested and outer fields must stay in matching order.
 * equals and hashCode compare both lists element by element through List.equals and List.hashCode.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Album implements Parcelable {
    @SerializedName("album_type")
    private final String albumType;
    @SerializedName("artists")
    private final List<TrackArtist> artists;
    @SerializedName("images")
    private final List<TrackImage> images;
    @SerializedName("name")
    private final String name;
    @SerializedName("total_tracks")
    private final int totalTracks;
    @SerializedName("type")
    private final String type;
    @SerializedName("uri")
    private final String uri;
    public static final Parcelable.Creator CREATOR = new Album.AlbumCreator();

    public final List<TrackImage> getImages() {
        return this.images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The lists are stored as given and are not copied, so a caller that later mutates a list
     * changes this album, its equality and its hash.
     */
    public Album(String albumType, List<TrackArtist> artists, List<TrackImage> images, String name, int totalTracks, String type, String uri) {
        Intrinsics.checkNotNullParameter(albumType, "album_type");
        Intrinsics.checkNotNullParameter(artists, "artists");
        Intrinsics.checkNotNullParameter(images, "images");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.albumType = albumType;
        this.artists = artists;
        this.images = images;
        this.name = name;
        this.totalTracks = totalTracks;
        this.type = type;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "Album(album_type=" + this.albumType + ", artists=" + this.artists + ", images=" + this.images + ", name=" + this.name + ", total_tracks=" + this.totalTracks + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    @Override
    public int hashCode() {
        String value = this.albumType;
        int hash = (value != null?value.hashCode():0) * 31;
        List<?> list = this.artists;
        hash = (hash + (list != null?list.hashCode():0)) * 31;
        list = this.images;
        hash = (hash + (list != null?list.hashCode():0)) * 31;
        value = this.name;
        // totalTracks joins the fold as a raw int between name and type; two albums that differ
        // only by a track count of 10 versus 11 end up 961 apart (1 * 31 * 31) after the type and
        // uri steps.
        hash = ((hash + (value != null?value.hashCode():0)) * 31 + this.totalTracks) * 31;
        value = this.type;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.uri;
        return hash + (value != null?value.hashCode():0);
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof Album) {
                Album album = (Album)o;
                if(Intrinsics.areEqual(this.albumType, album.albumType) && Intrinsics.areEqual(this.artists, album.artists) && Intrinsics.areEqual(this.images, album.images) && Intrinsics.areEqual(this.name, album.name) && this.totalTracks == album.totalTracks && Intrinsics.areEqual(this.type, album.type) && Intrinsics.areEqual(this.uri, album.uri)) {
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
        parcel.writeString(this.albumType);
        Collection collection = this.artists;
        // The size prefix tells the reader how many nested records follow; each artist then writes
        // its own fields inline with flags 0.
        parcel.writeInt(collection.size());
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            TrackArtist artist = (TrackArtist)iterator.next();
            artist.writeToParcel(parcel, 0);
        }

        collection = this.images;
        parcel.writeInt(collection.size());
        iterator = collection.iterator();

        while(iterator.hasNext()) {
            TrackImage image = (TrackImage)iterator.next();
            image.writeToParcel(parcel, 0);
        }

        parcel.writeString(this.name);
        parcel.writeInt(this.totalTracks);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }

    public static final class AlbumCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String albumType = in.readString();
            // The count sits right after albumType in the parcel, so it must be read at this
            // point; a negative count makes the ArrayList constructor throw
            // IllegalArgumentException.
            int count = in.readInt();
            ArrayList<TrackArtist> artists = new ArrayList<>(count);

            // Counts down to zero and calls the nested creator once per element, so each call
            // consumes exactly one artist's fields; a count of 0 leaves the list empty.
            while(count != 0) {
                artists.add((TrackArtist)TrackArtist.CREATOR.createFromParcel(in));
                --count;
            }

            count = in.readInt();
            List<TrackImage> images = new ArrayList<>(count);

            while(count != 0) {
                images.add((TrackImage)TrackImage.CREATOR.createFromParcel(in));
                --count;
            }

            String name = in.readString();
            int totalTracks = in.readInt();
            String type = in.readString();
            String uri = in.readString();
            // If name, type or uri comes back from the parcel as null, the constructor's null
            // checks throw here.
            return new Album(albumType, artists, images, name, totalTracks, type, uri);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Album[size];
        }
    }
}
