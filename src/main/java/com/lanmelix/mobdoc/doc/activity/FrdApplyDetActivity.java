/*
 * Shows one pending friend application and lets the doctor agree to or reject it. initViews reads
 * the applicant id, wires the two buttons and starts the detail request. Every reply, for the
 * detail load and for either button, comes back through onResult and is told apart by its request
 * id. Result 110 fills the views, and 112 closes the page. Result 109 opens the accepted patient's
 * info page. Both 109 and 112 broadcast "refresh_friendship_apply_list" so the list screen
 * reloads.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientInfo3;
import com.lanmelix.mobdoc.doc.request.AgreeApplyRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PatientApplyInfoRequest;
import com.lanmelix.mobdoc.doc.request.RejectApplyRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 好友申请详情界面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.add_contact_text)
public class FrdApplyDetActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<Object> {

    private ImageView avatarView;
    private TextView nameView;
    private TextView locationView;
    private TextView diagnoseView;

    //用户ID
    private int friendId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.friendship_detail_layout);
        // A missing "id" extra yields -1, so the check below catches it; an id of 0 is still
        // accepted.
        friendId = getIntent().getIntExtra("id", -1);
        if (friendId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            avatarView = (ImageView) findViewById(R.id.avatar_id);
            nameView = (TextView) findViewById(R.id.name_id);
            // The name text size is forced to 16sp here, overriding whatever the shared layout
            // sets.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            locationView = (TextView) findViewById(R.id.common_location_id);
            diagnoseView = (TextView) findViewById(R.id.common_diagnose_id);
            //隐藏没有用到的
            findViewById(R.id.common_forward_id).setVisibility(View.GONE);


            findViewById(R.id.common_agree_id).setOnClickListener(this);



            findViewById(R.id.common_reject).setOnClickListener(this);


            //加载详情
            PatientApplyInfoRequest request = new PatientApplyInfoRequest(friendId, this, this);
            // The holder gets the request and the content frame before execute runs, and is not
            // kept in a field.
            new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
            request.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_agree_id:
              Analytics.track(this,"friend_apply_op","goto_patientInfo");
                // The agree reply arrives as request id 109, where the patient id is read back
                // from this request object.
                new AgreeApplyRequest(friendId, this, this, this).execute();
                break;
            case R.id.common_reject: {
               Analytics.track(this,"friend_apply_op","reject");
                //拒绝
                new RejectApplyRequest(friendId, this, this, this).execute();
                break;
            }
        }
    }

    @Override
    public void onResult(Object obj, int requestId, BaseApiRequest request) {
        switch (requestId) {
            case 110: {
                // A null result skips all view updates and leaves the layout as inflated.
                PatientInfo3 info = (PatientInfo3) obj;
                if (info != null) {
                    //设置数据
                    ImageLoader.getInstance().displayImage(info.getHeadIconPath() == null ? "" : info.getHeadIconPath(), avatarView,
                            AppManager.getPatientAvatarOptions());
                    nameView.setText(info.getName() == null ? "" : info.getName());

                    // The area is trimmed so that a blank area counts as empty for the separator
                    // check below.
                    String location = info.getAreaName() == null ? "" : info.getAreaName().trim();
                    int age = info.getAge();
                    // The separator appears only when both parts are present. Area "Shanghai" with
                    // age 30 gives "Shanghai | 30" plus the age unit. An empty area with age 30
                    // gives just "30" plus the unit. Age 0 gives "Shanghai".
                    location = String.format("%1$s%2$s%3$s", location, location.isEmpty() || age < 1 ? "" : " | ",
                            age < 1 ? "" : String.valueOf(age).concat(getAppManager().getString(R.string.common_age_unit)));
                    locationView.setText(location);

                    String diagnose = info.getDiseaseName() == null ? "" : info.getDiseaseName().trim();
                    String diseaseTerm = info.getDiseaseTerm() == null ? "" : info.getDiseaseTerm().trim();
                    // Name "A" and term "B" give "A，B" with a full-width comma; if either is
                    // empty, only the other one shows.
                    diagnose = String.format("%1$s%2$s%3$s", diagnose, (diagnose.isEmpty() || diseaseTerm.isEmpty()) ? "" : "，", diseaseTerm);
                    diagnoseView.setText(diagnose);
                }
                break;
            }
            case 112: {
                // The page is left first and then the list is told to reload, so the application
                // the doctor handled drops out of it.
                onBackPressed();
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_friendship_apply_list"));
                break;
            }
            case 109: {
                // The cast relies on id 109 coming only from the AgreeApplyRequest sent in
                // onClick.
                int id = ((AgreeApplyRequest) request).getPatientId();
                Intent intent = FriendPtnInfoActivity.newIntent(this, id);
                startActivity(intent);
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_friendship_apply_list"));
                // Finishing here means Back from the patient page skips this detail page.
                finish();
                break;
            }
        }
    }
}
