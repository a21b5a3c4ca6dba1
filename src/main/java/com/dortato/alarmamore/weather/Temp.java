/*
 * Holds six temperatures (day, eve, max, min, morn and night) as an immutable Parcelable value,
 * with getters only for day and max. writeToParcel writes the six doubles in constructor order and
 * createFromParcel reads them back in that order, so the two must stay aligned.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Temp implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final double day, eve, max, min, morn, night;

    public Temp(double day, double eve, double max, double min, double morn, double night) {
        this.day = day;
        this.eve = eve;
        this.max = max;
        this.min = min;
        this.morn = morn;
        this.night = night;
    }

    public final double getDay() {
        return day;
    }

    public final double getMax() {
        return max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Temp)) return false;
        Temp that = (Temp) other;
        // All six fields are compared with Double.compare, so NaN equals NaN and 0.0 differs from
        // -0.0, matching Double.hashCode.
        return Double.compare(this.day, that.day) == 0 && Double.compare(this.eve, that.eve) == 0 && Double.compare(this.max, that.max) == 0 && Double.compare(this.min, that.min) == 0 && Double.compare(this.morn, that.morn) == 0 && Double.compare(this.night, that.night) == 0;
    }

    @Override
    public int hashCode() {
        // Starts from day and multiplies by 31 before adding each following field. Because
        // position matters, swapping two values such as day and night usually changes the hash.
        int result = Double.hashCode(this.day);
        result = (result * 31) + Double.hashCode(this.eve);
        result = (result * 31) + Double.hashCode(this.max);
        result = (result * 31) + Double.hashCode(this.min);
        result = (result * 31) + Double.hashCode(this.morn);
        return (result * 31) + Double.hashCode(this.night);
    }

    @Override
    public String toString() {
        return "Temp(day=" + this.day + ", eve=" + this.eve + ", max=" + this.max + ", min=" + this.min + ", morn=" + this.morn + ", night=" + this.night + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The write order is day, eve, max, min, morn, night. Reordering these writes without
        // changing createFromParcel assigns values to the wrong fields with no error.
        parcel.writeDouble(this.day);
        parcel.writeDouble(this.eve);
        parcel.writeDouble(this.max);
        parcel.writeDouble(this.min);
        parcel.writeDouble(this.morn);
        parcel.writeDouble(this.night);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Arguments are evaluated left to right, so the six reads land in the constructor's
            // parameter order, which is the order writeToParcel used.
            return new Temp(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Temp[size];
        }
    }
}
