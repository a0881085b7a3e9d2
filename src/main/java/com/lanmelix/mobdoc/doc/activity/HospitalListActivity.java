/*
 * Lists the hospitals of the city id passed by the caller and hands back the hospital the user
 * picks, together with the result of the department screen that follows. HospitalAdapter loads the
 * rows through a HospitalListRequest. A row tap and a pick in the search dialog both go through
 * selectHospital. selectHospital stores the hospital in the list view's tag and opens
 * DepartmentActivity for a result. When that screen returns OK, onActivityResult adds the stored
 * hospital to the returned Intent as "hospital_result" and passes it back to the caller.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.HospitalAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.fragment.HospitalSeekFragment;
import com.lanmelix.mobdoc.doc.fragment.SeekerFragment;
import com.lanmelix.mobdoc.doc.request.HospitalListRequest;

@HandleTitleBar(titleRes = R.string.common_hospital, showCancel = true)
public class HospitalListActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekerFragment.ItemListener<Hospital> {

    protected ListView listView;

    private FrameLayout frameLayout;

    private HospitalAdapter adapter;

    /**
     * The caller gets the final result under its own requestCode. A negative cityId makes the
     * screen close as soon as it opens.
     */
    public static void start(Activity activity, int cityId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HospitalListActivity.class).
                putExtra("hospital_request", cityId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.base_list_search_layout);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setFooterDividersEnabled(true);
        listView.setOnItemClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.common_frame_layout_id);
        findViewById(R.id.common_search_id).setOnClickListener(this);
        // -1 is the fallback when the extra is missing.
        int hospitalRequest = getIntent().getIntExtra("hospital_request", -1);
        // Without a valid city nothing can be loaded, so the activity shows a toast and finishes
        // without creating the adapter.
        if (hospitalRequest < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
        } else {
            adapter = new HospitalAdapter(frameLayout, new HospitalListRequest(hospitalRequest), listView);
            adapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_id:
                Analytics.trackEvent(this,"complete_profile", "register_hospital_search");
                // The search dialog receives the hospitals the adapter has already loaded, and
                // reports a pick back through onItemSelected.
                HospitalSeekFragment.newInstance(adapter.getItems(), this).show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10030:
                if (resultCode == RESULT_OK) {
                    // The tag holds the hospital that selectHospital stored before
                    // DepartmentActivity was launched. This lets the department data and the
                    // hospital travel back in one Intent.
                    Hospital hospital = (Hospital) listView.getTag();
                    data.putExtra("hospital_result", hospital);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to index the
        // adapter. With one header, a tap at position 3 reads adapter item 2.
        Hospital hospital = (Hospital) adapter.getItem(position - listView.getHeaderViewsCount());
        if (hospital != null) {
            selectHospital(hospital);
        }
    }

    @Override
    public void onItemSelected(Hospital hospital) {
        selectHospital(hospital);
    }

    protected void selectHospital(Hospital hospital) {
        // Kept on the view so onActivityResult can recover which hospital led to the department
        // screen.
        listView.setTag(hospital);
        goToDepartment(hospital);
    }

    protected void goToDepartment(Hospital hospital) {
        DepartmentActivity.start(this, hospital.getId(), 10030);
    }
}
