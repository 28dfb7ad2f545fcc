/*
 * Lets Android unmarshal Contact objects: createFromParcel delegates to createContact, which calls
 * Contact's Parcel constructor, and newArray delegates to newContactArray for a typed array of the
 * requested size.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is responsible for creating new instances of the Contact class.
 *
 */
class ContactCreator implements Parcelable.Creator<Contact> {
    public Contact createContact(Parcel parcel) {
        return new Contact(parcel);
    }
    
    public Contact[] newContactArray(int size) {
        return new Contact[size];
    }

	@Override
	public Contact createFromParcel(Parcel source) {
		return createContact(source);
	}

	@Override
	public Contact[] newArray(int size) {
		return newContactArray(size);
	}
}
