/*
 * Screen for creating a follow-up treatment template. A list view has a header (plan name,
 * disease), a footer (appointment reminder, add button, sync toggle) and adapter rows of treatment
 * items between them. initViews builds these views, applies default reminder index 2, then creates
 * and loads the adapter through the overridable createAdapter. Row callbacks open a content editor
 * dialog or start education and exam pickers with request codes 102 and 103, and onActivityResult
 * writes the returned picks back into the adapter at the returned row index.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowUpRecordAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatItemAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.fragment.ChmContentFragment;
import com.lanmelix.mobdoc.doc.fragment.FollowContentFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindFragment;
import com.lanmelix.mobdoc.doc.request.DefaultFollowupTemplatesLocalizedRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建治疗模板
 */
@HandleTitleBar(showCancel = true,
				rightTextRes = R.string.common_confirm,
				titleRes = R.string.title_add_template_follow_data_track)
public class AddFollowTplActivity extends LoadingActivity implements View.OnClickListener,
			AbsListView.OnScrollListener, TreatItemAdapter.ContentClickListener, ChmContentFragment.ItemSelectListener,
			RemindFragment.RemindSelectListener {

	protected ListView listView;
	/** 计划名称 */
	protected EditText planNameEdit;
	/** 疾病名称 */
	protected TextView diseaseNameView;
	protected TextView remindTimeView;
	/** 顶部区域 */
	protected ViewGroup headerView;
	protected ViewGroup footerView;
	/**
	 * createAdapter may return null, and every use of adapter here checks for that first.
	 */
	protected FollowUpRecordAdapter adapter;

	/**
	 * The toggle's selected state is the sync flag; clicks flip it and it starts selected.
	 */
	protected TextView asyncToggle;
	/** 疾病ID */
	protected int diseaseId = -1;
	/** 就诊时间 */
	private RemindFragment remindFragment;
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.add_follow_layout);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.common_list_view_id);
		listView.setOnScrollListener(this);
		headerView = createHeaderView();
		diseaseNameView = (TextView) (headerView.findViewById(R.id.common_header_id))
				.findViewById(R.id.common_left_id);
		// With the default -1 the disease text stays empty; a subclass must set diseaseId before
		// calling super for the name to appear.
		if (diseaseId > 0) {
			diseaseNameView.setText(DbHelper.getInstance().getContactAlias(diseaseId));
		}
		planNameEdit = (EditText) headerView.findViewById(R.id.common_header_id)
				.findViewById(R.id.common_edit_text_id);
		// Plan names are capped at 30 characters, and the field starts with a default name instead
		// of being empty.
		InputFilter[] filters = {new InputFilter.LengthFilter(30)};
		planNameEdit.setFilters(filters);
		planNameEdit.setHint(R.string.hint_name_for_plan);
		planNameEdit.setText(R.string.title_follow_plan_default_name);
		// Inflated with no parent because addFooterView attaches it to the list below.
		footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.add_follow_footer_layout, null);
		footerView.findViewById(R.id.remind_appointment_layout).setOnClickListener(this);
		((TextView) (footerView.findViewById(R.id.remind_appointment_layout))
				.findViewById(R.id.common_left_id)).setText(R.string.treatment_remind_appointment_time);
		remindTimeView = (TextView) (footerView.findViewById(R.id.remind_appointment_layout))
				.findViewById(R.id.common_right_id);
		// Sets the default reminder to index 2: the tag keeps 2 for reopening the dialog and the
		// text shows TreatFormat's label for it.
		onTimeSelected(2);
		footerView.findViewById(R.id.common_add_id).setOnClickListener(this);
		asyncToggle = (TextView) footerView.findViewById(R.id.async_to_template_id);
		asyncToggle.setOnClickListener(this);
		asyncToggle.setSelected(true);
		// Passing false for selectable keeps header and footer from acting as list items.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		// A null adapter leaves the list without rows, and the add button then does nothing.
		adapter = createAdapter();
		if (null != adapter) {
			adapter.setListener(this);
			adapter.load();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remind_appointment_layout:
			// The reminder dialog is created on first use and reused after that, with this
			// activity as its listener.
			if (remindFragment == null) {
				remindFragment = new RemindFragment();
				remindFragment.setListener(this);
			}
			// Reopens the dialog at the index stored in the tag, falling back to 0 if the tag
			// holds no Integer.
			int timeSelection = 0;
			Object obj = remindTimeView.getTag();
			if (obj instanceof Integer) {
				timeSelection = (Integer) obj;
			}
			remindFragment.showAt(getSupportFragmentManager(), timeSelection);
			break;
		case R.id.async_to_template_id:
			// Only the view's selected flag changes; subclasses read it when submitting.
			v.setSelected(!v.isSelected());
			break;
		case R.id.common_add_id:
			if (null != adapter) {
				adapter.addItem();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The parent's handling runs first, then this switch decides by request code and then by
		// result code.
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		switch (requestCode) {
		case 101:
			switch (resultCode) {
			case RESULT_OK:
				// The row index comes back as the "id" extra; a missing or negative index means
				// there is no row to update, so the result is ignored.
				int categoryIndex = data.getIntExtra("id", -1);
				if (categoryIndex < 0) {
					return;
				}
				ArrayList selectedList = data.getParcelableArrayListExtra("selected_tag");
				if (null == selectedList || null == adapter) {
					return;
				}
				adapter.setSelectedItems(categoryIndex, selectedList);
				break;
			}
			break;
		case 102:
			switch (resultCode) {
			case RESULT_OK:
				// Codes 102 and 103 return their data wrapped in a bundle under
				// "selected_bundle_tag", unlike 101, which uses plain intent extras.
				bundle = data.getBundleExtra("selected_bundle_tag");
				if (bundle == null) {
					return;
				}
				int index = bundle.getInt("id", -1);
				if (index < 0) {
					return;
				}
				List<TreatEdu> treatEdus = bundle.getParcelableArrayList("select_tag");
				if (null == treatEdus || null == adapter) {
					return;
				}
				// Each TreatEdu becomes a TreatmentPeriod with the same id, name and title; for
				// example, three picked educations become three periods set on row index.
				List<TreatmentPeriod> periods = new ArrayList<TreatmentPeriod>(treatEdus.size());
				for (TreatEdu e : treatEdus) {
					periods.add(new TreatmentPeriod(e.getId(), e.getName(), e.getTitle()));
				}
				adapter.setEducations(index, periods);
				break;
			}
			break;
		case 103:
			switch (resultCode) {
			case RESULT_OK:
				bundle = data.getBundleExtra("selected_bundle_tag");
				if (bundle == null) {
					return;
				}
				int index = bundle.getInt("id", -1);
				if (index < 0) {
					return;
				}
				List<TreatExam> treatExams = bundle.getParcelableArrayList("select_tag");
				if (null == treatExams || null == adapter) {
					return;
				}
				// Picked exams become Medicine objects with the same id, name and title, because
				// the adapter's setExams takes Medicine items.
				List<Medicine> medicines = new ArrayList<Medicine>(treatExams.size());
				for (TreatExam e : treatExams) {
					medicines.add(new Medicine(e.getId(), e.getName(), e.getTitle()));
				}
				adapter.setExams(index, medicines);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only when the user starts dragging the list does it hide the keyboard and move focus to
		// the list, so an edit field in a row stops holding focus.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(listView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			listView.requestFocus();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onTimeSelected(int selectedIndex) {
		// The tag keeps the raw index for reopening the dialog, and the text shows its formatted
		// label.
		remindTimeView.setTag(selectedIndex);
		remindTimeView.setText(TreatFormat.remindText(selectedIndex));
	}

	@Override
	public void onContentClick(TreatmentItem item) {
		// Content can only be edited once a disease is known; with diseaseId still -1 or 0, a
		// toast asks for it instead.
		if (diseaseId < 1) {
            showToastRes(R.string.require_disease_info_for_treatment);
            return;
        }
		FollowContentFragment setFragment = new FollowContentFragment();
		setFragment.setContent(item);
		// The dialog title is the item's title followed by the content-item suffix string.
		setFragment.setTitle(String.format("%1$s%2$s", item.getTitle(), getString(R.string.title_content_item)));
		// Using the current time as the fragment tag gives each shown dialog a different tag.
		setFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onConfirm(TreatmentItem item) {
		if (adapter != null) {
			// Redraws the rows so the list reflects the item the dialog confirmed.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemSelected(TreatmentItem item, int id) {
		switch (id) {
		case R.id.education_item_layout:
			// Request code 102 matches the education branch of onActivityResult, which passes the
			// returned "id" to the adapter as the row index.
			EduFollowTplTabActivity.startWithEducations(this, item.getEducation(),
					item.getId(), diseaseId, 102);
			break;
		case R.id.exam_layout_id:
			// Request code 103 matches the exam branch, and the item's current exams go along as
			// the starting selection.
			ExamFollowTplTabActivity.startWithSelection(this, item.getId(), diseaseId,
					103, (ArrayList) item.getExam());
			break;
		}
	}

	/**
	 * The default row source is the localized default-template request; subclasses override this
	 * to load other data.
	 */
	protected FollowUpRecordAdapter createAdapter() {
		return new FollowUpRecordAdapter(diseaseId, this, listView,
				new DefaultFollowupTemplatesLocalizedRequest());
	}
	
	/**
	 * The layout must contain common_header_id holding common_left_id and common_edit_text_id,
	 * because initViews looks both up through it.
	 */
	protected ViewGroup createHeaderView() {
		return (ViewGroup) getLayoutInflater().inflate(R.layout.add_follow_header_layout, null);
	}
}
