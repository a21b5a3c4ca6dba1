/*
 * Immutable holder for one nullable VideoRenderer, filled by Gson from the JSON key
 * "videoRenderer" and parcelable on Android. The parcel form is a presence flag followed, when a
 * renderer is present, by that renderer's own parcel data. Creator reverses this by reading the
 * flag and calling VideoRenderer.CREATOR only when the flag is nonzero. equals and hashCode rest
 * on the renderer's own equality.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoItem implements Parcelable {
    @SerializedName(value = "videoRenderer")
    private final VideoRenderer videoRenderer;

    public static final Parcelable.Creator CREATOR = new Creator();

    public VideoItem(VideoRenderer renderer) {
        this.videoRenderer = renderer;
    }

    public final VideoRenderer getVideoRenderer() {
        return this.videoRenderer;
    }

    // Default-argument constructor: bit 0 of the mask replaces the renderer with null.
    public VideoItem(VideoRenderer renderer, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 gives a null renderer whatever is passed, while mask 0 keeps the
        // renderer.
        this((mask & 1) != 0 ? null : renderer);
    }

    public VideoItem() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VideoItem) && Intrinsics.areEqual(this.videoRenderer, ((VideoItem) obj).videoRenderer);
        }
        return true;
    }

    @Override
    public int hashCode() {
        VideoRenderer renderer = this.videoRenderer;
        if (renderer != null) {
            return renderer.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "VideoItem(videoRenderer=" + this.videoRenderer + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Parcelable renderer = this.videoRenderer;
        // The nested renderer is always written with flags 0, whatever flags this call received.
        if (renderer != null) {
            parcel.writeInt(1);
            renderer.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // A zero flag yields a VideoItem with a null renderer and reads nothing further from
            // the parcel.
            return new VideoItem(in.readInt() != 0 ? (VideoRenderer) VideoRenderer.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new VideoItem[size];
        }
    }
}
