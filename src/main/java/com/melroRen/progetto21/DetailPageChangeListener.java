/*
 * Keeps the fragment's description and address labels and the activity's selectedIndex in step
 * with the pager; only page selection does anything.
 */
package com.melroRen.progetto21;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Used for its rootView and to reach the hosting activity, which must be a
	 * CatalogDetailsActivity.
	 */
	final CatalogDetailsFragment fragment;
	private final Catalog catalog;

	DetailPageChangeListener(CatalogDetailsFragment fragment, Catalog catalog) {
		this.fragment = fragment;
		this.catalog = catalog;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		TextView txtTitleDetail = (TextView) fragment.rootView.findViewById(R.id.labelTitleDetail);
		TextView txtDetailAddress = (TextView) fragment.rootView.findViewById(R.id.detail_text);

		// position indexes the catalog's details array directly, so the pager must show the same
		// details in the same order.
		String detailDescription = catalog.getDetails()[position].getDescription();
		String detailAddress = catalog.getDetails()[position].getAddress();

		
		txtTitleDetail.setText(detailDescription);
		// fall back to the first detail's address when this one has none
		txtDetailAddress.setText(detailAddress == null || detailAddress.equals("") ? catalog.getDetails()[0].getAddress() : detailAddress );
		// the activity keeps the page shown for its next resume
		((CatalogDetailsActivity) fragment.getActivity()).selectedIndex = position;

		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
