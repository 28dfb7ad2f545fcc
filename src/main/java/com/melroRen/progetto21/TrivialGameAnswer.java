/*
 * Holds one answer option of a trivia question: its position, its text and whether it is the right
 * one. It is packed into a Parcel so it can travel inside a TrivialGameQuestion's typed array.
 * There are no setters, so values come only from the Parcel constructor.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

public class TrivialGameAnswer implements Parcelable {

    private int position;
    private String text;
    private boolean correct;

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public static final Parcelable.Creator<TrivialGameAnswer> CREATOR =
            new TrivialGameAnswerCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TrivialGameAnswer)) {
                return false;
            } else {
                TrivialGameAnswer mO = (TrivialGameAnswer) other;
                if (this.getPosition() != mO.getPosition()) return false;
                // Null text equals only null text; otherwise String.equals decides.
                if (this.getText() == null ? mO.getText() != null : !this.getText().equals(mO.getText())) return false;
                if (this.isCorrect() != mO.isCorrect()) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(position);
        dest.writeString(text);
        // The flag goes out as one byte, 1 or 0, and the Parcel constructor reads any non-zero
        // byte as true.
        dest.writeByte((byte) (correct ? 1 : 0));
    }

    public TrivialGameAnswer() {
    }

    public TrivialGameAnswer(Parcel parcel) {
        this.position = parcel.readInt();
        this.text = parcel.readString();
        this.correct = parcel.readByte() != 0;
    }
}
