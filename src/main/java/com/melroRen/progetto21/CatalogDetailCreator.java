/*
 * Rebuilds CatalogDetail objects and arrays for the Parcelable machinery: createFromParcel and
 * newArray forward to newCatalogDetail and newCatalogDetailArray, which call the
 * CatalogDetail(Parcel) constructor or allocate the array. It holds no fields, so the single
 * instance in CatalogDetail.CREATOR serves every read, including the nested arrays that Catalog
 * reads with createTypedArray.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for CatalogDetail; the CatalogDetail(Parcel) constructor must read fields in
 * the same order that writeToParcel wrote them.
 */
class CatalogDetailCreator implements Parcelable.Creator<CatalogDetail> {
	//Class constructor.
	CatalogDetailCreator() {
		super();
	}

	/**
	 * Method that creates a new CatalogDetail object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the CatalogDetail class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public CatalogDetail createFromParcel(Parcel source) {
		// Reading a parcel always goes through newCatalogDetail.
		return newCatalogDetail(source);
	}

	/**
	 * Method that creates a new array of the CatalogDetail class.
	 * @param size Size of the array.
	 * @return An array of CatalogDetail, with every entry initialized to null.
	 */
	@Override
	public CatalogDetail[] newArray(int size) {
		// Forwards to the public helper so both entry points allocate alike; a negative size
		// throws NegativeArraySizeException.
		return newCatalogDetailArray(size);
	}

	/**
	 * Method that creates a new CatalogDetail object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the CatalogDetail class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public CatalogDetail newCatalogDetail(Parcel in)  {
		// Reads from the parcel's current position, so the parcel must sit at data written by
		// CatalogDetail.writeToParcel.
		return new CatalogDetail(in);
	}

	/**
	 * Method that creates a new array of the CatalogDetail class.
	 * @param size Size of the array.
	 * @return An array of CatalogDetail, with every entry initialized to null.
	 */
	public CatalogDetail[] newCatalogDetailArray(int size)  {
		// Entries start as null, and callers fill them.
		return new CatalogDetail[size];
	}
}
