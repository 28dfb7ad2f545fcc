package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for Multilink; the Multilink(Parcel) constructor must read fields in the same
 * order that writeToParcel wrote them.
 */
class MultilinkCreator implements Parcelable.Creator<Multilink> {
	//Class constructor.
	MultilinkCreator() {
		super();
	}

	/**
	 * Method that creates a new Multilink object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the Multilink class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public Multilink createFromParcel(Parcel source) {
		// Reading a parcel always goes through newMultilink.
		return newMultilink(source);
	}

	/**
	 * Method that creates a new array of the Multilink class.
	 * @param size Size of the array.
	 * @return An array of Multilink, with every entry initialized to null.
	 */
	@Override
	public Multilink[] newArray(int size) {
		return newMultilinkArray(size);
	}

	/**
	 * Method that creates a new Multilink object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the Multilink class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public Multilink newMultilink(Parcel in)  {
		return new Multilink(in);
	}

	/**
	 * Method that creates a new array of the Multilink class.
	 * @param size Size of the array.
	 * @return An array of Multilink, with every entry initialized to null.
	 */
	public Multilink[] newMultilinkArray(int size)  {
		// Entries start as null, and callers fill them.
		return new Multilink[size];
	}
}
