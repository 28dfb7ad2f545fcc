/*
 * Carries a PDF's file name between components as a Parcelable. writeToParcel writes the single
 * string, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable document with the file name (its path under the server address) that the PDF viewer
 * loads.
 */
public class PDFElement implements Parcelable {

    private String fileName;

    public PDFElement(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public static final Parcelable.Creator<PDFElement> CREATOR =
            new PDFElementCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The file names are compared only when both sides are non-null, so a null on either side
     * matches any value.
     */
    public boolean equals(Object other) {
        // The same object is equal at once; null or any other type is unequal, since instanceof is
        // false for both.
        if (this != other) {
            if (!(other instanceof PDFElement)) {
                return false;
            } else {
                PDFElement mO = (PDFElement) other;
                if (this.getFileName() != null && mO.getFileName() != null)
                    if (!this.getFileName().equals(mO.getFileName())) return false;
            }
        }

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, so the constructor's single readString must remain the only
        // read.
        dest.writeString(fileName);
    }

    public PDFElement(Parcel parcel) {
        this.fileName = parcel.readString();
    }
}
