package com.melroRen.progetto21;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * Gestisce la scelta del modo di navigazione e apre la
 * {@link MapActivity} verso il dettaglio corrente.
 */
class DirectionModeSelectListener implements
		DialogInterface.OnClickListener {

	/**
	 * Listener che ha aperto il dialog
	 */
	final DirectionModeClickListener parent;
	
	/**
	 * Etichette dei modi mostrate nel dialog
	 */
	private final CharSequence[] fragmentModeItems;
	
	/**
	 * Modi di navigazione passati alla mappa
	 */
	private final String[] fragmentModes;
	
	/**
	 * Instance of {@link Catalog}
	 */
	private final Catalog catalog;

	DirectionModeSelectListener(DirectionModeClickListener parent,
			CharSequence[] fragmentModeItems, String[] fragmentModes,
			Catalog catalog) {
		this.parent = parent;
		this.fragmentModeItems = fragmentModeItems;
		this.fragmentModes = fragmentModes;
		this.catalog = catalog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Toast.makeText(parent.fragment.getActivity(), fragmentModeItems[which],
				Toast.LENGTH_SHORT).show();
		// "which" is the tapped row, and it is valid for both arrays because they have the same
		// length.
		String mode = fragmentModes[which];
		/**
		 * Current Item visualized
		 */
		int idx = parent.fragment.pager.getCurrentItem();
		
		// Assumes that pager positions match the indices of catalog.getDetails().
		double destLatitude = catalog.getDetails()[idx].getLatitude();
        double destLongitude = catalog.getDetails()[idx].getLongitude();
		
		Intent goToMapIntent = new Intent();
		goToMapIntent.setClass(parent.fragment.getActivity(), MapActivity.class);
		goToMapIntent.putExtra("detail", catalog.getDetails()[idx]);
		goToMapIntent.putExtra("detIdx", idx);
		goToMapIntent.putExtra("latitude", destLatitude);
		goToMapIntent.putExtra("longitude", destLongitude);
		goToMapIntent.putExtra("directionMode", mode);
		// This shares request code 998 with the zoom screen opened by DetailImageClickListener.
		// The code alone does not tell which screen returned.
		parent.fragment.startActivityForResult(goToMapIntent, 998);
	}

}
