/*
 * Shows one appointment. initViews sends a detail request keyed by the "id" extra, and the
 * code-102 result fills in the avatar, name, phone, date and purpose and makes the patient block
 * and phone clickable. Results 103 and 104 both broadcast "pull_refresh_params", log an analytics
 * event, set RESULT_OK and close, and 104 also opens a chat with the patient. subscribeBean is set
 * only by the 102 result, so the handlers that read it depend on that result arriving first.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Appointment;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.request.AppointmentDetailRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 预约信息
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.patient_subscribe)
public class PtnSubscribeInfoActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {

    /**
     * Holds the detail result; it is null until the 102 result arrives.
     */
    private Appointment subscribeBean;
    /**
     * Holds the "id" extra given to newIntent, which PtnSubscribeListActivity fills with the
     * appointment's own id. It keys the detail request only; the patient lookups below use
     * subscribeBean.getPatientId().
     */
    private int patientId;

    public static Intent newIntent(Context context, int id) {
        Intent i = new Intent(context, PtnSubscribeInfoActivity.class);
        i.putExtra("id", id);
        return i;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        patientId = getIntent().getIntExtra("id", -1);
        // Only the exact default -1 counts as missing here; other negative values go on to the
        // request.
        if (patientId == -1) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }
        setContentView(R.layout.patient_subscribe_info_layout);
        // This activity serves as both the context and the response listener, so every result
        // comes back through onResult.
        AppointmentDetailRequest request = new AppointmentDetailRequest(PtnSubscribeInfoActivity.this, PtnSubscribeInfoActivity.this, patientId);
        // The holder is given the request and the linear layout before execute, so it is attached
        // before any result can arrive.
        new InitLoadHolder<>(request, findViewById(R.id.common_linear_layout_id));
        request.execute();
    }

    @Override
    public void onResult(Object bean, int requestCode, BaseApiRequest request) {
        switch (requestCode){
            case 102:
                subscribeBean = (Appointment) bean;
                // The patient id is stored as the view's tag, and onClick reads it back as an
                // Integer.
                findViewById(R.id.patient_info_layout_id).setTag(subscribeBean.getPatientId());
                findViewById(R.id.patient_info_layout_id).setOnClickListener(this);
                ImageView portrait = (ImageView) findViewById(R.id.avatar_id);
                String icon = subscribeBean.getPatientHeadIconPath();
                // A missing icon path becomes an empty string before it reaches the image loader;
                // name, phone, date and purpose get the same null-to-empty treatment.
                if (icon == null) {
                    icon = "";
                }
                ImageLoader.getInstance().displayImage(icon, portrait, AppManager.getPatientAvatarOptions());
                TextView patientName = (TextView) findViewById(R.id.name_id);
                String name = subscribeBean.getPatientName();
                if (name == null) {
                    name = "";
                }
                patientName.setText(name);
                TextView phone = (TextView) findViewById(R.id.phone_id);
                String phoneStr = subscribeBean.getMobile();
                if (phoneStr == null) {
                    phoneStr = "";
                }
                phone.setText(phoneStr);
                phone.setOnClickListener(this);
                // The raw mobile value, possibly null, becomes the tag; onClick dials only when it
                // is non-empty.
                phone.setTag(subscribeBean.getMobile());
                TextView subscribeDate = (TextView) findViewById(R.id.subscribe_date_id);
                String dateStr = subscribeBean.getDate();
                if (dateStr == null) {
                    dateStr = "";
                }
                subscribeDate.setText(dateStr);
                TextView subscribePurpose = (TextView) findViewById(R.id.subscribe_purpose_id);
                String purpose = subscribeBean.getPurpose();
                if (purpose == null) {
                    purpose = "";
                }
                subscribePurpose.setText(purpose);
                break;
            case 103:
                // Tells local listeners for "pull_refresh_params" to reload. This screen then
                // closes with RESULT_OK, which also makes PtnSubscribeListActivity reload through
                // its onActivityResult.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pull_refresh_params"));
                Analytics.onEvent(this, "patient_reservation_details", "patient_reservation_agreed");
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 104:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pull_refresh_params"));
                Analytics.onEvent(this, "patient_reservation_details", "patient_reservation_rejected");
                // Guarded so that, without a detail result, the chat is skipped while the
                // broadcast, result and close still happen.
                if (subscribeBean != null) {
                    ChatActivity.startNewTask(this, subscribeBean.getPatientId());
                }
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_id:
                String phone = (String) v.getTag();
                if (!TextUtils.isEmpty(phone)) {
                    AppUtils.dialPhone(PtnSubscribeInfoActivity.this, phone);
                }
                break;
            case R.id.patient_info_layout_id:
                Analytics.onEvent(this, "patient_reservation_details", "goto_patient_details");
                Object tag = v.getTag();
                // A non-null tag means the 102 result has run, so subscribeBean is set inside this
                // block.
                if (tag != null) {
                    // If the patient is not among the local contacts, an add-patient dialog opens
                    // instead, with the patient name filled into the format string twice, and the
                    // click ends there.
                    if (DbHelper.getInstance().getContact(subscribeBean.getPatientId()) == null) {
                        AddPatientFragment addPatientFragment = AddPatientFragment.newInstance(this.getString(R.string.format_of_add_patient, subscribeBean
                                .getPatientName(), subscribeBean.getPatientName()), subscribeBean.getPatientId());
                        addPatientFragment.show(this.getSupportFragmentManager(),null);
                        return;
                    }
                    // A known contact opens the patient info screen for a result with request code
                    // 1.
                    PtnInfoActivity.startForResult(PtnSubscribeInfoActivity.this, (Integer) tag, 1);
                }
                break;
        }
    }
}
