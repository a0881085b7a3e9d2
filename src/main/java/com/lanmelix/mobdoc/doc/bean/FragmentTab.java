/*
 * Pairs a support-library Fragment with a title string, both set once at construction and never
 * changed.
 */
package com.lanmelix.mobdoc.doc.bean;

import android.support.v4.app.Fragment;

public class FragmentTab {
	private Fragment fragment;
	private String title;

	public FragmentTab(Fragment fragment, String title) {
		this.fragment = fragment;
		this.title = title;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public String getTitle() {
		return title;
	}
}
