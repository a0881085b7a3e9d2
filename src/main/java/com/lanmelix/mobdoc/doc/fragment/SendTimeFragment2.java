/*
 * Month and year picker for a RegCheck. showFor remembers the check and starts the picker at the
 * check's date, and onTimeSet passes the chosen year and month together with that check to the
 * listener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.lanmelix.mobdoc.doc.bean.RegCheck;
import com.lanmelix.mobdoc.doc.util.DateUtils;

/**
 * 用来选择辅助检查预约时生效时间的fragment。
 * */
public class SendTimeFragment2 extends SendTimeFragment implements FrequencyPickerListener{
	private SendTimeListener listener;
	private RegCheck regCheck;
	
	@Override
	public void onTimeSet(int year, int month){
		if(listener!=null){
			listener.onTimeSelected(year, month,regCheck);
		}
	}
	
	public void showFor(final FragmentManager fm,final RegCheck check){
		this.regCheck=check;
		// The month from the date is shifted down by one before it reaches the picker; for example
		// 3 becomes 2.
		int m=DateUtils.getMonth(check.getDate())-1, y=DateUtils.getYear(check.getDate());
		super.showPicker(fm,m,y);
	}
	
	public void setListener(SendTimeListener listener){
		this.listener=listener;
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// Registers itself as the picker listener on attach, so that picks arrive in onTimeSet.
		this.setPickerListener(this);
	}
}
