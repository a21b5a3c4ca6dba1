/*
 * Mutable settings record for one ringtone, made of two flags plus a uri and a title, created
 * through a Builder or rebuilt from a Parcel. newBuilder returns a fresh Builder whose fields
 * start at false and null. build copies those values into a new model, so the builder can keep
 * changing without touching models already built. After creation every field stays editable
 * through the public setters, and writeToParcel and the Parcel constructor translate the two flags
 * to single bytes.
 */
package com.dortato.alarmamore.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable ringtone settings; the parcel layout is enabled, selected, uri, title, and the
 * constructor from a Parcel must read in exactly that order.
 */
public class RingtoneModel implements Parcelable {
    private boolean enabled;
    private String title;
    private String uri;
    private boolean selected;

    public static final class Builder {
        private boolean enabled;
        private String title;
        private String uri;
        private boolean selected;

        /**
         * Private, so a Builder can only be obtained through RingtoneModel.newBuilder.
         */
        private Builder() {
        }

        /**
         * Each call makes a new model from the builder's current values, so one builder can
         * produce several independent instances.
         */
        public RingtoneModel build() {
            return new RingtoneModel(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTitle() {
        return this.title;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans go out as one byte each: 1 for true and 0 for false.
        parcel.writeByte(this.enabled ? (byte) 1 : 0);
        parcel.writeByte(this.selected ? (byte) 1 : 0);
        parcel.writeString(this.uri);
        parcel.writeString(this.title);
    }

    private RingtoneModel(Builder builder) {
        // Copies through the setters, so builder fields that were never set arrive as false or
        // null.
        setEnabled(builder.enabled);
        setSelected(builder.selected);
        setUri(builder.uri);
        setTitle(builder.title);
    }

    protected RingtoneModel(Parcel parcel) {
        // Any nonzero byte reads back as true, not just the 1 that writeToParcel writes.
        this.enabled = parcel.readByte() != 0;
        this.selected = parcel.readByte() != 0;
        this.uri = parcel.readString();
        this.title = parcel.readString();
    }

    public static final Parcelable.Creator<RingtoneModel> CREATOR = new Parcelable.Creator<RingtoneModel>() {
        @Override
        public RingtoneModel createFromParcel(Parcel parcel) {
            return new RingtoneModel(parcel);
        }

        @Override
        public RingtoneModel[] newArray(int i) {
            return new RingtoneModel[i];
        }
    };
}
