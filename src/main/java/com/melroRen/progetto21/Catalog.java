/*
 * Moves one region's catalog and its entries between components as a Parcelable. writeToParcel and
 * the Parcel constructor mirror each other, with the details array nested through writeTypedArray
 * and createTypedArray using CatalogDetail.CREATOR. equals compares details element by element
 * through CatalogDetail.equals. hashCode uses only id and regionPk so that equal catalogs hash
 * alike.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Parcelable catalog of a region with an id, title, subtitle (the image path), an array of
 * CatalogDetail, and the region's pk and name. Instances are rebuilt from a Parcel through CREATOR.
 */
public class Catalog implements Parcelable {

    private int id;
    private String title;
    private String subtitle;
    /**
     * May be null: writeTypedArray then writes a null marker and createTypedArray reads it back as
     * null.
     */
    private CatalogDetail[] details;
    private int regionPk;
    private String regionName;

    public Catalog(int id, String title, String subtitle, CatalogDetail[] details, int regionPk, String regionName) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        // The array reference is kept as given, so later changes by the caller show through
        // getDetails.
        this.details = details;
        this.regionPk = regionPk;
        this.regionName = regionName;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CatalogDetail[] getDetails() {
        // Returns the stored array itself, not a copy.
        return details;
    }

    public static final Parcelable.Creator<Catalog> CREATOR =
            new CatalogCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id and region pk must match. Title, subtitle, details and region name are compared only
     * when both sides are non-null, so a null field on either side matches any value.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Catalog)) {
                return false;
            } else {
                Catalog mO = (Catalog) other;
                if (this.id != mO.id) return false;
                if (this.regionPk != mO.regionPk) return false;
                if (this.getTitle() != null && mO.getTitle() != null)
                    if (!this.getTitle().equals(mO.getTitle())) return false;
                if (this.getSubtitle() != null && mO.getSubtitle() != null)
                    if (!this.getSubtitle().equals(mO.getSubtitle())) return false;
                // Arrays.equals checks the length, then each pair in order with
                // CatalogDetail.equals, so [a, b] does not equal [b, a].
                if (this.getDetails() != null && mO.getDetails() != null)
                    if (!Arrays.equals(this.getDetails(), mO.getDetails())) return false;
                if (this.regionName != null && mO.regionName != null)
                    if (!this.regionName.equals(mO.regionName)) return false;
            }
        }

        return true;
    }

    /**
     * Built from the two fields that equals always compares, so equal catalogs share a hash.
     */
    @Override
    public int hashCode() {
        // Example: id 4 and regionPk 2 give 31 * 4 + 2 = 126.
        return 31 * id + regionPk;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the Parcel constructor, because Parcel values are read back
        // by position.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        // Each element's writeToParcel gets 0, not the incoming flags.
        dest.writeTypedArray(details, 0);
        dest.writeInt(regionPk);
        dest.writeString(regionName);
    }

    /**
     * Reads an int, two strings, the typed array, an int and a string, in writeToParcel's order.
     */
    public Catalog(Parcel parcel) {
        this.id = parcel.readInt();
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        // Elements are rebuilt with CatalogDetail.CREATOR, matching writeTypedArray above.
        this.details = parcel.createTypedArray(CatalogDetail.CREATOR);
        this.regionPk = parcel.readInt();
        this.regionName = parcel.readString();
    }
}
