/*
 * Implements both a callbacks of com.estimote.sdk.g. Each returns at once when there are no beacon
 * activities or when ActivityTracker reports the app resumed or visible. Otherwise it notifies
 * through GlobalState for every action-type-1 activity whose region name equals region.a() and
 * which shouldBeaconActivityBeExecuted approves. a(Region, List) handles activities with direction
 * 1, and a(Region) handles those with direction 2.
 */
package com.melroRen.progetto21;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.List;

// Listener for region monitoring events
class RegionBeaconListener implements com.estimote.sdk.g {
	
	final GlobalState state;
	
	RegionBeaconListener(GlobalState state) {
		
		this.state = state;
		
	}
	
	@Override
	public void a(Region region, List<Beacon> list) {
		
		if (state.beaconActivities == null || state.beaconActivities.length <= 0) {
			
			return;
			
		}
		
		// If either ActivityTracker check is true nothing is sent, so these notifications go out
		// only while both report false.
		if (ActivityTracker.isAppResumed() || ActivityTracker.isAppVisible()) {
			
			return;
			
		}
		
		// loop through the activities and notify the user of the "Entering / Exiting Region" event, if appropriate
		for (BeaconActivity activity : state.beaconActivities) {
			
			String regionName = activity.getRegionName();
			int direction = activity.getDirectionId();
			
			// Only the region and the activity's fields decide; the beacons in list are not
			// consulted.
			if (regionName.equals(region.a()) && direction == 1 && activity.getActionTypeId() == 1) {
				
				// GlobalState gets the region name and direction and has the final say before the
				// text is sent.
				if (state.shouldBeaconActivityBeExecuted(regionName, direction)) {
					
					String notificationText = activity.getNotificationText();
					
					state.sendNotification(notificationText, "com.eb.melroRen.MESSAGE_BEACON");
					
				}
				
			}
			
		}
		
	}
	
	@Override
	public void a(Region region) {
		
		if (state.beaconActivities == null || state.beaconActivities.length <= 0) {
			
			return;
			
		}
		
		if (ActivityTracker.isAppResumed() || ActivityTracker.isAppVisible()) {
			
			return;
			
		}
		
		// loop through the activities and notify the user of the "Entering / Exiting Region" event, if appropriate
		for (BeaconActivity activity : state.beaconActivities) {
			
			String regionName = activity.getRegionName();
			int direction = activity.getDirectionId();
			
			// Same filter as the other callback but for direction 2, and the same action string is
			// used for the notification.
			if (regionName.equals(region.a()) && direction == 2 && activity.getActionTypeId() == 1) {
				
				if (state.shouldBeaconActivityBeExecuted(regionName, direction)) {
					
					String notificationText = activity.getNotificationText();
					
					state.sendNotification(notificationText, "com.eb.melroRen.MESSAGE_BEACON");
					
				}
				
			}
			
		}
		
	}
	
}
