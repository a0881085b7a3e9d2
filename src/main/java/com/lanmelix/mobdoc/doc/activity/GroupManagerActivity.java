/*
 * Lists the doctor's patient groups in a swipe-to-delete list and lets them add, rename and delete
 * groups. Groups are first loaded by LocalPatientGroupRequest. If that gives none,
 * GroupListRequest is run with a loading holder on the container, and its result goes to accept.
 * Every save or delete request reports to onResult, which logs an event, reruns the local request
 * and broadcasts "refresh_group". Groups whose default flag is 1 can be neither renamed nor
 * deleted.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SwipeDeleteAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.fragment.AddGroupFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseDelFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangeGroupFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.GroupDeleteRequest;
import com.lanmelix.mobdoc.doc.request.GroupListRequest;
import com.lanmelix.mobdoc.doc.request.GroupSaveRequest;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.LocalPatientGroupRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.StatusListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

@HandleTitleBar(showCancel = true, titleRes = R.string.group_manager)
public class GroupManagerActivity extends BaseEditListActivity
        implements BaseDelFragment.OnOptionSelectedListener,
        BaseEditTextChoiceFragment.OnTextConfirmListener,
        ChangeGroupFragment.OnGroupNameChangedListener, ListenableRequest.Listener,
        DataConsumer<List<PatientGroup>>, ResponseListener<Object> {
    private SwipeDeleteAdapter2 groupAdapter;
    /**
     * Set in handleMenuItem and read in onOptionSelected, so the group chosen for deletion
     * survives the confirm dialog.
     */
    private int pendingGroupId;


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // This activity listens through onStart2 and onResult2. The adapter keeps the request so
        // that onResult can run it again after each change.
        LocalPatientGroupRequest request = new LocalPatientGroupRequest();
        request.addListener(this);
        groupAdapter = new SwipeDeleteAdapter2(listView, request, null);
        request.execute();
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onResult2(Object object) {
        // The raw result of the local request is passed on as the group list.
        showGroups((List) object);
    }

    public void showGroups(List<PatientGroup> groups) {
        // Null or empty local data starts the fallback load instead of clearing the list.
        if (groups != null && !groups.isEmpty()) {
            groupAdapter.replaceItems(groups);
        } else {
            GroupListRequest listRequest = new GroupListRequest();
            listRequest.addStatusListener((StatusListener) this);
            listRequest.addListener((DataConsumer) this);
            new InitLoadHolder<List<PatientGroup>>(listRequest, findViewById(R.id.container_id));
            listRequest.execute();
        }
    }

    /**
     * A null or empty result leaves the current list as it is.
     */
    public void accept(List<PatientGroup> groups) {
        if (groups != null && !groups.isEmpty()) {
            groupAdapter.replaceItems(groups);
        }
    }

    @Override
    public void onAddClick() {
        Analytics.trackEvent(GroupManagerActivity.this, "group_manage", "group_add");
        AddGroupFragment fragment = new AddGroupFragment();
        fragment.setOnConfirmListener(this);
        fragment.show(getSupportFragmentManager(), null);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientGroup group = (PatientGroup) parent.getItemAtPosition(position);
        // Clicking a default group (flag 1) does nothing.
        if (group.getDefaultFlag() != 1) {
            Analytics.trackEvent(GroupManagerActivity.this, "group_manage", "group_name_change");
            ChangeGroupFragment fragment = ChangeGroupFragment.newInstance(group.getId(), group.getName());
            fragment.setOnConfirmListener((ChangeGroupFragment.OnGroupNameChangedListener) this);
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void handleMenuItem(int position, SwipeMenu menu, int index) {
        Analytics.trackEvent(GroupManagerActivity.this, "group_manage", "group_delete");
        // Subtracts the list's header count to get the adapter index; for example, with one
        // header, row 3 maps to item 2.
        PatientGroup group = (PatientGroup) groupAdapter.getItem(position - listView.getHeaderViewsCount());
        if (group.getDefaultFlag() == 1) {
            showToastRes(R.string.can_not_delete_the_default_gruop);
        } else {
            pendingGroupId = group.getId();
            List<Patient> patients = group.getItems();
            // A group with no patients is deleted straight away; otherwise a confirm dialog is
            // shown first.
            if (patients == null || patients.isEmpty()) {
                new GroupDeleteRequest(this, this, this, pendingGroupId).execute();
            } else {
                BaseDelFragment dialog = BaseDelFragment.newInstance(getString(R.string.alert_of_delete_group));
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onConfirm(String name) {
        // A save with only a name adds a new group, while onGroupChanged also passes the id to
        // rename one.
        new GroupSaveRequest(this, this, this, name).execute();
    }

    @Override
    public void onGroupChanged(int groupId, String name) {
        new GroupSaveRequest(this, this, this, groupId, name).execute();
    }

    @Override
    public void onResult(Object object, int requestCode, BaseApiRequest request) {
        // The request code only chooses the analytics event. Unknown codes log nothing, but the
        // list still reloads and the broadcast is still sent.
        switch (requestCode) {
            case 6:
                Analytics.trackEvent(GroupManagerActivity.this, "group_manage", "group_added");
                break;
            case 7:
                Analytics.trackEvent(GroupManagerActivity.this, "group_manage", "group_deleted");
                break;
            case 8:
                Analytics.trackEvent(GroupManagerActivity.this, "group_manage", "group_name_changed");
                break;
        }
        ((LocalPatientGroupRequest) groupAdapter.getRequest()).execute();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_group"));
    }

    @Override
    public void onOptionSelected(int id) {
        // Only the first button deletes the pending group; other choices close the dialog without
        // a request.
        switch (id) {
            case R.id.btn_id_1:
                new GroupDeleteRequest(this, this, this, pendingGroupId).execute();
                break;

        }
    }

}
