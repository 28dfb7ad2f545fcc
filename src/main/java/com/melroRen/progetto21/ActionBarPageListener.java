package com.melroRen.progetto21;

import android.app.ActionBar;

/**
 * Listener for scrolling page on swipe.
 *
 */
class ActionBarPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	
	//The activity populating with fragments the action bar.
	final MainActivity activity;
	
	//The action bar
	private final ActionBar actionBar;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this listener
	 * @param actionBar the activity's action bar
	 */
	ActionBarPageListener(MainActivity activity, ActionBar actionBar) {
		super();
		this.activity = activity;
		this.actionBar = actionBar;
	}

	/**
	 * Sets the action bar's selected item to the selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// Position 3 is the NearMeFragment page in MainPagerAdapter; selecting it clears that
		// fragment's beacon flag.
		if (position == 3) {
			NearMeFragment nmf = (NearMeFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
			// The fragment may not exist yet, and then only the navigation item changes.
			if (nmf != null) {
				nmf.setHasBeacon(false);
			}
		}
		actionBar.setSelectedNavigationItem(position);
	}
}
