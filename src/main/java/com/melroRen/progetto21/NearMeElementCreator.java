/*
 * Rebuilds NearMeElement objects from a Parcel for the Parcelable system. createFromParcel and
 * newArray each delegate to a public helper: one calls the NearMeElement(Parcel) constructor, the
 * other allocates a plain array. A change to the parcel layout therefore belongs in NearMeElement,
 * not here.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for NearMeElement; the NearMeElement(Parcel) constructor must read fields in
 * the same order that writeToParcel wrote them.
 */
class NearMeElementCreator implements Parcelable.Creator<NearMeElement> {
	//Class constructor.
	NearMeElementCreator() {
		super();
	}

	/**
	 * Method that creates a new NearMeElement object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the NearMeElement class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public NearMeElement createFromParcel(Parcel source) {
		// Reading a parcel always goes through newNearMeElement.
		return newNearMeElement(source);
	}

	/**
	 * Method that creates a new array of the NearMeElement class.
	 * @param size Size of the array.
	 * @return An array of NearMeElement, with every entry initialized to null.
	 */
	@Override
	public NearMeElement[] newArray(int size) {
		// newArray(0) gives an empty array; a negative size throws NegativeArraySizeException from
		// the allocation.
		return newNearMeElementArray(size);
	}

	/**
	 * Method that creates a new NearMeElement object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the NearMeElement class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public NearMeElement newNearMeElement(Parcel in)  {
		// Field reading is left to the NearMeElement(Parcel) constructor; the Parcel is passed
		// through unchanged.
		return new NearMeElement(in);
	}

	/**
	 * Method that creates a new array of the NearMeElement class.
	 * @param size Size of the array.
	 * @return An array of NearMeElement, with every entry initialized to null.
	 */
	public NearMeElement[] newNearMeElementArray(int size)  {
		// Entries start as null, and callers fill them.
		return new NearMeElement[size];
	}
}
