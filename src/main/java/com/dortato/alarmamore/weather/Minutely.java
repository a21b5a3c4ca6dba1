/*
 * Pairs a long dt with a double precipitation value and makes the pair transferable as an Android
 * Parcel, written and read back as a long followed by a double.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Minutely implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MinutelyCreator();

    private final long dt;

    private final double precipitation;

    public Minutely(long dt, double precipitation) {
        this.dt = dt;
        this.precipitation = precipitation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Minutely) {
                Minutely minutely = (Minutely) o;
                // Double.compare is used so NaN precipitation values still compare equal to each
                // other.
                if (this.dt == minutely.dt && Double.compare(this.precipitation, minutely.precipitation) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, dt 1 and precipitation 0.0 give 1 * 31 + 0 = 31, since Long.hashCode(1) is
        // 1 and Double.hashCode(0.0) is 0.
        return (Long.hashCode(this.dt) * 31) + Double.hashCode(this.precipitation);
    }

    @Override
    public String toString() {
        return "Minutely(dt=" + this.dt + ", precipitation=" + this.precipitation + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.dt);
        parcel.writeDouble(this.precipitation);
    }

    public static final class MinutelyCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads the long before the double, the same order writeToParcel uses; swapping the
            // two would misread the bytes.
            return new Minutely(in.readLong(), in.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Minutely[size];
        }
    }
}
