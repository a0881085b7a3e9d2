/*
 * Makes a fragment pager seem endless by reporting Integer.MAX_VALUE pages and mapping each
 * position onto the fragment list with a modulo. It attaches itself to the ViewPager in the
 * constructor.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class LoopPageAdapter<F extends Fragment> extends FragmentStatePagerAdapter {
	
	private ViewPager viewPager;
	private List<F> fragments;
	
	public LoopPageAdapter(FragmentActivity fragmentActivity, ViewPager viewPager,List<F> fragments) {
		super(fragmentActivity.getSupportFragmentManager());
		this.viewPager = viewPager;
		this.fragments = fragments;
		viewPager.setAdapter(this);
	}
	
	@Override
	public F getItem(int position) {
		// With three fragments, position 7 gives 7 % 3 = 1; an empty list would throw
		// ArithmeticException here.
		return fragments.get(position%fragments.size());
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	
	public ViewPager getViewPager() {
		return viewPager;
	}
	
	/**
	 * 获取当前展示的fragment
	 */
	public F getCurrentFragment(){
		return getItem(getViewPager().getCurrentItem());
	}
	
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
	
	/**
	 * Returning null here and ignoring restoreState means no fragment state survives a save and
	 * restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	
}
