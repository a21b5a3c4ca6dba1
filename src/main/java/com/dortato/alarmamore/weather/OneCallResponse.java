/*
 * Holds one weather response as an immutable value (alerts, current conditions, daily, hourly and
 * minutely lists, lat, lon, a time zone name and its offset) that can be passed between Android
 * components as a Parcelable. writeToParcel flattens it into a fixed sequence of list counts,
 * nested item records and primitives. ParcelCreator.createFromParcel reads that same sequence back
 * into a new instance, so any change to one method must be mirrored in the other. equals and
 * hashCode compare by value over every field.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OneCallResponse implements Parcelable {
    /**
     * Android looks this up when unparcelling, and it must be a public static field named CREATOR
     * for a OneCallResponse to be read back from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final List<Alert> alerts;
    private final Current current;
    private final List<Daily> daily;
    private final List<Hourly> hourly;
    private final double lat, lon;
    private final List<Minutely> minutely;
    private final String timezone;
    private final long timezoneOffset;

    /**
     * Every reference argument is checked for null before any field is set. The lists are stored
     * as passed, not copied, so a caller that later mutates its list also changes this object.
     */
    public OneCallResponse(List<Alert> alerts, Current current, List<Daily> daily, List<Hourly> hourly, double lat, double lon, List<Minutely> minutely, String timezone, long timezoneOffset) {
        Intrinsics.checkParameterIsNotNull(alerts, "alerts");
        Intrinsics.checkParameterIsNotNull(current, "current");
        Intrinsics.checkParameterIsNotNull(daily, "daily");
        Intrinsics.checkParameterIsNotNull(hourly, "hourly");
        Intrinsics.checkParameterIsNotNull(minutely, "minutely");
        Intrinsics.checkParameterIsNotNull(timezone, "timezone");
        this.alerts = alerts;
        this.current = current;
        this.daily = daily;
        this.hourly = hourly;
        this.lat = lat;
        this.lon = lon;
        this.minutely = minutely;
        this.timezone = timezone;
        this.timezoneOffset = timezoneOffset;
    }

    public final Current getCurrent() {
        return current;
    }

    public final List<Daily> getDaily() {
        return daily;
    }


    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors needing special handling.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OneCallResponse)) return false;
        OneCallResponse that = (OneCallResponse) other;
        // Double.compare is used instead of ==, so NaN coordinates equal each other and 0.0
        // differs from -0.0, matching the Double.hashCode used in hashCode.
        return Intrinsics.areEqual(this.alerts, that.alerts) && Intrinsics.areEqual(this.current, that.current) && Intrinsics.areEqual(this.daily, that.daily) && Intrinsics.areEqual(this.hourly, that.hourly) && Double.compare(this.lat, that.lat) == 0 && Double.compare(this.lon, that.lon) == 0 && Intrinsics.areEqual(this.minutely, that.minutely) && Intrinsics.areEqual(this.timezone, that.timezone) && this.timezoneOffset == that.timezoneOffset;
    }

    @Override
    public int hashCode() {
        List<Alert> alertList = this.alerts;
        // Folds each field into the running hash, multiplying by 31 before adding the next, in the
        // same field order as equals. Equal objects keep equal hashes only while both methods
        // cover the same fields.
        int result = (alertList != null ? alertList.hashCode() : 0) * 31;
        Current current = this.current;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        List<Daily> dailyList = this.daily;
        result = (result + (dailyList != null ? dailyList.hashCode() : 0)) * 31;
        List<Hourly> hourlyList = this.hourly;
        result = ((((result + (hourlyList != null ? hourlyList.hashCode() : 0)) * 31 + Double.hashCode(this.lat)) * 31) + Double.hashCode(this.lon)) * 31;
        List<Minutely> minutelyList = this.minutely;
        result = (result + (minutelyList != null ? minutelyList.hashCode() : 0)) * 31;
        String zone = this.timezone;
        return ((result + (zone != null ? zone.hashCode() : 0)) * 31) + Long.hashCode(this.timezoneOffset);
    }

    @Override
    public String toString() {
        return "OneCallResponse(alerts=" + this.alerts + ", current=" + this.current + ", daily=" + this.daily + ", hourly=" + this.hourly + ", lat=" + this.lat + ", lon=" + this.lon + ", minutely=" + this.minutely + ", timezone=" + this.timezone + ", timezone_offset=" + this.timezoneOffset + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");

        // Each list is written as its size followed by each element's own record, and the reader
        // uses that size to know how many records to consume before the next field. current has no
        // count because it is a single record.
        Collection<Alert> alertCollection = this.alerts;
        parcel.writeInt(alertCollection.size());
        for (Alert alert : alertCollection) {
            alert.writeToParcel(parcel, 0);
        }
        this.current.writeToParcel(parcel, 0);
        Collection<Daily> dailyCollection = this.daily;
        parcel.writeInt(dailyCollection.size());
        for (Daily daily : dailyCollection) {
            daily.writeToParcel(parcel, 0);
        }
        Collection<Hourly> hourlyCollection = this.hourly;
        parcel.writeInt(hourlyCollection.size());
        for (Hourly hourly : hourlyCollection) {
            hourly.writeToParcel(parcel, 0);
        }
        // lat and lon sit between the hourly and minutely lists, and createFromParcel reads them
        // at this same position.
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lon);
        Collection<Minutely> minutelyCollection = this.minutely;
        parcel.writeInt(minutelyCollection.size());
        for (Minutely minutely : minutelyCollection) {
            minutely.writeToParcel(parcel, 0);
        }
        parcel.writeString(this.timezone);
        parcel.writeLong(this.timezoneOffset);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Reads fields in exactly the order writeToParcel wrote them. For example, a response
            // with 2 alerts is read as the int 2, two Alert records, then the Current record. A
            // negative count makes the ArrayList constructor throw before any element is read.
            int alertCount = parcel.readInt();
            ArrayList alertList = new ArrayList(alertCount);
            int alertsLeft = alertCount;
            // Counting down to zero consumes exactly alertCount Alert records. A count of 0 leaves
            // the list empty and moves straight on to Current.
            while (alertsLeft != 0) {
                alertList.add((Alert) Alert.CREATOR.createFromParcel(parcel));
                alertsLeft--;
            }
            Current current = (Current) Current.CREATOR.createFromParcel(parcel);
            int dailyCount = parcel.readInt();
            ArrayList dailyList = new ArrayList(dailyCount);
            int dailyLeft = dailyCount;
            while (dailyLeft != 0) {
                dailyList.add((Daily) Daily.CREATOR.createFromParcel(parcel));
                dailyLeft--;
            }
            int hourlyCount = parcel.readInt();
            ArrayList hourlyList = new ArrayList(hourlyCount);
            int hourlyLeft = hourlyCount;
            while (hourlyLeft != 0) {
                hourlyList.add((Hourly) Hourly.CREATOR.createFromParcel(parcel));
                hourlyLeft--;
            }
            double lat = parcel.readDouble();
            double lon = parcel.readDouble();
            int minutelyCount = parcel.readInt();
            ArrayList minutelyList = new ArrayList(minutelyCount);
            int minutelyLeft = minutelyCount;
            while (minutelyLeft != 0) {
                minutelyList.add((Minutely) Minutely.CREATOR.createFromParcel(parcel));
                minutelyLeft--;
            }
            // Java evaluates arguments left to right, so the time zone string is read before the
            // offset, matching the write order.
            return new OneCallResponse(alertList, current, dailyList, hourlyList, lat, lon, minutelyList, parcel.readString(), parcel.readLong());
        }

        @Override
        public final Object[] newArray(int size) {
            return new OneCallResponse[size];
        }
    }
}
