/*
 * Immutable track record that combines an Album, a list of ArtistX entries and scalar fields
 * mapped from JSON keys through Gson names, parceled so Android can pass it between components.
 * writeToParcel flattens the album inline, then writes the artist count and each artist, then the
 * scalars, and TrackItemCreator reads them back in exactly that order; any field added or
 * reordered must change both sides together. Equality and hashing cover all nine fields.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TrackItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TrackItemCreator();
    @SerializedName("album")
    private final Album album;
    /**
     * Kept in the order given; equality and parceling both depend on that order.
     */
    @SerializedName("artists")
    private final List<ArtistX> artists;
    @SerializedName("explicit")
    private final boolean explicit;
    @SerializedName("href")
    private final String href;
    @SerializedName("id")
    private final String id;
    @SerializedName("name")
    private final String name;
    @SerializedName("track_number")
    private final int trackNumber;
    @SerializedName("type")
    private final String type;
    @SerializedName("uri")
    private final String uri;

    /**
     * album, artists and all strings are required; explicit and trackNumber are primitives and
     * accept any value.
     */
    public TrackItem(final Album album, final List<ArtistX> artists, final boolean explicit, final String href, final String id, final String name, final int trackNumber, final String type, final String uri) {
        Intrinsics.checkNotNullParameter(album, "album");
        Intrinsics.checkNotNullParameter(artists, "artists");
        Intrinsics.checkNotNullParameter(href, "href");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.album = album;
        this.artists = artists;
        this.explicit = explicit;
        this.href = href;
        this.id = id;
        this.name = name;
        this.trackNumber = trackNumber;
        this.type = type;
        this.uri = uri;
    }

    public final Album getAlbum() {
        return this.album;
    }

    public final List<ArtistX> getArtists() {
        return this.artists;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUri() {
        return this.uri;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares album and artists first, then explicit, href, id and name, then trackNumber, type
     * and uri; any mismatch returns false at once.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TrackItem) {
                final TrackItem trackItem = (TrackItem) other;
                if (Intrinsics.areEqual(this.album, trackItem.album) && Intrinsics.areEqual(this.artists, trackItem.artists)) {
                    if (!(this.explicit == trackItem.explicit) || !Intrinsics.areEqual(this.href, trackItem.href) || !Intrinsics.areEqual(this.id, trackItem.id) || !Intrinsics.areEqual(this.name, trackItem.name)) {
                        return false;
                    }
                    if (!(this.trackNumber == trackItem.trackNumber) || !Intrinsics.areEqual(this.type, trackItem.type) || !Intrinsics.areEqual(this.uri, trackItem.uri)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final Album album = this.album;
        int hash = ((album != null) ? album.hashCode() : 0) * 31;
        final List<ArtistX> artists = this.artists;
        hash = (hash + ((artists != null) ? artists.hashCode() : 0)) * 31;
        final boolean explicit = this.explicit;
        int explicitHash;
        // explicitHash becomes 1 when explicit is true and 0 otherwise; the inner reassignment
        // keeps the true case at 1.
        if ((explicitHash = (explicit ? 1 : 0)) != 0) {
            explicitHash = 1;
        }
        hash = (hash + explicitHash) * 31;
        final String href = this.href;
        hash = (hash + ((href != null) ? href.hashCode() : 0)) * 31;
        final String id = this.id;
        hash = (hash + ((id != null) ? id.hashCode() : 0)) * 31;
        final String name = this.name;
        // trackNumber is added directly as an int after name; for example, a name hash of 0 and
        // track 7 add 7 before the next multiply by 31.
        hash = ((hash + ((name != null) ? name.hashCode() : 0)) * 31 + this.trackNumber) * 31;
        final String type = this.type;
        hash = (hash + ((type != null) ? type.hashCode() : 0)) * 31;
        final String uri = this.uri;
        return hash + ((uri != null) ? uri.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TrackItem(album=" + this.album + ", artists=" + this.artists + ", explicit=" + this.explicit + ", href=" + this.href + ", id=" + this.id + ", name=" + this.name + ", track_number=" + this.trackNumber + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    /**
     * Album and each ArtistX write themselves inline without a class name, so the reader must know
     * their types; the creator handles this by calling their CREATOR fields directly.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.album.writeToParcel(parcel, 0);
        final List<ArtistX> artists = this.artists;
        // The size goes first so the reader knows how many artist records follow.
        parcel.writeInt(artists.size());
        final Iterator<ArtistX> iterator = artists.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeToParcel(parcel, 0);
        }
        // The boolean is stored as the int 1 or 0 and read back as true when nonzero.
        parcel.writeInt(this.explicit ? 1 : 0);
        parcel.writeString(this.href);
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.trackNumber);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }

    public static final class TrackItemCreator implements Creator {
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            final Album album = (Album) Album.CREATOR.createFromParcel(parcel);
            final int count = parcel.readInt();
            // The list is sized to the stored count; a negative count makes ArrayList throw before
            // any artist is read, and zero gives an empty list.
            final ArrayList artists = new ArrayList(count);
            for (int i = 0; i != count; ++i) {
                artists.add(ArtistX.CREATOR.createFromParcel(parcel));
            }
            // Arguments are evaluated left to right, so the reads follow the write order:
            // explicit, href, id, name, trackNumber, type, uri.
            return new TrackItem(album, artists, parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new TrackItem[size];
        }
    }
}
