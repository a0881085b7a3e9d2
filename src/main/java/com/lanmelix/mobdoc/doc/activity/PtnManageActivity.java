/*
 * Lists the patients of one working team, whose id comes from the "id" extra, in a swipe-menu list
 * backed by TeamPatientAdapter. initViews starts WorkingTeamPatientListRequest, and results from
 * it and from the add and remove requests all come back through onResult, keyed 104 for the list,
 * 105 for an add and 103 for a removal. Patients picked in PickTeamPatientActivity are added to
 * the adapter right away and then sent to the server; swiping a row and tapping its delete item
 * removes that patient on the server first. The adapter is the only copy of the list, and the
 * title shows its count after each change.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TeamPatientAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TeamPatient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.TeamPatientSeekFragment;
import com.lanmelix.mobdoc.doc.request.AddWorkingTeamPatientsRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RemoveWorkingTeamPatientRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.WorkingTeamPatientListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_patient_in_management, rightTextRes = R.string.common_add)
public class PtnManageActivity extends LoadingActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
        SwipeMenuCreator, TeamPatientSeekFragment.OnPatientSelectedListener, ResponseListener<Object> {

	private SwipeMenuListView listView;
	/**
	 * Team id from the "id" extra, defaulting to 0 when absent; used by every request.
	 */
	private int teamId;
    private TextView titleView;
    /**
     * Holds the current team list; searches, picks and title counts all read from it.
     */
    private TeamPatientAdapter patientAdapter;

	public static Intent createIntent(Context context, int id) {
		Intent intent = new Intent(context, PtnManageActivity.class);
		intent.putExtra("id", id);
		return intent;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		setContentView(R.layout.patient_manage_layout);

        findViewById(R.id.common_search_id).setOnClickListener(this);
		findViewById(R.id.right_text_id).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.text_title_id);

		teamId = getIntent().getIntExtra("id", 0);
		listView = (SwipeMenuListView) findViewById(R.id.common_list_view_id);
		listView.setMenuCreator(this);
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);

        patientAdapter = new TeamPatientAdapter(this);
        listView.setAdapter(patientAdapter);

		WorkingTeamPatientListRequest request = new WorkingTeamPatientListRequest(teamId, this, this);
		// The holder wraps the request and the frame layout before execute is called.
		new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
		request.execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
            case R.id.common_search_id:
                Analytics.trackEvent(this, "working_team_patients", "working_team_patient_search");
                // The fragment gets a new ArrayList copy of the items, and a nanoTime-based tag
                // gives each dialog its own tag.
                TeamPatientSeekFragment.newInstance(new ArrayList<TeamPatient>(patientAdapter.getItems())).show(getSupportFragmentManager(), String.format(Locale.ENGLISH, "search_team_patient_%d", System.nanoTime()));
                break;
            case R.id.right_text_id:
                Analytics.trackEvent(this, "working_team_patients", "working_team_patients_add");
                // The picker receives the current items, cast to ArrayList; request code 0 falls
                // into the default branch of onActivityResult.
                startActivityForResult(PickTeamPatientActivity.createIntent(this, (ArrayList<TeamPatient>) patientAdapter.getItems()), 0);
                break;
            default:
                break;
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition on the parent already accounts for header views.
        TeamPatient patient = (TeamPatient)parent.getItemAtPosition(position);
        if (patient != null) {
            onPatientSelected(patient);
        }
    }

    @Override
    public void onPatientSelected(TeamPatient patient) {
        Analytics.trackEvent(this, "working_team_patients", "goto_patient_details");
        // A patient missing from local contacts gets the add-patient dialog, with the name filled
        // in twice; a known one opens PtnInfoActivity without waiting for a result.
        if (DbHelper.getInstance().getContact(patient.getId()) == null) {
            // 还未添加患者
            AddPatientFragment.newInstance(getString(R.string.format_of_add_patient, patient.getName(), patient.getName()),
                    patient.getId()).show(getSupportFragmentManager(), null);
        } else {
            startActivity(PtnInfoActivity.createIntent(this, patient.getId()));
        }
    }

    @Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(this);
		deleteItem.setWidth(getAppManager().dpToPx(85));
		deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
		deleteItem.setTitleSize(14);
		deleteItem.setTitleColor(Color.WHITE);
		deleteItem.setTitle("删除");
		menu.addMenuItem(deleteItem);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Menu positions count header views while the adapter does not, so with one header
        // position 3 maps to adapter item 2.
        TeamPatient patient = (TeamPatient) patientAdapter.getItem(position - listView.getHeaderViewsCount());
        if (patient != null) {
            Analytics.trackEvent(this, "working_team_patients", "working_team_patients_delete");
            new RemoveWorkingTeamPatientRequest(teamId, patient, this, this).execute();
        }
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel with null data, is ignored.
        if (resultCode != RESULT_OK)
            return;
		switch (requestCode) {
		// Request code 10001 is ignored; every other code, including 0 from the add button, is
		// treated as a picker result.
		case 10001:
			break;
        default:
            Analytics.trackEvent(this, "working_team_patients", "working_team_patients_added");
            List<TeamPatient> tpList = data.getParcelableArrayListExtra("patient_ids");
            if (tpList != null && !tpList.isEmpty()) {
                // Items go into the adapter before the add request runs; the title count is
                // updated only when result 105 arrives.
                patientAdapter.addItems(tpList);
                new AddWorkingTeamPatientsRequest(teamId, tpList, this, this).execute();
            }
            break;
		}
	}

    @SuppressLint("DefaultLocale")
    @Override
    public void onResult(Object object, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            // The adapter drops the patient object carried by the request, then the title is
            // redrawn, e.g. five patients left shows "(5)".
            case 103:
                Analytics.trackEvent(this, "working_team_patients", "working_team_patients_deleted");
                TeamPatient patient = ((RemoveWorkingTeamPatientRequest) request).getTeamPatient();
                patientAdapter.removeItem(patient);
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("refresh_team_detail_tag"));
                showToastRes(R.string.common_delete_success);
                titleView.setText(getAppManager().getString(R.string.title_patient_in_management)
                        .concat(String.format("(%d)", patientAdapter.getCount())));
                break;
            case 104:
                // A full list replaces the adapter contents; a null list leaves the previous items
                // and title.
                ArrayList<TeamPatient> patients = (ArrayList<TeamPatient>)object;
                if (patients != null) {
                    patientAdapter.replaceItems(patients);
                    titleView.setText(getAppManager().getString(R.string.title_patient_in_management)
                            .concat(String.format("(%d)", patientAdapter.getCount())));
                }
                break;
            // The new patients are already in the adapter, so this only notifies other screens and
            // refreshes the title count.
            case 105:
                Analytics.trackEvent(this, "working_team_patients", "working_team_patients_added");
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("refresh_team_detail_tag"));
                showToastRes(R.string.common_success_to_add);
                titleView.setText(getAppManager().getString(R.string.title_patient_in_management)
                        .concat(String.format("(%d)", patientAdapter.getCount())));
                break;
            default:
                break;
        }
    }
}
