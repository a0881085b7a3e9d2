/*
 * Manages memo note categories in a swipeable list. The add button opens AddNoteCatFragment,
 * tapping a row opens ChangeNoteCatFragment to rename it, and a swipe menu item asks for
 * confirmation before deleting. Each action sends a request whose answer comes back to onResult,
 * which logs an event for the known methods, sets RESULT_OK and refreshes the adapter so the list
 * reloads. pendingDeleteId carries the chosen id from the swipe to the confirmation.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SwipeDeleteAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.SwipeableNamedEntry;
import com.lanmelix.mobdoc.doc.fragment.AddNoteCatFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseDelFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangeNoteCatFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.NoteCatDeleteRequest;
import com.lanmelix.mobdoc.doc.request.NoteCategoryListRequest;
import com.lanmelix.mobdoc.doc.request.NoteCategorySaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;

/**
 * 编辑备忘录的分类。对该分类的增、删、改都在这里完成
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_edit_note_cat)
public class EditNoteCatActivity extends BaseEditListActivity implements BaseDelFragment.OnOptionSelectedListener, BaseEditTextChoiceFragment.OnTextConfirmListener, ChangeNoteCatFragment.OnNoteCatChangedListener, ResponseListener<Object>, InitLoadHolder.OnButtonClickListener {
	/**
	 * Set in handleMenuItem and read in onOptionSelected. A second swipe before confirming
	 * replaces the first id.
	 */
	private int pendingDeleteId;
    private SwipeDeleteAdapter noteCatAdapter;
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		final NoteCategoryListRequest request = new NoteCategoryListRequest();
		// The adapter is built around the list request before that request is executed.
		noteCatAdapter = new SwipeDeleteAdapter((ViewGroup) findViewById(R.id.container_id), listView, request, this);
        request.execute();
	}
	
	@Override
	public void onAddClick() {
        Analytics.trackEvent(this, "doctor_note_cat_edit", "doctor_note_cat_add");
		AddNoteCatFragment f = new AddNoteCatFragment();
		f.setOnConfirmListener(this);
		f.show(getSupportFragmentManager(), null);
	}
	
	@Override
	public void handleMenuItem(int position, SwipeMenu alertMenu, int index) {
        Analytics.trackEvent(this, "doctor_note_cat_edit", "doctor_note_cat_delete");
		// The swipe position counts header views, so the header count is subtracted to get the
		// adapter index. For example, with one header, position 3 is item 2.
		pendingDeleteId = ((SwipeableNamedEntry) noteCatAdapter.getItem(position - listView.getHeaderViewsCount())).getId();
		BaseDelFragment.newInstance(getString(R.string.alert_of_delete_note_cat)).show(getSupportFragmentManager(), null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.trackEvent(this, "doctor_note_cat_edit", "doctor_note_cat_change");
		// getItemAtPosition on the parent already accounts for headers, so no subtraction is
		// needed here.
		SwipeableNamedEntry noteCat = (SwipeableNamedEntry) parent.getItemAtPosition(position);
		ChangeNoteCatFragment f = ChangeNoteCatFragment.newInstance(noteCat.getId(), noteCat.getName());
		f.show(getSupportFragmentManager(), null);
		f.setOnNoteCatChangedListener((ChangeNoteCatFragment.OnNoteCatChangedListener) this);
	}

	@Override
	public void onConfirm(String text) {
		// The constructor with only text creates a new category. The overload with an id, used in
		// onNoteCatChanged, renames an existing one.
		new NoteCategorySaveRequest(text, this, this, this).execute();
	}
	
	@Override
	public void onResult(Object response, int method, BaseApiRequest request) {
		switch (method) {
		
		case 7:
            Analytics.trackEvent(this, "doctor_note_cat_edit", "doctor_note_cat_deleted");
			break;
			
		case 46:
            Analytics.trackEvent(this, "doctor_note_cat_edit", "doctor_note_cat_added");
			break;
			
		case 47:
            Analytics.trackEvent(this, "doctor_note_cat_edit", "doctor_note_cat_changed");
			break;
		}
		
		// Runs for every result, including methods not listed above, so any finished request marks
		// the caller's result and reloads the list.
		setResult(RESULT_OK);
        noteCatAdapter.refresh();
	}

	@Override
	public void onOptionSelected(int btnId) {
		switch (btnId) {
		// Only btn_id_1 confirms the delete. Any other button leaves the category in place.
		case R.id.btn_id_1:
			new NoteCatDeleteRequest(this, this, this, pendingDeleteId).execute();
			break;
		}
	}

	@Override
	public void onNoteCatChanged(int id, String text) {
		new NoteCategorySaveRequest(id, text, this, this, this).execute();
	}

	@Override
	public void onButtonClick() {
		onAddClick();
	}
}
