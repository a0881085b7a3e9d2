/*
 * Dialog showing the signed-in doctor's business card. It shows the name with a verified or
 * unverified icon, the title, and a QR code built from the profile's QR content. The profile is
 * read once, when the view is created. Tapping the surrounding frame closes the dialog. The
 * make-card button logs an event and opens a web page.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.app.ExpertUrls;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.QrCodeUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AddPtnFromQrCodeFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_pnt_qr_code_layout2, null);

        //获取用户的资料
        UserProfile userProfile = getAppManager().getUserManager().getUserProfile();

        // 初始化数据
        TextView nameView = (TextView) rootView.findViewById(R.id.name_id);
        TextView jobView = (TextView) rootView.findViewById(R.id.job_id);
        ImageView qrImageView = (ImageView) rootView.findViewById(R.id.common_qr_code_id);
        // A null name shows as empty text.
        nameView.setText(userProfile.getName() == null ? "" : userProfile.getName());

        // 认证
        Drawable drawable = ContextCompat.getDrawable(getActivity(), userProfile.getVerified() > 0 ? R.drawable.ic_verify2 : R.drawable.ic_not_verify2);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameView.setCompoundDrawables(null, null, drawable, null);

        jobView.setText(userProfile.getTitle());

        rootView.findViewById(R.id.make_business_card_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
        rootView.findViewById(R.id.qr_code_layout_id).setOnClickListener(this);


        // Both encoding failures and runtime errors are only logged, leaving the image view empty
        // while the dialog still opens.
        try {

            LogUtil.debug(String.format("qr_code : %s", userProfile.getQrcodeCard()));
            Bitmap bitmap = QrCodeUtil.createQrCode(userProfile.getQrcodeCard());
            qrImageView.setImageBitmap(bitmap);

        } catch (WriterException e) {
            LogUtil.error(String.format("生成二维码 WriterException : %s", e.getMessage()));

        } catch (RuntimeException e) {
            LogUtil.error(String.format("生成二维码 RuntimeException : %s", e.getMessage()));
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 关闭弹窗
            case R.id.common_frame_layout_id:
                dismiss();
                break;

            // 生成名片
            case R.id.make_business_card_id:
                Analytics.logEvent(getActivity(), "QRcode", "goto_exchange_details");
                BaseWebActivity.startWithPath(getActivity(), "", ServerUrls.getMdoctorBaseUrl(), ExpertUrls.giftExchangeUrl());
                break;
        }
    }
}
