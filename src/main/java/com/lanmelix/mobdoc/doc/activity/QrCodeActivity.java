/*
 * Shows the signed-in doctor's profile card with a QR code generated from the profile's QR text.
 * initViews fills the avatar, name, hospital, and a "job title | department" line, then builds the
 * QR bitmap. The bitmap is kept in a field so that onDestroy can recycle it.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.QrCodeUtil;

/**
 * 二维码
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_qr_code)
public class QrCodeActivity extends BaseFragmentActivity {

    /**
     * Set only when QR generation succeeds; stays null if generation threw, and onDestroy checks
     * for that.
     */
    private Bitmap qrBitmap;

    @Override
    public void initViews(final Bundle bundle) {
        super.initViews(bundle);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.qr_code_layout);
        // The profile is used without a null check, so the user manager must already hold the
        // doctor info when this screen opens.
        UserProfile d = getAppManager().getUserManager().getDoctorInfo();
        ImageView avatarView = (ImageView) findViewById(R.id.avatar_id);
        TextView nameView = (TextView) findViewById(R.id.name_id);
        TextView hospitalView = (TextView) findViewById(R.id.hospital_id);
        TextView jobView = (TextView) findViewById(R.id.job_id);

        qrCodeView = (ImageView) findViewById(R.id.common_qr_code_id);
        findViewById(R.id.common_id).setVisibility(View.INVISIBLE);

        // Each nullable field is swapped for an empty string before use, so a missing avatar or
        // name shows blank rather than failing.
        ImageLoader.getInstance().displayImage(d.getAvatar() == null ? "" : d.getAvatar(), avatarView, getAppManager().getAvatarOptions());
        nameView.setText(d.getName() == null ? "" : d.getName());
        nameView.setSelected(d.isNameSelected());
        hospitalView.setText(d.getHospital() == null ? "" : d.getHospital());
        // For example, job title "A" with a null department gives "A | ".
        jobView.setText(String.format("%1$s | %2$s", d.getJobTitle() == null ? "" : d.getJobTitle(), d.getDepartment() == null ? "" : d.getDepartment()));

        try {
            LogUtil.debug(String.format("qr_code : %s", d.getQrCode()));
            // If either caught exception is thrown, it is only logged, and the QR image view is
            // left without a bitmap.
            qrBitmap = QrCodeUtil.createQrCode(d.getQrCode());
            qrCodeView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            LogUtil.error(String.format("生成二维码 WriterException : %s", e.getMessage()));
        } catch (RuntimeException e) {
            LogUtil.error(String.format("生成二维码 RuntimeException : %s", e.getMessage()));
        }
    }

    private ImageView qrCodeView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check stops a second recycle on a bitmap that is already released.
        if (qrBitmap != null && !qrBitmap.isRecycled())
            qrBitmap.recycle();
    }
}
