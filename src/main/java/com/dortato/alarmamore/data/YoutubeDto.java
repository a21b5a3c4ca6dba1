/*
 * Top-level holder for a JSON response whose only field is the contents object; Gson fills it, and
 * it travels between components as a Parcelable. Its parcel form is one int flag and, when the
 * flag is 1, the Contents data after it; YoutubeDtoCreator reads the flag first and calls
 * Contents.CREATOR only when it is nonzero. Equality and hashing depend on contents alone, so two
 * empty holders are equal and both hash to 0.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class YoutubeDto implements Parcelable {

    public static final Parcelable.Creator CREATOR = new YoutubeDtoCreator();

    @SerializedName("contents")
    private final Contents contents;


    public final Contents getContents() {
        return this.contents;
    }


    public YoutubeDto(Contents contents) {
        this.contents = contents;
    }

    // Bit 0 of mask replaces the argument with its default value (null).
    public YoutubeDto(Contents contents, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : contents);
    }

    public YoutubeDto() {
        // Mask 1 forces contents to null, giving an empty holder.
        this(null, 1, null);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof YoutubeDto) {
                YoutubeDto youtubeDto = (YoutubeDto) obj;
                if (!Intrinsics.areEqual(this.contents, youtubeDto.contents)) {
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
        Contents contents = this.contents;
        if (contents != null) {
            return contents.hashCode();
        }
        return 0;
    }


    @Override
    public String toString() {
        return "YoutubeDto(contents=" + this.contents + ")";
    }


    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        // Presence flag (1 = present, 0 = null) precedes the nested value.
        Parcelable parcelable = this.contents;
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
            // Returns early so the absent flag is written only when contents is null.
            return;
        }
        parcel.writeInt(0);
    }


    public static final class YoutubeDtoCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            // A flag of 0 yields a holder with null contents and reads nothing further from the
            // parcel.
            return new YoutubeDto(parcel.readInt() != 0 ? (Contents) Contents.CREATOR.createFromParcel(parcel) : null);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int i2) {
            return new YoutubeDto[i2];
        }
    }
}
