/*
 * Rebuilds BeaconInfo objects and arrays for the Parcelable machinery: createFromParcel and
 * newArray only forward to newBeaconInfo and newBeaconInfoArray, which call the BeaconInfo(Parcel)
 * constructor or allocate the array. It holds no fields, so the single instance in
 * BeaconInfo.CREATOR serves every read.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for BeaconInfo; the BeaconInfo(Parcel) constructor must read fields in the
 * same order that writeToParcel wrote them.
 */
class BeaconInfoCreator implements Parcelable.Creator<BeaconInfo> {
	//Class constructor.
	BeaconInfoCreator() {
		super();
	}

	/**
	 * Method that creates a new BeaconInfo object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the BeaconInfo class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public BeaconInfo createFromParcel(Parcel source) {
		// Reading a parcel always goes through newBeaconInfo.
		return newBeaconInfo(source);
	}

	/**
	 * Method that creates a new array of the BeaconInfo class.
	 * @param size Size of the array.
	 * @return An array of BeaconInfo, with every entry initialized to null.
	 */
	@Override
	public BeaconInfo[] newArray(int size) {
		// Forwards to the public helper so both entry points allocate the same way; a negative
		// size throws NegativeArraySizeException.
		return newBeaconInfoArray(size);
	}

	/**
	 * Method that creates a new BeaconInfo object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the BeaconInfo class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public BeaconInfo newBeaconInfo(Parcel in)  {
		// Reads three strings and then an int from the parcel's current position, so the parcel
		// must sit at data written by BeaconInfo.writeToParcel.
		return new BeaconInfo(in);
	}

	/**
	 * Method that creates a new array of the BeaconInfo class.
	 * @param size Size of the array.
	 * @return An array of BeaconInfo, with every entry initialized to null.
	 */
	public BeaconInfo[] newBeaconInfoArray(int size)  {
		// Entries start as null, and callers fill them.
		return new BeaconInfo[size];
	}
}
