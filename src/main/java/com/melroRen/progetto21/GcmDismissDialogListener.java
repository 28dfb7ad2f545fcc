/*
 * Dialog button handler that closes the dialog whichever button was pressed; the GCMIntentService
 * passed in is only kept in a field.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

class GcmDismissDialogListener implements DialogInterface.OnClickListener {
	
	final GCMIntentService service;
	
	GcmDismissDialogListener(GCMIntentService service) {
		
		this.service = service;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
	}
	
}
