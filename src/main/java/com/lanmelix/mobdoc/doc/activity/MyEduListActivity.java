/*
 * Lists the doctor's own education items. EducationAdapter3 loads them through
 * DoctorEducationListRequest into a swipe-menu list. Deleting an item, getting RESULT_OK back from
 * create, and getting RESULT_OK back from the template list all end in adapter.refresh(). The
 * adapter reports the item count through onInt, which shows or hides the title. AdpLoadHolder
 * supplies the empty state, whose button also opens the template list.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.EducationAdapter3;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorEducationListRequest;
import com.lanmelix.mobdoc.doc.request.EducationDeleteRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_my_education)
public class MyEduListActivity extends LoadingActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IntListener,
		ResponseListener<Void>, InitLoadHolder.OnButtonClickListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener {
	/**
	 * Holds the request and the list view; refresh() reloads from the server.
	 */
	private EducationAdapter3 adapter;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.private_edu_list_layout);

		// 接收健康教育点击事件的视图
		findViewById(R.id.education_list_id).setOnClickListener(this);// 健教模板（列表）
		findViewById(R.id.create_education_id).setOnClickListener(this);// 创建

		// 数据模型，视图封装
		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.common_list_view_id);
		listView.setMenuCreator(this);
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);
		// 适配器，请求封装，视图封装
		DoctorEducationListRequest request = new DoctorEducationListRequest();
		adapter = new EducationAdapter3(request, listView);
		AdpLoadHolder holder = new AdpLoadHolder<>(request,
				findViewById(R.id.common_frame_layout_id),
				getString(R.string.empty_my_education_list_hint));
		holder.setButton(getString(R.string.go_to_common_education_list_add), this);// 前往教育内容列表并添加
		adapter.setLoadHolder(holder);
		adapter.setListener(this);
		// First load; later reloads come only from deletion and from OK results.
		adapter.refresh();
	}

	// 侧滑菜单点击后回调的方法，进行删除健康教育请求
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		Analytics.onEvent(this, "education", "delete_education");

		// Looks the item up by the position the swipe menu reports; a delete request is sent with
		// its id.
		Education education = (Education) adapter.getItem(position);
		new EducationDeleteRequest(education.getId(), this, this, this).execute();
		return false;
	}

	// 创建侧滑菜单
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteMenu = new SwipeMenuItem(this);
		deleteMenu
				.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// 85 dp is converted to pixels so the button width is the same on every screen density.
		deleteMenu.setWidth(getAppManager().dpToPx(85));// 设置侧滑菜单可见的宽度
		deleteMenu.setTitle(R.string.common_delete); // 设置侧滑菜单的文本
		deleteMenu.setTitleSize(14); // 设置侧滑菜单的文本大小
		deleteMenu.setTitleColor(Color.WHITE); // 设置侧滑菜单的文本颜色
		menu.addMenuItem(deleteMenu);
	}

	// 删除健康教育请求成功后回调的方法，更新列表项
	@Override
	public void onResult(Void result, int action, BaseApiRequest request) {
		// Action 20 identifies the delete request; only that result triggers a reload.
		if (action == 20) {
			Analytics.onEvent(this, "education",
					"delete_education_successed");

			adapter.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.education_list_id:
			Analytics.onEvent(this, "education",
					"goto_education_templates");

			openEduClassList();
			break;
		case R.id.create_education_id:

			Analytics.onEvent(this, "education",
					"goto_education_add");

			// Request code 0 is shared with openEduClassList; onActivityResult ignores the code
			// and refreshes on any RESULT_OK.
			startActivityForResult(new Intent(this, AddEduActivity.class), 0);
			break;
		}
	}

	// 空视图按钮点击，前往教育内容列表
	@Override
	public void onButtonClick() {
		openEduClassList();
	}

	// 有数据时显示标题
	@Override
	public void onInt(int count) {
		// Zero items give INVISIBLE, which hides the title but keeps its layout space.
		findViewById(R.id.common_title_id).setVisibility(
				count > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			adapter.refresh();
		}
	}

	// 点击列表项
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Analytics.onEvent(this, "education", "goto_education_details_private");

		// getItemAtPosition on the AdapterView maps the tapped position to its data item.
		Education item = (Education) adapterView.getItemAtPosition(position);
		startActivity(MyEduInfoActivity.createIntent(this, item));
	}

	// 打开健康教育分类列表
	protected void openEduClassList() {
		// Started for a result so that an OK return refreshes the list.
		startActivityForResult(new Intent(this, EduClassActivity.class), 0);
	}
}
