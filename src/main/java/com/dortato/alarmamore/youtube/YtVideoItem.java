/*
 * Holds the videoId string that Gson reads from the object under a result's "id" key, and passes
 * it through Android Parcels as a single string. The constructor rejects null, so equality and
 * hashing use the string directly.
 */
package com.dortato.alarmamore.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class YtVideoItem implements Parcelable {

    @SerializedName("videoId")
    private final String videoId;

    public final String getVideoId() {
        return this.videoId;
    }

    public static final Creator<YtVideoItem> CREATOR = new Creator<YtVideoItem>() {
        @Override
        public YtVideoItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            return new YtVideoItem(parcel.readString());
        }

        @Override
        public YtVideoItem[] newArray(int i) {
            return new YtVideoItem[i];
        }
    };

    public YtVideoItem(String str) {
        // Throws if videoId is null, including when createFromParcel reads a null string from the
        // Parcel.
        Intrinsics.checkNotNullParameter(str, "videoId");

        this.videoId = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof YtVideoItem)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.videoId, ((YtVideoItem) o).videoId)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Hash and equality both depend only on videoId, so two items with the same id string act
        // as the same map key.
        return this.videoId.hashCode();
    }

    @Override
    public String toString() {
        return "YtVideoItem(videoId=" + this.videoId + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.videoId);
    }
}
