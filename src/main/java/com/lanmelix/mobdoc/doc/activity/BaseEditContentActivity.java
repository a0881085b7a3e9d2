/*
 * Gives subclasses one text editor with a clear button and a Save action in the title bar; tapping
 * Save calls onSave, which does nothing here and is left for subclasses to override and read
 * contentEdit.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.chat.ClearButtonTextWatcher;

public class BaseEditContentActivity extends LoadingActivity implements View.OnClickListener {

	protected EditText contentEdit ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//软键盘弹出时调整布局大小
		// Resize mode shrinks the layout when the soft keyboard opens, so the editor and the save
		// button stay above the keyboard instead of being covered.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.base_edit_content_layout);
		contentEdit = (EditText) findViewById(R.id.common_edit_content_id);
		// The watcher ties the edit text to its clear button; the instance is not kept in a field.
		new ClearButtonTextWatcher(contentEdit, findViewById(R.id.clear_text_id));
		((TextView) findViewById(R.id.right_text_id)).setText(R.string.common_save);
		findViewById(R.id.right_text_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text_id:
				onSave();
				break;
		}
	}

	public void onSave() {//到子类中实现
	}
}
