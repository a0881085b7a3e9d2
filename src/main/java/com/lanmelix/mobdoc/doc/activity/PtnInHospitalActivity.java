/*
 * Lists in-hospital arrangements for a patient and opens the add and detail screens. initViews
 * takes two ids from the intent, builds the list request through createRequest and gives it to an
 * InHospitalAdapter bound to the list. The request also gets this activity as consumer, and accept
 * replaces the adapter's items with the delivered list. The add button branches on relationship.
 * Screens opened with request code 1 or 2 reload the list when they return RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.InHospitalAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.InHospital;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientListRequest2;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

@HandleTitleBar(showCancel = true, titleRes = R.string.in_hospital_arrange)
public class PtnInHospitalActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, DataConsumer {
	protected int patientId;
	protected int inHospitalPatientId;

	protected String name;

	private InHospitalAdapter adapter;

	/**
	 * Defaults to 1 from the intent, and 0 makes the add button show AddPatientFragment instead of
	 * opening the add screen.
	 */
	private int relationship;

	public static Intent createIntent(Context context, int patientId, int id,
			String name, int relationship) {
		return new Intent(context, PtnInHospitalActivity.class).putExtra(
				"patient_id", patientId).putExtra("in_hospital_patient_id", id)
				.putExtra("name", name).putExtra("relationship", relationship);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		patientId = getIntent().getIntExtra("patient_id", 0);

		inHospitalPatientId = getIntent()
				.getIntExtra("in_hospital_patient_id", 0);

		// The bitwise OR is at most 0 when both ids are 0 or either is negative. For example, 0|0
		// is 0 and finishes, 5|0 is 5 and continues, and -1|7 is negative and finishes.
		if ((patientId | inHospitalPatientId) <= 0) {
			showToastRes(R.string.need_patient_id);

			finish();
		} else {
			name = getIntent().getStringExtra("name");

			relationship = getIntent().getIntExtra("relationship", 1);

			setContentView(R.layout.ptn_in_hospital_layout);

			findViewById(R.id.common_add_id).setOnClickListener(this);

			ListView listView = (ListView) findViewById(R.id.common_list_view_id);

			listView.setOnItemClickListener(this);

			InHospitalPatientListRequest2 inHospitalDetailRequest = createRequest(
					patientId, inHospitalPatientId);

			adapter = new InHospitalAdapter(inHospitalDetailRequest,
					(ViewGroup) findViewById(R.id.common_frame_layout_id),
					listView);

			inHospitalDetailRequest.setConsumer(this);

			adapter.refresh();
		}
	}

	/**
	 * Subclasses can override this to supply another request built from the same two ids.
	 */
	protected InHospitalPatientListRequest2 createRequest(
			int patientId, int inHospitalPatientId) {
		return new InHospitalPatientListRequest2(patientId,
				inHospitalPatientId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void accept(Object data) {
		showList((List<InHospital>) data);
	}

	@Override
	public void onClick(View v) {
		Analytics.onEvent(PtnInHospitalActivity.this,"patient_hospital_arrangement", "goto_hospital_arrangement_add");
		
		// Relationship 0 opens AddPatientFragment with the name in both placeholders of the format
		// string; otherwise the add screen opens with request code 1.
		if (relationship == 0) {
			AddPatientFragment.newInstance(
					getString(R.string.format_of_add_patient, name, name),
					patientId).show(getSupportFragmentManager(), null);
		} else {
			startActivityForResult(PtnAddInHospitalActivity.createIntent(
					PtnInHospitalActivity.this, patientId,
					inHospitalPatientId, name),
					1);
		}
	}

	public void showList(List<InHospital> t) {
		adapter.replaceItems(t);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
			case 2:
				adapter.refresh();
				break;

			// RESULT_OK with request code 10001 sets relationship to 1, so later add clicks open
			// the add screen instead of the dialog.
			case 10001:
				relationship = 1;
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InHospital inp = (InHospital) parent.getItemAtPosition(position);

		// Only items with status 2 open the detail screen, using request code 2 so a successful
		// return refreshes the list.
		if (inp.getStatus() == 2) {
			Analytics.onEvent(PtnInHospitalActivity.this,"patient_hospital_arrangement", "goto_hospital_arrangement_modify");
			
			startActivityForResult(InHospitalInfoActivity
					.createIntent(PtnInHospitalActivity.this, inp.getInHospitalId()),
					2);
		}
	}
}
