package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for the banner size and the image paths that the coupon and sound screens pick
 * from at random.
 */
public class BannerConfiguration implements Parcelable{

    private int width;
    private int height;
    private String[] imageUrls;

    public static final Parcelable.Creator<BannerConfiguration> CREATOR = new BannerConfigurationCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor: width, height, then the array. A null
        // array is written and read back as null.
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeStringArray(imageUrls);
    }

    public BannerConfiguration(){}

    public BannerConfiguration(int width, int height, String[] imageUrls){
        setWidth(width);
        setHeight(height);
        setImageUrls(imageUrls);
    }

    public BannerConfiguration(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        imageUrls = in.createStringArray();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
