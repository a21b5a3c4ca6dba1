/*
 * Holds one playlist entry as an immutable value and moves it between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed order: booleans as 1 or 0, the image list as
 * a count followed by each image, and the owner and tracks inline through their own writeToParcel.
 * CREATOR.createFromParcel reads them back in exactly that order and passes them to the
 * constructor, which rejects null for every reference field. equals, hashCode and toString cover
 * all eleven fields, so two instances with the same content can stand in for each other as map
 * keys or set members.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Item implements Parcelable {

    /**
     * Only description, id, images, name, tracks and uri have getters; the other fields are
     * reached only through equals, hashCode, toString and the parcel.
     */
    private final boolean collaborative;
    private final String description;
    private final String id;
    private final List<UserPlaylistImage> images;
    private final String name;
    private final Owner owner;
    private final boolean isPublic;
    private final String snapshotId;
    private final UserPlaylistTracks tracks;
    private final String type;
    private final String uri;

    public final String getDescription() {
        return description;
    }

    public final String getId() {
        return id;
    }

    public final List<UserPlaylistImage> getImages() {
        return images;
    }

    public final String getName() {
        return name;
    }

    public final UserPlaylistTracks getTracks() {
        return tracks;
    }

    public final String getUri() {
        return uri;
    }

    /**
     * Rebuilds an Item from a parcel filled by writeToParcel. Any change to the order or types of
     * the reads must be mirrored there, or every later field is read from the wrong position.
     */
    public static final Creator CREATOR = new Creator() {
        public Item createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // A boolean travels as an int, so any non-zero value reads back as true.
            boolean collaborative = in.readInt() != 0;
            String description = in.readString();
            String id = in.readString();
            // This is the count written before the images, and it also presizes the list so it
            // does not grow while filling; a negative count makes the ArrayList constructor throw.
            int length = in.readInt();
            ArrayList<UserPlaylistImage> images = new ArrayList<>(length);

            // Images are written inline by writeToParcel, without a class name.
            while (length != 0) {
                images.add((UserPlaylistImage) UserPlaylistImage.CREATOR.createFromParcel(in));
                --length;
            }

            String name = in.readString();
            // Owner and tracks are read through their own CREATORs because writeToParcel put them
            // in the middle of this parcel with no type marker.
            Owner owner = (Owner) Owner.CREATOR.createFromParcel(in);
            boolean isPublic = in.readInt() != 0;
            String snapshotId = in.readString();
            UserPlaylistTracks tracks = (UserPlaylistTracks) UserPlaylistTracks.CREATOR.createFromParcel(in);
            String type = in.readString();
            String uri = in.readString();
            // A string that reads back as null reaches the constructor checks, which throw instead
            // of building a partial Item.
            return new Item(collaborative, description, id, images, name, owner, isPublic, snapshotId, tracks, type, uri);
        }

        // Parcel uses this when reading arrays of Item; it only allocates, and createFromParcel
        // fills the elements.
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // The same object short-circuits to true. Otherwise the other object must be an Item whose
        // fields all match, using null-safe comparison for references and list equality for the
        // images, so image order matters.
        if (this != other) {
            if (other instanceof Item) {
                Item item = (Item) other;
                if (this.collaborative == item.collaborative && Intrinsics.areEqual(this.description, item.description) && Intrinsics.areEqual(this.id, item.id) && Intrinsics.areEqual(this.images, item.images) && Intrinsics.areEqual(this.name, item.name) && Intrinsics.areEqual(this.owner, item.owner) && this.isPublic == item.isPublic && Intrinsics.areEqual(this.snapshotId, item.snapshotId) && Intrinsics.areEqual(this.tracks, item.tracks) && Intrinsics.areEqual(this.type, item.type) && Intrinsics.areEqual(this.uri, item.uri)) {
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
        // Starts from the collaborative flag as 1 or 0 and folds in each field with a multiplier
        // of 31, in the same order equals checks them. For example, collaborative true and a
        // description hash of 7 give 1*31+7 = 38 before id is added. Overflow wraps silently.
        int result = this.collaborative ? 1 : 0;
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        result = result * 31 + (this.id != null ? this.id.hashCode() : 0);
        result = result * 31 + (this.images != null ? this.images.hashCode() : 0);
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.owner != null ? this.owner.hashCode() : 0);
        result = result * 31 + (this.isPublic ? 1 : 0);
        result = result * 31 + (this.snapshotId != null ? this.snapshotId.hashCode() : 0);
        result = result * 31 + (this.tracks != null ? this.tracks.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.uri != null ? this.uri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels follow the wire names, so isPublic prints as public and snapshotId as
        // snapshot_id.
        return "Item(collaborative=" + this.collaborative + ", description=" + this.description + ", id=" + this.id + ", images=" + this.images + ", name=" + this.name + ", owner=" + this.owner + ", public=" + this.isPublic + ", snapshot_id=" + this.snapshotId + ", tracks=" + this.tracks + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    /**
     * Every reference argument must be non-null. The images list is stored as the same reference,
     * so later changes the caller makes to it show through getImages.
     */
    public Item(boolean collaborative, String description, String id, List<UserPlaylistImage> images, String name, Owner owner, boolean isPublic, String snapshotId, UserPlaylistTracks tracks, String type, String uri) {

        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(images, "images");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(snapshotId, "snapshot_id");
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(uri, "uri");

        this.collaborative = collaborative;
        this.description = description;
        this.id = id;
        this.images = images;
        this.name = name;
        this.owner = owner;
        this.isPublic = isPublic;
        this.snapshotId = snapshotId;
        this.tracks = tracks;
        this.type = type;
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.collaborative ? 1 : 0);
        parcel.writeString(this.description);
        parcel.writeString(this.id);

        List<UserPlaylistImage> imageList = this.images;
        // The size goes first so createFromParcel knows how many images follow.
        parcel.writeInt(imageList.size());
        for (UserPlaylistImage image : imageList) {
            image.writeToParcel(parcel, 0);
        }

        parcel.writeString(this.name);
        this.owner.writeToParcel(parcel, 0);
        parcel.writeInt(this.isPublic ? 1 : 0);
        parcel.writeString(this.snapshotId);
        this.tracks.writeToParcel(parcel, 0);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }
}
