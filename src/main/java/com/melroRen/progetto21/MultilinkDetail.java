/*
 * Carries one numbered item of a Multilink (sequence, duration, label and description) and
 * implements Parcelable so it can be written inside a Multilink's typed array. The field order in
 * writeToParcel is the contract that the Parcel constructor reads back: two ints, then two
 * strings. equals compares both ints exactly and then the two strings.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

public class MultilinkDetail implements Parcelable {

    private int sequence;
    private int duration;
    private String label;
    private String description;

    public MultilinkDetail(int sequence, int duration, String label, String description) {
        this.setSequence(sequence);
        this.setDuration(duration);
        this.setLabel(label);
        this.setDescription(description);
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Used by Multilink's Parcel constructor through createTypedArray, and by Android to rebuild
     * single instances; the Parcelable contract requires the name CREATOR.
     */
    public static final Parcelable.Creator<MultilinkDetail> CREATOR =
            new MultilinkDetailCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns true for the same instance and false for null or any other type, since instanceof
     * rejects null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof MultilinkDetail)) {
                return false;
            } else {
                MultilinkDetail mO = (MultilinkDetail) other;
                if (this.getSequence() != mO.getSequence()) return false;
                if (this.getDuration() != mO.getDuration()) return false;
                if (this.getLabel() != null && mO.getLabel() != null)
                    if (!this.getLabel().equals(mO.getLabel())) return false;
                if (this.getDescription() != null && mO.getDescription() != null)
                    if (!this.getDescription().equals(mO.getDescription())) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // If the order or types here change without the same change in the Parcel constructor,
        // every later read shifts; for example, swapping the two ints would load duration into
        // sequence.
        dest.writeInt(sequence);
        dest.writeInt(duration);
        dest.writeString(label);
        dest.writeString(description);
    }

    /**
     * Leaves sequence and duration at 0 and both strings null.
     */
    public MultilinkDetail() {

    }

    public MultilinkDetail(Parcel parcel) {
        this.sequence = parcel.readInt();
        this.duration = parcel.readInt();
        this.label = parcel.readString();
        this.description = parcel.readString();
    }
}
