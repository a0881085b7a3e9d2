/*
 * Wraps the time picker for one Titled item. showFor keeps the item and opens the picker with
 * values parsed from its title. Because the fragment registers itself as the parent's TimeListener
 * on attach, each confirmed hour and minute is forwarded with that item to an ItemTimeListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.lanmelix.mobdoc.doc.bean.Titled;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

/**
 * 选择时间点
 *
 */

public class RemindTimeFragment<T extends Titled> extends SendTimeFragment implements SendTimeFragment.TimeListener {
	
	public interface ItemTimeListener<T>{
		void onTimeSelected(int hour, int minute, T item);
	}
	
	private T item;
	private ItemTimeListener<T> listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.setListener(this);
	}

	@Override
	public void onTimeSelected(int hour, int minute) {		
		if(listener != null){
			listener.onTimeSelected(hour, minute, item);
		}
	}
	
	public void showFor(FragmentManager fm, T item) {
		this.item = item;
		// A title whose leading number is 3 gives index 2.
		super.showWithTime(fm, 
				TreatFormat.parseLeadingNumber(item.getTitle()) - 1, 
				TreatFormat.parseUnitFromText(item.getTitle()));//前边的数字是从1开始的
	}
	
	public void setListener(ItemTimeListener<T> listener) {
		this.listener = listener;
	}
	
}
