/*
 * Carries one record of weather values, with feelsLike and temp held as nested FeelsLike and Temp
 * objects, rain as a plain double, and a list of Weather entries, and makes it transferable as an
 * Android Parcel. writeToParcel emits the fields in declaration order and hands FeelsLike, Temp
 * and each Weather to their own writeToParcel. DailyCreator reads them back in the same order,
 * using the written count to know how many Weather entries follow. Getters expose humidity,
 * pressure, sunset, temp and weather.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Daily implements Parcelable {
    public static final Parcelable.Creator CREATOR = new DailyCreator();

    private final long clouds;

    private final double dewPoint;

    private final long dt;

    private final FeelsLike feelsLike;

    private final long humidity;

    private final double pop;

    private final long pressure;

    private final double rain;

    private final long sunrise;

    private final long sunset;

    private final Temp temp;

    private final double uvi;

    private final List<Weather> weather;

    private final long windDeg;

    private final double windSpeed;

    public Daily(long clouds, double dewPoint, long dt, FeelsLike feelsLike, long humidity, double pop, long pressure, double rain, long sunrise, long sunset, Temp temp, double uvi, List<Weather> weather, long windDeg, double windSpeed) {
        // feelsLike and temp are flattened by calling their own writeToParcel, and weather by
        // iterating it, so none may be null; these checks fail fast at construction. rain is a
        // primitive here and needs no check.
        Intrinsics.checkNotNullParameter(feelsLike, "feels_like");
        Intrinsics.checkNotNullParameter(temp, "temp");
        Intrinsics.checkNotNullParameter(weather, "weather");
        this.clouds = clouds;
        this.dewPoint = dewPoint;
        this.dt = dt;
        this.feelsLike = feelsLike;
        this.humidity = humidity;
        this.pop = pop;
        this.pressure = pressure;
        this.rain = rain;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.temp = temp;
        this.uvi = uvi;
        this.weather = weather;
        this.windDeg = windDeg;
        this.windSpeed = windSpeed;
    }

    public final long getHumidity() {
        return this.humidity;
    }

    public final long getPressure() {
        return this.pressure;
    }

    public final long getSunset() {
        return this.sunset;
    }

    /**
     * Returns the nested Temp object stored by the constructor, not a single number or a copy.
     */
    public final Temp getTemp() {
        return this.temp;
    }

    public final List<Weather> getWeather() {
        return this.weather;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Daily) {
                Daily daily = (Daily) o;
                // Primitive doubles compare by Double.compare, so NaN matches NaN; feelsLike, temp
                // and weather compare through their own equals, so two records match only if those
                // nested values match too.
                if (this.clouds == daily.clouds && Double.compare(this.dewPoint, daily.dewPoint) == 0 && this.dt == daily.dt && Intrinsics.areEqual(this.feelsLike, daily.feelsLike) && this.humidity == daily.humidity && Double.compare(this.pop, daily.pop) == 0 && this.pressure == daily.pressure && Double.compare(this.rain, daily.rain) == 0 && this.sunrise == daily.sunrise && this.sunset == daily.sunset && Intrinsics.areEqual(this.temp, daily.temp) && Double.compare(this.uvi, daily.uvi) == 0 && Intrinsics.areEqual(this.weather, daily.weather) && this.windDeg == daily.windDeg && Double.compare(this.windSpeed, daily.windSpeed) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds the hash in the same field order as equals, multiplying by 31 before each
        // addition; nested objects and the list contribute their own hashCode.
        int result = Long.hashCode(this.clouds);
        result = result * 31 + Double.hashCode(this.dewPoint);
        result = result * 31 + Long.hashCode(this.dt);
        result = result * 31 + (this.feelsLike != null ? this.feelsLike.hashCode() : 0);
        result = result * 31 + Long.hashCode(this.humidity);
        result = result * 31 + Double.hashCode(this.pop);
        result = result * 31 + Long.hashCode(this.pressure);
        result = result * 31 + Double.hashCode(this.rain);
        result = result * 31 + Long.hashCode(this.sunrise);
        result = result * 31 + Long.hashCode(this.sunset);
        result = result * 31 + (this.temp != null ? this.temp.hashCode() : 0);
        result = result * 31 + Double.hashCode(this.uvi);
        result = result * 31 + (this.weather != null ? this.weather.hashCode() : 0);
        result = result * 31 + Long.hashCode(this.windDeg);
        return (result * 31) + Double.hashCode(this.windSpeed);
    }

    @Override
    public String toString() {
        return "Daily(clouds=" + this.clouds + ", dew_poLong=" + this.dewPoint + ", dt=" + this.dt + ", feels_like=" + this.feelsLike + ", humidity=" + this.humidity + ", pop=" + this.pop + ", pressure=" + this.pressure + ", rain=" + this.rain + ", sunrise=" + this.sunrise + ", sunset=" + this.sunset + ", temp=" + this.temp + ", uvi=" + this.uvi + ", weather=" + this.weather + ", wind_deg=" + this.windDeg + ", wind_speed=" + this.windSpeed + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.clouds);
        parcel.writeDouble(this.dewPoint);
        parcel.writeLong(this.dt);
        // FeelsLike's fields land in the middle of the stream, between dt and humidity, so the
        // reader must call FeelsLike.CREATOR at exactly this point.
        this.feelsLike.writeToParcel(parcel, 0);
        parcel.writeLong(this.humidity);
        parcel.writeDouble(this.pop);
        parcel.writeLong(this.pressure);
        parcel.writeDouble(this.rain);
        parcel.writeLong(this.sunrise);
        parcel.writeLong(this.sunset);
        // Temp is flattened between sunset and uvi and is read back by Temp.CREATOR at the same
        // spot.
        this.temp.writeToParcel(parcel, 0);
        parcel.writeDouble(this.uvi);
        Collection<Weather> weatherList = this.weather;
        // Writes the element count first so the reader can size the list and stop after the last
        // entry; an empty list writes only 0.
        parcel.writeInt(weatherList.size());
        for (Weather item : weatherList) {
            item.writeToParcel(parcel, 0);
        }
        parcel.writeLong(this.windDeg);
        parcel.writeDouble(this.windSpeed);
    }

    public static final class DailyCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            long clouds = in.readLong();
            double dewPoint = in.readDouble();
            long dt = in.readLong();
            // FeelsLike.CREATOR reads the four doubles FeelsLike.writeToParcel wrote, leaving the
            // stream positioned at humidity.
            FeelsLike feelsLike = (FeelsLike) FeelsLike.CREATOR.createFromParcel(in);
            long humidity = in.readLong();
            double pop = in.readDouble();
            long pressure = in.readLong();
            double rain = in.readDouble();
            long sunrise = in.readLong();
            long sunset = in.readLong();
            Temp temp = (Temp) Temp.CREATOR.createFromParcel(in);
            double uvi = in.readDouble();
            int length = in.readInt();
            // The ArrayList is pre-sized to the count just read; a count of 0 skips the loop and
            // yields an empty list.
            List<Weather> weatherList = new ArrayList<>(length);
            for (int i = 0; i < length; i += 1) {
                weatherList.add((Weather) Weather.CREATOR.createFromParcel(in));
            }
            // windDeg and windSpeed are read inline as the final arguments, in their written
            // order, after all Weather entries have been consumed.
            return new Daily(clouds, dewPoint, dt, feelsLike, humidity, pop, pressure, rain, sunrise, sunset, temp, uvi, weatherList, in.readLong(), in.readDouble());
        }

        @Override
        public final Object[] newArray(int size) {
            // Returns an array of the requested length with every slot null, as Parcelable.Creator
            // expects.
            return new Daily[size];
        }
    }
}
