package com.dortato.alarmamore.spotify.spotifyDto;

import java.util.List;

/**
 * Has no fields, so entries cannot be returned.
 */
public final class ObjectList {


    public final List<Object> getEntries() {
        // Always fails with a NullPointerException.
        throw null;
    }
}
