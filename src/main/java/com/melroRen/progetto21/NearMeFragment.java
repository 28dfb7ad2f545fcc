/*
 * Shows the distance of each ranged beacon broadcast while the page is resumed, and the
 * MainActivity's beaconMessage when the flag was set before the view was built. onResume registers
 * the receiver and onPause unregisters it, so the receiver only runs after onCreateView has set
 * distanceText. setHasBeacon(false) on a view that already exists empties the message.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.estimote.sdk.Beacon;

/**
 * Fourth page: the distance of the ranged beacon, over the distance background,
 * and the beacon message the MainActivity received.
 *
 */
public class NearMeFragment extends Fragment {
	
	//True when the fragment shows the beacon message of the MainActivity
	private boolean hasBeacon = false;
	
	//The distance text
	private TextView distanceText;
	
	//Shows the distance of each ranged beacon
	private final BroadcastReceiver rangedBeaconReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a beacon extra leaves the shown distance unchanged.
			Beacon beacon = intent.getParcelableExtra("beaconActivity");
			if (beacon != null) {
				distanceText.setText(getString(R.string.beacon_distance, com.estimote.sdk.l.a(beacon)));
			}
		}
	};
	
	void setHasBeacon(boolean hasBeacon) {
		this.hasBeacon = hasBeacon;
		//Selecting the page again clears the message already shown
		if (!hasBeacon && getView() != null) {
			((TextView) getView().findViewById(R.id.near_me_message)).setText("");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_near_me, container, false);
		distanceText = (TextView) rootView.findViewById(R.id.near_me_distance);
		// The flag is read only while the view is built, so setHasBeacon(true) on a page already
		// on screen does not fill the message until the view is created again.
		if (hasBeacon) {
			((TextView) rootView.findViewById(R.id.near_me_message)).setText(((MainActivity) getActivity()).beaconMessage);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The action string must match the one the ranging side broadcasts, or no distance ever
		// arrives.
		getActivity().registerReceiver(rangedBeaconReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.RANGED_BEACON"));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(rangedBeaconReceiver);
	}
}
