/*
 * Wraps a single list of tracks, and equality, hashing and text output depend on that list alone.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ArtistTracksList {


    /**
     * Never assigned here, so it stays null unless set reflectively, and getTracks can then return
     * null.
     */
    private List<ArtistTrack> tracks;

    public final List<ArtistTrack> getTracks() {
        return this.tracks;
    }

    /**
     * Delegates to List.equals, so lists with the same elements in the same order match, and two
     * null lists also match.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ArtistTracksList) {
                final ArtistTracksList artistTracksList = (ArtistTracksList) other;
                if (Intrinsics.areEqual(this.tracks, artistTracksList.tracks)) {

                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final List<ArtistTrack> tracks = this.tracks;
        return (tracks != null) ? tracks.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ArtistTracksList(tracks=" + this.tracks + ")";
    }
}
