/*
 * Rebuilds TrivialGameAnswer instances from a Parcel through their Parcel constructor, and
 * allocates typed arrays for unparcelled lists.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

class TrivialGameAnswerCreator implements Parcelable.Creator<TrivialGameAnswer> {

	@Override
	public TrivialGameAnswer createFromParcel(Parcel source) {

		// The Parcel constructor must read values in the order they were written.
		return new TrivialGameAnswer(source);
	}

	@Override
	public TrivialGameAnswer[] newArray(int size) {
		return new TrivialGameAnswer[size];
	}

}
