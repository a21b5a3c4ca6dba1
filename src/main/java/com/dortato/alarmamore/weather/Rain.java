/*
 * Wraps a single precipitation amount, oneHour, as a Parcelable value object that is written to
 * and read from a parcel as one double.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Rain implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final double oneHour;

    public Rain(double oneHour) {
        this.oneHour = oneHour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Rain)) return false;
        Rain that = (Rain) other;
        // Double.compare makes NaN equal to itself and 0.0 unequal to -0.0, consistent with
        // Double.hashCode below.
        return Double.compare(this.oneHour, that.oneHour) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes the high and low 32 bits of the double's bit pattern. For 1.0 the bits are
        // 0x3FF0000000000000, which gives 0x3FF00000, or 1072693248.
        return Double.hashCode(this.oneHour);
    }

    @Override
    public String toString() {
        return "Rain(1h=" + this.oneHour + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeDouble(this.oneHour);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            return new Rain(parcel.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Rain[size];
        }
    }
}
