package com.estimote.sdk;

import java.util.List;

/**
 * Stand-in for the Estimote SDK's ranging listener (the SDK is not served): the beacons of a
 * ranged region just seen.
 */
public interface h {
	void a(Region region, List<Beacon> beacons);
}
