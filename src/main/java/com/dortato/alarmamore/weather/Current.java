/*
 * Carries one snapshot of weather readings, mostly longs and doubles plus a nested Rain and a list
 * of Weather entries, and makes it transferable as an Android Parcel. writeToParcel writes every
 * field in declaration order, delegating Rain and each Weather to their own writeToParcel.
 * CurrentCreator reads the fields back in exactly that sequence. The Weather list is preceded by
 * its element count so the reader knows how many entries to consume. Only temp and weather have
 * getters; the other fields are used only by equals, hashCode, toString and the Parcel round trip.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Current implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CurrentCreator();

    private final long clouds;

    private final double dewPoint;

    private final long dt;

    private final double feelsLike;

    private final long humidity;

    private final long pressure;

    private final Rain rain;

    private final long sunrise;

    private final long sunset;

    private final double temp;

    private final double uvi;

    private final long visibility;

    private final List<Weather> weather;

    private final long windDeg;

    private final double windSpeed;

    public Current(long clouds, double dewPoint, long dt, double feelsLike, long humidity, long pressure, Rain rain, long sunrise, long sunset, double temp, double uvi, long visibility, List<Weather> weather, long windDeg, double windSpeed) {
        // rain and weather are written to the Parcel with no null marker, so both must be present;
        // these checks reject null at construction instead of failing later inside writeToParcel.
        Intrinsics.checkNotNullParameter(rain, "rain");
        Intrinsics.checkNotNullParameter(weather, "weather");
        this.clouds = clouds;
        this.dewPoint = dewPoint;
        this.dt = dt;
        this.feelsLike = feelsLike;
        this.humidity = humidity;
        this.pressure = pressure;
        this.rain = rain;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.temp = temp;
        this.uvi = uvi;
        this.visibility = visibility;
        this.weather = weather;
        this.windDeg = windDeg;
        this.windSpeed = windSpeed;
    }

    public final double getTemp() {
        return this.temp;
    }

    public final List<Weather> getWeather() {
        // Returns the same list object passed to the constructor, which stored it without copying.
        return this.weather;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Current) {
                Current current = (Current) o;
                // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
                // unlike ==; rain and weather use null-tolerant equality.
                if (this.clouds == current.clouds && Double.compare(this.dewPoint, current.dewPoint) == 0 && this.dt == current.dt && Double.compare(this.feelsLike, current.feelsLike) == 0 && this.humidity == current.humidity && this.pressure == current.pressure && Intrinsics.areEqual(this.rain, current.rain) && this.sunrise == current.sunrise && this.sunset == current.sunset && Double.compare(this.temp, current.temp) == 0 && Double.compare(this.uvi, current.uvi) == 0 && this.visibility == current.visibility && Intrinsics.areEqual(this.weather, current.weather) && this.windDeg == current.windDeg && Double.compare(this.windSpeed, current.windSpeed) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in equals order, each step multiplying by 31 and adding the next
        // field's hash, with int overflow wrapping silently.
        int result = Long.hashCode(this.clouds);
        result = result * 31 + Double.hashCode(this.dewPoint);
        result = result * 31 + Long.hashCode(this.dt);
        result = result * 31 + Double.hashCode(this.feelsLike);
        result = result * 31 + Long.hashCode(this.humidity);
        result = result * 31 + Long.hashCode(this.pressure);
        result = result * 31 + (this.rain != null ? this.rain.hashCode() : 0);
        result = result * 31 + Long.hashCode(this.sunrise);
        result = result * 31 + Long.hashCode(this.sunset);
        result = result * 31 + Double.hashCode(this.temp);
        result = result * 31 + Double.hashCode(this.uvi);
        result = result * 31 + Long.hashCode(this.visibility);
        result = result * 31 + (this.weather != null ? this.weather.hashCode() : 0);
        result = result * 31 + Long.hashCode(this.windDeg);
        return (result * 31) + Double.hashCode(this.windSpeed);
    }

    @Override
    public String toString() {
        return "Current(clouds=" + this.clouds + ", dew_poLong=" + this.dewPoint + ", dt=" + this.dt + ", feels_like=" + this.feelsLike + ", humidity=" + this.humidity + ", pressure=" + this.pressure + ", rain=" + this.rain + ", sunrise=" + this.sunrise + ", sunset=" + this.sunset + ", temp=" + this.temp + ", uvi=" + this.uvi + ", visibility=" + this.visibility + ", weather=" + this.weather + ", wind_deg=" + this.windDeg + ", wind_speed=" + this.windSpeed + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.clouds);
        parcel.writeDouble(this.dewPoint);
        parcel.writeLong(this.dt);
        parcel.writeDouble(this.feelsLike);
        parcel.writeLong(this.humidity);
        parcel.writeLong(this.pressure);
        // Rain writes its own fields inline at this point, so CurrentCreator must call
        // Rain.CREATOR at the same position.
        this.rain.writeToParcel(parcel, 0);
        parcel.writeLong(this.sunrise);
        parcel.writeLong(this.sunset);
        parcel.writeDouble(this.temp);
        parcel.writeDouble(this.uvi);
        parcel.writeLong(this.visibility);
        Collection<Weather> weatherList = this.weather;
        // The count precedes the entries; an empty list writes just 0 and reads back as an empty
        // ArrayList.
        parcel.writeInt(weatherList.size());
        for (Weather item : weatherList) {
            item.writeToParcel(parcel, 0);
        }
        parcel.writeLong(this.windDeg);
        parcel.writeDouble(this.windSpeed);
    }

    public static final class CurrentCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            long clouds = in.readLong();
            double dewPoint = in.readDouble();
            long dt = in.readLong();
            double feelsLike = in.readDouble();
            long humidity = in.readLong();
            long pressure = in.readLong();
            Rain rain = (Rain) Rain.CREATOR.createFromParcel(in);
            long sunrise = in.readLong();
            long sunset = in.readLong();
            double temp = in.readDouble();
            double uvi = in.readDouble();
            long visibility = in.readLong();
            // length is the count written by writeToParcel and bounds the loop that reads that
            // many Weather records.
            int length = in.readInt();
            List<Weather> weatherList = new ArrayList<>(length);
            for (int i = 0; i < length; i += 1) {
                weatherList.add((Weather) Weather.CREATOR.createFromParcel(in));
            }
            // windDeg and windSpeed are read inline as the last two arguments; left-to-right
            // argument evaluation keeps them after the Weather entries and in their written order.
            return new Current(clouds, dewPoint, dt, feelsLike, humidity, pressure, rain, sunrise, sunset, temp, uvi, visibility, weatherList, in.readLong(), in.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new Current[size];
        }
    }
}
