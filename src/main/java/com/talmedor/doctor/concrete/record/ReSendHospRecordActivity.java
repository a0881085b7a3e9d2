/*
 * Reopens the registration form filled with data that was already submitted. After the inherited
 * onCreate, it sends GetCertificateRequest. A result with status 1066 fills the ID number, stores
 * each image URL as a view tag, marks the slot selected and loads its thumbnail. Every other
 * status goes to SendHospRecordActivity's onResult.
 */
package com.talmedor.doctor.concrete.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.talmedor.doctor.api.GetCertificateRequest;
import com.talmedor.doctor.bean.DoctorCertification;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

public class ReSendHospRecordActivity extends SendHospRecordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent only after super.onCreate, so the parent's setup has already run before the request
        // starts.
        new GetCertificateRequest(this,this).execute();
    }

    @Override
    public void onResult(Object result, int statu, BaseApiRequest ctr) {
        switch (statu){
            case 1066:
                DoctorCertification certification = (DoctorCertification) result;
                // A null ID number becomes empty text; setSelection then puts the cursor after the
                // last character.
                idCardNumberEdit.setText(certification .getIdNo() == null? "" :certification .getIdNo());
                idCardNumberEdit.setSelection(idCardNumberEdit.length());
                showImage(idCardFrontSlot,certification.getIdCardFront());
                showImage(idCardBackSlot,certification.getIdCardBack());
                // Each certificate list holds a front picture at index 0 and a back picture at
                // index 1. A list with one entry fills only the front slot, and an empty list
                // leaves both slots untouched.
                if (certification.getCertDocPractice().size()>0)
                    showImage(practiceLicenseFrontSlot,certification.getCertDocPractice().get(0));
                if (certification.getCertDocPractice().size() > 1)
                    showImage(practiceLicenseBackSlot,certification.getCertDocPractice().get(1));
                if (certification.getDocCert().size()>0)
                    showImage(qualificationFrontSlot,certification.getDocCert().get(0));
                if (certification.getDocCert().size() > 1)
                    showImage(qualificationBackSlot,certification.getDocCert().get(1));
                if (certification.getTitleCert().size() > 0)
                    showImage(titleCertFrontSlot,certification.getTitleCert().get(0));
                if (certification.getTitleCert().size() >1)
                    showImage(titleCertBackSlot,certification.getTitleCert().get(1));
                showImage(avatarSlot,certification.getDoctorPhoto());
                // The signature is stored under the same common_data tag as the image slots, and
                // the make-sign button switches to the hint17 text.
                if(!TextUtils.isEmpty(certification.getSignature())){
                    signImage.setTag(R.id.common_data,certification.getSignature());
                    makeSignButton.setText(getAppManager().getString(R.string.hospital_record_hint17));
                    com.talmedor.doctor.util.imageLoader.ImageLoader.getInstance().loadImage(certification.getSignature(),R.drawable.place_holder,signImage);
                }
                break;
            default:super.onResult(result, statu, ctr);
        }
    }

    /**
     * An empty or null URL leaves the slot as it was: not selected, with no tag and no image
     * loaded.
     */
    private void showImage(ViewGroup slot,String url){
        if(!TextUtils.isEmpty(url)){
            slot.setTag(R.id.common_data,url);
            slot.setSelected(true);
            com.talmedor.doctor.util.imageLoader.ImageLoader.getInstance().loadImage(url, R.drawable.place_holder,(ImageView)slot.findViewById(R.id.common_image_view));
        }
    }

}
