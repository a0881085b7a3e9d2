/*
 * Shows the result of an account review with links to act on it. One link starts a fresh login,
 * and two underlined links open an email or a phone dial to the addresses stored in string
 * resources. Another copies the current user profile into `CompleteInfoPrefs` and opens
 * `ReCompInfoActivity` to complete the information again. `initViews` wires every link to
 * `onClick`.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.prefs.CompleteInfoPrefs;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 审核结果界面
 * 
 */
public class CheckResultActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected TextView statusText;
    
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.check_layout);
        
        findViewById(R.id.tv_id_3).setOnClickListener(this);
        findViewById(R.id.tv_id_6).setOnClickListener(this);
        
        TextView emailText = (TextView) findViewById(R.id.tv_id_4);
        // Underlining is done on the text paint, so no styled string is needed.
        emailText.getPaint().setUnderlineText(true);
        emailText.setOnClickListener(this);

        TextView phoneText = (TextView) findViewById(R.id.tv_id_5);
        phoneText.getPaint().setUnderlineText(true);
        phoneText.setOnClickListener(this);
        
        statusText = (TextView) findViewById(R.id.tv_id_0);
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        
        case R.id.tv_id_3:
            // `FLAG_ACTIVITY_CLEAR_TOP` together with the "re_login" extra starts the login
            // screen, and this screen then closes.
            startActivity(new Intent(this, LoginActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
                    "re_login", "re_login"));
            finish();
            break;
            
        case R.id.tv_id_4:
            Analytics.trackEvent(this, "verify", "mail2service");
            // The recipient address comes from a string resource, passed as a one-element array.
            AppUtils.sendEmail(this, new String[]{getString(R.string.in_checking_tip_text4)});
            break;
            
        case R.id.tv_id_5:
            Analytics.trackEvent(this, "verify", "phoneNum");
            AppUtils.dialPhone(this, getString(R.string.in_checking_tip_text5));
            break;
            
        case R.id.tv_id_6:
        	
        	// Every profile field is copied into the prefs before the next screen opens; the two
        	// int arguments given here are fixed at 0. This screen stays open underneath.
        	UserProfile profile = getAppManager().getUserSession().getUserProfile();
			// 保存界面数据
        	String name = profile.getName();
        	int gender = profile.getGender();
        	String hospital = profile.getHospital();
        	String department = profile.getDepartment();
        	String position = profile.getTitle();
        	String positionCode = profile.getTitleCode();
        	String phone = profile.getDptPhone();
        	String headIcon = profile.getHeadIconPath();
        	
        	new CompleteInfoPrefs(this).saveProfile(
        			name, gender, hospital, 0, 
        			department, 0, position, positionCode, 
        			phone, headIcon);
        	
            startActivity(new Intent(this, ReCompInfoActivity.class));
            break;

        default:
            break;
        }
    }
}
