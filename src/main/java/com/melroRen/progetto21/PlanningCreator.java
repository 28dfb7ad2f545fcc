/*
 * Rebuilds Planning objects from a Parcel through Planning's Parcel constructor, and allocates
 * typed arrays when a list of them is unparcelled.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

class PlanningCreator implements Parcelable.Creator<Planning> {

	@Override
	public Planning createFromParcel(Parcel source) {

		// The Parcel constructor must read values in the same order they were written.
		return new Planning(source);
	}

	@Override
	public Planning[] newArray(int size) {
		return new Planning[size];
	}

}
