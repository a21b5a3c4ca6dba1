/*
 * Immutable holder for a nullable list of Runs, mapped by Gson from the JSON key "runs" and made
 * Parcelable. writeToParcel writes a presence flag, the list size, and then each Runs through its
 * own writeToParcel. Creator reads the flag, the size and that many Runs via Runs.CREATOR, so both
 * sides must keep this exact order. equals and hashCode compare the list by value.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Title implements Parcelable {
    @SerializedName(value = "runs")
    private final List<Runs> runs;

    public static final Parcelable.Creator CREATOR = new Creator();

    public Title(List<Runs> list) {
        this.runs = list;
    }

    public final List<Runs> getRuns() {
        return this.runs;
    }

    // Default-argument constructor: bit 0 of the mask replaces the list with null.
    public Title(List list, int mask, DefaultConstructorMarker marker) {
        // Bit 0 of the mask forces a null list; with mask 0 the given list is kept.
        this((mask & 1) != 0 ? null : list);
    }

    public Title() {
        this(null, 1, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Title) && Intrinsics.areEqual(this.runs, ((Title) obj).runs);
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Runs> list = this.runs;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Title(runs=" + this.runs + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        List<Runs> list = this.runs;
        // Example: runs [a, b] writes 1, 2, a's text, then b's text; a null list writes just 0.
        if (list != null) {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (Runs run : list) {
                run.writeToParcel(parcel, 0);
            }
            return;
        }
        parcel.writeInt(0);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            ArrayList<Runs> list;
            // A flag of 0 gives null rather than an empty list, which keeps null and empty
            // distinct across the round trip.
            if (in.readInt() != 0) {
                int size = in.readInt();
                list = new ArrayList<>(size);
                for (; size != 0; size--) {
                    list.add((Runs) Runs.CREATOR.createFromParcel(in));
                }
            } else {
                list = null;
            }
            return new Title(list);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Title[size];
        }
    }
}
