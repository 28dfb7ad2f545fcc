/*
 * Turns raw scan bytes and a beacon's readings into Beacon objects, distances and proximity
 * buckets, and matches beacons against regions. The distance method feeds the proximity mapper,
 * and b(Beacon) joins the two. The scan parser walks length-prefixed records and stops at the
 * first manufacturer record, whether or not it passes its checks.
 */
package com.estimote.sdk;

import android.bluetooth.BluetoothDevice;

import com.estimote.sdk.a.a;

public class l {
	private static final String TAG = l.class.getSimpleName();

	// Estimated distance to the beacon; -1.0 when it cannot be computed
	public static double a(Beacon beacon)
	{
		double d3;
		if (beacon.f() == 0)
			d3 = -1.0D;
		else {
			// d1 is the ratio of f() to e(); a ratio of exactly 1.0 gives d3 = d2.
			double d1 = (double) beacon.f() / beacon.e();
			// The remainder of |f()| cubed by 10 lies in [0, 10), so d2 stays between 0.96 and
			// just under 1.027.
			double d2 = 0.96D + Math.pow(Math.abs(beacon.f()), 3.0D) % 10.0D / 150.0D;
			if (d1 <= 1.0D)
				d3 = d2 * Math.pow(d1, 9.98D);
			else
				d3 = d2 * (0.89978D * Math.pow(d1, 7.71D) + 0.103D);
		}
		return d3;
	}

	private static int a(byte value)
	{
		// Masking drops sign extension, so byte 0xFF reads as 255 instead of -1.
		return value & 0xFF;
	}

	// Walks the advertisement records and builds a Beacon from an iBeacon manufacturer record, else null
	public static Beacon a(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		String str = a.a(scanRecord).toString();
		Beacon foundBeacon;
		for (int i = 0; ; i++)
		{
			if (i >= scanRecord.length) {
				foundBeacon = null;
				break;
			}
			int j = a(scanRecord[i]);
			// A zero length byte, or a record starting at the last byte, ends the walk with null.
			if ((j == 0) || (i + 1 >= scanRecord.length)) {
				foundBeacon = null;
				break;
			}
			if (a(scanRecord[(i + 1)]) != 255) {
				// Skips the record body; with the loop's i++ the next length byte is at i + j + 1.
				i += j;
			} else {
				// Only the first manufacturer record is examined: if its length is not 26 or the
				// next four bytes differ from the fixed values, the result is null with no further
				// search.
				if ((j != 26) || (a(scanRecord[(i + 2)]) != 76) || (a(scanRecord[(i + 3)]) != 0) || (a(scanRecord[(i + 4)]) != 2) || (a(scanRecord[(i + 5)]) != 21)) {
					foundBeacon = null;
					break;
				}
				// Characters 18 to 50 of the string from a.a(scanRecord) are split 8-4-4-4-12 into
				// dashed form.
				String str2 = String.format("%s-%s-%s-%s-%s", new Object[] {
						str.substring(18, 26), str.substring(26, 30), str.substring(30, 34), str.substring(34, 38), str.substring(38, 50) });
				// Major and minor are read big-endian, e.g. bytes 0x01, 0x02 give 258.
				int m = a(scanRecord[(i + 22)]);
				int n = a(scanRecord[(i + 23)]);
				// The byte at i + 26 is passed unmasked, so it keeps its sign.
				foundBeacon = new Beacon(str2, device.getName(), device.getAddress(), m * 256 + n, a(scanRecord[(i + 24)]) * 256 + a(scanRecord[(i + 25)]), scanRecord[(i + 26)], rssi);
				break;
			}
		}
		return foundBeacon;
	}

	public static m a(double distance)
	{
		m proximity;
		// Below 0 is UNKNOWN, below 0.5 IMMEDIATE, up to and including 3.0 NEAR, anything larger
		// FAR.
		if (distance < 0.0D)
			proximity = m.UNKNOWN;
		else if (distance < 0.5D)
			proximity = m.IMMEDIATE;
		else if (distance <= 3.0D)
			proximity = m.NEAR;
		else
			proximity = m.FAR;
		return proximity;
	}

	public static String a(String uuid)
	{
		String str = uuid.replace("-", "").toLowerCase();
		com.estimote.sdk.a.g.a(str.length() == 32, "Proximity UUID must be 32 characters without dashes");
		// Rebuilding the 8-4-4-4-12 layout gives the same lowercase result for dashed or undashed
		// input of any case.
		Object[] parts = new Object[5];
		parts[0] = str.substring(0, 8);
		parts[1] = str.substring(8, 12);
		parts[2] = str.substring(12, 16);
		parts[3] = str.substring(16, 20);
		parts[4] = str.substring(20, 32);
		return String.format("%s-%s-%s-%s-%s", parts);
	}

	public static boolean a(Beacon beacon, Region region)
	{
		boolean bool;
		// A null region field acts as a wildcard; each non-null one must equal the beacon's
		// matching value.
		if (((region.b() != null) && (!beacon.a().equals(region.b()))) || ((region.c() != null) && (beacon.c() != region.c().intValue())) || ((region.d() != null) && (beacon.d() != region.d().intValue())))
			bool = false;
		else
			bool = true;
		return bool;
	}

	public static int b(String value)
	{
		int i = 0;
		// Unparsable input such as "12x" yields 0, which cannot be told apart from a real "0".
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return i;
		}
	}

	public static m b(Beacon beacon)
	{
		// A zero f() gives distance -1.0, which maps to UNKNOWN.
		return a(a(beacon));
	}
}
