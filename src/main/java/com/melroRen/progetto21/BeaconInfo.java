/*
 * Moves a beacon's name, major, minor and proximity value between components as a Parcelable:
 * writeToParcel flattens the fields, and BeaconInfoCreator, exposed as CREATOR, rebuilds them
 * through the Parcel constructor. Name, major and minor are fixed after construction, while
 * setProximity lets the proximity change later. Both Parcel methods must keep the same field order
 * and types.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.m;

/**
 * Parcelable record of a ranged beacon: its name, its major and minor as text, and the proximity
 * class it was last handled in.
 */
public class BeaconInfo implements Parcelable {

    private String name;
    private String major;
    private String minor;
    private m proximity;

    public BeaconInfo(String name, String major, String minor, m proximity) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.proximity = proximity;
    }

    public String getName() {
        return name;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public m getProximity() {
        return proximity;
    }

    public void setProximity(m proximity) {
        this.proximity = proximity;
    }

    /**
     * The framework finds this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<BeaconInfo> CREATOR =
            new BeaconInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The proximities must match. Name, major and minor are compared only when both sides are
     * non-null, so a null on either side matches any value.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BeaconInfo)) {
                return false;
            } else {
                BeaconInfo mO = (BeaconInfo) other;
                // Compared with !=, so two proximities match only when they are the same
                // reference.
                if (this.getProximity() != mO.getProximity()) return false;
                if (this.getName() != null && mO.getName() != null)
                    if (!this.getName().equals(mO.getName())) return false;
                if (this.getMajor() != null && mO.getMajor() != null)
                    if (!this.getMajor().equals(mO.getMajor())) return false;
                if (this.getMinor() != null && mO.getMinor() != null)
                    if (!this.getMinor().equals(mO.getMinor())) return false;
            }
        }

        // Reached both when other is this very object and when every check above passed.
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the Parcel constructor. The proximity is written as its ordinal,
        // -1 for null.
        dest.writeString(name);
        dest.writeString(major);
        dest.writeString(minor);
        dest.writeInt(proximity == null ? -1 : proximity.ordinal());
    }

    public BeaconInfo(Parcel parcel) {
        this.name = parcel.readString();
        this.major = parcel.readString();
        this.minor = parcel.readString();
        int ordinal = parcel.readInt();
        // Example: a null proximity was written as -1 and reads back as null, while an ordinal of
        // 2 selects m.values()[2]; since the ordinal indexes m.values(), the writing and reading
        // sides need the same m.
        this.proximity = ordinal < 0 ? null : m.values()[ordinal];
    }
}
