package com.melroRen.progetto21;

import android.support.v4.app.Fragment;

import java.util.Locale;

/**
 * Pager adapter managing pages in the main activity.
 *
 */
public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	//The caller activity
	final MainActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this listener
	 * @param manager the fragment manager managing pager's fragments
	 */
	public MainPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

    /**
     * Gets the fragment for the given page.
     */
	@Override
	public Fragment getItem(int position) {
		// Pages 0 to 5 map to fixed fragments; any other position falls back to a NewsFragment.
		Fragment fragment;
		switch(position) {
			case 0:
				fragment = new NewsFragment();
				break;
			case 1:
				fragment = new ItalianRouteFragment();
				break;
			case 2:
				fragment = new SuggestRouteFragment();
				break;
			case 3:
				NearMeFragment nmf = new NearMeFragment();
				fragment = nmf;
				// The beacon flag is consumed once: only the first NearMeFragment created after it
				// was set receives it.
				if (activity.beaconMessagePending) {
					nmf.setHasBeacon(true);
					activity.beaconMessagePending = false;
				}
				break;
			case 4:
				fragment = new FacebookFragment();
				break;
			case 5:
				fragment = new MultilinkListFragment();
				break;
			default:
				fragment = new NewsFragment();
				break;
		}
        return fragment;
	}
	
	/**
	 * Gets the number of pages in the pager.
	 */
	@Override
	public int getCount() {
		// This must match the cases in both switches and the slots that getTitles fills.
		return 6;
	}
	
	/**
	 * Gets the title of the requested page.
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		Locale l = Locale.getDefault();
		
		switch (position) {
			case 0:
				return activity.getString(R.string.title_section1).toUpperCase(l);
			case 1:
				return activity.getString(R.string.title_section2).toUpperCase(l);
			case 2:
				return activity.getString(R.string.title_section3).toUpperCase(l);
			case 3:
				return activity.getString(R.string.title_section4).toUpperCase(l);
			case 4:
				return activity.getString(R.string.title_section5).toUpperCase(l);
			case 5:
				return activity.getString(R.string.title_section6).toUpperCase(l);
		}
		// Positions outside 0 to 5 have no title.
		return null;
	}
	
	
	/**
	 * Get pages titles.
	 * 
	 * @return the titles array
	 */
	public String[] getTitles() {
		// The array is sized from the page count, but only indices 0 to 5 are filled; a larger
		// count would leave the later entries null.
		String[] titles = new String[getCount()];
		Locale l = Locale.getDefault();
		titles[0] = activity.getString(R.string.title_section1).toUpperCase(l);
		titles[1] = activity.getString(R.string.title_section2).toUpperCase(l);
		titles[2] = activity.getString(R.string.title_section3).toUpperCase(l);
		titles[3] = activity.getString(R.string.title_section4).toUpperCase(l);
		titles[4] = activity.getString(R.string.title_section5).toUpperCase(l);
		titles[5] = activity.getString(R.string.title_section6).toUpperCase(l);
		return titles;
	}
	
}
