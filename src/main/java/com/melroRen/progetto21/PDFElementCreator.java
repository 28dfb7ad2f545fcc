/*
 * Rebuilds PDFElement objects and arrays for the Parcelable machinery. createFromParcel and
 * newArray only delegate, to newPDFElement, which calls the PDFElement(Parcel) constructor, and to
 * newPDFElementArray, which allocates the array.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory for PDFElement; the PDFElement(Parcel) constructor must read fields in the
 * same order that writeToParcel wrote them.
 */
class PDFElementCreator implements Parcelable.Creator<PDFElement> {
	//Class constructor.
	PDFElementCreator() {
		super();
	}

	/**
	 * Method that creates a new PDFElement object from the given Parcel instance.
	 * @param source The parcel from which to re-create the object.
	 * @return A new instance of the PDFElement class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	@Override
	public PDFElement createFromParcel(Parcel source) {
		// Reading a parcel always goes through newPDFElement.
		return newPDFElement(source);
	}

	/**
	 * Method that creates a new array of the PDFElement class.
	 * @param size Size of the array.
	 * @return An array of PDFElement, with every entry initialized to null.
	 */
	@Override
	public PDFElement[] newArray(int size) {
		// Both array paths allocate the same way; a negative size throws
		// NegativeArraySizeException.
		return newPDFElementArray(size);
	}

	/**
	 * Method that creates a new PDFElement object from the given Parcel instance.
	 * @param in The parcel from which to re-create the object.
	 * @return A new instance of the PDFElement class, instantiated from the given Parcel whose data had previously been written by the writeToParcel method.
	 */
	public PDFElement newPDFElement(Parcel in)  {
		// The parcel must be positioned at a PDFElement's data, since the constructor takes the
		// next string without checking it.
		return new PDFElement(in);
	}

	/**
	 * Method that creates a new array of the PDFElement class.
	 * @param size Size of the array.
	 * @return An array of PDFElement, with every entry initialized to null.
	 */
	public PDFElement[] newPDFElementArray(int size)  {
		// Entries start as null, and callers fill them.
		return new PDFElement[size];
	}
}
