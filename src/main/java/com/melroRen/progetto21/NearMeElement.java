/*
 * Describes one nearby place (rank, name, address, a Catalog, a radius and a distance) as a
 * Parcelable value. The catalog is the only nested Parcelable and is written first, so
 * writeToParcel and the Parcel constructor both start with it and then handle the remaining fields
 * in the same order. equals checks rank, the two strings and the catalog, then radius and
 * distance.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

public class NearMeElement implements Parcelable {
    private int rank;
    private String name;
    private String address;
    /**
     * Compared with Catalog.equals and parcelled with writeParcelable, so Catalog must itself be a
     * Parcelable.
     */
    private Catalog catalog;
    private int radius;
    /**
     * A double that equals compares with !=, so two values differ unless they hold exactly the
     * same number.
     */
    private double distance;

    public NearMeElement(int rank, String name, String address, Catalog catalog, int radius, double distance) {

        this.setRank(rank);
        this.setName(name);
        this.setAddress(address);
        this.setCatalog(catalog);
        this.setRadius(radius);
        this.setDistance(distance);
    }

    public int getRank() {
        return rank;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    /**
     * Required public static final field that Android uses to rebuild NearMeElement instances from
     * a Parcel.
     */
    public static final Parcelable.Creator<NearMeElement> CREATOR =
            new NearMeElementCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * The same instance gives true, and null or another type gives false.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof NearMeElement)) {
                return false;
            } else {
                NearMeElement mO = (NearMeElement) other;
                if (this.getRank() != mO.getRank()) return false;
                if (this.getName() != null && mO.getName() != null)
                    if (!this.getName().equals(mO.getName())) return false;
                if (this.getAddress() != null && mO.getAddress() != null)
                    if (!this.getAddress().equals(mO.getAddress())) return false;
                if (this.getCatalog() != null && mO.getCatalog() != null)
                    if (!this.getCatalog().equals(mO.getCatalog())) return false;
                if (this.getRadius() != mO.getRadius()) return false;
                if (this.getDistance() != mO.getDistance()) return false;
            }
        }

        return true;
    }

    public double getDistance() {
        return distance;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeParcelable records the class name before the Catalog's own data, which lets
        // readParcelable choose the right creator when the Parcel is read.
        dest.writeParcelable(catalog, flags);
        dest.writeInt(rank);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(radius);
        dest.writeDouble(distance);

    }

    public NearMeElement() {
    }

    public NearMeElement(Parcel parcel) {
        // The Catalog class loader is passed so that the class name stored in the Parcel can be
        // resolved. The reads then follow the write order exactly: rank, name, address, radius,
        // distance.
        this.catalog = parcel.readParcelable(Catalog.class.getClassLoader());
        this.rank = parcel.readInt();
        this.name = parcel.readString();
        this.address = parcel.readString();
        this.radius = parcel.readInt();
        this.distance = parcel.readDouble();
    }

}
