/*
 * Lets the user pick a job title from the inherited job list and submits it as a profile change. A
 * click copies the clicked item's job name and id into a new UserProfile and sends a
 * DoctorSimpleInfoRequest, with this activity as both result and failure listener.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.bean.JobBean2;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.ResultCallback;

public class JobListActivity2 extends JobListActivity implements FailureListener, ResultCallback<Integer> {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the list adapter to hold JobBean2 items; any other item type throws
        // ClassCastException.
        JobBean2 bean = (JobBean2) parent.getItemAtPosition(position);
        UserProfile profile = new UserProfile();
        profile.setJobName(bean.getJobName());
        profile.setJobId(bean.getJobId());
        new DoctorSimpleInfoRequest(this, this, profile).execute();
    }

    @Override
    public void onResult(Integer integer, int code, ApiRequest request) {
        // Results with any other code are ignored, and the screen stays open.
        if(code == 72) {
            Analytics.onEvent(this, "me", "doctor_title_changed");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(String errorMsg, int errorCode, int requestCode, ApiRequest request) {
        showToast(errorMsg);
    }
}
