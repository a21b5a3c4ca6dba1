/*
 * Alarm carries one alarm's settings: its time, enabled state, weekday repeats, sound source and
 * snooze values. It can be created in three ways: with the empty constructor and setters, through
 * the nested Builder, or rebuilt from an Android Parcel. Builder gathers values and build() passes
 * the Builder to the private constructor, which copies every field through the public setters.
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same order
 * with matching types. Android reaches that constructor only through CREATOR.
 */
package com.dortato.alarmamore.database.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Alarm implements Parcelable {

    private long id;

    private String label;
    /**
     * Hour and minute are boxed Integers, so they can be null. An Alarm from the empty
     * constructor, or from a Builder where withHour or withMinute was never called, has null here.
     */
    private Integer hour;
    private Integer minute;
    private long triggerTime;
    private long snoozeTime;
    private int offType;

    private boolean enabled;
    private boolean vibrate;
    private boolean snooze;
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;
    private boolean ringtoneMusic;

    private String ringtoneTitle;
    private String ringtonePath;

    private List<String> randomListPath;

    private boolean quick;
    private String typeQuick;
    private boolean youTube;
    private boolean spotify;
    private String spotifyTitle;
    private String spotifyArtist;
    private String spotifyUrl;

    // Default constructor
    public Alarm() {}

    // Private constructor used by Builder
    private Alarm(Builder builder) {
        // Each assignment goes through the setter, so logic added to a setter later also applies
        // to built alarms. Builder has no with-method for snoozeTime, snooze, quick or typeQuick,
        // so a built Alarm always starts with 0, false, false and null for those until the setters
        // are called.
        this.setId(builder.id);
        this.setLabel(builder.label);
        this.setHour(builder.hour);
        this.setMinute(builder.minute);
        this.setTriggerTime(builder.triggerTime);
        this.setSnoozeTime(builder.snoozeTime);
        this.setOffType(builder.offType);
        this.setEnabled(builder.enabled);
        this.setVibrate(builder.vibrate);
        this.setSnooze(builder.snooze);
        this.setMonday(builder.monday);
        this.setTuesday(builder.tuesday);
        this.setWednesday(builder.wednesday);
        this.setThursday(builder.thursday);
        this.setFriday(builder.friday);
        this.setSaturday(builder.saturday);
        this.setSunday(builder.sunday);
        this.setRingtoneMusic(builder.ringtoneMusic);
        this.setRingtoneTitle(builder.ringtoneTitle);
        this.setRingtonePath(builder.ringtonePath);
        // The builder's list is stored by reference rather than copied, so later changes to the
        // list passed to withRandomListPath are visible in this Alarm.
        this.setRandomListPath(builder.randomListPath);
        this.setQuick(builder.quick);
        this.setTypeQuick(builder.typeQuick);
        this.setYouTube(builder.youTube);
        this.setSpotify(builder.spotify);
        this.setSpotifyTitle(builder.spotifyTitle);
        this.setSpotifyArtist(builder.spotifyArtist);
        this.setSpotifyUrl(builder.spotifyUrl);
    }


    // ----- Builder -----
    public static Builder builder() {
        // The Builder constructor is private, so this factory is the only way for outside code to
        // get a Builder. Each call returns a new Builder with every field at its Java default.
        return new Builder();
    }

    /**
     * Each with-method stores one value and returns the same Builder so calls can be chained.
     * Calling the same method twice keeps the last value. Fields that are never set stay 0, false
     * or null.
     */
    public static final class Builder {
        private long id;
        private String label;
        /**
         * These stay null unless withHour or withMinute is called. They are passed unchanged to
         * the Alarm, which also allows null.
         */
        private Integer hour, minute;
        private long triggerTime, snoozeTime;
        private int offType;
        private boolean enabled, vibrate, snooze, monday, tuesday, wednesday, thursday, friday, saturday, sunday, ringtoneMusic;
        private String ringtoneTitle, ringtonePath;
        private List<String> randomListPath;
        private boolean quick, youTube, spotify;
        private String typeQuick, spotifyTitle, spotifyArtist, spotifyUrl;

        private Builder() {}

        public Builder withId(long id) { this.id = id; return this; }
        public Builder withLabel(String label) { this.label = label; return this; }
        public Builder withHour(Integer hour) { this.hour = hour; return this; }
        public Builder withMinute(Integer minute) { this.minute = minute; return this; }
        public Builder withTriggerTime(long triggerTime) { this.triggerTime = triggerTime; return this; }
        public Builder withEnabled(boolean enabled) { this.enabled = enabled; return this; }
        public Builder withRingtoneTitle(String ringtoneTitle) { this.ringtoneTitle = ringtoneTitle; return this; }
        public Builder withRingtonePath(String ringtonePath) { this.ringtonePath = ringtonePath; return this; }
        public Builder withRandomListPath(List<String> randomListPath) { this.randomListPath = randomListPath; return this; }
        public Builder withYouTube(boolean youTube) { this.youTube = youTube; return this; }
        public Builder withSpotify(boolean spotify) { this.spotify = spotify; return this; }
        public Builder withSpotifyTitle(String spotifyTitle) { this.spotifyTitle = spotifyTitle; return this; }
        public Builder withSpotifyArtist(String spotifyArtist) { this.spotifyArtist = spotifyArtist; return this; }
        public Builder withSpotifyUrl(String spotifyUrl) { this.spotifyUrl = spotifyUrl; return this; }
        public Builder withWednesday(boolean wednesday) { this.wednesday = wednesday; return this; }
        public Builder withRingtoneMusic(boolean ringtoneMusic) { this.ringtoneMusic = ringtoneMusic; return this; }
        public Builder withSaturday(boolean saturday) { this.saturday = saturday; return this; }
        public Builder withMonday(boolean monday) { this.monday = monday; return this; }
        public Builder withVibrate(boolean vibrate) { this.vibrate = vibrate; return this; }
        public Builder withTuesday(boolean tuesday) { this.tuesday = tuesday; return this; }
        public Builder withThursday(boolean thursday) { this.thursday = thursday; return this; }
        public Builder withOffType(int offType) { this.offType = offType; return this; }
        public Builder withFriday(boolean friday) { this.friday = friday; return this; }
        public Builder withSunday(boolean sunday) { this.sunday = sunday; return this; }


        /**
         * Each call builds a new Alarm from the Builder's current values, so one Builder can
         * produce several alarms. All of those alarms share the same randomListPath list object.
         */
        public Alarm build() { return new Alarm(this); }
    }

    public boolean isWednesday() {
        return wednesday;
    }

    public boolean isYouTube() {
        return youTube;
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

    public void setQuick(boolean quick) {
        this.quick = quick;
    }

    /**
     * The given list is stored as it is, without copying, so the caller and this Alarm share one
     * list.
     */
    public void setRandomListPath(List<String> randomListPath) {
        this.randomListPath = randomListPath;
    }

    public void setRingtoneMusic(boolean ringtoneMusic) {
        this.ringtoneMusic = ringtoneMusic;
    }

    public void setRingtonePath(String ringtonePath) {
        this.ringtonePath = ringtonePath;
    }

    public void setRingtoneTitle(String ringtoneTitle) {
        this.ringtoneTitle = ringtoneTitle;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public void setSnooze(boolean snooze) {
        this.snooze = snooze;
    }

    public void setSnoozeTime(long snoozeTime) {
        this.snoozeTime = snoozeTime;
    }

    public void setSpotify(boolean spotify) {
        this.spotify = spotify;
    }

    public void setSpotifyArtist(String spotifyArtist) {
        this.spotifyArtist = spotifyArtist;
    }

    public void setSpotifyTitle(String spotifyTitle) {
        this.spotifyTitle = spotifyTitle;
    }

    public long getId() {
        return id;
    }

    public void setSpotifyUrl(String spotifyUrl) {
        this.spotifyUrl = spotifyUrl;
    }

    /**
     * Returns null when the hour was never set. Assigning the result straight to an int then
     * throws NullPointerException on unboxing. The same holds for getMinute.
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
     * Returns the stored list itself, not a copy, so changes made through it change this Alarm's
     * state.
     */
    public List<String> getRandomListPath() {
        return randomListPath;
    }

    public String getRingtonePath() {
        return ringtonePath;
    }

    public void setTypeQuick(String typeQuick) {
        this.typeQuick = typeQuick;
    }

    public String getRingtoneTitle() {
        return ringtoneTitle;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public long getSnoozeTime() {
        return snoozeTime;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public String getSpotifyArtist() {
        return spotifyArtist;
    }

    public void setYouTube(boolean youTube) {
        this.youTube = youTube;
    }

    public String getSpotifyTitle() {
        return spotifyTitle;
    }

    public String getSpotifyUrl() {
        return spotifyUrl;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public String getTypeQuick() {
        return typeQuick;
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

    public boolean isQuick() {
        return quick;
    }

    public boolean isRingtoneMusic() {
        return ringtoneMusic;
    }

    public boolean isSaturday() {
        return saturday;
    }

    public boolean isSnooze() {
        return snooze;
    }

    public boolean isSpotify() {
        return spotify;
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
        // The write order here is the wire format. The Parcel constructor reads the values back
        // positionally, so a field added, removed or reordered here must change there at the same
        // position, or every later read is misaligned. The flags argument is not used.
        dest.writeLong(this.id);
        dest.writeString(this.label);
        // writeValue writes a type tag before the value, so a null Integer is recorded as null
        // instead of failing. Plain writeInt would need unboxing and throw on null.
        dest.writeValue(this.hour);
        dest.writeValue(this.minute);
        dest.writeLong(this.triggerTime);
        dest.writeLong(this.snoozeTime);
        dest.writeInt(this.offType);
        // Each boolean takes one byte, 1 for true and 0 for false. The Parcel constructor turns it
        // back with "!= 0", so any nonzero byte reads as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.snooze ? (byte) 1 : (byte) 0);
        dest.writeByte(this.monday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tuesday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wednesday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.thursday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.friday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saturday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sunday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ringtoneMusic ? (byte) 1 : (byte) 0);
        dest.writeString(this.ringtoneTitle);
        dest.writeString(this.ringtonePath);
        // A null randomListPath list is written with a null marker. createStringArrayList reads that
        // marker back as null, so a null list stays null rather than becoming empty.
        dest.writeStringList(this.randomListPath);
        dest.writeByte(this.quick ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeQuick);
        dest.writeByte(this.youTube ? (byte) 1 : (byte) 0);
        dest.writeByte(this.spotify ? (byte) 1 : (byte) 0);
        dest.writeString(this.spotifyTitle);
        dest.writeString(this.spotifyArtist);
        dest.writeString(this.spotifyUrl);
    }

    /**
     * This constructor is called through CREATOR.createFromParcel. It reads the fields in exactly
     * the order writeToParcel wrote them, and it sets the fields directly instead of using the
     * setters.
     */
    protected Alarm(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        // readValue reads the type tag written by writeValue and returns either null or an
        // Integer. The cast therefore keeps a missing hour as null. Integer's class loader is
        // enough because Integer is a platform type.
        this.hour = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minute = (Integer) in.readValue(Integer.class.getClassLoader());
        this.triggerTime = in.readLong();
        this.snoozeTime = in.readLong();
        this.offType = in.readInt();
        this.enabled = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.snooze = in.readByte() != 0;
        this.monday = in.readByte() != 0;
        this.tuesday = in.readByte() != 0;
        this.wednesday = in.readByte() != 0;
        this.thursday = in.readByte() != 0;
        this.friday = in.readByte() != 0;
        this.saturday = in.readByte() != 0;
        this.sunday = in.readByte() != 0;
        this.ringtoneMusic = in.readByte() != 0;
        this.ringtoneTitle = in.readString();
        this.ringtonePath = in.readString();
        // createStringArrayList builds a new ArrayList, so an Alarm rebuilt from a Parcel does not
        // share its list with the Alarm that was written.
        this.randomListPath = in.createStringArrayList();
        this.quick = in.readByte() != 0;
        this.typeQuick = in.readString();
        this.youTube = in.readByte() != 0;
        this.spotify = in.readByte() != 0;
        this.spotifyTitle = in.readString();
        this.spotifyArtist = in.readString();
        this.spotifyUrl = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Alarm objects from a
     * Parcel, for example when an Alarm is passed in an Intent or Bundle. createFromParcel hands
     * the Parcel to the protected constructor. newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel source) {
            return new Alarm(source);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors, so no special content flags
        // are reported.
        return 0;
    }
}
