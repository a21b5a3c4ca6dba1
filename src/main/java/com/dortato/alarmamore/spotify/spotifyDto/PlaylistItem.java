/*
 * Describes one playlist from a JSON playlist listing, mapped field by field through
 * SerializedName keys, and carries it between Android components through a Parcel. writeToParcel
 * and CREATOR.createFromParcel share one fixed layout: a 1 or 0 for collaborative, strings in
 * declaration order, the image count followed by each image inline, and the owner and
 * PlaylistsTracks written inline by their own classes. The constructor refuses null for every
 * reference field, and equals, hashCode and toString cover all eleven fields, so instances compare
 * by content.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistItem implements Parcelable {

    /**
     * Unlike Item, this type has href but no public flag, so the two parcel layouts differ and
     * neither can be read with the other's CREATOR.
     */
    @SerializedName("collaborative")
    private final boolean collaborative;
    @SerializedName("description")
    private final String description;
    @SerializedName("href")
    private final String href;
    @SerializedName("id")
    private final String id;
    @SerializedName("images")
    private final List<PlaylistImage> images;
    @SerializedName("name")
    private final String name;
    @SerializedName("owner")
    private final Owner owner;
    @SerializedName("snapshot_id")
    private final String snapshotId;
    @SerializedName("tracks")
    private final PlaylistsTracks tracks;
    @SerializedName("type")
    private final String type;
    @SerializedName("uri")
    private final String uri;

    /**
     * Only description, id, images, name, tracks, type and uri have getters; collaborative, href,
     * owner and snapshotId are reached only through equals, hashCode, toString and the parcel.
     */
    public final String getDescription() {
        return description;
    }

    public final String getId() {
        return id;
    }

    public final List<PlaylistImage> getImages() {
        return images;
    }

    public final String getName() {
        return name;
    }

    public final PlaylistsTracks getTracks() {
        return tracks;
    }

    public final String getType() {
        return type;
    }

    public final String getUri() {
        return uri;
    }

    /**
     * Playlists calls this once per item in the middle of its own parcel. A read that takes too
     * many or too few values misaligns every later item and the paging fields after them.
     */
    public static final Creator CREATOR = new Creator() {
        public PlaylistItem createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Booleans are stored as ints; any non-zero value reads back as true.
            boolean collaborative = in.readInt() != 0;
            String description = in.readString();
            String href = in.readString();
            String id = in.readString();
            // The image count also serves as the initial capacity; zero gives an empty list and
            // skips the loop.
            int length = in.readInt();
            ArrayList<PlaylistImage> images = new ArrayList<>(length);

            // Images are written inline by writeToParcel, without a class name.
            while (length != 0) {
                images.add((PlaylistImage) PlaylistImage.CREATOR.createFromParcel(in));
                --length;
            }

            String name = in.readString();
            // The owner and track summary sit between name and snapshot_id, matching the order in
            // writeToParcel.
            Owner owner = (Owner) Owner.CREATOR.createFromParcel(in);
            String snapshotId = in.readString();
            PlaylistsTracks tracks = (PlaylistsTracks) PlaylistsTracks.CREATOR.createFromParcel(in);
            String type = in.readString();
            String uri = in.readString();
            // A null string from the parcel makes the constructor check throw rather than yield a
            // partial item.
            return new PlaylistItem(collaborative, description, href, id, images, name, owner, snapshotId, tracks, type, uri);
        }

        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PlaylistItem) {
                PlaylistItem item = (PlaylistItem) other;
                // Null-safe comparison of every field. The images comparison uses list equality,
                // so the same images in another order make two items unequal.
                if (this.collaborative == item.collaborative && Intrinsics.areEqual(this.description, item.description) && Intrinsics.areEqual(this.href, item.href) && Intrinsics.areEqual(this.id, item.id) && Intrinsics.areEqual(this.images, item.images) && Intrinsics.areEqual(this.name, item.name) && Intrinsics.areEqual(this.owner, item.owner) && Intrinsics.areEqual(this.snapshotId, item.snapshotId) && Intrinsics.areEqual(this.tracks, item.tracks) && Intrinsics.areEqual(this.type, item.type) && Intrinsics.areEqual(this.uri, item.uri)) {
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
        // The same 31-multiplier fold, in the order equals uses. For example, collaborative false
        // and a description hash of 4 give 0*31+4 = 4 before href is added.
        int result = this.collaborative ? 1 : 0;
        result = result * 31 + (this.description != null ? this.description.hashCode() : 0);
        result = result * 31 + (this.href != null ? this.href.hashCode() : 0);
        result = result * 31 + (this.id != null ? this.id.hashCode() : 0);
        result = result * 31 + (this.images != null ? this.images.hashCode() : 0);
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.owner != null ? this.owner.hashCode() : 0);
        result = result * 31 + (this.snapshotId != null ? this.snapshotId.hashCode() : 0);
        result = result * 31 + (this.tracks != null ? this.tracks.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.uri != null ? this.uri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlaylistItem(collaborative=" + this.collaborative + ", description=" + this.description + ", href=" + this.href + ", id=" + this.id + ", images=" + this.images + ", name=" + this.name + ", owner=" + this.owner + ", snapshot_id=" + this.snapshotId + ", tracks=" + this.tracks + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    public PlaylistItem(boolean collaborative, String description, String href, String id, List<PlaylistImage> images, String name, Owner owner, String snapshotId, PlaylistsTracks tracks, String type, String uri) {
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(href, "href");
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
        this.href = href;
        this.id = id;
        this.images = images;
        this.name = name;
        this.owner = owner;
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
        parcel.writeString(this.href);
        parcel.writeString(this.id);

        List<PlaylistImage> imageList = this.images;
        // The count comes before the images so createFromParcel knows when to stop reading them.
        parcel.writeInt(imageList.size());
        for (PlaylistImage image : imageList) {
            image.writeToParcel(parcel, 0);
        }
        parcel.writeString(this.name);
        this.owner.writeToParcel(parcel, 0);
        parcel.writeString(this.snapshotId);
        this.tracks.writeToParcel(parcel, 0);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }
}
