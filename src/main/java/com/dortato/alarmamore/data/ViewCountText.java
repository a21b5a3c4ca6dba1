/*
 * Wraps one optional text value taken from a JSON object's simpleText key, with value equality and
 * Parcelable support. The parcel form is that single string, which may be null, so writeToParcel
 * and the creator each handle one string and nothing more.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewCountText implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ViewCountTextCreator();

    @SerializedName("simpleText")
    private final String simpleText;


    public ViewCountText(String str) {
        this.simpleText = str;
    }

    // Bit 0 of mask replaces the argument with its default value (null).
    public ViewCountText(String str, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : str);
    }

    public ViewCountText() {
        // Mask 1 discards the already-null argument, leaving simpleText null.
        this(null, 1, null);
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ViewCountText) {
                ViewCountText viewCountText = (ViewCountText) obj;
                if (!Intrinsics.areEqual(this.simpleText, viewCountText.simpleText)) {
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
        String str = this.simpleText;
        // Null text hashes to 0, in line with equals treating two null texts as equal.
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }


    @Override
    public String toString() {
        return "ViewCountText(simpleText=" + this.simpleText + ")";
    }


    @Override
    public void writeToParcel(Parcel parcel, int i2) {
        // No presence flag is needed: writeString records null itself and readString in the
        // creator gives it back.
        parcel.writeString(this.simpleText);
    }


    public static final class ViewCountTextCreator implements Parcelable.Creator {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return new ViewCountText(parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int i2) {
            return new ViewCountText[i2];
        }
    }
}
