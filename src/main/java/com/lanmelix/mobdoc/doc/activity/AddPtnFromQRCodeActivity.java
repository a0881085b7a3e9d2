/*
 * Shows the signed-in doctor's name with a gender icon, the hospital and a QR code built from the
 * doctor's QR code string. One button shares a doctor page through ShareUtil and another opens a
 * web page for exchange details, and each tap also logs an analytics event. All values come from
 * getApp().getAccount().getDoctor(), which initViews reads once and onClick reads again for each
 * field.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.listener.ShareListener;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.QrCodeUtil;
import com.lanmelix.mobdoc.doc.util.ShareUtil;

@HandleTitleBar(showCancel = true, rightIconRes = 2130837756, titleRes = 2131100274)
public class AddPtnFromQRCodeActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(2130903082);

        // The doctor profile is assumed present; its name may be null and is then shown as an
        // empty string.
        UserProfile qrInfo = getApp().getAccount().getDoctor();

        //姓名、男女符号、链接及二维码赋值
        TextView qrNameTv = (TextView) findViewById(2131558593);
        TextView linkTv = (TextView) findViewById(2131558571);
        ImageView qrImag = (ImageView) findViewById(2131558503);

        qrNameTv.setText(qrInfo.getName() == null ? "" : qrInfo.getName());

        Drawable drawable = getResources().getDrawable(qrInfo.isMale() ?
                2130837764 : 2130837751);
        // setCompoundDrawables does not size the drawable itself, so its bounds are set to the
        // drawable's minimum size first, or the icon would not be drawn.
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        qrNameTv.setCompoundDrawables(null, null, drawable, null);

        // The hospital name is shown in the link text view.
        linkTv.setText(qrInfo.getHospital());

        //分享及兑换详情事件处理
        findViewById(2131558763).setOnClickListener(this);
        findViewById(2131558627).setOnClickListener(this);


        //二维码生成
        try {
            LogUtil.debug(String.format("qr_code : %s", qrInfo.getQrCode()));
            qrImag.setImageBitmap(
                    QrCodeUtil.createQrCode(qrInfo.getQrCode()));
        } catch (com.google.zxing.WriterException e) {
            LogUtil.error(String.format("生成二维码 WriterException : %s", e.getMessage()));
        } catch (RuntimeException e) {
            LogUtil.error(String.format("生成二维码 RuntimeException : %s", e.getMessage()));
        }
    }

    /**
     * The handler fetched for this request code through the com.umeng lookup chain gets the
     * request code, result code and data when it is not null.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.umeng.socialize.f.s handler = com.umeng.socialize.b.e.a("com.umeng.share").a().a(requestCode);
        if (handler != null) {
            handler.a(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case 2131558627 :        //分享
                // The share source is set before the share event is logged, under source 3 and the
                // label QRcode.
                Analytics.setShareSource(3, "QRcode");
                Analytics.onShareEvent(this, 3, "outside_share");
                // Shares a title formatted with the doctor's name, a description of "title", a
                // newline and "department|hospital", a link made from the base URL, "doctor/share"
                // and the doctor id (id 7 gives base + "doctor/share/7?slide=1"), a bundled image,
                // and the value 24, and results go to a ShareListener for this activity.
                ShareUtil.shareTo(this,
                        String.format(getString(2131099983),
                                getApp().getAccount().getDoctor().getName()),
                        String.format("%1$s\n%2$s|%3$s", getApp().getAccount().getDoctor().getTitle(),
                                getApp().getAccount().getDoctor().getDepartment(),
                                getApp().getAccount().getDoctor().getHospital()),
                        String.format("%1$s%2$s/%3$s?slide=1",
                                ServerUrls.getBaseUrl(), "doctor/share",
                                getApp().getAccount().getDoctor().getId()),
                        BitmapFactory.decodeResource(getResources(), 2130837795),
                        24, new ShareListener(this));
                break;
            case 2131558763 :     //兑换详情
                Analytics.onEvent(this, "QRcode", "goto_exchange_details");

                // Opens the web page at base URL + "doctor/score/gift/get/13" with an empty title.
                BaseWebActivity.start(this, "",
                        ServerUrls.getBaseUrl() + "doctor/score/gift/get/13");
                break;
            default: break;
        }
    }
}
