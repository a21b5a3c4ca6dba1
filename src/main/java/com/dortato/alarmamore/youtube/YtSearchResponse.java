/*
 * Wraps the "items" list of a YouTube search response and passes it through Android Parcels. The
 * constructor requires a non-null list. The Parcel form is the element count followed by each
 * YtItem's own data back to back, with no per-element null flag, and createFromParcel reads it
 * back into a new ArrayList.
 */
package com.dortato.alarmamore.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class YtSearchResponse implements Parcelable {

    @SerializedName("items")
    private final List<YtItem> items;

    public final List<YtItem> getItems() {
        return this.items;
    }

    public static final Creator<YtSearchResponse> CREATOR = new Creator<YtSearchResponse>() {
        @Override
        public YtSearchResponse createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            int count = parcel.readInt();

            // A negative count makes this ArrayList constructor throw; a count of zero gives an
            // empty list.
            ArrayList arrayList = new ArrayList(count);

            // Reads exactly count items, and each one consumes its own flags and nested data
            // before the next begins.
            for (int index = 0; index != count; index++) {
                arrayList.add(YtItem.CREATOR.createFromParcel(parcel));
            }

            return new YtSearchResponse(arrayList);
        }

        @Override
        public YtSearchResponse[] newArray(int i) {
            return new YtSearchResponse[i];
        }
    };

    public YtSearchResponse(List<YtItem> list) {
        Intrinsics.checkNotNullParameter(list, "items");

        this.items = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof YtSearchResponse)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.items, ((YtSearchResponse) o).items)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public String toString() {
        return "YtSearchResponse(items=" + this.items + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        List<YtItem> items = this.items;

        out.writeInt(items.size());

        // Elements must be non-null, since each one's writeToParcel is called directly.
        for (YtItem item : items) {
            item.writeToParcel(out, flags);
        }
    }
}
