/*
 * Lets Android unmarshal Coupon objects: createFromParcel delegates to createCoupon, which calls
 * Coupon's Parcel constructor, and newArray delegates to newCouponArray for a typed array of the
 * given size.
 */
package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is responsible for creating new instances of the Coupon class.
 *
 */
class CouponCreator implements Parcelable.Creator<Coupon> {
    public Coupon createCoupon(Parcel parcel) {
        return new Coupon(parcel);
    }
    
    public Coupon[] newCouponArray(int size) {
        return new Coupon[size];
    }

	@Override
	public Coupon createFromParcel(Parcel arg0) {
		return createCoupon(arg0);
	}

	@Override
	public Coupon[] newArray(int arg0) {
		return newCouponArray(arg0);
	}
}
