package com.melroRen.progetto21;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Adapter delle pagine dei dettagli di un catalogo.
 */
public class CatalogDetailsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private CatalogDetail [] details;

	/**
	 * @param fm
	 * @param dets dettagli da mostrare
	 */
	public CatalogDetailsPagerAdapter(FragmentManager fm, CatalogDetail []  dets) {
		super(fm);
		// Keeps the caller's array rather than a copy, so later changes to that array show up in
		// the pages.
		this.details = dets;
	}
    
	/**
	 * Crea il fragment della pagina indicata
	 * @param position
	 * @return {@link CatalogDetailFragment}
	 */
	@Override
	public Fragment getItem(int position) {
		// Each page receives the whole array plus its own position.
		return CatalogDetailFragment.newInstance(position, details);
	}

	/**
	 * @return numero dei dettagli
	 */
	@Override
	public int getCount() {
		
		return details.length;
	}

	/**
	 * Ritorna il dettaglio all'indice specificato
	 * @param position
	 */
	public CatalogDetail getDetail(int position) {
	      // position must lie in 0..details.length-1, otherwise ArrayIndexOutOfBoundsException is
	      // thrown.
	      return details[position];
	}

}
