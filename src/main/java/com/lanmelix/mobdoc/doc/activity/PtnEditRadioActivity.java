/*
 * Edits an existing radiotherapy plan on top of PtnAddRadioActivity. initViews reads the radio id
 * and the done-session count, adds a delete button, locks the disease field, hides the template
 * sync option and runs RadioPlanDetailsRequest. Its result, arriving in onResult as action 28,
 * fills the disease, name, session count, education, medicine, check item, start time, preparation
 * and reminder fields. The count of completed sessions limits the choices in onTimeSelected.
 * Saving sets the id on the plan and sends RadioPlanSaveRequest2, and delete confirmation sends
 * DeleteRadioPlanPatientRequest; both close the screen once their result arrives.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.EnabledListAdapter;
import com.lanmelix.mobdoc.doc.adapter.PreparationAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.StartDatedItem;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.TreatmentPlan2;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelPlanFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DeleteRadioPlanPatientRequest;
import com.lanmelix.mobdoc.doc.request.ItemListRequest;
import com.lanmelix.mobdoc.doc.request.RadioPlanDetailsRequest;
import com.lanmelix.mobdoc.doc.request.RadioPlanSaveRequest2;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 放疗方案编辑。
 */
@HandleTitleBar(titleRes = R.string.title_edit_radiotherapy_data_track_plan,
		rightTextRes = R.string.common_confirm, showCancel = true)
public class PtnEditRadioActivity extends PtnAddRadioActivity implements BaseChoiceDialog.ConfirmListener<Void> {
	/** 放疗ID */
	private int radioId;
	/** 已完成放疗次数 */
	private int doneTime;
	/** 放疗教育一栏右侧文字 */
	private TextView rightTextView;

	/**
	 * A negative planId launches nothing and gives the caller no feedback; "finished" is the
	 * completed-session count read back as "done_time".
	 */
	public static void startEdit(Activity activity, int planId, int patientId, int finished, int requestCode) {
		if (planId >= 0)
			activity.startActivityForResult(new Intent(activity, PtnEditRadioActivity.class)
					.putExtra("radio_id", planId).putExtra("patient_id", patientId)
					.putExtra("done_time", finished), requestCode);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Unlike the other edit screens, the parent builds its views before the id is checked.
		super.initViews(savedInstanceState);
		radioId = getIntent().getIntExtra("radio_id", -1);
		if (radioId < 0) {
			showToastRes(R.string.common_need_id);
			finish();
		}
		// Looked up once here so both the load result and the education selection result can
		// update the text on the right of the education row.
		rightTextView = (TextView) educationLayout.findViewById(R.id.common_right_id);
		View footer = getLayoutInflater().inflate(R.layout.red_btn_big_layout, null);
		TextView del = (TextView) footer.findViewById(R.id.common_text_view_id);
		del.setText(R.string.common_delete_plan);
		del.setOnClickListener(this);
		((ViewGroup) footerView.findViewById(R.id.common_linear_layout_id))
				.addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		diseaseText.setEnabled(false);
		diseaseText.setTextColor(ContextCompat.getColor(this, R.color.common_gray_color_prefix));
		asyncToTemplateView.setVisibility(View.GONE);
		RadioPlanDetailsRequest request = new RadioPlanDetailsRequest(radioId, this);
		doneTime = getIntent().getIntExtra("done_time", 0);
		// The holder is bound before execute; the details come back through onResult as action 28.
		new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
		request.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_text_view_id:
				Analytics.track(this, "treatment_radio_plan_edit", "treatment_radio_plan_delete");
				DelPlanFragment fragment = new DelPlanFragment();
				fragment.setOnConfirmListener(this);
				fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
				break;
			case R.id.right_text_id:
				super.onClick(v);
				// Here the parent handles the confirm click before the event is logged, the
				// reverse of the order in the other edit screens.
				Analytics.track(this, "treatment_radio_plan_edit", "treatment_radio_plan_modify");
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only RESULT_OK with a non-null bundle and list changes anything; cancelled or empty
			// returns leave the current education untouched.
			case 103:
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getBundleExtra("selected_bundle_tag");
					if (bundle != null) {
						ArrayList<TreatEdu> educations = bundle.getParcelableArrayList("select_tag");
						if (educations != null) {
							// Each selected education is copied into a TreatmentPeriod so the tag
							// holds the same type the load result stores.
							List<TreatmentPeriod> periods = new ArrayList<>(educations.size());
							for (TreatEdu edu : educations) {
								periods.add(new TreatmentPeriod(edu.getId(), edu.getName(), edu.getPeriod()));
							}
							educationText.setTag(periods);
							educationText.setText(ListJoinUtil.joinNamesByComma(periods));
							// The right text shows "无" for an empty list, otherwise the first
							// period with its unit suffix stripped.
							rightTextView.setText(periods.isEmpty() ? "无" : TreatFormat.stripUnitSuffix(periods.get(0).getPeriod()));
						}
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onResult(Object data, int action, BaseApiRequest request) {
		switch (action) {
			// For this action the save succeeded: the event is logged, "patient_plan_refresh" is
			// broadcast locally, RESULT_OK is returned and the screen closes.
			case 29:
				Analytics.track(this, "treatment_radio_plan_edit", "treatment_radio_plan_modified");
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("patient_plan_refresh"));
				showToastRes(R.string.common_success_to_update);
				setResult(RESULT_OK);
				finish();
				break;
			// For this action the plan was deleted: the patient's treatment plan list is
			// relaunched with clear-top using the inherited patientId, and the screen closes.
			case 35:
				Analytics.track(this, "treatment_radio_plan_edit", "treatment_radio_plan_deleted");
				showToastRes(R.string.common_delete_success);
				PtnTreatPlanActivity.launchClearTop(this, patientId);
				finish();
				break;
			case 28:
				StartDatedItem item = (StartDatedItem) data;
				diseaseId = item.getDiseaseId();
				diseaseText.setText(item.getDiseaseName() == null ? "" : item.getDiseaseName());
				planNameEdit.setText(item.getName() == null ? "" : item.getName());

				// The tag stores the session count minus one as an index, e.g. 25 sessions gives
				// tag 24 and text "25"; onTimeSelected works with the same offset.
				timesText.setTag(item.getTimes() - 1);
				timesText.setText(String.valueOf(item.getTimes()));

				// Null lists from the server are replaced with empty ones, so the tags, joined
				// names and "无" fallbacks below never see null.
				List<TreatmentPeriod> periods = item.getTreatmentPeriods() == null ? new ArrayList<>(0) : item.getTreatmentPeriods();
				educationText.setTag(periods);
				educationText.setText(ListJoinUtil.joinNamesByComma(periods));
				rightTextView.setText(periods.isEmpty() ? "无" : TreatFormat.stripUnitSuffix(periods.get(0).getPeriod()));

				List<Medicine> medicines = item.getMedicines() == null ? new ArrayList<>(0) : item.getMedicines();
				questionnaireText.setTag(medicines);
				questionnaireText.setText(ListJoinUtil.joinNamesByComma(medicines));

				((TextView) questionnaireLayout.findViewById(R.id.common_right_id))
						.setText(medicines.isEmpty() ? "无" : medicines.get(0).getPeriod());

				List<CheckItem> checkItems = item.getCheckItems() == null ? new ArrayList<CheckItem>() : item.getCheckItems();
				checkItemText.setTag(checkItems);
				checkItemText.setText(ListJoinUtil.joinNamesByComma(checkItems));

				// The Calendar step only moves the start time in milliseconds into setStartTime;
				// the value is unchanged.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(item.getStartTime());
				setStartTime(calendar.getTimeInMillis());

				// The start-time row is enabled, with its label in the normal text color, only
				// when isStartDateExecuted is true; otherwise both are grayed.
				boolean editable = item.isStartDateExecuted();
				startTimeLayout.findViewById(R.id.common_start_time_id).setEnabled(editable);
				((TextView) startTimeLayout.findViewById(R.id.common_start_time_id)
						.findViewById(R.id.common_left_id)).setTextColor(ContextCompat
						.getColor(this, editable ? R.color.common_text_color : R.color.common_gray_color_prefix));

				List<PrepareNote> prepareNotes = item.getPrepareNotes() == null ? new ArrayList<>(0) : item.getPrepareNotes();
				// Preparation notes are shown only when required, edited and non-empty; in every
				// other case the adapter shows emptyPreparations and the add button is hidden.
				boolean enabled = item.isPrepareNoteRequired() && item.isPrepareNoteEdited() && !prepareNotes.isEmpty();
				// selectedPreparations always gets the loaded notes, or a single blank item from
				// the adapter when there are none, so it is never empty after loading.
				selectedPreparations.clear();
				selectedPreparations.addAll(prepareNotes);
				if (prepareNotes.isEmpty()) {
					selectedPreparations.add(adapter.createItem());
				}
				adapter.replaceItems(enabled ? prepareNotes : emptyPreparations);
				preparationLayout.setSelected(enabled);
				addView.setVisibility(enabled ? View.VISIBLE : View.GONE);
				// The reminder index from the server starts at 1, while onIndexSelected expects it
				// to start at 0.
				onIndexSelected(item.getRemindIndex() - 1);
				break;
			default:
				super.onResult(data, action, request);
		}
	}

	@Override
	protected void submitPlan(TreatmentPlan2 plan) {
		// The inherited form builds the plan; setting radioId makes the save apply to the plan
		// being edited.
		plan.setId(radioId);
		new RadioPlanSaveRequest2(plan, this, this, this).execute();
	}

	@Override
	public void onTimeSelected(int times) {
		// times is the zero-based choice, so times + 1 is the count; with 5 done, index 3 (4
		// sessions) is refused, while index 4 (5 sessions) passes because 5 > 5 is false.
		if (doneTime > times + 1) {
			showToastRes(R.string.require_more_than_done_count);
		} else {
			super.onTimeSelected(times);
		}
	}

	@Override
	protected PreparationAdapter createAdapter(ListView listView) {
		// Starts from an empty item list; the loaded notes are filled in later through
		// replaceItems.
		return new EnabledListAdapter(this, listView, new ItemListRequest(new ArrayList<>(0)));
	}

	@Override
	protected boolean isDiseaseIdValid() {
		// Always true, so the parent's disease check never blocks an edit; the disease here comes
		// from the loaded plan.
		return true;
	}

	@Override
	public void onConfirm(Void result) {
		new DeleteRadioPlanPatientRequest(radioId, this, this, this).execute();
	}
}
