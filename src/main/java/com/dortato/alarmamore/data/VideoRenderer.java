/*
 * Holds one video entry that Gson fills from the JSON keys named in its SerializedName
 * annotations, and lets it pass between Android components as a Parcelable. Gson sets the final
 * fields by reflection, while the no-argument constructor yields an all-null instance.
 * writeToParcel and VideoRendererCreator.createFromParcel must agree on one sequence: the id
 * string, then each of the seven nested objects as an int flag followed by its own parcel data.
 * equals, hashCode and toString cover all eight fields, so two instances whose fields are all
 * equal compare equal.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoRenderer implements Parcelable {

    /**
     * Android looks up this static CREATOR by name when unparcelling; it is declared with the raw
     * Creator type, so createFromParcel returns Object and callers must cast.
     */
    public static final Parcelable.Creator CREATOR = new VideoRendererCreator();

    /**
     * Kept as a plain string and written with writeString, which records null itself, so this
     * field needs no presence flag in the parcel.
     */
    @SerializedName("videoId")
    private final String videoId;


    @SerializedName("thumbnail")
    private final Thumbnail thumbnail;


    @SerializedName("title")
    private final Title title;


    @SerializedName("lengthText")
    private final LengthText lengthText;


    @SerializedName("viewCountText")
    private final ViewCountText viewCountText;


    @SerializedName("shortViewCountText")
    private final ShortViewCountText shortViewCountText;


    @SerializedName("publishedTimeText")
    private final PublishedTimeText publishedTimeText;


    @SerializedName("ownerText")
    private final OwnerText ownerText;


    /**
     * Stores each argument as given; any of them may be null and none is validated.
     */
    public VideoRenderer(String str, Thumbnail thumbnail, Title title, LengthText lengthText, ViewCountText viewCountText, ShortViewCountText shortViewCountText, PublishedTimeText publishedTimeText, OwnerText ownerText) {
        this.videoId = str;
        this.thumbnail = thumbnail;
        this.title = title;
        this.lengthText = lengthText;
        this.viewCountText = viewCountText;
        this.shortViewCountText = shortViewCountText;
        this.publishedTimeText = publishedTimeText;
        this.ownerText = ownerText;
    }

    public final LengthText getLengthText() {
        return this.lengthText;
    }

    public final OwnerText getOwnerText() {
        return this.ownerText;
    }

    public final PublishedTimeText getPublishedTimeText() {
        return this.publishedTimeText;
    }

    public final ShortViewCountText getShortViewCountText() {
        return this.shortViewCountText;
    }

    public final Thumbnail getThumbnail() {
        return this.thumbnail;
    }

    public final Title getTitle() {
        return this.title;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    // Each set bit in mask replaces the matching argument with its default value (null).
    public VideoRenderer(String str, Thumbnail thumbnail, Title title, LengthText lengthText, ViewCountText viewCountText, ShortViewCountText shortViewCountText, PublishedTimeText publishedTimeText, OwnerText ownerText, int mask, DefaultConstructorMarker marker) {
        // Example: mask 255 sets all eight low bits, so every field becomes null whatever was
        // passed; mask 2 would drop only the thumbnail.
        this((mask & 1) != 0 ? null : str, (mask & 2) != 0 ? null : thumbnail, (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : lengthText, (mask & 16) != 0 ? null : viewCountText, (mask & 32) != 0 ? null : shortViewCountText, (mask & 64) != 0 ? null : publishedTimeText, (mask & 128) != 0 ? null : ownerText);
    }

    /**
     * Passes mask 255, so all eight fields start as null; Gson can build an instance through this
     * constructor before filling fields from JSON.
     */
    public VideoRenderer() {
        this(null, null, null, null, null, null, null, null, 255, null);
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        // Same reference returns true at once; otherwise a non-VideoRenderer gives false, and the
        // fields are compared in order with null-safe equality, stopping at the first mismatch.
        if (this != obj) {
            if (obj instanceof VideoRenderer) {
                VideoRenderer videoRenderer = (VideoRenderer) obj;
                if (!Intrinsics.areEqual(this.videoId, videoRenderer.videoId) || !Intrinsics.areEqual(this.thumbnail, videoRenderer.thumbnail) || !Intrinsics.areEqual(this.title, videoRenderer.title) || !Intrinsics.areEqual(this.lengthText, videoRenderer.lengthText) || !Intrinsics.areEqual(this.viewCountText, videoRenderer.viewCountText) || !Intrinsics.areEqual(this.shortViewCountText, videoRenderer.shortViewCountText) || !Intrinsics.areEqual(this.publishedTimeText, videoRenderer.publishedTimeText) || !Intrinsics.areEqual(this.ownerText, videoRenderer.ownerText)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        String str = this.videoId;
        // Folds the fields with multiplier 31, adding each field's hash (0 for null) and then
        // multiplying, so field order matters and int overflow just wraps. Example: videoId hash 5
        // with all else null gives 5*31^2 here and 5*31^7 at the return.
        int hash = (((str != null ? str.hashCode() : 0) * 31) + (this.thumbnail != null ? this.thumbnail.hashCode() : 0)) * 31;
        Title title = this.title;
        hash = (hash + (title != null ? title.hashCode() : 0)) * 31;
        LengthText lengthText = this.lengthText;
        hash = (hash + (lengthText != null ? lengthText.hashCode() : 0)) * 31;
        ViewCountText viewCountText = this.viewCountText;
        hash = (hash + (viewCountText != null ? viewCountText.hashCode() : 0)) * 31;
        ShortViewCountText shortViewCountText = this.shortViewCountText;
        hash = (hash + (shortViewCountText != null ? shortViewCountText.hashCode() : 0)) * 31;
        PublishedTimeText publishedTimeText = this.publishedTimeText;
        hash = (hash + (publishedTimeText != null ? publishedTimeText.hashCode() : 0)) * 31;
        OwnerText ownerText = this.ownerText;
        return hash + (ownerText != null ? ownerText.hashCode() : 0);
    }


    @Override
    public String toString() {
        // Null fields print as the text null, so an empty instance shows every field as null.
        return "VideoRenderer(videoId=" + this.videoId + ", thumbnail=" + this.thumbnail + ", title=" + this.title + ", lengthText=" + this.lengthText + ", viewCountText=" + this.viewCountText + ", shortViewCountText=" + this.shortViewCountText + ", publishedTimeText=" + this.publishedTimeText + ", ownerText=" + this.ownerText + ")";
    }


    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        // This write order is the parcel format; createFromParcel reads in exactly this order, so
        // adding, removing or reordering a field must change both methods together.
        parcel.writeString(this.videoId);
        // Each nullable child is preceded by a presence flag (1 = present, 0 = null).
        Parcelable parcelable = this.thumbnail;
        if (parcelable != null) {
            parcel.writeInt(1);
            // The nested object appends its own data into the same parcel right after its flag, so
            // the next field's flag follows the child's last written value.
            parcelable.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        Parcelable parcelable2 = this.title;
        if (parcelable2 != null) {
            parcel.writeInt(1);
            parcelable2.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        Parcelable parcelable3 = this.lengthText;
        if (parcelable3 != null) {
            parcel.writeInt(1);
            parcelable3.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        Parcelable parcelable4 = this.viewCountText;
        if (parcelable4 != null) {
            parcel.writeInt(1);
            parcelable4.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        Parcelable parcelable5 = this.shortViewCountText;
        if (parcelable5 != null) {
            parcel.writeInt(1);
            parcelable5.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        Parcelable parcelable6 = this.publishedTimeText;
        if (parcelable6 != null) {
            parcel.writeInt(1);
            parcelable6.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        Parcelable parcelable7 = this.ownerText;
        if (parcelable7 != null) {
            parcel.writeInt(1);
            parcelable7.writeToParcel(parcel, 0);
            // Returns early so the absent flag below is written only when ownerText is null.
            return;
        }
        parcel.writeInt(0);
    }


    public static final class VideoRendererCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // Java evaluates these arguments left to right, matching the write order: each readInt
            // flag decides whether that child's CREATOR consumes the next values or the slot stays
            // null. A mismatch with writeToParcel would misread every later field.
            return new VideoRenderer(parcel.readString(), parcel.readInt() != 0 ? (Thumbnail) Thumbnail.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? (Title) Title.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? (LengthText) LengthText.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? (ViewCountText) ViewCountText.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? (ShortViewCountText) ShortViewCountText.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? (PublishedTimeText) PublishedTimeText.CREATOR.createFromParcel(parcel) : null, parcel.readInt() != 0 ? (OwnerText) OwnerText.CREATOR.createFromParcel(parcel) : null);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int i2) {
            // Returns an array of the requested length with every slot null, for Parcel to fill
            // when reading arrays.
            return new VideoRenderer[i2];
        }
    }
}
