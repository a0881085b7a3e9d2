/*
 * Named entry usable as a DocItem and as a swipe-menu row. Its selection flag starts false and is
 * read and set through isCompleted and setCompleted, while canSwipe always returns false.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectableSwipeItem extends NamedEntry implements DocItem,CanSwipeListener {

	private boolean selected = false;
	
	public SelectableSwipeItem(int id,String name){
		super(id, name);
	}
	
	public SelectableSwipeItem(JSONObject jsonObject)throws JSONException{
		super(jsonObject);
	}

	@Override
	public boolean isCompleted() {
		return selected;
	}

	@Override
	public void setCompleted(boolean completed) {
		this.selected = completed;
	}

	@Override
	public boolean canSwipe() {
		return false;
	}

}
