/*
 * Holds the thumbnail entry found under the JSON key "default" of a YouTube thumbnails object and
 * passes it through Android Parcels. The entry may be null. It is written as a presence flag,
 * followed by the YtThumbnailsDetails data only when the flag is 1, and createFromParcel reads the
 * same sequence back. Equality and hash are by value over that one entry.
 */
package com.dortato.alarmamore.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class YtThumbnails implements Parcelable {

    @SerializedName("default")
    private final YtThumbnailsDetails defaultDetails;

    public final YtThumbnailsDetails getDefaultDetails() {
        return this.defaultDetails;
    }

    public static final Creator<YtThumbnails> CREATOR = new Creator<YtThumbnails>() {
        @Override
        public YtThumbnails createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            return new YtThumbnails(

                    parcel.readInt() == 0 ? null : YtThumbnailsDetails.CREATOR.createFromParcel(parcel)
            );
        }

        @Override
        public YtThumbnails[] newArray(int i) {
            return new YtThumbnails[i];
        }
    };

    public YtThumbnails(YtThumbnailsDetails ytThumbnailsDetails) {
        this.defaultDetails = ytThumbnailsDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof YtThumbnails)) {

            return false;
        }

        if (!Intrinsics.areEqual(this.defaultDetails, ((YtThumbnails) o).defaultDetails)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        YtThumbnailsDetails ytThumbnailsDetails = this.defaultDetails;

        // A null entry hashes to 0; otherwise the hash equals the entry's own.
        return ytThumbnailsDetails == null ? 0 : ytThumbnailsDetails.hashCode();
    }

    @Override
    public String toString() {

        return "YtThumbnails(default=" + this.defaultDetails + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        YtThumbnailsDetails ytThumbnailsDetails = this.defaultDetails;

        if (ytThumbnailsDetails == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            ytThumbnailsDetails.writeToParcel(out, flags);
        }

    }
}
