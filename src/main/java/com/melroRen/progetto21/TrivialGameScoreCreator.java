/*
 * Recreates TrivialGameScore objects from a Parcel with their Parcel constructor, and allocates
 * typed arrays for unparcelled lists.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

class TrivialGameScoreCreator implements Parcelable.Creator<TrivialGameScore> {

	@Override
	public TrivialGameScore createFromParcel(Parcel source) {

		// The read order must match the order used when the score was written.
		return new TrivialGameScore(source);
	}

	@Override
	public TrivialGameScore[] newArray(int size) {
		return new TrivialGameScore[size];
	}

}
