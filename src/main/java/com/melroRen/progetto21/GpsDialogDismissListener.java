/*
 * Positive-button handler of the GPS-off dialog shown by LocationButtonListener; pressing it only
 * dismisses the dialog.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

class GpsDialogDismissListener implements
		DialogInterface.OnClickListener {

	final LocationButtonListener listener;
	
	GpsDialogDismissListener( LocationButtonListener listener ){
		this.listener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
