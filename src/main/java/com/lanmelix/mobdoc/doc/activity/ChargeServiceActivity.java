/*
 * Hub screen for the doctor's paid consultation settings, with one row for phone consultation and
 * one for image-and-text consultation. Each row's status label is filled in onResume from the user
 * profile kept by the app manager. Changes made on the detail screens therefore show up when the
 * user returns. Tapping a row opens that service's setting screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;

@HandleTitleBar(showCancel = true, titleRes = R.string.charge_setting)
public class ChargeServiceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView phoneServiceView;
    private TextView imageTextServiceView;

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);
        setContentView(R.layout.charge_service_alyout);
        // The row is the click target, while the separate text view inside it shows the status.
        findViewById(R.id.common_phone_id).setOnClickListener(this);
        phoneServiceView = (TextView) findViewById(R.id.request_phone_service);

        findViewById(R.id.image_text_id).setOnClickListener(this);
        imageTextServiceView = (TextView) findViewById(R.id.request_image_text_service);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserProfile profile = getAppManager().getUserInfo().getProfile();
        // A flag of 1 means the service is on: it shows the opened label in grey. Any other value
        // shows the open-now prompt in the main color.
        phoneServiceView.setText(profile.getAllowTelephoneAskInd() == 1 ? R.string.opened_right : R.string.open_right_now2);
        phoneServiceView.setTextColor(ContextCompat.getColor(this, profile.getAllowTelephoneAskInd() == 1
                ? R.color.common_gray_color_prefix : R.color.main_color));
        // Same rule as the phone row, driven by the photo ask flag.
        imageTextServiceView.setText(profile.getPhotoAskInd() == 1 ? R.string.opened_right : R.string.open_right_now2);
        imageTextServiceView.setTextColor(ContextCompat.getColor(this, profile.getPhotoAskInd() == 1
                ? R.color.common_gray_color_prefix : R.color.main_color));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_phone_id://电话
                startActivity(new Intent(this, PhoneServiceActivity.class));
                break;
            case R.id.image_text_id://图文
                startActivity(new Intent(this, ImgTxtServiceActivity.class));
                break;
        }
    }
}
