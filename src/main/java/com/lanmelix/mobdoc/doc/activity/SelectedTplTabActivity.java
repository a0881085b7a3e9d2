/*
 * Base for a two-page template screen that splits the already chosen items over a left and a right
 * fragment and returns the merged choice. The selection and template ID arrive as a bundle under
 * selected_bundle_tag, built with buildBundle. Both fragment factories hand the same list to the
 * subclass's fragments. Confirming gathers both fragments' items into a new bundle under the same
 * key, and a local view_second broadcast turns the pager to its second page.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.bean.Treat;
import com.lanmelix.mobdoc.doc.fragment.BaseSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选页面中展示的标签内容//
 */
public abstract class SelectedTplTabActivity<T extends Treat> extends BaseTemplateActivity
		implements View.OnClickListener {
	/**
	 * The keys id and select_tag are the ones initViews reads back, so a returned bundle can start
	 * the screen again.
	 */
	public static <T extends IdNameSelectParcel> Bundle buildBundle(int id, ArrayList<T> selectTag) {
		Bundle bundle = new Bundle(2);
		bundle.putInt("id", id);
		bundle.putParcelableArrayList("select_tag", selectTag);
		return bundle;
	}

	/**
	 * 已经选择//
	 */
	private ArrayList<T> selectedTags;
	private BaseSelectFragment<T> leftFragment;
	private BaseSelectFragment<T> rightFragment;
	private int templateId;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The page change is posted to run 300 ms later from the pager's message queue, not
			// inside the receiver.
			pager.postDelayed(new Runnable() {
				@Override
				public void run() {
					pager.setCurrentItem(1, true);
				}
			}, 300L);
		}
	};

	@Override
	public void initViews(Bundle savedInstanceState) {
		Bundle selectedBundle = getIntent().getBundleExtra("selected_bundle_tag");
		if (selectedBundle == null) {
			showToastRes(R.string.common_need_params_id);
			finish();
			return;

		}
		// Both fields are set before super.initViews, so any base setup that reaches
		// createCommonFragment or onCardAction already sees them.
		selectedTags = selectedBundle.getParcelableArrayList("select_tag");
		templateId = selectedBundle.getInt("id", 0);

		super.initViews(savedInstanceState);

		findViewById(R.id.right_text_id).setOnClickListener(this);

		IntentFilter filter = new IntentFilter("view_second");
		// Registered only after the bundle check passes; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 子类创建左边的碎片//
	 */
	protected abstract BaseSelectFragment<T> createLeftFragment();

	/**
	 * 子类创建右边的碎片//
	 */
	protected abstract BaseSelectFragment<T> createRightFragment();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			ArrayList<T> itemsList = getSelectedItems();
			Bundle bundle = buildBundle(templateId, itemsList);
			Intent intent = new Intent();
			intent.putExtra("selected_bundle_tag", bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected Fragment createCommonFragment() {
		BaseSelectFragment<T> fragment = createLeftFragment();
		// The left and right fragments are both given the same selectedTags reference.
		fragment.setItems(selectedTags);
		leftFragment = fragment;
		return fragment;
	}

	@Override
	protected Fragment onCardAction() {
		BaseSelectFragment<T> fragment = createRightFragment();
		fragment.setItems(selectedTags);
		rightFragment = fragment;
		return fragment;
	}

	/**
	 * 获取已选的全部内容//
	 */
	public ArrayList<T> getSelectedItems() {
		List<T> leftList;
		// Both fragments must already exist, so this may run only after both factory methods have
		// been called. Left items come first, and an item held by both fragments appears twice.
		// For example, 2 left items and 3 right items give a list of 5.
		if (leftFragment.fetchItems() == null) {
			leftList = new ArrayList<T>(0);
		} else {
			leftList = leftFragment.fetchItems();
		}
		List<T> rightList;
		if (rightFragment.fetchItems() == null) {
			rightList = new ArrayList<T>(0);
		} else {
			rightList = rightFragment.fetchItems();
		}

		ArrayList<T> itemsList = new ArrayList<T>(leftList.size() + rightList.size());
		itemsList.addAll(leftList);
		itemsList.addAll(rightList);
		return itemsList;
	}

}
