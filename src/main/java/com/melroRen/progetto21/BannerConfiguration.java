package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for the banner timings, in seconds (how long until a banner shows, and how long
 * it stays), and the image paths that the coupon and sound screens pick from at random.
 */
public class BannerConfiguration implements Parcelable{

    private int timeToShow;
    private int timeToLive;
    private String[] imageUrls;

    public static final Parcelable.Creator<BannerConfiguration> CREATOR = new BannerConfigurationCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor: timeToShow, timeToLive, then the array.
        // A null array is written and read back as null.
        parcel.writeInt(timeToShow);
        parcel.writeInt(timeToLive);
        parcel.writeStringArray(imageUrls);
    }

    public BannerConfiguration(){}

    public BannerConfiguration(int timeToShow, int timeToLive, String[] imageUrls){
        setTimeToShow(timeToShow);
        setTimeToLive(timeToLive);
        setImageUrls(imageUrls);
    }

    public BannerConfiguration(Parcel in) {
        timeToShow = in.readInt();
        timeToLive = in.readInt();
        imageUrls = in.createStringArray();
    }

    public int getTimeToShow() {
        return timeToShow;
    }

    public void setTimeToShow(int timeToShow) {
        this.timeToShow = timeToShow;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
