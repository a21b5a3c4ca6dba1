/*
 * Wraps a response holding tracks, artists and playlists sections, each mapped from its JSON key,
 * and the constructor requires each one to be non-null. writeToParcel writes the three sections
 * back to back through their own writeToParcel. CREATOR.createFromParcel reads them with the
 * matching CREATOR calls in the same order, so the whole response travels as one Parcelable.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SpotifyResponse implements Parcelable {

    @SerializedName("tracks")
    private final Tracks tracks;
    @SerializedName("artists")
    private final Artists artists;
    @SerializedName("playlists")
    private final Playlists playlists;

    public final Artists getArtists() {
        return artists;
    }

    public final Playlists getPlaylists() {
        return playlists;
    }

    public final Tracks getTracks() {
        return tracks;
    }

    public static final Creator CREATOR = new Creator() {

        public SpotifyResponse createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");

            // Java evaluates arguments left to right, so tracks, then artists, then playlists are
            // read, matching the write order; reordering the arguments would misread the parcel.
            return new SpotifyResponse((Tracks) Tracks.CREATOR.createFromParcel(in),
                    (Artists) Artists.CREATOR.createFromParcel(in), (Playlists) Playlists.CREATOR.createFromParcel(in));
        }

        public SpotifyResponse[] newArray(int size) {
            return new SpotifyResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SpotifyResponse) {
                SpotifyResponse response = (SpotifyResponse) other;
                // All three sections use null-safe equality, so two responses are equal only when
                // each section's own equals says so.
                if (Intrinsics.areEqual(this.tracks, response.tracks) && Intrinsics.areEqual(this.artists, response.artists) && Intrinsics.areEqual(this.playlists, response.playlists)) {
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
        // Seeded with the tracks hash, then artists and playlists are folded in with a multiplier
        // of 31.
        int result = this.tracks != null ? this.tracks.hashCode() : 0;
        result = result * 31 + (this.artists != null ? this.artists.hashCode() : 0);
        result = result * 31 + (this.playlists != null ? this.playlists.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SpotifyResponse(tracks=" + this.tracks + ", artists=" + this.artists + ", playlists=" + this.playlists + ")";
    }

    public SpotifyResponse(Tracks tracks, Artists artists, Playlists playlists) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Intrinsics.checkNotNullParameter(artists, "artists");
        Intrinsics.checkNotNullParameter(playlists, "playlists");
        this.tracks = tracks;
        this.artists = artists;
        this.playlists = playlists;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // No count or marker separates the sections, so each section's reader must take exactly
        // what its writer wrote.
        this.tracks.writeToParcel(parcel, 0);
        this.artists.writeToParcel(parcel, 0);
        this.playlists.writeToParcel(parcel, 0);
    }
}
