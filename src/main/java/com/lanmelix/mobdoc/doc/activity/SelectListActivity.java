/*
 * Base for screens that load a list of ID-and-name items, let the user tick some, and return the
 * ticked ones under the extra selected_tag. initViews reads the previous selection from that same
 * extra and creates the request from the subclass. It registers this activity for data, status and
 * response callbacks, lets the subclass build the layout, then runs the request. onResponse ticks
 * each loaded item whose ID matches a previous pick, and accept stores the list that confirm later
 * scans for ticked items.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.GenericJsonRequest;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectListActivity<T extends IdNameSelectParcel, P extends JsonListRequest<T>>
		extends LoadingActivity implements View.OnClickListener,
		GenericJsonRequest.ResponseCallback<List<T>>, DataConsumer {

	protected ListView listView;
	/**
	 * 缓存所有的item//
	 */
	protected ArrayList<T> items;
	/**
	 * 已经作出的选择//
	 */
	protected ArrayList<T> selectedItems;

	@SuppressWarnings("unchecked")
	@Override
	public void accept(Object data) {
		setItems((List<T>) data);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(getLayoutId());
		findViewById(R.id.right_text_id).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.common_list_view_id);

		// Callers pass earlier picks under the same key that onClick writes, so a result can be
		// fed straight back in. A missing extra becomes an empty list.
		selectedItems = getIntent().getParcelableArrayListExtra("selected_tag");
		if (selectedItems == null) {
			selectedItems = new ArrayList<T>(0);
		}

		P request = createListRequest();
		request.addListener(this);
		request.addStatusListener(this);
		request.addStateListener((GenericJsonRequest.ResponseCallback<List<T>>) this);

		// createLayout runs before execute, so the subclass's views are attached before the
		// request starts.
		createLayout((FrameLayout) findViewById(R.id.common_frame_layout_id),
				listView, request);
		request.execute();
	}

	@Override
	public void onResponse(String tag, ApiResponse<List<T>> result,
			boolean isCache) {
		List<T> data = result.getData();
		if (data != null) {
			for (T item : data) {
				onItemBound(item);
				if (null != selectedItems) {
					for (T selected : selectedItems) {
						// Matching is by ID only, using a nested scan over every previous pick. A
						// pick listed twice calls markSelected twice for the same item.
						if (selected.getId() == item.getId()) {
							this.markSelected(item, selected);
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void setItems(List<T> items) {
		// An ArrayList is kept as the same instance rather than copied, so later changes by its
		// owner show up here. Any other list type is copied.
		if (items instanceof ArrayList<?>) {
			this.items = (ArrayList<T>) items;
		} else {
			this.items = new ArrayList<T>(items.size());
			for (T list : items) {
				this.items.add(list);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:// 确定//
			ArrayList<T> selected = new ArrayList<T>();
			if (null != items) {
				for (T item : items) {
					if (item.isCompleted()) {
						selected.add(item);
					}
				}
			}

			Intent intent = new Intent();
			// fillResult runs before selected_tag is written, so a subclass cannot replace that
			// extra there. If items was never set, an empty list is returned.
			fillResult(intent);
			intent.putExtra("selected_tag", selected);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * 在响应中标记选择项//
	 */
	protected void markSelected(T item, T selected) {
		item.setCompleted(true);
	}

	/**
	 * 当item数据加载到时触发,通常用于完善item的其它数据//
	 */
	protected void onItemBound(T item) {

	}

	protected void fillResult(Intent intent) {

	}

	/* -------------------------------------------------------- */
	/* abstract methods */
	/* -------------------------------------------------------- */

	protected abstract P createListRequest();

	/**
	 * 创建展示布局//
	 */
	protected abstract void createLayout(ViewGroup frame, ListView listView,
			P request);

	/**
	 * 获取布局ID//
	 */
	public abstract int getLayoutId();

}
