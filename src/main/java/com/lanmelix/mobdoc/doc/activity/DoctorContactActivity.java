/*
 * Adds doctors from an address book to the team given by targetId, or invites them by phone. The
 * base contact screen gets its list from createRequest and its cache file from getCacheFile, and
 * both depend on targetId. Row actions arrive as onInvite and onConfirm; each sends a request
 * whose reply comes back to onResult. When an add succeeds, the row is updated, other screens are
 * told to refresh, and RESULT_OK is set for the caller.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Contact;
import com.lanmelix.mobdoc.doc.bean.DoctorContact;
import com.lanmelix.mobdoc.doc.fragment.DoctorSeekerFragment;
import com.lanmelix.mobdoc.doc.fragment.RoleSeekerFragment;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.request.AddDoctorToTeamRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.InviteDoctorRequest;
import com.lanmelix.mobdoc.doc.request.MobileListRequest;
import com.lanmelix.mobdoc.doc.request.WorkingTeamAddressBookRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.io.File;
import java.util.List;

@HandleTitleBar(
        showCancel = true,
        titleRes = R.string.title_add_member
)
public class DoctorContactActivity extends BaseContactActivity
        implements RoleSeekerFragment.RoleChoiceListener, DataConsumer<List<Contact>> {

    private int targetId;


    /**
     * The team id goes in as "id", which initViews reads back.
     */
    public static Intent createIntent(Context context, int targetId) {
        return new Intent(context, DoctorContactActivity.class)
                .putExtra("id", targetId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set before super.initViews. createRequest and getCacheFile both read targetId, so it
        // must be in place before the base class may call them. A missing extra gives 0.
        targetId = getIntent().getIntExtra("id", 0);

        super.initViews(savedInstanceState);
    }

    @Override
    protected void handleContact(Contact doctor) {
    }

    @Override
    public MobileListRequest createRequest() {
        MobileListRequest request = new WorkingTeamAddressBookRequest(targetId);
        // Registers this screen as a consumer, so the loaded contacts also reach this class as a
        // DataConsumer.
        request.addListener((DataConsumer) this);
        return request;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_id:
                // The search dialog gets the contacts already loaded plus the team id; the
                // nanoTime tag keeps each shown dialog's tag distinct.
                DoctorSeekerFragment.newInstance(getAdapter().getItems(), targetId)
                        .show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
                break;
        }
    }

    @Override
    public void onResult(Object data, int flag, BaseApiRequest request) {
        switch (flag) {
            // This branch handles the invite reply: it logs the sent invite and shows a toast.
            case 80:
                Analytics.track(DoctorContactActivity.this, "collaboration_add_from_addressList", "collaboration_addressList_invite_register_sent");
                showToastRes(R.string.invite_success);
                break;
            case 77:
                Analytics.track(DoctorContactActivity.this, "collaboration_add_from_addressList", "collaboration_addressList_added");
                showToastRes(R.string.common_success_to_add);
                LocalBroadcastManager.getInstance(getAppManager())
                        .sendBroadcast(new Intent("refresh_team_detail_tag"));
                // The cast holds only when this flag comes from the AddDoctorToTeamRequest sent by
                // onInvite; the row for that doctor id is updated with state 3.
                updateItem(new DoctorContact(((AddDoctorToTeamRequest) request).getDoctorId()), 3);
                // Lets the opening screen know a member was added, even if the user later backs
                // out.
                setResult(RESULT_OK);
                break;
        }
    }

    @Override
    public void onConfirm(String phoneNumber) {
        Analytics.track(DoctorContactActivity.this, "collaboration_add_from_addressList", "collaboration_addressList_invite_register");

        new InviteDoctorRequest(this, this, this, phoneNumber).execute();
    }

    @Override
    public void onInvite(Contact contact) {
        new AddDoctorToTeamRequest(this, this, this, targetId, contact.getId()).execute();
    }

    @Override
    public File getCacheFile() {
        // Uses one file per team id, so different teams keep separate cached lists; a missing id
        // shares the file named 0.
        return new File(AppUtils.getObjectCacheDirPath(), String.valueOf(targetId));
    }

    @Override
    public void onRoleChosen(String role) {

        // A null or empty role means nothing was picked, so no message screen is shown.
        if (TextUtils.isEmpty(role)) return;

        new SendMsgToDoctorFragment().show2(getSupportFragmentManager(), null, role);
    }
}
