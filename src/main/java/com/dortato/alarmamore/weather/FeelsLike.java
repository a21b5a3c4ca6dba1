/*
 * Holds four double values named day, eve, morn and night and makes them transferable as an
 * Android Parcel, writing and reading the four values in that fixed order. Daily embeds it by
 * calling writeToParcel and FeelsLike.CREATOR inline within its own stream.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class FeelsLike implements Parcelable {
    private final double day;
    private final double eve;
    private final double morn;
    private final double night;

    public static final Parcelable.Creator CREATOR = new FeelsLikeCreator();

    /**
     * All four parameters are primitives, so no null checks are needed and any double, including
     * NaN, is accepted.
     */
    public FeelsLike(double day, double eve, double morn, double night) {
        this.day = day;
        this.eve = eve;
        this.morn = morn;
        this.night = night;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FeelsLike) {
                FeelsLike feelsLike = (FeelsLike) o;
                // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // which keeps equals consistent with Double.hashCode below.
                if (Double.compare(this.day, feelsLike.day) == 0 && Double.compare(this.eve, feelsLike.eve) == 0 && Double.compare(this.morn, feelsLike.morn) == 0 && Double.compare(this.night, feelsLike.night) == 0)
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(this.day);
        // Each step multiplies the running value by 31 before adding the next field's hash, in the
        // same order as equals.
        result = (((((result * 31) + Double.hashCode(this.eve)) * 31) + Double.hashCode(this.morn)) * 31) + Double.hashCode(this.night);

        return result;
    }

    @Override
    public String toString() {
        return "FeelsLike(day=" + this.day + ", eve=" + this.eve + ", morn=" + this.morn + ", night=" + this.night + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeDouble(this.day);
        parcel.writeDouble(this.eve);
        parcel.writeDouble(this.morn);
        parcel.writeDouble(this.night);
    }

    public static final class FeelsLikeCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Left-to-right argument evaluation reads day, eve, morn and night in the order
            // writeToParcel wrote them.
            return new FeelsLike(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            return new FeelsLike[size];
        }
    }
}
