/*
 * Lets the Android framework rebuild BeaconActivity objects from a Parcel and allocate typed
 * arrays of them; the two overridden methods only delegate to the public helpers.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

class BeaconActivityCreator implements Parcelable.Creator<BeaconActivity> {
	public BeaconActivity createBeaconActivity(Parcel parcel) {
		return new BeaconActivity(parcel);
	}

	public BeaconActivity[] newBeaconActivityArray(int size) {
		return new BeaconActivity[size];
	}

	@Override
	public BeaconActivity createFromParcel(Parcel source) {
		return createBeaconActivity(source);
	}

	@Override
	public BeaconActivity[] newArray(int size) {
		return newBeaconActivityArray(size);
	}
}
