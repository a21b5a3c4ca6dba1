/*
 * Holds one thumbnail URL string from YouTube JSON and passes it through Android Parcels as a
 * single string. The constructor rejects a null url, so equality, hashing and writing all rely on
 * it being present.
 */
package com.dortato.alarmamore.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class YtThumbnailsDetails implements Parcelable {

    @SerializedName("url")
    private final String url;

    public final String getUrl() {
        return this.url;
    }

    public static final Creator<YtThumbnailsDetails> CREATOR = new Creator<YtThumbnailsDetails>() {
        @Override
        public YtThumbnailsDetails createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // A string written to the Parcel as null reads back as null here, and the constructor
            // then throws.
            return new YtThumbnailsDetails(parcel.readString());
        }

        @Override
        public YtThumbnailsDetails[] newArray(int i) {
            return new YtThumbnailsDetails[i];
        }
    };

    public YtThumbnailsDetails(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        this.url = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof YtThumbnailsDetails)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.url, ((YtThumbnailsDetails) o).url)) {
            return false;
        }


        return true;
    }

    public int hashCode() {
        // Equal urls give equal hashes, which matches equals.
        return this.url.hashCode();
    }

    @Override
    public String toString() {

        return "YtThumbnailsDetails(url=" + this.url + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        // The Parcel form is this one string alone, with no presence flag.
        out.writeString(this.url);
    }
}
