/*
 * Lists pending new-patient applications through NewPatientAdapter, which is fed by a
 * CachedListRequest. The list reloads on the local "refresh_friendship_apply_list" broadcast, on a
 * RESULT_OK return from a row's detail page, and after an inline accept. Tapping a row opens
 * NewPatientInfoActivity. The adapter's add button sends AgreeApplyRequest. Its 109 reply fires a
 * PatientInfoRequest for that patient and refreshes the list. onInt shows the empty hint inside a
 * BadgeFrame when the reported size drops below 1. Cards held in DbHelper are cleared in
 * onDestroy.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.NewPatientAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Card;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.AgreeApplyRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CachedListRequest;
import com.lanmelix.mobdoc.doc.request.PatientInfoRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.BadgeFrame;

/**
 * 新病人列表
 *
 */
@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.three_points2, titleRes = R.string.title_new_patient)
public class FriendshipApplyActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        NewPatientAdapter.OnAddFriendListener,IntListener,ResponseListener<Object> {

    private ListView listView;
    private NewPatientAdapter adapter;
    private BadgeFrame badgeFrame;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.friend_apply_list_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.add_patient_id).setOnClickListener(this);
        //设置添加新患者的提示
        TextView hintView = (TextView) findViewById(R.id.add_patient_tip_id);
        // The tip text is a server-side attribute read from the local DbHelper store by key.
        hintView.setText(DbHelper.getInstance().getAttribute("doctor.add.patient.reward.point"));

        //设置没有数据显示
        View empty = getLayoutInflater().inflate(R.layout.no_data_hint_layout, null);
        hintView = (TextView) empty.findViewById(R.id.common_text_view_id);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        hintView.setText(R.string.empty_friend_apply_hint);
        badgeFrame = new BadgeFrame(findViewById(R.id.common_frame_layout_id));
        badgeFrame.addView(empty);
        //设置数据
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        IntentFilter intentFilter = new IntentFilter("refresh_friendship_apply_list");
        // The receiver is registered here and unregistered in onDestroy; both must stay in place
        // together, or the receiver leaks past the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);

        // The adapter is created after the receiver is registered, which is why onReceive checks
        // it for null.
        adapter = new NewPatientAdapter(new CachedListRequest(), listView, this);
        adapter.setAddFriendListener(this);
        adapter.refresh();

    }

    @Override
    protected void onDestroy() {
        // The cards are cleared when the list closes, not on pause: the detail page opened from a
        // row reads its card.
        DbHelper.getInstance().clearCards();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * The receiver is a field initializer, so it exists before initViews registers it.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id: {
                Analytics.track(this,"friend_apply","goto_charge_setting");
                Intent intent = new Intent(this, FriendApplySettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.add_patient_id: {
               Analytics.track(this,"friend_apply","goto_add_patient_method");
                this.startActivity(AddPatientActivity.createIntent(this));
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int p, long id) {
       Analytics.track(this,"friend_apply","goto_friend_apply_op");
        // ListView positions include header rows, so they are subtracted. With one header, a tap
        // at position 1 reads item 0.
        int index = p - listView.getHeaderViewsCount();
        Card c = ((Card) adapter.getItem(index));
        if (c != null) {
            // The request code is not checked in onActivityResult; only the result code matters
            // there.
            startActivityForResult(NewPatientInfoActivity.newIntent(this, c.getId()), 0);
        }
    }

    @Override
    public void onAddFriend(Card card) {
        Analytics.track(this,"friend_apply","goto_patientInfo");
        if(card!=null){
            // A null card is ignored, so no request is sent.
            new AgreeApplyRequest(card.getId(),this,this).execute();
        }
    }

    @Override
    public void onResult(Object obj, int requestId, BaseApiRequest request) {
         switch (requestId){
             case 109:{
                 // The accepted patient's id comes from the request object, not from the reply
                 // body.
                 int id = ((AgreeApplyRequest)request).getPatientId();
                 // This request's own reply reaches onResult under a different id and falls
                 // through the switch unhandled.
                 new PatientInfoRequest(id,this, this, this).execute();

                 if (adapter != null) {
                     adapter.refresh();
                 }
                 break;
             }
         }
    }

    @Override
    public void onInt(int size) {
        // A size of 0 shows the empty hint; any positive size hides it.
        badgeFrame.setVisibility(size<1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or back-pressed returns leave the list as it was; only RESULT_OK triggers a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }
}
