/*
 * Dismisses the dialog whose button was clicked; the select-action fragment attaches it to its
 * progress dialog's Cancel button.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CatalogSelectActionFragment fragment;
	
	DismissDialogListener(CatalogSelectActionFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
