package com.estimote.sdk;

import java.util.List;

/**
 * Stand-in for the Estimote SDK's monitoring listener (the SDK is not served): a monitored region
 * was entered (with the beacon that was seen) or exited.
 */
public interface g {
	void a(Region region, List<Beacon> beacons);

	void a(Region region);
}
