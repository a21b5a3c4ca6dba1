/*
 * Packs ten settings (id, start time, two volumes, enabled flag, label, ringtone path, hour,
 * minute, repeat flag) into a Parcel and rebuilds them through CREATOR. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.dortato.alarmamore.database.night;

import android.os.Parcel;
import android.os.Parcelable;

public class Night implements Parcelable {
    private Long id, startTime;
    private Float volume;
    private Float maxVolume;
    private boolean enabled;
    private String label;
    private String ringtonePath;
    private int hour, minute;
    private boolean repeat;

    public Night() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, so a null id, start time or volume comes
        // back as null rather than 0.
        dest.writeValue(this.id);
        dest.writeValue(this.startTime);
        dest.writeValue(this.volume);
        dest.writeValue(this.maxVolume);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.label);
        dest.writeString(this.ringtonePath);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeByte(this.repeat ? (byte) 1 : (byte) 0);
    }
    
    /**
     * Reads fields in exactly the write order; moving one line on either side shifts every later
     * field onto the wrong value.
     */
    protected Night(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.volume = (Float) in.readValue(Float.class.getClassLoader());
        this.maxVolume = (Float) in.readValue(Float.class.getClassLoader());
        this.enabled = in.readByte() != 0;
        this.label = in.readString();
        this.ringtonePath = in.readString();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readByte() != 0;
    }

    /**
     * The platform looks up this static field to rebuild Night objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Night> CREATOR = new Parcelable.Creator<Night>() {
        @Override
        public Night createFromParcel(Parcel source) {
            return new Night(source);
        }

        @Override
        public Night[] newArray(int size) {
            return new Night[size];
        }
    };
}
