/*
 * Reconstructs TrivialGameTodayQuestion objects from a Parcel with their Parcel constructor, and
 * allocates correctly typed arrays when a collection of them is unparcelled.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

class TrivialGameTodayQuestionCreator implements Parcelable.Creator<TrivialGameTodayQuestion> {

	@Override
	public TrivialGameTodayQuestion createFromParcel(Parcel source) {

		// The constructor must read values back in exactly the order they were written.
		return new TrivialGameTodayQuestion(source);
	}

	@Override
	public TrivialGameTodayQuestion[] newArray(int size) {
		return new TrivialGameTodayQuestion[size];
	}

}
