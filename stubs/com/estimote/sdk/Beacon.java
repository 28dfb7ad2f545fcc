/*
 * Keeps the seven values given to its constructor, returns five of them through the lettered
 * getters, and rebuilds an equal beacon from a Parcel.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Estimote SDK's Beacon (the SDK is not served): one iBeacon as l.a(device, rssi,
 * record) reads it from an advertisement. It travels in intents, so it is Parcelable; two beacons
 * are equal when UUID, major and minor are.
 */
public class Beacon implements Parcelable {
	private final String uuid;
	private final String name;
	private final String mac;
	private final int major;
	private final int minor;
	private final int measuredPower;
	private final int rssi;

	public Beacon(String uuid, String name, String mac, int major, int minor, int measuredPower, int rssi)
	{
		this.uuid = uuid;
		this.name = name;
		this.mac = mac;
		this.major = major;
		this.minor = minor;
		this.measuredPower = measuredPower;
		this.rssi = rssi;
	}

	// Proximity UUID, lower-case 8-4-4-4-12
	public String a()
	{
		return uuid;
	}

	public int c()
	{
		return major;
	}

	public int d()
	{
		return minor;
	}

	// Measured power: the rssi expected at one metre
	public int e()
	{
		return measuredPower;
	}

	public int f()
	{
		return rssi;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof Beacon))
			return false;
		Beacon b = (Beacon) other;
		return uuid.equals(b.uuid) && major == b.major && minor == b.minor;
	}

	@Override
	public int hashCode()
	{
		return (uuid.hashCode() * 31 + major) * 31 + minor;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	// The write order must match CREATOR's reads.
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(uuid);
		dest.writeString(name);
		dest.writeString(mac);
		dest.writeInt(major);
		dest.writeInt(minor);
		dest.writeInt(measuredPower);
		dest.writeInt(rssi);
	}

	public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
		@Override
		public Beacon createFromParcel(Parcel in)
		{
			return new Beacon(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
		}

		@Override
		public Beacon[] newArray(int size)
		{
			return new Beacon[size];
		}
	};
}
