package com.telbevio.mobileapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.fragments.AppIntroSliderFragment;

/**
 * Pager of intro slides with one fragment per drawable in imageResIds.
 */
public class AppIntroSliderFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * The order of this array is the page order. The page count is taken from its length, so
	 * adding a drawable adds a page.
	 */
	private int[] imageResIds = { R.drawable.intro_welcome_wallet,
			R.drawable.intro_book_trip, R.drawable.intro_price_guarantee };

	/**
	 * AppIntroSliderFragmentAdapter Constructor
	 * 
	 * <p>
	 * Constructor
	 * 
	 * @param fm
	 *            : FragmentManager
	 */
	public AppIntroSliderFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * getItem method <br/>
	 * <br/>
	 * <p>
	 * This method gets the item slider fragment for the app intro for selection
	 * of drawable resource ids
	 * 
	 * @param position
	 *            : int
	 * @return Fragment
	 */
	@Override
	public Fragment getItem(int position) {
		// A new fragment is created for each call. The position must lie from 0 to
		// imageResIds.length - 1.
		return new AppIntroSliderFragment(imageResIds[position]);
	}

	/**
	 * getCount method <br/>
	 * <br/>
	 * <p>
	 * This method is used for getting the total image count
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return imageResIds.length;
	}
}
