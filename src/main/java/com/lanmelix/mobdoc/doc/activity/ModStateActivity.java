/*
 * Lets the doctor pick a working state, numbered 1 to 4, from a radio group. initViews preselects
 * the account's current state before it registers the listener, so the preselection sends no
 * request. A checked change maps the button to a number, sends UpdateStateRequest and finishes.
 * onDestroy then stores the number and the checked button's label in the account and message store
 * and broadcasts the change. Request failures are shown as a toast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.UpdateStateRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(
        titleRes = R.string.title_setting,
        showCancel = true
)
public class ModStateActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, RequestContext {

    private RadioGroup stateGroup;
    /**
     * Holds the state number, shared between the change handler and onDestroy.
     */
    private int state;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mod_state_layout);
        stateGroup = (RadioGroup) findViewById(R.id.common_radio_group_id);

        //Load the state now
        state = getAppManager().getAccountManager().getDoctor().getState();
        // An unknown state checks the free button but leaves the state field at its unknown value.
        switch (state) {
            case 1:
                stateGroup.check(R.id.free_id);
                break;
            case 2:
                stateGroup.check(R.id.busy_id);
                break;
            case 3:
                stateGroup.check(R.id.operation_id);
                break;
            case 4:
                stateGroup.check(R.id.dnd_id);
                break;
            default:
                stateGroup.check(R.id.free_id);
                break;
        }

        stateGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.free_id:
                state = 1;
                break;
            case R.id.busy_id:
                state = 2;
                break;
            case R.id.operation_id:
                state = 3;
                break;
            case R.id.dnd_id:
                state = 4;
                break;
        }

        Analytics.logEvent(this, "state_setting", "state_changed");
        new UpdateStateRequest(state, this).execute();
        // Finishing leads to onDestroy, where the new state is saved locally and broadcast.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Save locally and broadcast
        int id = stateGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, which skips saving and
        // broadcasting.
        if (id >= 0) {
            // The button's label becomes the state text stored with the number; the local variable
            // shadows the field, so this.state is the number.
            String state = ((RadioButton) stateGroup.findViewById(id)).getText().toString();
            getAppManager().getAccountManager().getDoctor().setState(this.state, state);
            getAppManager().getMessageStore().updateDoctorState(this.state, state);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("state_tag"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("new_dd_message"));
        }
    }

    @Override
    public void onFailure(String reason, int errorId, int requestId, BaseApiRequest request) {
        // Failure reasons reach the user only as a toast; onDestroy still saves the state locally.
        showToast(reason);
    }
}
