package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.m;

/**
 * Parcelable record of a ranged beacon: its name, a title and a description (the major and minor
 * as text), and the proximity class it was last handled in.
 */
public class BeaconInfo implements Parcelable {

    private String name;
    private String title;
    private String description;
    private m region;

    public BeaconInfo(String name, String title, String description, m region) {
        this.name = name;
        this.title = title;
        this.description = description;
        this.region = region;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public m getRegion() {
        return region;
    }

    public void setRegion(m region) {
        this.region = region;
    }

    public static final Parcelable.Creator<BeaconInfo> CREATOR =
            new BeaconInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The regions must match. Name, title and description are compared only when both sides are
     * non-null, so a null on either side matches any value.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BeaconInfo)) {
                return false;
            } else {
                BeaconInfo mO = (BeaconInfo) other;
                if (this.getRegion() != mO.getRegion()) return false;
                if (this.getName() != null && mO.getName() != null)
                    if (!this.getName().equals(mO.getName())) return false;
                if (this.getTitle() != null && mO.getTitle() != null)
                    if (!this.getTitle().equals(mO.getTitle())) return false;
                if (this.getDescription() != null && mO.getDescription() != null)
                    if (!this.getDescription().equals(mO.getDescription())) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the Parcel constructor. The region is written as its ordinal,
        // -1 for null.
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(region == null ? -1 : region.ordinal());
    }

    public BeaconInfo(Parcel parcel) {
        this.name = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        int ordinal = parcel.readInt();
        this.region = ordinal < 0 ? null : m.values()[ordinal];
    }
}
