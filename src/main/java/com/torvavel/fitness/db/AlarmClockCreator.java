/*
 * Rebuilds AlarmClock objects from a Parcel through its package-private constructor and makes
 * arrays of the requested size for Android's Parcelable handling.
 */
package com.torvavel.fitness.db;

import android.os.Parcel;
import android.os.Parcelable;

final class AlarmClockCreator implements Parcelable.Creator<AlarmClock> {
    @Override
    public AlarmClock createFromParcel(Parcel parcel) {
        return new AlarmClock(parcel);
    }

    @Override
    public AlarmClock[] newArray(int i) {
        return new AlarmClock[i];
    }
}
