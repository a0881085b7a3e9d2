/*
 * Lists doctor job titles loaded by DoctorTitleListRequest and returns the tapped one to the
 * caller. The adapter is given the screen's frame, the ListView and the request, and is refreshed
 * once in initViews. A tap finishes with RESULT_OK, putting the chosen JobBean2 in an intent whose
 * action and extra key are both "job_tag".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.JobTitleAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.JobBean2;
import com.lanmelix.mobdoc.doc.request.DoctorTitleListRequest;
import com.talmedor.doctor.annotation.TypeMarker;

@TypeMarker
@HandleTitleBar(showCancel = true, titleRes = R.string.common_job_post)
public class JobListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    private JobTitleAdapter jobAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listView.setOnItemClickListener(this);
        jobAdapter = new JobTitleAdapter(frameLayout, listView, new DoctorTitleListRequest());
        jobAdapter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to get the
        // adapter index; a null item leaves the screen open.
        JobBean2 bean = (JobBean2) jobAdapter.getItem(position - listView.getHeaderViewsCount());
        if (bean != null) {
            setResult(RESULT_OK, new Intent("job_tag").putExtra("job_tag", bean));
            finish();
        }
    }
}
