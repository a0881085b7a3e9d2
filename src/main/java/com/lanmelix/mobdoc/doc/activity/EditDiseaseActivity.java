/*
 * Edits a patient's disease and detailed diagnosis. initViews needs a "patient_id" of at least 1
 * and a matching patient in the local DbHelper store, and finishes otherwise. The disease name
 * view carries the chosen Disease as its plain tag and the disease period under the
 * disease_period_id tag key. Confirm sends DetailDiagnoseRequest. In onResult, method 90 sends
 * PatientDiseaseUpdateRequest built from those tags, and method 38 broadcasts
 * "update_patient_card" locally and closes with RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DetailDiagnoseRequest;
import com.lanmelix.mobdoc.doc.request.PatientDiseaseUpdateRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

/**
 * 编辑病情
 * 
 *
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_patient_info)
public class EditDiseaseActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {
	/**
	 * Read from the intent. Values below 1, including the -1 used when the extra is missing, make
	 * initViews finish at once.
	 */
	private int patientId;
	private TextView diseaseNameView;
	private EditText descriptionEdit;
	
	/**
	 * Only the id is passed. The disease, period and diagnosis are all loaded from the local
	 * patient record.
	 */
	public static Intent createIntent(Context context, int patientId) {
		return new Intent(context, EditDiseaseActivity.class).putExtra("patient_id", patientId);
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.edit_disease_layout);

		patientId = getIntent().getIntExtra("patient_id", -1);
		if (patientId < 1) {
			showToastRes(R.string.common_need_id);
			finish();
			return;
		}
		// A valid id with no stored patient also closes the screen, with a different toast.
		Patient p = DbHelper.getInstance().getContact(patientId);
		if (p == null) {
			showToastRes(R.string.need_patient_id);
			finish();
			return;
		}
		
		int diseaseId = p.getDiseaseId();
		String diseaseName = p.getDiseaseName() == null ? "" : p.getDiseaseName();
		String disease_period = p.getDiseaseTerm() == null ? "" : p.getDiseaseTerm();
		
		descriptionEdit = (EditText) findViewById(R.id.common_edit_text_id);
		descriptionEdit.setText(p.getDetailDiagnose());
		// The filter is set after the text, so a stored diagnosis is loaded whole and only later
		// edits are held to 100 characters.
		descriptionEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
		diseaseNameView = (TextView) findViewById(R.id.disease_name_tv_id);
		diseaseNameView.setOnClickListener(this);
		diseaseNameView.setText(diseaseName);
		// Both tags are filled before any click, so onResult can cast the plain tag to Disease and
		// read the period key without waiting for a new pick.
		diseaseNameView.setTag(new Disease(diseaseId, diseaseName));
		diseaseNameView.setTag(R.id.disease_period_id, disease_period);
		findViewById(R.id.right_text_id).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		String s;
		switch (v.getId()) {
		case R.id.disease_name_tv_id:
			Intent i = new Intent(this, DiseaseActivity.class);
			// Request code 100 is the value onActivityResult matches.
			startActivityForResult(i, 100);
			break;
		case R.id.right_text_id:
			// The diagnosis is trimmed, and an empty value is still sent, since there is no
			// emptiness check here.
			s = descriptionEdit.getText() == null ? "" : descriptionEdit.getText().toString().trim();
			new DetailDiagnoseRequest(patientId, s, this, this, this).execute();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				String disease_period = data.getStringExtra("disease_period");
				// The period is updated on every RESULT_OK, even when no disease came back. A null
				// period is stored as "".
				diseaseNameView.setTag(R.id.disease_period_id, (disease_period == null ? "" : disease_period));
				Parcelable p = data.getParcelableExtra("disease_id");
				// The Disease tag and name change only when a disease is returned, so cancelling
				// the disease part keeps the earlier choice.
				if (p != null) {
					diseaseNameView.setText(((Disease) p).getName());
					diseaseNameView.setTag((Disease) p);
				}
			}
			break;
		}
	}
	
	@Override
	public void onResult(Object response, int method,final BaseApiRequest request) {
		switch (method) {
		
		case 38:
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_patient_card"));
			showToastRes(R.string.common_success_to_update);
			setResult(RESULT_OK);
			finish();
			return;
			
		case 90:
			// The plain tag is only ever set to a Disease, in initViews and on a pick, so this
			// cast holds.
			Disease d = (Disease) diseaseNameView.getTag();
			String s = diseaseNameView.getTag(R.id.disease_period_id) == null ? "" : diseaseNameView.getTag(R.id.disease_period_id).toString();
			new PatientDiseaseUpdateRequest(patientId, d.getId(), d.getName(), s, this, this, this).execute();
			break;
		}
	}
}
