/*
 * Rebuilds BeaconNotificationRegister objects and arrays when they are read from a Parcel: the two
 * Parcelable.Creator methods forward to newBeaconNotificationRegister and
 * newBeaconNotificationRegisterArray, which call the Parcel constructor or allocate the array. It
 * keeps no fields, so one shared instance can serve every read, and it adds no checks of its own.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for BeaconNotificationRegister; the BeaconNotificationRegister(Parcel)
 * constructor must read fields in the same order that writeToParcel wrote them.
 */
class BeaconNotificationRegisterCreator implements Parcelable.Creator<BeaconNotificationRegister> {
	//Class constructor.
	BeaconNotificationRegisterCreator() {
		super();
	}

	/**
	 * Method that creates a new BeaconNotificationRegister object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the BeaconNotificationRegister class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public BeaconNotificationRegister createFromParcel(Parcel source) {
		// Reading a parcel always goes through newBeaconNotificationRegister.
		return newBeaconNotificationRegister(source);
	}

	/**
	 * Method that creates a new array of the BeaconNotificationRegister class.
	 * @param size Size of the array.
	 * @return An array of BeaconNotificationRegister, with every entry initialized to null.
	 */
	@Override
	public BeaconNotificationRegister[] newArray(int size) {
		// Forwards to the public helper so both entry points allocate the same way; a negative
		// size throws NegativeArraySizeException from the allocation.
		return newBeaconNotificationRegisterArray(size);
	}

	/**
	 * Method that creates a new BeaconNotificationRegister object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the BeaconNotificationRegister class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public BeaconNotificationRegister newBeaconNotificationRegister(Parcel in)  {
		// All field reading happens in the BeaconNotificationRegister(Parcel) constructor, which
		// consumes the parcel from its current position; the parcel must hold data written by that
		// class's writeToParcel.
		return new BeaconNotificationRegister(in);
	}

	/**
	 * Method that creates a new array of the BeaconNotificationRegister class.
	 * @param size Size of the array.
	 * @return An array of BeaconNotificationRegister, with every entry initialized to null.
	 */
	public BeaconNotificationRegister[] newBeaconNotificationRegisterArray(int size)  {
		// Entries start as null, and callers fill them.
		return new BeaconNotificationRegister[size];
	}
}
