/*
 * Holds a tab's id and name, compares and hashes by both, and parcels them as a long followed by a
 * string that TabCreator reads back in the same order.
 */
package com.dortato.alarmamore.database.task;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Tab implements Parcelable {
    /**
     * The platform looks up this static field to rebuild Tab objects from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Tab.TabCreator();

    private long tabId;
    private String name;

    public Tab(long tabId, String name) {
        this.tabId = tabId;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final long getTabId() {
        return this.tabId;
    }

    public final void setTabId(long id) {
        this.tabId = id;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * True for the same object, or for another Tab with equal tabId and name; areEqual counts two
     * null names as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Tab) {
                Tab that = (Tab)other;
                if (this.tabId == that.tabId && Intrinsics.areEqual(this.name, that.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Computes Long.hashCode(tabId) * 31 plus the name hash, a null name counting 0; e.g. tabId 5
     * with a null name gives 5 * 31 = 155. Because setTabId changes tabId, a Tab hashes
     * differently after that call.
     */
    public int hashCode() {
        long id = this.tabId;
        int result = Long.hashCode(id);
        String currentName = this.name;
        result = result * 31 + (currentName != null ? currentName.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "Tab(tabId=" + this.tabId + ", name=" + this.name + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Throws at once when parcel is null; the long must be written before the string to match
        // createFromParcel.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.tabId);
        parcel.writeString(this.name);
    }

    public static final class TabCreator implements Parcelable.Creator {
        public Tab createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            return new Tab(in.readLong(), in.readString());
        }

        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    }
}
