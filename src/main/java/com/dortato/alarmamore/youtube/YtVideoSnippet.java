/*
 * Holds the descriptive part of a YouTube result, as Gson fills it from matching JSON keys: title,
 * description, publish time string, channel title and thumbnails. It passes these through Android
 * Parcels. The constructor requires the four strings to be non-null, while thumbnails may be null.
 * The Parcel form is the four strings in field order, then a presence flag and, when the flag is
 * 1, the YtThumbnails data, which carries its own flag for its default entry. Equality and hashing
 * are by value over all five fields.
 */
package com.dortato.alarmamore.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class YtVideoSnippet implements Parcelable {

    @SerializedName("title")
    private final String title;

    @SerializedName("description")
    private final String description;

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("publishedAt")
    private final String publishedAt;

    @SerializedName("channelTitle")
    private final String channelTitle;

    @SerializedName("thumbnails")
    private final YtThumbnails thumbnails;

    public final String getChannelTitle() {
        return this.channelTitle;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getPublishedAt() {
        return this.publishedAt;
    }

    public final YtThumbnails getThumbnails() {
        return this.thumbnails;
    }

    public final String getTitle() {
        return this.title;
    }

    public static final Creator<YtVideoSnippet> CREATOR = new Creator<YtVideoSnippet>() {
        @Override
        public YtVideoSnippet createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Left-to-right argument evaluation reads title, description, publishedAt and
            // channelTitle in the order writeToParcel wrote them. All four are strings, so
            // swapping any two arguments would silently swap their field values.
            return new YtVideoSnippet(

                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),

                    parcel.readInt() == 0 ? null : YtThumbnails.CREATOR.createFromParcel(parcel)
            );
        }

        @Override
        public YtVideoSnippet[] newArray(int i) {
            return new YtVideoSnippet[i];
        }
    };

    public YtVideoSnippet(String title, String description, String publishedAt, String channelTitle, YtThumbnails ytThumbnails) {
        // Each check throws before any field is assigned, so this constructor never produces a
        // snippet with a null string field.
        Intrinsics.checkNotNullParameter(title, "title");

        Intrinsics.checkNotNullParameter(description, "description");

        Intrinsics.checkNotNullParameter(publishedAt, "publishedAt");

        Intrinsics.checkNotNullParameter(channelTitle, "channelTitle");

        this.title = title;
        this.description = description;
        this.publishedAt = publishedAt;
        this.channelTitle = channelTitle;
        this.thumbnails = ytThumbnails;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof YtVideoSnippet)) {
            return false;
        }

        YtVideoSnippet ytVideoSnippet = (YtVideoSnippet) o;

        if (!Intrinsics.areEqual(this.title, ytVideoSnippet.title)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.description, ytVideoSnippet.description)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.publishedAt, ytVideoSnippet.publishedAt)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.channelTitle, ytVideoSnippet.channelTitle)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.thumbnails, ytVideoSnippet.thumbnails)) {
            return false;
        }


        return true;
    }

    public int hashCode() {

        // The four strings are folded in with a multiplier of 31, and int overflow wraps silently.
        // The result is multiplied by 31 once more before the thumbnails hash is added, which is 0
        // when thumbnails is null.
        int hash = ((((((this.title.hashCode() * 31) + this.description.hashCode()) * 31) + this.publishedAt.hashCode()) * 31) + this.channelTitle.hashCode()) * 31;
        YtThumbnails ytThumbnails = this.thumbnails;

        return hash + (ytThumbnails == null ? 0 : ytThumbnails.hashCode());
    }

    @Override
    public String toString() {
        String title = this.title;
        String description = this.description;
        String publishedAt = this.publishedAt;
        String channelTitle = this.channelTitle;
        YtThumbnails ytThumbnails = this.thumbnails;

        return "YtVideoSnippet(title=" + title + ", description=" + description + ", publishedAt=" + publishedAt + ", channelTitle=" + channelTitle + ", thumbnails=" + ytThumbnails + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.title);
        out.writeString(this.description);
        out.writeString(this.publishedAt);
        out.writeString(this.channelTitle);
        YtThumbnails ytThumbnails = this.thumbnails;

        // A flag of 1 is followed by the YtThumbnails data, which begins with a second flag for
        // its default entry.
        if (ytThumbnails == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            ytThumbnails.writeToParcel(out, flags);
        }

    }
}
