/*
 * Lets the user pick operation names from a server list and add new ones. createLayout casts the
 * request it is given to OperationListRequest and wraps it in a DrugSelectAdapter, so the request
 * from createListRequest, via newRequest, must be of that type. The add button opens a text
 * dialog. Its confirmed text is saved with OperationSaveRequest, and a tag 73 result appends the
 * returned name to the inherited selectedItems and refreshes the adapter.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DrugSelectAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.fragment.AddOperationNameFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.OperationListRequest;
import com.lanmelix.mobdoc.doc.request.OperationSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.ArrayList;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_name_of_operation, rightTextRes = R.string.common_confirm)
public class OperationNameActivity extends SelectListActivity implements ResponseListener<Object>, BaseEditTextChoiceFragment.OnTextConfirmListener {
	/**
	 * Built in setupAdapter from createLayout; onResult refreshes it, so createLayout must have
	 * run before a save result arrives.
	 */
	private DrugSelectAdapter adapter;

	@Override
	protected void createLayout(ViewGroup root, final ListView listView, JsonListRequest request) {
		setupAdapter(root, listView, (OperationListRequest) request);
	}

	/**
	 * 去输入手术名称
	 *
	 * @param context       上下文
	 * @param selectedItems 已选的手术名称
	 * @param requestCode   请求码
	 */
	public static void start(Activity context,
	                         ArrayList<OperationName> selectedItems, int requestCode) {
		// Id 0 is sent when no id is given.
		startWithId(context, 0, selectedItems, requestCode);
	}

	/**
	 * 去输入手术名称
	 *
	 * @param context       上下文
	 * @param selectedItems 已选的手术名称
	 * @param requestCode   请求码
	 */
	public static void startWithId(Activity context, int id,
	                               ArrayList<OperationName> selectedItems, int requestCode) {
		// The current selection and the id travel as the selected_tag and id extras.
		context.startActivityForResult(
				new Intent(context, OperationNameActivity.class).putExtra("selected_tag",
						selectedItems).putExtra("id", id), requestCode);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		View addOrderView = getLayoutInflater().inflate(R.layout.add_operation_name_layout, null);
		// The add row goes into container_id at full width and wrap-content height.
		addOrderView.findViewById(R.id.apply_order_drug_id).setOnClickListener(this);
		((FrameLayout) findViewById(R.id.container_id)).addView(addOrderView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * A protected hook, so subclasses can change how the adapter is built.
	 */
	protected void setupAdapter(ViewGroup root, ListView listView, OperationListRequest request) {
		adapter = new DrugSelectAdapter(root, request, listView);
	}

	@Override
	protected JsonListRequest createListRequest() {
		return newRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.apply_order_drug_id: // 添加手术名称
				AddOperationNameFragment fragment = new AddOperationNameFragment();
				fragment.setOnConfirmListener(this);
				// The current time as the fragment tag gives each shown dialog a distinct tag.
				fragment.show(getSupportFragmentManager(),
						String.valueOf(System.currentTimeMillis()));
				break;
			default:
				// Any other click, such as the title bar's confirm text, goes to the parent.
				super.onClick(v);
				break;
		}
	}

	/**
	 * Subclasses can override this to list from a different OperationListRequest.
	 */
	protected OperationListRequest newRequest() {
		return new OperationListRequest();
	}

	@Override
	public int getLayoutId() {
		return R.layout.operation_name_layout;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConfirm(String title) {
		// 保存新的手术名称
		new OperationSaveRequest(title, this, this).execute();
	}

	@Override
	public void onResult(Object data, int tag, BaseApiRequest request) {
		switch (tag) {
			case 73: // 手术加入到已选列表
				showToastRes(R.string.common_success_to_add);
				// The saved name is added to the selection before the refresh, so the adapter
				// shows it as selected.
				selectedItems.add((OperationName) data);
				adapter.refresh();
				break;
		}
	}
}
