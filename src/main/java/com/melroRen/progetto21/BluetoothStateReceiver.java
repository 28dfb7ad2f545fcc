package com.melroRen.progetto21;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

//Receiver class for monitoring Bluetooth adapter state changes.
class BluetoothStateReceiver extends BroadcastReceiver {
	//The activity delegating to this receiver.
	final MainActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this receiver
	 */
	BluetoothStateReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	//If Bluetooth adapter changes its status, report it to the application.
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// A missing state extra yields ERROR, which matches no case, so the broadcast is
			// ignored; the turning-on and turning-off states are ignored too.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			switch (state) {
				case BluetoothAdapter.STATE_ON:
					// The pending flag is set even when BLE is unsupported; the check and the
					// toast run only when it is supported.
					activity.bluetoothPending = true;
					if (MainActivity.bleSupported) {
						activity.checkBluetooth();
						Toast.makeText(activity.activity, activity.getResources().getString(R.string.bluetooth_on), Toast.LENGTH_LONG).show();
					}
					break;
				case BluetoothAdapter.STATE_OFF:
					if (MainActivity.bleSupported) {
						GlobalState gs = (GlobalState) activity.getApplicationContext();
						try {
							// A RemoteException is swallowed, and then the "off" toast is not
							// shown.
							gs.getBeaconManager().b(MainActivity.beaconRegion);
							Toast.makeText(activity.activity, activity.getResources().getString(R.string.bluetooth_off), Toast.LENGTH_LONG).show();
						} catch (RemoteException e) {
						}
					}
					break;
			}
		}
	}
	
}
