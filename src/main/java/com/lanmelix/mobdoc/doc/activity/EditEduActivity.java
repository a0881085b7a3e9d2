/*
 * Edits an existing education article, reusing the AddEduActivity screen and its titleEdit and
 * contentEdit fields. initViews reads the Education from "edit_education", shows its title at
 * once, and fetches the full article with EducationGetRequest. A result with method 22 fills in
 * both fields. Confirm checks the title and content and then sends EntityIdRequest, and method 12
 * closes with RESULT_OK. Without an Education, every click goes through AddEduActivity's handling.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Article;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.EducationGetRequest;
import com.lanmelix.mobdoc.doc.request.EntityIdRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;

/**
 * 
 * 编辑操作的界面要先查询数据
 *
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_edit_education_info, rightTextRes = R.string.common_confirm2)
public class EditEduActivity extends AddEduActivity {
	/**
	 * Null when the extra is missing, which makes onClick hand confirm to the parent class's add
	 * flow.
	 */
	private Education education;
	
	/**
	 * 启动方法
	 * @param activity
	 * @param education 要编辑的信息
	 * @param requestCode 请求响应码
	 */
	public static void start(Activity activity, Education education, int requestCode) {
		activity.startActivityForResult(new Intent(activity, EditEduActivity.class).putExtra("edit_education", education), requestCode);
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		education = getIntent().getParcelableExtra("edit_education");
		
		if (education != null) {
			titleEdit.setText(education.getTitle());
			
			// The request is given only the id and this activity, so the article text arrives
			// through onResult with method 22.
			new EducationGetRequest(education.getId(), this).execute();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Editable text;
		switch (v.getId()) {
		
		case R.id.right_text_id:
			if (education == null) {
				super.onClick(v);
				break;
			}
			String title = (text = titleEdit.getText()) == null ? "" : text.toString().trim();
			if (TextUtils.isEmpty(title)) {
				AppUtils.shakeView(titleEdit);
				showToast(getString(R.string.need_education_add_title));
				break;
			}
			// Titles are capped at 30 characters after trimming. For example, a 31-character title
			// shakes the field and is not sent.
			if (title.length() > 30) {
				AppUtils.shakeView(titleEdit);
				showToast(getString(R.string.education_add_title_more_than_30));
				break;
			}
			
			String content = (text = contentEdit.getText()) == null ? "" : text.toString().trim();
			if (TextUtils.isEmpty(content)) {
				AppUtils.shakeView(contentEdit);
				showToast(getString(R.string.need_education_add_content));
				break;
			}
			// The update is keyed by the existing education id, so the article is changed rather
			// than a new one being added.
			new EntityIdRequest(education.getId(), title, content, this, this, this).execute();
			
			break;

		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	public void onResult(Object response, int method, ApiRequest request) {
		switch (method) {
		
		case 22:
			Article article = (Article) response;
			// Both fields are overwritten with the server values, replacing the title shown
			// earlier from the extra. Null values become "".
			contentEdit.setText(article.getContent() == null ? "" : article.getContent());
			titleEdit.setText(article.getTitle() == null ? "" : article.getTitle());
			break;
			
		case 12:
			showToast(getString(R.string.common_success_to_edit));
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
