/*
 * Positive-button handler of CatalogListFragment's no-network dialog; it only dismisses the dialog
 * and does not retry the load.
 */
package com.melroRen.progetto21;

import android.content.DialogInterface;

class NoNetworkDismissListener implements
		DialogInterface.OnClickListener {

	final CatalogListFragment fragment;
	
	NoNetworkDismissListener( CatalogListFragment fragment ){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
