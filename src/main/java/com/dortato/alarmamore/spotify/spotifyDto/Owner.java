/*
 * Immutable owner record of four strings, mapped from JSON through the SerializedName keys and
 * carried through a Parcel as those four strings in declaration order. The constructor rejects any
 * null, and equals, hashCode and toString use all four fields.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Owner implements Parcelable {

    @SerializedName("display_name")
    private final String displayName;
    @SerializedName("id")
    private final String id;
    @SerializedName("type")
    private final String type;
    @SerializedName("uri")
    private final String uri;

    /**
     * Reads the strings in the order writeToParcel writes them. Item and PlaylistItem call this
     * directly in the middle of their own parcels, so the field count and order here also fix
     * their layout.
     */
    public static final Creator CREATOR = new Creator() {

        public Owner createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            String displayName = in.readString();
            String id = in.readString();
            String type = in.readString();
            String uri = in.readString();
            return new Owner(displayName, id, type, uri);
        }

        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Owner) {
                Owner owner = (Owner) other;
                if ((Intrinsics.areEqual(this.displayName, owner.displayName)) && (Intrinsics.areEqual(this.id, owner.id)) && (Intrinsics.areEqual(this.type, owner.type)) && (Intrinsics.areEqual(this.uri, owner.uri))) {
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
        // Seeded with the display name hash, then id, type and uri are each folded in with a
        // multiplier of 31; a null field counts as 0.
        int result = this.displayName != null ? this.displayName.hashCode() : 0;
        result = result * 31 + (this.id != null ? this.id.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.uri != null ? this.uri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Owner(display_name=" + this.displayName + ", id=" + this.id + ", type=" + this.type + ", uri=" + this.uri + ")";
    }

    /**
     * display_name is the name reported when displayName is null, matching the JSON key rather
     * than the Java field.
     */
    public Owner(String displayName, String id, String type, String uri) {
        Intrinsics.checkNotNullParameter(displayName, "display_name");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.displayName = displayName;
        this.id = id;
        this.type = type;
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes no length or type marker, so a reader must know that an Owner comes next.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.displayName);
        parcel.writeString(this.id);
        parcel.writeString(this.type);
        parcel.writeString(this.uri);
    }
}
