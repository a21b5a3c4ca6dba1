/*
 * Holds one artist record: id, a list of ArtistImage, name, popularity, type and URI, each tied to
 * a JSON key, with getters for every field except popularity. It is the element type of
 * Artists.items, and its parcel form sits nested inside the parcel form of Artists. writeToParcel
 * emits id, then an image count followed by each image's URL, then name, popularity, type and uri.
 * ArtistItemCreator reads in that same sequence, so a change to one side needs the same change on
 * the other. equals and hashCode cover every field, including the image list.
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

public final class ArtistItem implements Parcelable {
    @SerializedName("id")
    private final String id;
    @SerializedName("images")
    private final List<ArtistImage> images;
    @SerializedName("name")
    private final String name;
    @SerializedName("popularity")
    private final int popularity;
    @SerializedName("type")
    private final String type;
    @SerializedName("uri")
    private final String uri;
    public static final Parcelable.Creator CREATOR = new ArtistItem.ArtistItemCreator();

    public final String getId() {
        return this.id;
    }

    public final List<ArtistImage> getImages() {
        return this.images;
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
     * popularity is an int and needs no null check; images is stored by reference, so later
     * changes to the caller's list show up here.
     */
    public ArtistItem(String id, List<ArtistImage> images, String name, int popularity, String type, String uri) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(images, "images");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.id = id;
        this.images = images;
        this.name = name;
        this.popularity = popularity;
        this.type = type;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "ArtistItem(id=" + this.id + ", images=" + this.images + ", name=" + this.name + ", popularity=" + this.popularity + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    @Override
    public int hashCode() {
        String value = this.id;
        int hash = (value != null?value.hashCode():0) * 31;
        List<?> list = this.images;
        hash = (hash + (list != null?list.hashCode():0)) * 31;
        value = this.name;
        // popularity is mixed in as a raw int after name; a difference of 1 in popularity leaves
        // the final hashes 961 apart once the type and uri steps multiply it by 31 twice.
        hash = ((hash + (value != null?value.hashCode():0)) * 31 + this.popularity) * 31;
        value = this.type;
        hash = (hash + (value != null?value.hashCode():0)) * 31;
        value = this.uri;
        return hash + (value != null?value.hashCode():0);
    }

    @Override
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof ArtistItem) {
                ArtistItem item = (ArtistItem)o;
                if(Intrinsics.areEqual(this.id, item.id) && Intrinsics.areEqual(this.images, item.images) && Intrinsics.areEqual(this.name, item.name) && this.popularity == item.popularity && Intrinsics.areEqual(this.type, item.type) && Intrinsics.areEqual(this.uri, item.uri)) {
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
        parcel.writeString(this.id);
        Collection collection = this.images;
        // Writing the count first is what lets the reader size and fill the list; each image then
        // adds one string after it.
        parcel.writeInt(collection.size());
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            ArtistImage image = (ArtistImage)iterator.next();
            image.writeToParcel(parcel, 0);
        }

        parcel.writeString(this.name);
        parcel.writeInt(this.popularity);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }

    public static final class ArtistItemCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String id = in.readString();
            // Reads the image count that writeToParcel placed right after id; a negative value
            // makes the ArrayList constructor throw.
            int count = in.readInt();
            ArrayList<ArtistImage> images = new ArrayList<>(count);

            // Builds exactly count images, each consuming one string from the parcel, before name
            // is read; a count of 0 leaves the list empty.
            while(count != 0) {
                images.add((ArtistImage)ArtistImage.CREATOR.createFromParcel(in));
                --count;
            }

            String name = in.readString();
            int popularity = in.readInt();
            String type = in.readString();
            String uri = in.readString();
            // A null id, name, type or uri read from the parcel fails the constructor's checks
            // here.
            return new ArtistItem(id, images, name, popularity, type, uri);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ArtistItem[size];
        }
    }
}
