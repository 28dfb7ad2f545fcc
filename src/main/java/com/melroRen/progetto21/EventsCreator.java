/*
 * Lets Android unmarshal Events objects: createFromParcel delegates to createEvents, which calls
 * Events' Parcel constructor, and newArray delegates to newEventsArray for a typed array of that
 * size.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
* This class is responsible for creating new instances of the Events class.
*
*/
class EventsCreator implements Parcelable.Creator<Events> {
   public Events createEvents(Parcel parcel) {
       return new Events(parcel);
   }
   
   public Events[] newEventsArray(int size) {
       return new Events[size];
   }

	@Override
	public Events createFromParcel(Parcel source) {
		return createEvents(source);
	}

	@Override
	public Events[] newArray(int size) {
		return newEventsArray(size);
	}
}
