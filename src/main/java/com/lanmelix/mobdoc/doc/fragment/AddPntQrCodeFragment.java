/*
 * Shows the signed-in doctor's card: the name with a verified or unverified badge, hospital and
 * department, job title, and a QR image encoded from the profile's QR code string. A QR encoding
 * failure is logged and the view is still returned, just without the image. A button opens a web
 * page through BaseWebActivity.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.AnalyticsTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.app.ServerConfig;
import com.lanmelix.mobdoc.doc.bean.DoctorProfile;
import com.lanmelix.mobdoc.doc.util.AppLogger;
import com.lanmelix.mobdoc.doc.util.QrCodeEncoder;

/**
 * @说明 视图.
 */
public class AddPntQrCodeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = inflater.inflate(R.layout.add_pnt_qr_code_layout, container, false);

        // 创建视图
        DoctorProfile profile = getAppManager().getUserManager().getProfile();
        TextView nameView = (TextView) mainView.findViewById(R.id.name_id);
        TextView infoView = (TextView) mainView.findViewById(R.id.hospital_id);
        TextView jobView = (TextView) mainView.findViewById(R.id.job_id);
        ImageView qrImageView = (ImageView) mainView.findViewById(R.id.common_qr_code_id);

        // A null name is shown as empty text.
        nameView.setText(profile.getName() == null ? "" : profile.getName());
        Drawable drawable = getResources().getDrawable(!profile.isVerified() ? R.drawable.ic_not_verify2 : R.drawable.ic_verify2);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
        // first set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameView.setCompoundDrawables(null, null, drawable, null);

        // Shown as hospital|department; for example, hospital A and department B give A|B.
        infoView.setText(String.format("%1$s|%2$s", profile.getHospital(), profile.getDepartment()));

        jobView.setText(profile.getJobTitle());

        mainView.findViewById(R.id.make_business_card_id).setOnClickListener(this);

        // 生成二维码, 需要处理 WriterException
        try {
            AppLogger.debug(String.format("qr_code : %s", profile.getQrCode()));
            // Both WriterException and any RuntimeException are caught, so an encoding failure
            // leaves the image blank instead of stopping view creation.
            Bitmap bitmap = QrCodeEncoder.createQrCode(profile.getQrCode());
            qrImageView.setImageBitmap(bitmap);
        } catch (com.google.zxing.WriterException e) {
            AppLogger.error(String.format("生成二维码 WriterException : %s", e.getMessage()));
        } catch (RuntimeException e) {
            AppLogger.error(String.format("生成二维码 RuntimeException : %s", e.getMessage()));
        }

        return mainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_business_card_id:
                AnalyticsTracker.trackEvent(getActivity(),"QRcode","goto_exchange_details");
                // Opens the web page with an empty title at a fixed path under the configured base
                // URL.
                BaseWebActivity.start(getActivity(), "", ServerConfig.getBaseUrl() + "doctor/score/gift/get/13");
                break;
        }
    }
}
