package com.estimote.sdk.a;

/**
 * Stand-in for the Estimote SDK's byte helper (the SDK is not served): a(bytes).toString() is the
 * bytes in lower-case hex, two digits a byte, so byte k is at characters 2k and 2k+1 (l.java cuts
 * the UUID from characters 18 to 50: bytes 9 to 24, after a flags record and the iBeacon header).
 */
public class a {
	private final byte[] bytes;

	private a(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public static a a(byte[] bytes)
	{
		return new a(bytes);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xFF));
		return sb.toString();
	}
}
