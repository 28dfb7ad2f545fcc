/*
 * Events is a Parcelable with no state: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so the two always stay in step.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Events with no fields; only EventsCreator builds it, so its Parcel holds no values.
 */
public class Events implements Parcelable {

    public static final Parcelable.Creator<Events> CREATOR =
            new EventsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Events(Parcel parcel) {
    }
}
