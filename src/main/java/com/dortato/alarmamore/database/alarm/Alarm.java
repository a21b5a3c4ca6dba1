package com.dortato.alarmamore.database.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Alarm implements Parcelable {

    private long id;

    private String label;
    private Integer hour;
    private Integer minute;
    private long triggerTime;
    private long lastTriggered;
    private int offType;

    private boolean enabled;
    private boolean vibrate;
    private boolean repeating;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    private boolean reminder;

    private String title;
    private String description;

    private List<String> repeatDays;

    private boolean active;
    private String ringtoneUri;
    private boolean flagged;
    private boolean deleted;
    private String soundPath;
    private String note;
    private String color;

    // Default constructor
    public Alarm() {}

    // Private constructor used by Builder
    private Alarm(Builder builder) {
        this.setId(builder.id);
        this.setLabel(builder.label);
        this.setHour(builder.hour);
        this.setMinute(builder.minute);
        this.setTriggerTime(builder.triggerTime);
        this.setLastTriggered(builder.lastTriggered);
        this.setOffType(builder.offType);
        this.setEnabled(builder.enabled);
        this.setVibrate(builder.vibrate);
        this.setRepeating(builder.repeating);
        this.setMonday(builder.monday);
        this.setTuesday(builder.tuesday);
        this.setWednesday(builder.wednesday);
        this.setThursday(builder.thursday);
        this.setFriday(builder.friday);
        this.setSaturday(builder.saturday);
        this.setSunday(builder.sunday);
        this.setReminder(builder.reminder);
        this.setTitle(builder.title);
        this.setDescription(builder.description);
        // The builder's list is stored by reference rather than copied, so later changes to the
        // list passed to withRepeatDays are visible in this Alarm.
        this.setRepeatDays(builder.repeatDays);
        this.setActive(builder.active);
        this.setRingtoneUri(builder.ringtoneUri);
        this.setFlagged(builder.flagged);
        this.setDeleted(builder.deleted);
        this.setSoundPath(builder.soundPath);
        this.setNote(builder.note);
        this.setColor(builder.color);
    }


    // ----- Builder -----
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields left unset keep Java defaults: 0 for longs and ints, false for booleans, and null for
     * Strings, Integers and the list. An alarm built without withHour or withMinute therefore has
     * a null hour and minute.
     */
    public static final class Builder {
        private long id;
        private String label;
        private Integer hour, minute;
        private long triggerTime, lastTriggered;
        private int offType;
        private boolean enabled, vibrate, repeating, monday, tuesday, wednesday, thursday, friday, saturday, sunday, reminder;
        private String title, description;
        private List<String> repeatDays;
        private boolean active, flagged, deleted;
        private String ringtoneUri, soundPath, note, color;

        private Builder() {}

        public Builder withId(long id) { this.id = id; return this; }
        public Builder withLabel(String label) { this.label = label; return this; }
        public Builder withHour(Integer hour) { this.hour = hour; return this; }
        public Builder withMinute(Integer minute) { this.minute = minute; return this; }
        public Builder withTriggerTime(long triggerTime) { this.triggerTime = triggerTime; return this; }
        public Builder withEnabled(boolean enabled) { this.enabled = enabled; return this; }
        public Builder withTitle(String title) { this.title = title; return this; }
        public Builder withDescription(String description) { this.description = description; return this; }
        public Builder withRepeatDays(List<String> repeatDays) { this.repeatDays = repeatDays; return this; }
        public Builder withFlagged(boolean flagged) { this.flagged = flagged; return this; }
        public Builder withDeleted(boolean deleted) { this.deleted = deleted; return this; }
        public Builder withSoundPath(String soundPath) { this.soundPath = soundPath; return this; }
        public Builder withNote(String note) { this.note = note; return this; }
        public Builder withColor(String color) { this.color = color; return this; }
        public Builder withWednesday(boolean wednesday) { this.wednesday = wednesday; return this; }
        public Builder withReminder(boolean reminder) { this.reminder = reminder; return this; }
        public Builder withSaturday(boolean saturday) { this.saturday = saturday; return this; }
        public Builder withMonday(boolean monday) { this.monday = monday; return this; }
        public Builder withVibrate(boolean vibrate) { this.vibrate = vibrate; return this; }
        public Builder withTuesday(boolean tuesday) { this.tuesday = tuesday; return this; }
        public Builder withThursday(boolean thursday) { this.thursday = thursday; return this; }
        public Builder withOffType(int offType) { this.offType = offType; return this; }
        public Builder withFriday(boolean friday) { this.friday = friday; return this; }
        public Builder withSunday(boolean sunday) { this.sunday = sunday; return this; }


        /**
         * Each call creates a new Alarm from the builder's current values, so one builder can
         * produce several alarms.
         */
        public Alarm build() { return new Alarm(this); }
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOffType(int offType) {
        this.offType = offType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRepeatDays(List<String> repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public void setLastTriggered(long lastTriggered) {
        this.lastTriggered = lastTriggered;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public long getId() {
        return id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * May be null when the hour was never set, so unboxing it into an int throws.
     */
    public Integer getHour() {
        return hour;
    }

    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public String getLabel() {
        return label;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getOffType() {
        return offType;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this alarm's state. It may
     * also be null.
     */
    public List<String> getRepeatDays() {
        return repeatDays;
    }

    public String getDescription() {
        return description;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    public String getTitle() {
        return title;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public long getLastTriggered() {
        return lastTriggered;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public String getNote() {
        return note;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public String getColor() {
        return color;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFriday() {
        return friday;
    }

    public boolean isMonday() {
        return monday;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReminder() {
        return reminder;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSunday() {
        return sunday;
    }

    public boolean isThursday() {
        return thursday;
    }

    public boolean isTuesday() {
        return tuesday;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format that the Parcel constructor reads back line by
        // line, so both methods must always change together.
        dest.writeLong(this.id);
        dest.writeString(this.label);
        // Hour and minute are boxed Integers that may be null, so writeValue is used instead of
        // writeInt. It records a type tag along with the value, so a null round-trips as null
        // rather than failing on unboxing.
        dest.writeValue(this.hour);
        dest.writeValue(this.minute);
        dest.writeLong(this.triggerTime);
        dest.writeLong(this.lastTriggered);
        dest.writeInt(this.offType);
        // Parcel has no boolean write in this form, so each flag is stored as one byte, 1 for true
        // and 0 for false.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeating ? (byte) 1 : (byte) 0);
        dest.writeByte(this.monday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tuesday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wednesday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.thursday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.friday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saturday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sunday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reminder ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // A null repeatDays list is written with a null marker. createStringArrayList reads that
        // marker back as null, so a null list stays null rather than becoming empty.
        dest.writeStringList(this.repeatDays);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeString(this.ringtoneUri);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.soundPath);
        dest.writeString(this.note);
        dest.writeString(this.color);
    }

    /**
     * Fields are read back in exactly the order writeToParcel wrote them, because a Parcel carries
     * no field names. Moving, adding or removing a line here without the matching change there
     * shifts every later read and silently fills fields with the wrong data.
     */
    protected Alarm(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        // readValue returns the null written for a missing hour, so the cast keeps the field null.
        // Assigning the result to an int would throw on unboxing.
        this.hour = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minute = (Integer) in.readValue(Integer.class.getClassLoader());
        this.triggerTime = in.readLong();
        this.lastTriggered = in.readLong();
        this.offType = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.enabled = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.repeating = in.readByte() != 0;
        this.monday = in.readByte() != 0;
        this.tuesday = in.readByte() != 0;
        this.wednesday = in.readByte() != 0;
        this.thursday = in.readByte() != 0;
        this.friday = in.readByte() != 0;
        this.saturday = in.readByte() != 0;
        this.sunday = in.readByte() != 0;
        this.reminder = in.readByte() != 0;
        this.title = in.readString();
        this.description = in.readString();
        // This builds a fresh ArrayList, so the received object never shares the sender's list
        // instance.
        this.repeatDays = in.createStringArrayList();
        this.active = in.readByte() != 0;
        this.ringtoneUri = in.readString();
        this.flagged = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.soundPath = in.readString();
        this.note = in.readString();
        this.color = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks this field up by the exact name CREATOR, so it must
     * stay public, static and named as is.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel source) {
            return new Alarm(source);
        }

        @Override
        public Alarm[] newArray(int size) {
            // Returns an array of nulls that the framework fills in.
            return new Alarm[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
