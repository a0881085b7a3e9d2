/*
 * Wraps a list of fragments in a FragmentStatePagerAdapter, with page i being the i-th fragment.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SimpleFragmentStatesPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	public SimpleFragmentStatesPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so edits to
		// the list always show.
		return POSITION_NONE;
	}
}
