/*
 * Guide overlay for the patient card page whose text view forwards to the host activity through
 * PatientCardListener; it calls the settings store's mark method on attach.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuidePatientCardFragment extends GuideBaseFragment {

    private PatientCardListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.initImageLoader().getSettingsStore().markPatientCardGuideShown();
        // The listener is set only when the host activity implements the interface.
        if(activity instanceof PatientCardListener){
            listener = (PatientCardListener) activity;
        }
    }

    @Override
    public void onTextClick(View view) {
        // Called unchecked, so the host must implement PatientCardListener for a text click to go
        // through.
        listener.onCardAction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_patient_card_layout;
    }

    @Override
    public String getImageName() {
        return "patient_card_page.png";
    }

    public interface PatientCardListener {
        void onCardAction();
    }
}
