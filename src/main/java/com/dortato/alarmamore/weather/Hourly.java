/*
 * Carries one set of weather readings with a nested Rain, a list of Weather entries, and pop and
 * visibility values, and makes it transferable as an Android Parcel. writeToParcel emits all
 * thirteen fields in declaration order, delegates Rain and each Weather to their own
 * writeToParcel, and writes the list's size before its entries. HourlyCreator reads the fields
 * back in the same sequence. No getters are declared, so other code reaches the values only
 * through equals, hashCode, toString and parceling.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Hourly implements Parcelable {
    public static final Parcelable.Creator CREATOR = new HourlyCreator();

    private final long clouds;

    private final double dewPoint;

    private final long dt;

    private final double feelsLike;

    private final long humidity;

    private final double pop;

    private final long pressure;

    private final Rain rain;

    private final double temp;

    private final long visibility;

    private final List<Weather> weather;

    private final long windDeg;

    private final double windSpeed;

    public Hourly(long clouds, double dewPoint, long dt, double feelsLike, long humidity, double pop, long pressure, Rain rain, double temp, long visibility, List<Weather> weather, long windDeg, double windSpeed) {
        // rain and weather are written with no null marker, so null is rejected here rather than
        // during writeToParcel.
        Intrinsics.checkNotNullParameter(rain, "rain");
        Intrinsics.checkNotNullParameter(weather, "weather");
        this.clouds = clouds;
        this.dewPoint = dewPoint;
        this.dt = dt;
        this.feelsLike = feelsLike;
        this.humidity = humidity;
        this.pop = pop;
        this.pressure = pressure;
        this.rain = rain;
        this.temp = temp;
        this.visibility = visibility;
        this.weather = weather;
        this.windDeg = windDeg;
        this.windSpeed = windSpeed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Hourly) {
                Hourly hourly = (Hourly) o;
                // All thirteen fields must agree; doubles use Double.compare, so NaN fields still
                // match each other.
                if (this.clouds == hourly.clouds && Double.compare(this.dewPoint, hourly.dewPoint) == 0 && this.dt == hourly.dt && Double.compare(this.feelsLike, hourly.feelsLike) == 0 && this.humidity == hourly.humidity && Double.compare(this.pop, hourly.pop) == 0 && this.pressure == hourly.pressure && Intrinsics.areEqual(this.rain, hourly.rain) && Double.compare(this.temp, hourly.temp) == 0 && this.visibility == hourly.visibility && Intrinsics.areEqual(this.weather, hourly.weather) && this.windDeg == hourly.windDeg && Double.compare(this.windSpeed, hourly.windSpeed) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the fields in equals order with a factor of 31, so equal Hourly objects produce
        // equal hashes; int overflow just wraps.
        int result = Long.hashCode(this.clouds);
        result = result * 31 + Double.hashCode(this.dewPoint);
        result = result * 31 + Long.hashCode(this.dt);
        result = result * 31 + Double.hashCode(this.feelsLike);
        result = result * 31 + Long.hashCode(this.humidity);
        result = result * 31 + Double.hashCode(this.pop);
        result = result * 31 + Long.hashCode(this.pressure);
        result = result * 31 + (this.rain != null ? this.rain.hashCode() : 0);
        result = result * 31 + Double.hashCode(this.temp);
        result = result * 31 + Long.hashCode(this.visibility);
        result = result * 31 + (this.weather != null ? this.weather.hashCode() : 0);
        result = result * 31 + Long.hashCode(this.windDeg);
        return (result * 31) + Double.hashCode(this.windSpeed);
    }

    @Override
    public String toString() {
        return "Hourly(clouds=" + this.clouds + ", dew_poLong=" + this.dewPoint + ", dt=" + this.dt + ", feels_like=" + this.feelsLike + ", humidity=" + this.humidity + ", pop=" + this.pop + ", pressure=" + this.pressure + ", rain=" + this.rain + ", temp=" + this.temp + ", visibility=" + this.visibility + ", weather=" + this.weather + ", wind_deg=" + this.windDeg + ", wind_speed=" + this.windSpeed + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.clouds);
        parcel.writeDouble(this.dewPoint);
        parcel.writeLong(this.dt);
        parcel.writeDouble(this.feelsLike);
        parcel.writeLong(this.humidity);
        parcel.writeDouble(this.pop);
        parcel.writeLong(this.pressure);
        // Rain's own fields go inline between pressure and temp, matching the Rain.CREATOR call at
        // the same position in HourlyCreator.
        this.rain.writeToParcel(parcel, 0);
        parcel.writeDouble(this.temp);
        parcel.writeLong(this.visibility);
        Collection<Weather> weatherList = this.weather;
        // The size goes before the entries so HourlyCreator knows how many Weather records to
        // read.
        parcel.writeInt(weatherList.size());
        for (Weather item : weatherList) {
            item.writeToParcel(parcel, 0);
        }
        parcel.writeLong(this.windDeg);
        parcel.writeDouble(this.windSpeed);
    }

    public static final class HourlyCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            long clouds = in.readLong();
            double dewPoint = in.readDouble();
            long dt = in.readLong();
            double feelsLike = in.readDouble();
            long humidity = in.readLong();
            double pop = in.readDouble();
            long pressure = in.readLong();
            // Must come after pressure and before temp to match the write order.
            Rain rain = (Rain) Rain.CREATOR.createFromParcel(in);
            double temp = in.readDouble();
            long visibility = in.readLong();
            int length = in.readInt();
            // Pre-sized to the decoded count; with a count of 0 the loop is skipped and an empty
            // list is stored.
            List<Weather> weatherList = new ArrayList<>(length);
            for (int i = 0; i < length; i += 1) {
                weatherList.add((Weather) Weather.CREATOR.createFromParcel(in));
            }
            // The last two reads happen during argument evaluation, which runs left to right, so
            // windDeg is read before windSpeed, as written.
            return new Hourly(clouds, dewPoint, dt, feelsLike, humidity, pop, pressure, rain, temp, visibility, weatherList, in.readLong(), in.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Hourly[size];
        }
    }
}
