/*
 * Lets the doctor switch on or off whether new patients may add them, and links to the
 * treated-disease settings. The switch starts from the cached doctor info. A click either opens a
 * verification dialog, when the verify status is 0, or flips the switch at once and sends
 * AllowAddIndRequest with the new value. If request 118 fails, onFailure flips the switch back.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.VerifyFragment;
import com.lanmelix.mobdoc.doc.request.AllowAddIndRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;

/**
 * 接收新患者
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_friend_apply_setting)
public class FriendApplySettingActivity extends LoadingActivity implements View.OnClickListener, BaseChoiceDialog.ConfirmListener<Void> {

    private TextView addButton;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.friend_apply_setting_layout);
        findViewById(R.id.treat_disease_tv_id).setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);
        // The initial state comes from locally cached user info; nothing in this class writes the
        // new value back to that cache.
        addButton.setSelected(getAppManager().getUserInfo().getDoctorInfo().isAcceptingPatients());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.treat_disease_tv_id: {
                startActivity(new Intent(this, TreatDiseaseActivity.class));
                break;
            }
            case R.id.common_add_id: {
                // The event name is chosen from the state before the flip, so a selected switch
                // logs "close".
                Analytics.track(this, "doctorHomePage", v.isSelected() ? "online_patient_find_switch_close" : "online_patient_find_switch_open");
                int authState = getAppManager().getUserInfo().getDoctorInfo().getVerifyStatus();
                // Only status 0 blocks the toggle; any other status value lets it through.
                if (authState == 0) {
                    //还没审核
                    VerifyFragment dialog = new VerifyFragment();
                    dialog.setOnConfirmListener(this);
                    // A nanoTime tag gives each shown dialog its own fragment tag.
                    dialog.show(getSupportFragmentManager(), String.valueOf(System.nanoTime()));
                } else {
                    // The switch is flipped before the request, so the request sends the new value
                    // and the UI does not wait for the server.
                    v.setSelected(!v.isSelected());
                    new AllowAddIndRequest(v.isSelected(), this).execute();
                }

                break;
            }
        }
    }

    @Override
    public void onConfirm(Void data) {
        startActivity(new Intent(this, DoctorVerifyActivity.class));
    }

    @Override
    public void onFailure(String message, int statusCode, int requestId, BaseApiRequest request) {
        super.onFailure(message, statusCode, requestId, request);
        switch (requestId) {
            case 118:
                // A failure under id 118 undoes the flip made in onClick, so the switch matches
                // the server's last accepted state.
                addButton.setSelected(!addButton.isSelected());
                break;
        }

    }
}
