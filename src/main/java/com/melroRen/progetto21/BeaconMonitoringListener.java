/*
 * Runs when the beacon SDK calls a(). It walks the beacon activities held by the GlobalState
 * application context and passes a Region built from each activity with action type 1 to the
 * beacon manager's c().
 */
package com.melroRen.progetto21;

import android.os.RemoteException;

import com.estimote.sdk.Region;

class BeaconMonitoringListener implements com.estimote.sdk.i {
	
	final GlobalState state;
	
	BeaconMonitoringListener(GlobalState state) {
		
		this.state = state;
		
	}
	
	@Override
	public void a() {
		
		Region currRegion;
		
		// The application context is cast back to GlobalState, so activities and manager are read
		// from the application object rather than from the field directly.
		GlobalState gs = (GlobalState) state.getApplicationContext();
		
		for (BeaconActivity activity : gs.getBeaconActivities()) {
			
			if (activity.getActionTypeId() == 1) {
				
				String regionName = activity.getRegionName();
				String uuid = activity.getUuid();
				String major = activity.getMajor();
				String minor = activity.getMinor();
				
				// Major and minor are stored as strings and parsed here, so an activity with major
				// "12" yields a Region with major 12.
				currRegion = new Region(regionName, uuid, Integer.parseInt(major), Integer.parseInt(minor));
				
				// a region the service fails to monitor leaves the next ones monitored
				try {
					gs.getBeaconManager().c(currRegion);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		
	}
	
}
