package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for MultilinkDetail; the MultilinkDetail(Parcel) constructor must read fields
 * in the same order that writeToParcel wrote them.
 */
class MultilinkDetailCreator implements Parcelable.Creator<MultilinkDetail> {
	//Class constructor.
	MultilinkDetailCreator() {
		super();
	}

	/**
	 * Method that creates a new MultilinkDetail object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the MultilinkDetail class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public MultilinkDetail createFromParcel(Parcel source) {
		// Reading a parcel always goes through newMultilinkDetail.
		return newMultilinkDetail(source);
	}

	/**
	 * Method that creates a new array of the MultilinkDetail class.
	 * @param size Size of the array.
	 * @return An array of MultilinkDetail, with every entry initialized to null.
	 */
	@Override
	public MultilinkDetail[] newArray(int size) {
		return newMultilinkDetailArray(size);
	}

	/**
	 * Method that creates a new MultilinkDetail object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the MultilinkDetail class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public MultilinkDetail newMultilinkDetail(Parcel in)  {
		return new MultilinkDetail(in);
	}

	/**
	 * Method that creates a new array of the MultilinkDetail class.
	 * @param size Size of the array.
	 * @return An array of MultilinkDetail, with every entry initialized to null.
	 */
	public MultilinkDetail[] newMultilinkDetailArray(int size)  {
		// Entries start as null, and callers fill them.
		return new MultilinkDetail[size];
	}
}
