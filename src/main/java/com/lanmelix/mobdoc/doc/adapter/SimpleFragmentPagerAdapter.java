package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * Only subclasses can construct it, and the FragmentManager handed to the base class is null.
	 */
	protected SimpleFragmentPagerAdapter() {
		super(null);
	}
}
