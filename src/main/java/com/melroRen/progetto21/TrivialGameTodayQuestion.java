/*
 * Bundles the state of one day's trivia entry as a read-only Parcelable: flags for answered,
 * skipped, locked and completed, the day number, a message, the score, the points and the
 * TrivialGameQuestion itself. Values are set only by the Parcel constructor, which must read the
 * nine fields in exactly the order writeToParcel writes them. equals walks the same fields and
 * hands the nested question to TrivialGameQuestion.equals.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

public class TrivialGameTodayQuestion implements Parcelable {

    private boolean answered;
    private boolean skipped;
    private int day;
    private boolean locked;
    private String message;
    private boolean completed;
    private int score;
    private int points;
    private TrivialGameQuestion question;

    public boolean isAnswered() {
        return answered;
    }

    public int getDay() {
        return day;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getScore() {
        return score;
    }

    public static final Parcelable.Creator<TrivialGameTodayQuestion> CREATOR =
            new TrivialGameTodayQuestionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public TrivialGameQuestion getQuestion() {
        return question;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TrivialGameTodayQuestion)) {
                return false;
            } else {
                TrivialGameTodayQuestion mO = (TrivialGameTodayQuestion) other;
                // Booleans and ints are compared directly, and the first mismatch returns false
                // without checking the remaining fields.
                if (this.isAnswered() != mO.isAnswered()) return false;
                if (this.isSkipped() != mO.isSkipped()) return false;
                if (this.getDay() != mO.getDay()) return false;
                if (this.isLocked() != mO.isLocked()) return false;
                if (this.getMessage() != null && mO.getMessage() != null)
                    if (!this.getMessage().equals(mO.getMessage())) return false;
                if (this.isCompleted() != mO.isCompleted()) return false;
                if (this.getScore() != mO.getScore()) return false;
                if (this.getQuestion() != null && mO.getQuestion() != null)
                    if (!this.getQuestion().equals(mO.getQuestion())) return false;
                if (this.getPoints() != mO.getPoints()) return false;
            }
        }

        return true;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public int getPoints() {
        return points;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // Each boolean is stored as a single byte, 1 for true and 0 for false, and is read back as
        // true for any non-zero byte.
        dest.writeByte((byte) (answered ? 1 : 0));
        dest.writeByte((byte) (skipped ? 1 : 0));
        dest.writeInt(day);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(message);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeInt(score);
        dest.writeInt(points);
        // writeParcelable puts the class name before the question's data and writes a null marker
        // when question is null; readParcelable with the TrivialGameQuestion class loader then
        // rebuilds the question or returns null.
        dest.writeParcelable(question, flags);
    }

    public TrivialGameTodayQuestion() {
    }

    /**
     * Reads in write order: answered, skipped, day, locked, message, completed, score, points,
     * question. Any change to the order on one side must be mirrored on the other, or later fields
     * receive the wrong values.
     */
    public TrivialGameTodayQuestion(final Parcel parcel) {
        this.answered = parcel.readByte() != 0;
        this.skipped = parcel.readByte() != 0;
        this.day = parcel.readInt();
        this.locked = parcel.readByte() != 0;
        this.message = parcel.readString();
        this.completed = parcel.readByte() != 0;
        this.score = parcel.readInt();
        this.points = parcel.readInt();
        this.question = parcel.readParcelable(TrivialGameQuestion.class.getClassLoader());
    }
}
