/*
 * Shows the settings screen, with the app version, links to FAQ, password change, the user
 * agreement, feedback and a phone number, a row for the consultation state, and a logout button.
 * Every click goes through onClick, which records an Analytics event and opens the matching screen
 * or dialog. On logout, the confirmation dialog calls onConfirm, which sends a LogoutRequest; its
 * result or failure comes back through onResult or onFailure, which end the session and close the
 * screen. A local broadcast receiver, registered in initViews and unregistered in onDestroy,
 * refreshes the state label from the user's data store.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.ExitLoginFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.LogoutRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.about_us)
public class SettingActivity extends LoadingActivity implements View.OnClickListener,
        BaseChoiceDialog.ConfirmListener<Void>, ResponseListener<Object> {
    /**
     * Right-hand label of the status row. It is assigned in initViews before the receiver is
     * registered, so onReceive never writes to an unset field.
     */
    private TextView stateText;
    // 接收状态改变广播
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null state counts as empty, and any other state is trimmed, so a state of only
            // whitespace also counts as empty.
            String str = AppManager.getInstance().getUserInfo().getDataStore().getState() == null ? "" : AppManager.getInstance().getUserInfo().getDataStore().getState().trim();
            // An empty state is replaced by the free-state text and saved with code 1 to both the
            // user's data store and the local store, so both stores match what the label shows.
            if (TextUtils.isEmpty(str)) {
                str = AppManager.getInstance().getString(R.string.state_free);
                AppManager.getInstance().getUserInfo().getDataStore().saveState(1, str);
                AppManager.getInstance().getLocalStore().saveState(1, str);
            }
            stateText.setText(str);
        }
    };

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.setting);
        String versionText = AppUtils.getVersionName(this);
        TextView versionTextView = (TextView) findViewById(R.id.version_id);
        // The version name is put into the version format string from resources.
        versionTextView.setText(String.format(getString(R.string.version), versionText));
        // 添加下划线
        TextView useAgreementTextView = (TextView) findViewById(R.id.use_agreement_id);
        // Underlines the agreement text through its paint, so it looks like a link.
        TextPaint paint = useAgreementTextView.getPaint();
        paint.setUnderlineText(true);
        // These rows and the phone and status views set below all send their clicks to this
        // activity's onClick.
        findViewById(R.id.faq_id).setOnClickListener(this);
        findViewById(R.id.use_agreement_id).setOnClickListener(this);
        findViewById(R.id.modify_psw_id).setOnClickListener(this);
        findViewById(R.id.logout_id).setOnClickListener(this);
        findViewById(R.id.common_feed_back).setOnClickListener(this);
        TextView phoneTextView = (TextView) findViewById(R.id.phone_id);
        phoneTextView.getPaint().setUnderlineText(true);
        phoneTextView.setOnClickListener(this);
        View statusView = findViewById(R.id.status_id);
        statusView.setOnClickListener(this);
        TextView leftText = (TextView) statusView.findViewById(R.id.common_left_id);
        leftText.setText(R.string.title_setting);
        stateText = (TextView) statusView.findViewById(R.id.common_right_id);
        // The first display uses the raw stored state, untrimmed and without the free-state
        // fallback, so a blank state stays blank until a "state_tag" broadcast arrives.
        stateText.setText(getAppManager().getUserInfo().getDataStore().getState() == null ? "" : getAppManager().getUserInfo().getDataStore().getState());
        // Listens only to local broadcasts with the action "state_tag", not to system-wide ones.
        IntentFilter stateFilter = new IntentFilter("state_tag");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, stateFilter);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initViews. Without it, the broadcast manager would keep
        // holding the receiver, and through it this activity, after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout_id:
                Analytics.trackEvent(this, "setting", "logout");
                ExitLoginFragment fragment = new ExitLoginFragment();
                // The dialog's confirm action calls onConfirm below, which starts the actual
                // logout.
                fragment.setOnConfirmListener(SettingActivity.this);
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.faq_id:
                Analytics.trackEvent(this, "setting", "goto_faq");
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.modify_psw_id:
                Analytics.trackEvent(this, "setting", "goto_password_change");
                startActivity(new Intent(this, ModifyPswActivity.class));
                break;
            case R.id.use_agreement_id:
                Analytics.trackEvent(this, "setting", "goto_services_protocal");
                BaseWebActivity.start(this, getString(R.string.user_agreement), BaseWebActivity.AGREEMENT_URL);
                break;
            case R.id.common_feed_back:
                // This event is recorded under the "me" category, unlike the other "setting"
                // events in this switch.
                Analytics.trackEvent(this, "me", "goto_feedback");
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.phone_id:
                // The number to dial comes from a string resource.
                AppUtils.dialPhone(this, getString(R.string.in_checking_tip_text5));
                break;
            case R.id.status_id: // 接诊状态
                Analytics.trackEvent(this, "setting", "goto_state_setting");
                startActivity(new Intent(this, ModStateActivity.class));
                break;
        }
    }

    @Override
    public void onResult(Object result, int tokenId, BaseApiRequest request) {
        switch (tokenId) {
            // Only token id 6 is handled. It records the success event, passes control to
            // SessionHelper.logoutAndRelogin and closes this screen; any other token is ignored.
            case 6:
                Analytics.trackEvent(this, "setting", "logout_success");
                SessionHelper.logoutAndRelogin();
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String msg, int tokenId, int code, BaseApiRequest request) {
        // This switch tests the response code, not the token id. Code 6 follows the same path as a
        // successful logout, and every other code goes to the parent's failure handling.
        switch (code) {
            case 6:
                Analytics.trackEvent(this, "setting", "logout_success");
                SessionHelper.logoutAndRelogin();
                finish();
                break;
            default:
                super.onFailure(msg, tokenId, code, request);
                break;
        }
    }

    /**
     * Called when ExitLoginFragment is confirmed. This activity is passed for all three
     * LogoutRequest arguments, and because it implements ResponseListener, the request's outcome
     * can reach onResult or onFailure above.
     */
    @Override
    public void onConfirm(Void state) {
        // 退出登陆
        new LogoutRequest(this, this, this).execute();
    }
}
