/*
 * Holds four ints and a nullable Boolean selection flag, and carries them across Android Parcels,
 * with equality and hashing by value over all five. writeToParcel and CREATOR.createFromParcel
 * must stay in step: first the four ints in field order, then a presence flag and a value for
 * selected. Only selected can change after construction.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ColorModel implements Parcelable {

    private int id;

    private int background;

    private int firstColor;

    private int secondColor;

    /**
     * Three states: null, true or false. Both the Parcel format and equals keep null apart from
     * false.
     */
    private Boolean selected;

    public final int getBackground() {
        return this.background;
    }

    public final int getFirstColor() {
        return this.firstColor;
    }

    public final int getId() {
        return this.id;
    }

    public final int getSecondColor() {
        return this.secondColor;
    }

    public static final Creator<ColorModel> CREATOR = new Creator<ColorModel>() {
        @Override
        public ColorModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // Java evaluates arguments left to right, so these reads fill id, background,
            // firstColor and secondColor in the order writeToParcel wrote them. For selected, a
            // first int of 0 gives null; otherwise a second int is read and any nonzero value
            // gives true.
            return new ColorModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() == 0 ? null : parcel.readInt() != 0
            );
        }

        @Override
        public ColorModel[] newArray(int i) {
            return new ColorModel[i];
        }
    };

    public ColorModel(int id, int background, int firstColor, int secondColor, Boolean selected) {
        this.id = id;
        this.background = background;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Boolean getSelected() {
        return this.selected;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof ColorModel))
            return false;

        ColorModel model = (ColorModel) o;

        if (this.id != model.id) {
            return false;
        }

        if (this.background != model.background) {
            return false;
        }

        if (this.firstColor != model.firstColor) {
            return false;
        }


        if (this.secondColor != model.secondColor) {
            return false;
        }

        if (!Intrinsics.areEqual(this.selected, model.selected)) {
            return false;
        }

        return true;
    }

    /**
     * selected feeds equals and hashCode, so changing it alters the hash of an object already held
     * in a hash-based collection.
     */
    public final void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public int hashCode() {
        int id = this.id;
        int background = this.background;
        int firstColor = this.firstColor;
        int secondColor = this.secondColor;
        Boolean selected = this.selected;

        // Int overflow wraps silently, and a null selected adds 0. With id 1, every other field 0
        // and selected null, the result is 31 to the fourth power, 923521.
        return (((((((id * 31) + background) * 31) + firstColor) * 31) + secondColor) * 31) + (selected == null ? 0 : selected.hashCode());
    }

    @Override
    public String toString() {
        return "ColorModel(id=" + this.id + ", bg=" + this.background + ", first=" + this.firstColor + ", second=" + this.secondColor + ", isSelected=" + this.selected + ")";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(this.id);
        out.writeInt(this.background);
        out.writeInt(this.firstColor);
        out.writeInt(this.secondColor);

        Boolean selected = this.selected;

        // null takes one int, 0; a value takes two ints, 1 and then 1 for true or 0 for false.
        if (selected == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);

            if (selected) {
                out.writeInt(1);
            } else {
                out.writeInt(0);
            }
        }
    }
}
