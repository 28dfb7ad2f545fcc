/*
 * Carries one catalog entry and its coordinates between components as a Parcelable. Fields are set
 * only by the two constructors and read through getters. writeToParcel and the Parcel constructor
 * must list the fields in the same order and types. equals compares ids and coordinates exactly
 * and the strings loosely, and hashCode uses only the two ids, which keeps it consistent with
 * equals.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable entry of a Catalog: an id, the catalog's id, a title (the image path, also its cache
 * key), an address, a position and a description.
 */
public class CatalogDetail implements Parcelable {

    /**
     * Together with catalogId, the only input to hashCode.
     */
    private int id;
    private int catalogId;
    private String title;
    private String address;
    /**
     * Latitude and longitude are stored as given, with no range check.
     */
    private double latitude;
    private double longitude;
    private String description;

    public CatalogDetail(int id, int catalogId, String title, String address, double latitude, double longitude, String description) {
        this.id = id;
        this.catalogId = catalogId;
        this.title = title;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }

    public static final Parcelable.Creator<CatalogDetail> CREATOR =
            new CatalogDetailCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ids and position must match. Title, address and description are compared only when both
     * sides are non-null, so a null on either side matches any value.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof CatalogDetail)) {
                return false;
            } else {
                CatalogDetail mO = (CatalogDetail) other;
                if (this.id != mO.id) return false;
                if (this.catalogId != mO.catalogId) return false;
                // Exact comparison of doubles: 45.0 and 45.0000001 differ, and a NaN coordinate
                // makes two distinct objects unequal.
                if (this.getLatitude() != mO.getLatitude()) return false;
                if (this.getLongitude() != mO.getLongitude()) return false;
                if (this.getTitle() != null && mO.getTitle() != null)
                    if (!this.getTitle().equals(mO.getTitle())) return false;
                if (this.getAddress() != null && mO.getAddress() != null)
                    if (!this.getAddress().equals(mO.getAddress())) return false;
                if (this.getDescription() != null && mO.getDescription() != null)
                    if (!this.getDescription().equals(mO.getDescription())) return false;
            }
        }

        return true;
    }

    /**
     * Built from the ids only, which equals always compares, so equal details share a hash.
     */
    @Override
    public int hashCode() {
        // Example: id 7 and catalogId 3 give 31 * 7 + 3 = 220.
        return 31 * id + catalogId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the Parcel constructor, because Parcel values are read back
        // by position.
        dest.writeInt(id);
        dest.writeInt(catalogId);
        dest.writeString(title);
        dest.writeString(address);
        // writeDouble keeps full precision, so coordinates read back exactly.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(description);
    }

    /**
     * Reads two ints, two strings, two doubles and a string, mirroring writeToParcel.
     */
    public CatalogDetail(Parcel parcel) {
        this.id = parcel.readInt();
        this.catalogId = parcel.readInt();
        this.title = parcel.readString();
        this.address = parcel.readString();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.description = parcel.readString();
    }
}
