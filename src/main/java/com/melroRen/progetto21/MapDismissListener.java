package com.melroRen.progetto21;

import android.content.DialogInterface;

/**
 * Listener for dismissing an alert dialog.
 *
 */
class MapDismissListener implements DialogInterface.OnClickListener {
	
	//The activity delegating to this listener
	final MapActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this listener
	 */
	MapDismissListener(MapActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * It simply dismisses the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog whichever button was pressed; the button index is ignored.
		dialog.dismiss();
    }
}
