/*
 * Parcelable type with no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Planning with no fields; only PlanningCreator builds it, so its Parcel holds no values.
 */
public class Planning implements Parcelable {

    /**
     * CREATOR is the static field the Parcelable machinery looks up to rebuild the object.
     */
    public static final Parcelable.Creator<Planning> CREATOR =
            new PlanningCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Planning(Parcel parcel) {
    }
}
