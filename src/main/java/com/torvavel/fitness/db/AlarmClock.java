/*
 * Holds one alarm's time, repeat text, weekday text, and ring, vibrate and on/off flags. Extending
 * LitePal's DataSupport lets it be stored through LitePal, and Parcelable lets it travel in
 * Intents or Bundles. id has no setter and is filled only by the constructors or the Parcel read.
 */
package com.torvavel.fitness.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class AlarmClock extends DataSupport implements Parcelable {

    private int id;
    private int hour;
    private int minute;
    private String repeat;
    private String weeks;
    private boolean ring;
    private boolean vibrate;
    private boolean onOff;

    /**
     * Android finds a Parcelable's creator through this static CREATOR field; AlarmClockCreator
     * builds instances with the Parcel constructor.
     */
    public static final Creator<AlarmClock> CREATOR = new AlarmClockCreator();

    public int getHour() {
        return hour;
    }

    public int getId() {
        return id;
    }

    public int getMinute() {
        return minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getWeeks() {
        return weeks;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public boolean isRing() {
        return ring;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly: id, hour, minute, repeat, weeks,
     * then the three flags. Reordering one side corrupts every field read after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeString(this.repeat);
        dest.writeString(this.weeks);
        // Each flag is written as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (this.ring ? 1 : 0));
        dest.writeByte((byte) (this.vibrate ? 1 : 0));
        dest.writeByte((byte) (this.onOff ? 1 : 0));
    }

    public AlarmClock() {
    }

    public AlarmClock(int id, int hour, int minute, String repeat, String weeks, boolean ring, boolean vibrate, boolean onOff) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.weeks = weeks;
        this.ring = ring;
        this.vibrate = vibrate;
        this.onOff = onOff;
    }

    /**
     * Package-private so that AlarmClockCreator in this package can build from a Parcel; it reads
     * in the same order writeToParcel wrote.
     */
    AlarmClock(Parcel in) {
        this.id = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.repeat = in.readString();
        this.weeks = in.readString();
        this.ring = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.onOff = in.readByte() != 0;
    }

}
