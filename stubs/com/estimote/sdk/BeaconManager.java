package com.estimote.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Estimote SDK's BeaconManager (the SDK is not served, and the radio is a
 * device). There is no beacon service: connecting calls back ready at once, and the listeners are
 * called on the thread that feeds the radio edge.
 *
 * The radio edge is LeScanCallback.onLeScan(device, rssi, scanRecord), the shape a BLE scan
 * delivers (so the manager can be handed to BluetoothAdapter.startLeScan). Each advertisement is
 * parsed with l.a(device, rssi, record); for every region that l.a(beacon, region) matches:
 * - a ranged region: the ranging listener gets that region and the beacon just seen;
 * - a monitored region not yet entered: the monitoring listener gets entered with that beacon.
 * endScanCycle() closes a scan cycle: a monitored region entered earlier that saw no beacon in
 * the cycle is exited. The scan periods are kept as set; whoever feeds the edge paces the cycles.
 */
public class BeaconManager implements BluetoothAdapter.LeScanCallback {
	private final Context context;
	private long scanPeriodMillis;
	private long waitTimeMillis;
	private g monitoringListener;
	private h rangingListener;
	private final Set<Region> ranged = new LinkedHashSet<>();
	private final Set<Region> monitored = new LinkedHashSet<>();
	// Monitored regions entered and not yet exited, and those that saw a beacon this cycle
	private final Set<Region> inside = new HashSet<>();
	private final Set<Region> seenThisCycle = new HashSet<>();

	public BeaconManager(Context context)
	{
		this.context = context;
	}

	// Whether this device has Bluetooth LE
	public boolean a()
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	// Scan and wait periods of a scan cycle, in milliseconds
	public void a(long scanPeriodMillis, long waitTimeMillis)
	{
		this.scanPeriodMillis = scanPeriodMillis;
		this.waitTimeMillis = waitTimeMillis;
	}

	public void a(g listener)
	{
		monitoringListener = listener;
	}

	public void a(h listener)
	{
		rangingListener = listener;
	}

	// Connects to the beacon service, here ready at once
	public void a(i callback)
	{
		callback.a();
	}

	// Starts ranging the region
	public void a(Region region) throws RemoteException
	{
		ranged.add(region);
	}

	// Stops ranging the region
	public void b(Region region) throws RemoteException
	{
		ranged.remove(region);
	}

	// Starts monitoring the region
	public void c(Region region) throws RemoteException
	{
		monitored.add(region);
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
	{
		Beacon beacon = l.a(device, rssi, scanRecord);
		if (beacon == null)
			return;
		// Ranging here calls the listener once per advertisement, with that one beacon. The
		// Estimote SDK instead calls its ranging listener once at the end of each scan cycle, with
		// every beacon that matched the region.
		List<Beacon> seen = Collections.singletonList(beacon);
		for (Region region : ranged)
			if (l.a(beacon, region))
				rangingListener.a(region, seen);
		for (Region region : monitored)
			if (l.a(beacon, region)) {
				seenThisCycle.add(region);
				if (inside.add(region))
					monitoringListener.a(region, seen);
			}
	}

	// Ends a scan cycle: entered regions that saw no beacon in it are exited
	public void endScanCycle()
	{
		for (Iterator<Region> it = inside.iterator(); it.hasNext();) {
			Region region = it.next();
			if (!seenThisCycle.contains(region)) {
				it.remove();
				monitoringListener.a(region);
			}
		}
		seenThisCycle.clear();
	}
}
