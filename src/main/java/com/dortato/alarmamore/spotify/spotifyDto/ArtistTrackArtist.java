/*
 * Value holder for an artist's id, name and uri; equality, hashing and text form are built from
 * those three strings, and only the name can be read back.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import kotlin.jvm.internal.Intrinsics;

public final class ArtistTrackArtist {

    /**
     * No constructor or setter assigns these fields, so they stay null unless filled by
     * reflection.
     */
    private String id;
    private String name;
    private String uri;

    public final String getName() {
        return this.name;
    }

    /**
     * Intrinsics.areEqual treats two nulls as equal, so two instances whose fields were never
     * filled compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ArtistTrackArtist) {
                final ArtistTrackArtist artistTrackArtist = (ArtistTrackArtist) other;
                if (Intrinsics.areEqual(this.id, artistTrackArtist.id) && Intrinsics.areEqual(this.name, artistTrackArtist.name)) {
                    if (!Intrinsics.areEqual(this.uri, artistTrackArtist.uri)) {
                        return false;
                    }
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
     * Folds id, name and uri with factor 31, with null counting as 0; with only uri set to "a",
     * the result is 0*31*31 + 97 = 97.
     */
    @Override
    public int hashCode() {
        final String id = this.id;
        int hash = ((id != null) ? id.hashCode() : 0) * 31;
        final String name = this.name;
        hash = (hash + ((name != null) ? name.hashCode() : 0)) * 31;
        final String uri = this.uri;
        return hash + ((uri != null) ? uri.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ArtistTrackArtist(id=" + this.id + ", name=" + this.name + ", uri=" + this.uri + ")";
    }
}
