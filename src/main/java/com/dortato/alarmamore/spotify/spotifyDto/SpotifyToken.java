/*
 * Immutable access-token record whose fields map to the JSON keys access_token, expires_in and
 * token_type through Gson's SerializedName, and which Android can pass between components as a
 * Parcelable. writeToParcel and SpotifyTokenCreator must keep the same field order (string, int,
 * string), or a round trip reads the fields shifted.
 */
package com.dortato.alarmamore.spotify.spotifyDto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SpotifyToken implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new SpotifyTokenCreator();
    @SerializedName("access_token")
    private final String accessToken;
    /**
     * Stored as received; no expiry time is computed from it here.
     */
    @SerializedName("expires_in")
    private final int expiresIn;
    @SerializedName("token_type")
    private final String tokenType;

    /**
     * Both strings are required, and a null one makes the Kotlin check throw before any field is
     * set; expiresIn is taken as is, even if it is zero or negative.
     */
    public SpotifyToken(final String accessToken, final int expiresIn, final String tokenType) {
        Intrinsics.checkNotNullParameter(accessToken, "access_token");
        Intrinsics.checkNotNullParameter(tokenType, "token_type");
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getTokenType() {
        return this.tokenType;
    }


    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SpotifyToken) {
                SpotifyToken spotifyToken = (SpotifyToken) other;
                if (Intrinsics.areEqual(this.accessToken, spotifyToken.accessToken)) {
                    if (this.expiresIn == spotifyToken.expiresIn && Intrinsics.areEqual(this.tokenType, spotifyToken.tokenType)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Example: access token "a", expiresIn 3600 and token type "b" give (97*31 + 3600)*31 + 98 =
     * 204915.
     */
    @Override
    public int hashCode() {
        final String accessToken = this.accessToken;
        final int hash = ((accessToken != null) ? accessToken.hashCode() : 0) * 31 + this.expiresIn;
        final String tokenType = this.tokenType;
        return hash * 31 + ((tokenType != null) ? tokenType.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SpotifyToken(access_token=" + this.accessToken + ", expires_in=" + this.expiresIn + ", token_type=" + this.tokenType + ")";
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.accessToken);
        parcel.writeInt(this.expiresIn);
        parcel.writeString(this.tokenType);
    }

    public static final class SpotifyTokenCreator implements Creator {
        /**
         * If the parcel's strings read back as null, the constructor's null checks fail instead of
         * a token being returned.
         */
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new SpotifyToken(parcel.readString(), parcel.readInt(), parcel.readString());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new SpotifyToken[size];
        }
    }
}
