/*
 * Rebuilds Catalog objects and arrays for the Parcelable machinery: createFromParcel and newArray
 * forward to newCatalog and newCatalogArray, which call the Catalog(Parcel) constructor or
 * allocate the array. It holds no fields, so the single instance in Catalog.CREATOR serves every
 * read.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for Catalog; the Catalog(Parcel) constructor must read fields in the same
 * order that writeToParcel wrote them.
 */
class CatalogCreator implements Parcelable.Creator<Catalog> {
	//Class constructor.
	CatalogCreator() {
		super();
	}

	/**
	 * Method that creates a new Catalog object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the Catalog class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public Catalog createFromParcel(Parcel source) {
		// Reading a parcel always goes through newCatalog.
		return newCatalog(source);
	}

	/**
	 * Method that creates a new array of the Catalog class.
	 * @param size Size of the array.
	 * @return An array of Catalog, with every entry initialized to null.
	 */
	@Override
	public Catalog[] newArray(int size) {
		// Forwards to the public helper so both entry points allocate alike; a negative size
		// throws NegativeArraySizeException.
		return newCatalogArray(size);
	}

	/**
	 * Method that creates a new Catalog object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the Catalog class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public Catalog newCatalog(Parcel in)  {
		// Reads from the parcel's current position, including the nested CatalogDetail array, so
		// the parcel must sit at data written by Catalog.writeToParcel.
		return new Catalog(in);
	}

	/**
	 * Method that creates a new array of the Catalog class.
	 * @param size Size of the array.
	 * @return An array of Catalog, with every entry initialized to null.
	 */
	public Catalog[] newCatalogArray(int size)  {
		// Entries start as null, and callers fill them.
		return new Catalog[size];
	}
}
