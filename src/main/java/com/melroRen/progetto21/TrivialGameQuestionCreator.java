/*
 * Rebuilds TrivialGameQuestion objects from a Parcel with their Parcel constructor, and creates
 * typed arrays for unparcelled collections.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

class TrivialGameQuestionCreator implements Parcelable.Creator<TrivialGameQuestion> {

	@Override
	public TrivialGameQuestion createFromParcel(Parcel source) {

		// Values must be read back in the same order they were written.
		return new TrivialGameQuestion(source);
	}

	@Override
	public TrivialGameQuestion[] newArray(int size) {
		return new TrivialGameQuestion[size];
	}

}
