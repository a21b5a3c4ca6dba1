/*
 * Describes one weather condition by description, icon, a numeric id and main as an immutable
 * Parcelable value. writeToParcel writes three strings and one long in a fixed order.
 * createFromParcel reads them back in that same order, so the two must change together.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Weather implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String description, icon;
    private final long id;
    private final String main;

    /**
     * All three strings must be non-null. This also applies when unparcelling: a null string read
     * from the parcel is rejected here rather than stored.
     */
    public Weather(String description, String icon, long id, String main) {
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        Intrinsics.checkParameterIsNotNull(main, "main");
        this.description = description;
        this.icon = icon;
        this.id = id;
        this.main = main;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIcon() {
        return icon;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Weather)) return false;
        Weather that = (Weather) other;
        // id is compared with == because it is a primitive long, while the strings use a
        // null-tolerant equality check.
        return Intrinsics.areEqual(this.description, that.description) && Intrinsics.areEqual(this.icon, that.icon) && this.id == that.id && Intrinsics.areEqual(this.main, that.main);
    }

    @Override
    public int hashCode() {
        String descriptionText = this.description;
        // Combines the fields as ((description*31 + icon)*31 + id)*31 + main. For example,
        // Long.hashCode(800) is 800, because a small non-negative long hashes to itself.
        int result = (descriptionText != null ? descriptionText.hashCode() : 0) * 31;
        String iconText = this.icon;
        result = (result + (iconText != null ? iconText.hashCode() : 0)) * 31;
        result = (result + Long.hashCode(this.id)) * 31;
        String mainText = this.main;
        return result + (mainText != null ? mainText.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Weather(description=" + this.description + ", icon=" + this.icon + ", id=" + this.id + ", main=" + this.main + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // id sits between icon and main, so createFromParcel must read a string, a string, a long
        // and then a string to match.
        parcel.writeString(this.description);
        parcel.writeString(this.icon);
        parcel.writeLong(this.id);
        parcel.writeString(this.main);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Left-to-right argument evaluation maps the four reads onto description, icon, id and
            // main in that order.
            return new Weather(parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Weather[size];
        }
    }
}
