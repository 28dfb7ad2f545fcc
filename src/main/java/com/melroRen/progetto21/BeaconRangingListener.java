/*
 * Handles ranging callbacks. For each reported beacon it looks up the m value last stored in
 * GlobalState.beaconRecords, then compares it with l.b(beacon) for every beacon activity whose
 * major and minor match, sending a notification when the change fits that activity's distance and
 * direction ids. Afterwards it stores the new value in beaconRecords so the next callback compares
 * against it. It also forwards the beacon through AppUtils for activities of action type 5. State
 * is shared with GlobalState through beaconActivities and beaconRecords.
 */
package com.melroRen.progetto21;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.Iterator;
import java.util.List;

class BeaconRangingListener implements com.estimote.sdk.h {
	
	final GlobalState state;
	
	BeaconRangingListener(GlobalState state) {
		
		this.state = state;
		
	}
	
	@Override
	public void a(Region region, List<Beacon> beaconList) {
		
		// Without activities there is nothing to match, so the callback returns early; an empty
		// beaconList is then skipped by the size check.
		if (state.beaconActivities == null || state.beaconActivities.length <= 0) {
			
			return;
			
		}
		
		if (beaconList.size() > 0) {
			
			for (Beacon beacon : beaconList) {
				
				// we retrieve the state information of the beacon once, so that each of its activities
				// compares the same previous state
				BeaconInfo beaconRecord = null;
				// UNKNOWN is kept when the beacon has no record yet, so a first sighting counts as
				// coming from no known state.
				com.estimote.sdk.m lastHandledDistanceState = com.estimote.sdk.m.UNKNOWN;
				
				if (state.beaconRecords != null) {
					
					// The loop does not stop at the first match, so if duplicate records exist the
					// last matching one wins.
					for (Iterator<BeaconInfo> iterator = state.beaconRecords.iterator(); iterator.hasNext();) {
						
						BeaconInfo record = iterator.next();
						
						// the record of this beacon, named by its uuid, major and minor
						if (record.getName().equals(beacon.a()) && record.getMajor().equals(Integer.toString(beacon.c())) && record.getMinor().equals(Integer.toString(beacon.d()))) {
							
							beaconRecord = record;
							
							lastHandledDistanceState = beaconRecord.getProximity();
							
						}
						
					}
					
				}
				
				for (BeaconActivity activity : state.beaconActivities) {
					
					// Only major and minor are compared here, after l.b converts the activity's
					// stored strings; the activity's UUID and region name are not checked.
					if (beacon.c() == com.estimote.sdk.l.b(activity.getMajor()) && beacon.d() == com.estimote.sdk.l.b(activity.getMinor())) {
						
						// notify the user of the "Entering / Exiting Distance Range" event, if appropriate
						com.estimote.sdk.m currentState = com.estimote.sdk.l.b(beacon);
						
						// Example: a beacon last recorded NEAR and now FAR notifies activities
						// with distance 2 and direction 2, and also those with distance 3 and
						// direction 1, since that branch fires from every previous value except
						// FAR.
						switch (currentState) {
						
						case IMMEDIATE:
							
							if (lastHandledDistanceState != com.estimote.sdk.m.IMMEDIATE) {
								
								if (activity.getDistanceId() == 1 && activity.getDirectionId() == 1) {
									
									state.sendNotificationToUser(activity);
									
								}
								
							}
							
							break;
						
						case NEAR:
							
							// NEAR notifies only after a change from IMMEDIATE (direction 2) or
							// from FAR (direction 1); coming from UNKNOWN or staying NEAR sends
							// nothing.
							if (lastHandledDistanceState == com.estimote.sdk.m.IMMEDIATE) {
								
								if (activity.getDistanceId() == 2 && activity.getDirectionId() == 2) {
									
									state.sendNotificationToUser(activity);
									
								}
								
							} else if (lastHandledDistanceState == com.estimote.sdk.m.FAR) {
								
								if (activity.getDistanceId() == 2 && activity.getDirectionId() == 1) {
									
									state.sendNotificationToUser(activity);
									
								}
								
							}
							
							break;
						
						case FAR:
							
							if (lastHandledDistanceState == com.estimote.sdk.m.NEAR && activity.getDistanceId() == 2 && activity.getDirectionId() == 2) {
								
								state.sendNotificationToUser(activity);
								
							} else if (lastHandledDistanceState != com.estimote.sdk.m.FAR && activity.getDistanceId() == 3 && activity.getDirectionId() == 1) {
								
								state.sendNotificationToUser(activity);
								
							}
							
							break;
						
						// UNKNOWN or any other value sends nothing, but the record below is still
						// updated with it.
						default:
							
							break;
							
						}
						
						// we update the state information of the beacon activity, to perform some checks later (only if we have what is needed)
						if (beaconRecord == null || beaconRecord.getName() == null || beaconRecord.getMajor() == null || beaconRecord.getMinor() == null) {
							
							// A new record is created only when none was found. Because
							// beaconRecord is then set, later matching activities for the same
							// beacon update this record instead of adding another.
							beaconRecord = new BeaconInfo(beacon.a(), Integer.toString(beacon.c()), Integer.toString(beacon.d()), currentState);
							
							state.beaconRecords.add(beaconRecord);
							
						} else {
							
							beaconRecord.setProximity(com.estimote.sdk.l.b(beacon));
							
						}
						
						// Action type 5 forwards the beacon under the key "beaconActivity" on
						// every callback, whether or not the value changed.
						if (beacon != null && activity.getActionTypeId() == 5) {
							
							AppUtils.sendRangedBeacon(state.getApplicationContext(), "beaconActivity", beacon);
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
}
