/*
 * Parcelable, Gson-mapped holder for a nullable list of Runs, with value equality and hashing over
 * the list. The parcel layout is a presence flag, then, when present, the element count and each
 * Runs item's own data. OwnerTextCreator reads the same sequence and returns an ArrayList. A null
 * list and an empty list therefore stay distinct after parceling.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OwnerText implements Parcelable {
    /**
     * Gson maps the JSON array under this key onto the list, and an absent key leaves it null.
     */
    @SerializedName("runs")
    private final List<Runs> runs;
    public static final Parcelable.Creator CREATOR = new OwnerTextCreator();

    public final List<Runs> getRuns() {
        return this.runs;
    }

    public OwnerText(List<Runs> runs) {
        this.runs = runs;
    }

    // Default-argument constructor: bit 0 of mask selects the default (null) list
    public OwnerText(List runs, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 makes the list null whatever is passed, and mask 0 keeps it. The marker
        // is ignored.
        this((mask & 1) != 0 ? null : runs);
    }

    public OwnerText() {
        // Passes mask 1, so the list takes its null default.
        this(null, 1, null);
    }

    @Override
    public String toString() {
        return "OwnerText(runs=" + this.runs + ")";
    }

    @Override
    public int hashCode() {
        List<Runs> list = this.runs;
        // Delegates to the list hash, which combines each Runs element's hash in order; null gives
        // 0.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OwnerText) {
                OwnerText text = (OwnerText)other;
                // Null-safe list comparison, so element order and each element's equals decide the
                // result.
                if (Intrinsics.areEqual(this.runs, text.runs)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<Runs> list = this.runs;
        if (list != null) {
            parcel.writeInt(1);
            // Example: three runs write 1, 3, then three Runs payloads. An empty list writes 1, 0,
            // and null writes only 0.
            parcel.writeInt(list.size());
            for (Iterator<Runs> iter = list.iterator(); iter.hasNext();) {

                // Each element writes itself with flags 0, so the Runs type defines these bytes.
                iter.next().writeToParcel(parcel, 0);

            }
        } else {
            parcel.writeInt(0);
        }

    }

    public static final class OwnerTextCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            ArrayList<Runs> runs;
            if (in.readInt() != 0) {
                // The count sets the capacity and the number of elements to read; a count of 0
                // yields an empty list.
                int len = in.readInt();
                runs = new ArrayList<>(len);
                for (; len != 0; len--) {
                    // Reading must follow the same order as writing, or later fields read from the
                    // wrong offsets.
                    runs.add((Runs) Runs.CREATOR.createFromParcel(in));
                }
            } else {
                // A zero flag means null was written, and it is restored as null rather than as an
                // empty list.
                runs = null;
            }

            return new OwnerText(runs);
        }

        @Override
        public final Object[] newArray(int size) {
            return new OwnerText[size];
        }
    }
}
