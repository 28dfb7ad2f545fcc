package com.melroRen.progetto21;

import android.content.DialogInterface;

/**
 * Listener for dismissing an alert dialog.
 *
 */
class MainDismissListener implements DialogInterface.OnClickListener {
	
	//The activity delegating to this listener
	final MainActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this listener
	 */
	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	
	//It simply dismisses the dialog.
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog whichever button was pressed; the button index is ignored.
		dialog.dismiss();
    }
}
