package com.melroRen.progetto21;

import android.app.AlertDialog;
import android.view.View;

/**
 * Mostra un dialog per la scelta del modo di navigazione
 * ("driving", "walking", "bicycling") verso il dettaglio corrente
 * del {@link Catalog}.
 */
class DirectionModeClickListener implements View.OnClickListener {

	/**
	 * Fragment a cui fa riferimento
	 */
	final CatalogDetailsFragment fragment;
	/**
	 * Catalogo dei dettagli
	 */
	private final Catalog catalog;

	DirectionModeClickListener(CatalogDetailsFragment fragment, Catalog catalog) {
		this.fragment = fragment;
		this.catalog = catalog;
	}

	@Override
	public void onClick(View arg0) {
		// fragmentModes and fragmentModeItems are index-aligned. The dialog's "which" picks the
		// label and the mode at the same position, so keep both arrays in the same order.
		String[] fragmentModes = { "driving", "walking", "bicycling" };
		CharSequence[] fragmentModeItems = {
		fragment.getResources().getString( R.string.driving ),
		fragment.getResources().getString( R.string.walking ),
		fragment.getResources().getString( R.string.bicycling ) };
		
		// The dialog is built on the fragment's activity, so the fragment must be attached when
		// the click happens.
		AlertDialog.Builder builder =
				new AlertDialog.Builder( fragment.getActivity() );
		builder.setTitle(fragment.getResources().getString(R.string.pick_mode));
		builder.setItems(fragmentModeItems,
			new DirectionModeSelectListener(this, fragmentModeItems, fragmentModes, catalog));
		builder.create().show();
	}
}
