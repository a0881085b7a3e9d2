/*
 * Abstract base for single-field edit screens. It sets up a layout with an edit box, a title view
 * and a sample view, which subclasses fill through the getters (onCardAction returns the sample
 * view). Tapping the title bar's finish text hands the trimmed input to the subclass's submit().
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(showCancel=true, rightTextRes=R.string.title_finish)
public abstract class CommonEditActivity extends LoadingActivity implements View.OnClickListener{
	private EditText editText;
	private TextView titleView;
	private TextView sampleView;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.base_edit_content_layout_simple);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		editText = (EditText)findViewById(R.id.common_edit_content_id);
		titleView = (TextView)findViewById(R.id.common_text_view_id);
		sampleView = (TextView)findViewById(R.id.common_sample_id);
	}

	public EditText getEditText() {
		return editText;
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	
	public TextView onCardAction() {
		return sampleView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.right_text_id:
			// A null Editable becomes "", so submit always receives a non-null, trimmed string,
			// possibly empty.
			String text = editText.getText() == null ? "" : editText.getText().toString().trim();
			submit(text);
			break;
		}
	}
	
	protected abstract void submit(String text);
}
