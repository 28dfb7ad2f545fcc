package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Coupon with no fields; only CouponCreator builds it, so its Parcel holds no values.
 */
public class Coupon implements Parcelable {

    public static final Parcelable.Creator<Coupon> CREATOR =
            new CouponCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Coupon(Parcel parcel) {
    }
}
