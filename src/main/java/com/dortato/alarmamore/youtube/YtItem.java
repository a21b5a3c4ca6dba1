/*
 * Pairs a YouTube search result's video reference with its snippet, as Gson fills them from the
 * JSON keys "id" and "snippet", and passes the pair through Android Parcels. Either part may be
 * null, so each is written as a presence flag followed, when the flag is 1, by the nested object's
 * own Parcel data. createFromParcel reads them back in that same order. Equality and hashing are
 * by value over both parts.
 */
package com.dortato.alarmamore.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class YtItem implements Parcelable {

    /**
     * Gson maps the JSON "id" member into a YtVideoItem object rather than a plain string.
     */
    @SerializedName("id")
    private final YtVideoItem video;

    @SerializedName("snippet")
    private final YtVideoSnippet snippet;

    public final YtVideoItem getVideo() {
        return this.video;
    }

    public final YtVideoSnippet getSnippet() {
        return this.snippet;
    }

    public static final Creator<YtItem> CREATOR = new Creator<YtItem>() {
        @Override
        public YtItem createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // Arguments evaluate left to right, so the video's flag and data are consumed before
            // the snippet's. A flag of 0 yields null and reads nothing further for that part.
            return new YtItem(

                    parcel.readInt() == 0 ? null : YtVideoItem.CREATOR.createFromParcel(parcel),

                    parcel.readInt() == 0 ? null : YtVideoSnippet.CREATOR.createFromParcel(parcel)
            );
        }

        @Override
        public YtItem[] newArray(int i) {
            return new YtItem[i];
        }
    };

    public YtItem(YtVideoItem ytVideoItem, YtVideoSnippet ytVideoSnippet) {
        this.video = ytVideoItem;
        this.snippet = ytVideoSnippet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof YtItem))
            return false;

        YtItem item = (YtItem) o;

        if (!Intrinsics.areEqual(this.video, item.video)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.snippet, item.snippet)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        YtVideoItem ytVideoItem = this.video;

        // A null part contributes 0, so an item with both parts null hashes to 0.
        int hash = (ytVideoItem == null ? 0 : ytVideoItem.hashCode()) * 31;

        YtVideoSnippet ytVideoSnippet = this.snippet;

        return hash + (ytVideoSnippet != null ? ytVideoSnippet.hashCode() : 0);
    }

    @Override
    public String toString() {
        YtVideoItem ytVideoItem = this.video;
        YtVideoSnippet ytVideoSnippet = this.snippet;

        return "YtItem(id=" + ytVideoItem + ", snippet=" + ytVideoSnippet + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        YtVideoItem ytVideoItem = this.video;

        // The flag lets createFromParcel tell a null part from one whose data follows.
        if (ytVideoItem == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            ytVideoItem.writeToParcel(out, flags);
        }

        YtVideoSnippet ytVideoSnippet = this.snippet;

        if (ytVideoSnippet == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            ytVideoSnippet.writeToParcel(out, flags);
        }
    }
}
