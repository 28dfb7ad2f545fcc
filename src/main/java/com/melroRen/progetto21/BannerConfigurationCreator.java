package com.melroRen.progetto21;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator per la ricostruzione di {@link BannerConfiguration}
 * da un {@link Parcel}.
 */
class BannerConfigurationCreator implements Parcelable.Creator{
	
	/**
	 * Ricostruisce una configurazione dal parcel.
	 * @param in
	 * @return {@link BannerConfiguration#BannerConfiguration(Parcel)}
	 */
	public BannerConfiguration readBannerConfiguration(Parcel in){
		return new BannerConfiguration(in);
	}

	
	/**
	 * Costruzione dell'array delle configurazioni
	 * @param size
	 * @return array di {@link BannerConfiguration}
	 */
	public BannerConfiguration[] newBannerConfigurationArray(int size){
		return new BannerConfiguration[size];
	}
	
	@Override
	public Object createFromParcel(Parcel in){
		// The raw Creator types the result as Object, but it is always a BannerConfiguration built
		// by its Parcel constructor.
		return readBannerConfiguration(in);
	}
	
	@Override
	public Object[] newArray(int size){
		// Returns a BannerConfiguration[] so that callers can cast the array to that type.
		return newBannerConfigurationArray(size);
	}
}
