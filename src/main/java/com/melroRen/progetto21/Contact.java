package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable Contact with no fields; only ContactCreator builds it, so its Parcel holds no values.
 */
public class Contact implements Parcelable {

    public static final Parcelable.Creator<Contact> CREATOR =
            new ContactCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Contact(Parcel parcel) {
    }
}
