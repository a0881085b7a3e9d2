/*
 * Lists public education items of one category and lets the user open each one. `EducationAdapter`
 * loads the items through the request made by `createRequest`. Tapping a row opens
 * `EduInfoActivity2`. When that screen returns RESULT_OK, the changed education replaces its row,
 * and this screen marks its own result OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.EducationAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.EducationByCategoryRequest;

/**
 * 公共教育资料列表
 * 
 */
@HandleTitleBar(titleRes = R.string.title_education, showCancel = true)
public class ComEduListActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {

	private EducationAdapter adapter;

	/**
	 * @param categoryId 教育资料类别id
	 */
	public static Intent newIntent(Context context, int categoryId) {

		return new Intent(context, ComEduListActivity.class).putExtra(
				"id", categoryId);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		int id = getIntent().getIntExtra("id", 0);
		// A missing or 0 category id closes the screen at once, with no message.
		if (id == 0) {

			finish();

		} else {

			setContentView(R.layout.common_list_layout);
			ListView view = (ListView) findViewById(R.id.common_list_view_id);
			view.setOnItemClickListener(this);
			// The frame layout view is passed to the adapter together with the list view.
			adapter = new EducationAdapter(
					findViewById(R.id.common_frame_layout_id),
					createRequest(id), view);

			adapter.loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		startActivityForResult(EduInfoActivity2.createIntent(this, (Education) parent
				.getItemAtPosition(position)), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// `super.onActivityResult` is not called, and the request code is not checked. The
		// activity stays open, and RESULT_OK without data only tells the caller that something
		// changed.
		if (resultCode == Activity.RESULT_OK) {

			Education education = data.getParcelableExtra("education_tag");
			adapter.updateEducation(education);

			setResult(Activity.RESULT_OK);
		}
	}

	/**
	 * 生成列表请求
	 * 
	 * @param categoryId 教育资料类别id
	 */
	protected EducationByCategoryRequest createRequest(int categoryId) {

		return new EducationByCategoryRequest(categoryId);
	}
}
