/*
 * Holds a titled entry with an integer code and an array of MultilinkDetail items, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order (code, title, subtitle, details), because a Parcel is read
 * back by position. equals compares the scalar fields first and then the detail arrays element by
 * element, which relies on MultilinkDetail.equals.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Multilink implements Parcelable {

    private int code;
    private String title;
    private String subtitle;
    private MultilinkDetail[] details;

    public Multilink(int code, String title, String subtitle, MultilinkDetail[] details) {
        this.setCode(code);
        this.setTitle(title);
        this.setSubtitle(subtitle);
        this.setDetails(details);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetails(MultilinkDetail[] details) {
        this.details = details;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public MultilinkDetail[] getDetails() {
        return details;
    }

    /**
     * Android looks this static field up by name when it rebuilds a Multilink from a Parcel, so it
     * must stay public static final and be called CREATOR.
     */
    public static final Parcelable.Creator<Multilink> CREATOR =
            new MultilinkCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The same instance gives true, and a null or non-Multilink argument gives false because
     * instanceof is false for null.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Multilink)) {
                return false;
            } else {
                Multilink mO = (Multilink) other;
                if (this.getCode() != mO.getCode()) return false;
                if (this.getTitle() != null && mO.getTitle() != null)
                    if (!this.getTitle().equals(mO.getTitle())) return false;
                if (this.getSubtitle() != null && mO.getSubtitle() != null)
                    if (!this.getSubtitle().equals(mO.getSubtitle())) return false;
                // Arrays.equals checks that the lengths match and then compares each pair of
                // elements through MultilinkDetail.equals.
                if (this.getDetails() != null && mO.getDetails() != null)
                    if (!Arrays.equals(this.getDetails(), mO.getDetails())) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(code);
        dest.writeString(title);
        dest.writeString(subtitle);
        // The typed array goes out as a count followed by each element's own fields, and the
        // Parcel constructor reads it back with createTypedArray and MultilinkDetail.CREATOR.
        dest.writeTypedArray(details, 0);
    }

    /**
     * Leaves code at 0 and title, subtitle and details null.
     */
    public Multilink() {
    }

    public Multilink(Parcel parcel) {
        this.code = parcel.readInt();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.details = parcel.createTypedArray(MultilinkDetail.CREATOR);
    }
}
