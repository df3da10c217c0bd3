/*
 * Serves a ViewPager from a fixed array of fragments, returning each by index; the page count is
 * the array length.
 */
package com.velnoro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BookRankDisplayFragmentPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] frags_content;

	public BookRankDisplayFragmentPagerAdapter(FragmentManager fm,
			Fragment[] frags_content) {
		super(fm);
		this.frags_content = frags_content;
	}

	@Override
	public Fragment getItem(int position) {
		return frags_content[position];
	}

	@Override
	public int getCount() {
		return frags_content.length;
	}
}
