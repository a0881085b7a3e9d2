/*
 * Search screen for education items. Typing shows a clear button and turns the cancel button into
 * a search button. Tapping it with text runs the query through a SeekEducationAdapter that fills
 * the list, and tapping a result opens it in ComEduMainActivity. The adapter is created on the
 * first search and reused for every later one.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SeekEducationAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.SeekEducation;
import com.lanmelix.mobdoc.doc.chat.ShowKeyboardTask;
import com.lanmelix.mobdoc.doc.request.SearchEducationRequest;

@HandleTitleBar
public class ComEduSeekActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText searchEdit;
	private TextView cancelButton;
	private ListView resultList;
	private SeekEducationAdapter resultAdapter;
	private View clearButton;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.search_bar_layout);
		cancelButton = (TextView) findViewById(R.id.common_cancel_id);
		cancelButton.setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.common_edit_text_id);
		searchEdit.addTextChangedListener(this);
		searchEdit.setHint(R.string.common_search_education);
		resultList = (ListView) findViewById(R.id.common_list_view_id);
		resultList.setOnItemClickListener(this);
		clearButton = findViewById(R.id.common_delete_id);
		clearButton.setOnClickListener(this);

		// postDelayed queues the keyboard task on the field's UI handler, so it runs about 200 ms
		// after initViews returns rather than during setup.
		searchEdit.postDelayed(new ShowKeyboardTask(searchEdit), 200);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_delete_id:
			searchEdit.setText("");
			break;

		case R.id.common_cancel_id:
			// One button both cancels and searches. If the trimmed text is empty (for example only
			// spaces), it acts as back, which matches the cancel label set in afterTextChanged.
			// Otherwise it hides the keyboard and searches.
			String text = searchEdit.getText() == null ? "" : searchEdit.getText().toString().trim();
			if(TextUtils.isEmpty(text)) {
				onBackPressed();
				break;
			}
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// The first search builds the adapter with the query inside its request and calls
			// loadData. Later searches pass the new text to search() on that same adapter.
			if(resultAdapter == null) {
				resultAdapter = new SeekEducationAdapter(findViewById(R.id.common_frame_layout_id), resultList, new SearchEducationRequest(text));
				resultAdapter.loadData();
			} else {
				resultAdapter.search(text);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No search has run yet, so there is no result to open.
		if(resultAdapter == null)
			return;
		// List positions include header views, so the header count is subtracted to get the
		// adapter position; with one header, position 1 is item 0.
		SeekEducation se = (SeekEducation)resultAdapter
				.getItem(position - resultList.getHeaderViewsCount());
		if(se != null)
			openEducation(se);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the button state in step with onClick. Empty trimmed text hides the clear button
		// and shows the cancel label; any other text shows the clear button and the search label.
		String t = s == null ? "" : s.toString().trim();
		boolean e = TextUtils.isEmpty(t);
		clearButton.setVisibility(e ? View.GONE : View.VISIBLE);
		cancelButton.setText(e ? R.string.common_cancel : R.string.common_search);
	}

	/**
	 * A subclass can override this to open a result some other way. By default the result opens in
	 * ComEduMainActivity with 0 as the last argument.
	 */
	protected void openEducation(SeekEducation education) {
		ComEduMainActivity.start(this, education, 0);
	}
}
