/*
 * Holds one trivia question with its position, text, explanation and an array of TrivialGameAnswer
 * options. There are no setters, so it is filled only from a Parcel. Fields are written and read
 * in one fixed order, ending with the answers as a typed array built with
 * TrivialGameAnswer.CREATOR. equals compares the position and the strings, then the answer arrays
 * element by element through TrivialGameAnswer.equals.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class TrivialGameQuestion implements Parcelable {

    private int position;
    private String text;
    private String explanation;
    private TrivialGameAnswer[] answers;

    public String getText() {
        return text;
    }

    public TrivialGameAnswer[] getAnswers() {
        return answers;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getPosition() {
        return position;
    }

    public static final Parcelable.Creator<TrivialGameQuestion> CREATOR =
            new TrivialGameQuestionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TrivialGameQuestion)) {
                return false;
            } else {
                TrivialGameQuestion mO = (TrivialGameQuestion) other;
                if (this.getPosition() != mO.getPosition()) return false;
                if (this.getText() != null && mO.getText() != null)
                    if (!this.getText().equals(mO.getText())) return false;
                if (this.getExplanation() != null && mO.getExplanation() != null)
                    if (!this.getExplanation().equals(mO.getExplanation())) return false;
                if (this.getAnswers() != null && mO.getAnswers() != null)
                    if (!Arrays.equals(this.getAnswers(), mO.getAnswers())) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(position);
        dest.writeString(text);
        dest.writeString(explanation);
        // A typed array stores the element count and each answer's fields without class names, so
        // the reader must already know the type; createTypedArray supplies it through
        // TrivialGameAnswer.CREATOR.
        dest.writeTypedArray(answers, 0);
    }

    /**
     * Leaves position at 0 and text, explanation and answers null.
     */
    public TrivialGameQuestion() {
    }

    public TrivialGameQuestion(Parcel parcel) {
        this.position = parcel.readInt();
        this.text = parcel.readString();
        this.explanation = parcel.readString();
        this.answers = parcel.createTypedArray(TrivialGameAnswer.CREATOR);
    }
}
