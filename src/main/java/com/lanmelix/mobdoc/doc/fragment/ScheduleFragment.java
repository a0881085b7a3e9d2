/*
 * Shows a list of steps grouped by hour, through a ScheduleAdapter built in onCreateView from the
 * hour of the stored time. setTime must run before the view is created. Until then the adapter
 * does not exist, so every query returns null or 0 and every update does nothing.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ScheduleAdapter;
import com.lanmelix.mobdoc.doc.bean.StepItem;

import java.util.Calendar;
import java.util.List;

public class ScheduleFragment extends Fragment {

	private ScheduleAdapter adapter;
	private long time;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.schedule_layout, null);
		ListView listView = (ListView) root.findViewById(R.id.common_list_view_id);
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTimeInMillis(time);
		// Only the hour of day is used; a time at 14:30 gives 14.
		adapter = new ScheduleAdapter(listView, currentDate.get(Calendar.HOUR_OF_DAY));
		return root;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * Appends to that hour's list and redraws at once.
	 */
	public void addItem(int hour, StepItem stepItem) {
		if (adapter != null) {
			adapter.getHourItems(hour).add(stepItem);
			adapter.notifyDataSetChanged();
		}
	}

	public void clearItems() {
		if (adapter != null) {
			adapter.reset();
		}
	}
	
	public int getItemCount(){
		return adapter == null ? 0 : adapter.getCount();
	}
	
	public List<StepItem> getItems(int startHour) {
		return adapter == null ? null : adapter.getHourItems(startHour);
	}
	
	/**
	 * Returns the fullest hour list from startHour through startHour plus stepHours, capped at
	 * hour 23. For example, startHour 20 with stepHours 6 checks hours 20 to 23. Ties keep the
	 * earlier hour because the comparison is strict.
	 */
	public List<StepItem> getMaxItemsInRange(int startHour, int stepHours) {
		if (adapter == null) {
			return null;
		}
		
		if (startHour + stepHours > 23) {//大于23显示一整天就行了
			stepHours = 23 - startHour;//为负数表示不会在循环中查询数据
		}
		
		List<StepItem> maxItems = adapter.getHourItems(startHour);
		for (int i = 1; i <= stepHours; i++) {
			List<StepItem> curItems = adapter.getHourItems(startHour + i);
			if(curItems.size() > maxItems.size()){
				maxItems = curItems;
			}
		}
		return maxItems;
	}

	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
