/*
 * Holds one row of the quiz ranking and carries it between components as a Parcelable.
 * writeToParcel and the Parcel constructor move the three ints and the two strings in one fixed
 * order, and CREATOR gives the Parcelable machinery its factory. equals compares the ints strictly
 * and the strings leniently.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable row of the quiz ranking: the player's pk, points, position, nickname and email.
 */
public class TrivialGameScore implements Parcelable {

    /**
     * Only equals and the Parcel code read this field; no getter returns it.
     */
    private int playerPk;
    private int points;
    private int position;
    private String name;
    private String email;

    public TrivialGameScore(int playerPk, int points, int position, String name, String email) {
        this.playerPk = playerPk;
        this.points = points;
        this.position = position;
        this.name = name;
        this.email = email;
    }

    public int getPoints() {
        return points;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public static final Parcelable.Creator<TrivialGameScore> CREATOR =
            new TrivialGameScoreCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Player pk, points and position must match. Name and email are compared only when both sides
     * are non-null, so a null on either side matches any value.
     */
    public boolean equals(Object other) {
        // The same object is equal without any field check; null or another type is unequal.
        if (this != other) {
            if (!(other instanceof TrivialGameScore)) {
                return false;
            } else {
                TrivialGameScore mO = (TrivialGameScore) other;
                // The ints are checked first. For example, two rows for pk 7 with 120 and 130
                // points differ at the points check.
                if (this.playerPk != mO.playerPk) return false;
                if (this.getPoints() != mO.getPoints()) return false;
                if (this.getPosition() != mO.getPosition()) return false;
                // Names "p1" and null pass this check, so two rows that differ only there are
                // equal.
                if (this.getName() != null && mO.getName() != null)
                    if (!this.getName().equals(mO.getName())) return false;
                if (this.email != null && mO.email != null)
                    if (!this.email.equals(mO.email)) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the Parcel constructor, because Parcel values are read back
        // by position.
        dest.writeInt(playerPk);
        dest.writeInt(points);
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeString(email);
    }

    public TrivialGameScore(Parcel parcel) {
        // Reads in write order, three ints and then name and email; swapping two reads would shift
        // every later value.
        this.playerPk = parcel.readInt();
        this.points = parcel.readInt();
        this.position = parcel.readInt();
        // A null written by writeString reads back as null, so a missing name or email survives
        // the round trip.
        this.name = parcel.readString();
        this.email = parcel.readString();
    }
}
