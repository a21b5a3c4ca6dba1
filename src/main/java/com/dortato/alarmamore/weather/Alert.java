/*
 * Holds one immutable alert record of three strings and two longs and lets Android pass it between
 * components as a Parcel. writeToParcel flattens the fields in a fixed order, and AlertCreator
 * rebuilds an Alert by reading them back in that same order, so the two must always change
 * together.
 */
package com.dortato.alarmamore.weather;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Alert implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild Alert objects from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new AlertCreator();

    private final String description;
    private final long end;
    private final String event;
    private final String senderName;
    private final long start;

    public Alert(String description, long end, String event, String senderName, long start) {
        // A null string is rejected here, so a Parcel whose string slot reads back as null fails
        // at construction rather than yielding a partial Alert.
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(senderName, "sender_name");
        this.description = description;
        this.end = end;
        this.event = event;
        this.senderName = senderName;
        this.start = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Alert) {
                Alert alert = (Alert) o;
                // Strings compare through a null-tolerant equality and longs by value, so two
                // alerts match only when all five values agree.
                if (Intrinsics.areEqual(this.description, alert.description) && this.end == alert.end && Intrinsics.areEqual(this.event, alert.event) && Intrinsics.areEqual(this.senderName, alert.senderName) && this.start == alert.start) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.description;
        // Folds the fields in the same order as equals with a factor of 31, so alerts that are
        // equal get equal hashes.
        return ((((((((str != null ? str.hashCode() : 0) * 31) + Long.hashCode(this.end)) * 31) + (this.event != null ? this.event.hashCode() : 0)) * 31) + (this.senderName != null ? this.senderName.hashCode() : 0)) * 31) + Long.hashCode(this.start);
    }

    @Override
    public String toString() {
        return "Alert(description=" + this.description + ", end=" + this.end + ", event=" + this.event + ", sender_name=" + this.senderName + ", start=" + this.start + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.description);
        parcel.writeLong(this.end);
        parcel.writeString(this.event);
        parcel.writeString(this.senderName);
        parcel.writeLong(this.start);
    }

    public static final class AlertCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates arguments left to right, so these reads consume description, end,
            // event, senderName and start in the order writeToParcel wrote them.
            return new Alert(in.readString(), in.readLong(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public final Object[] newArray(int size) {
            return new Alert[size];
        }
    }
}
