/*
 * Builds the chat "more" panel, whose entries all report to one click listener supplied by the
 * host. The host must call setClickListener and any hide method before the view is created,
 * because createView reads both only at that point. The camera entry's tag holds a photo path,
 * which onSaveInstanceState writes to the bundle and createView puts back.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;

public class ChatMoreFragment extends BaseFragment {

    /**
     * Read only in createView, so a listener set afterwards reaches none of the entries.
     */
    private View.OnClickListener clickListener;
    private boolean surveyHidden = false;
    private boolean educationHidden = false;
    private boolean hospitalIconHidden = false;
    private boolean dataTrackHidden = false;

    public ChatMoreFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.chat_more_layout, null);
        layout.findViewById(R.id.common_album_id).setOnClickListener(clickListener);
        layout.findViewById(R.id.common_camera_id).setOnClickListener(clickListener);
        // The host keeps the path of the photo being taken in the camera entry's tag; it is kept
        // across recreation, so the photo still arrives.
        if (savedInstanceState != null) {
            layout.findViewById(R.id.common_camera_id).setTag(savedInstanceState.getString("photo_path"));
        }
        layout.findViewById(R.id.common_reply_id).setOnClickListener(clickListener);

        View questionnaireSurveyView = layout.findViewById(R.id.questionnaire_survey_id);
        questionnaireSurveyView.setOnClickListener(clickListener);
        if (surveyHidden) {
            // INVISIBLE rather than GONE, so the remaining entries keep their positions.
            questionnaireSurveyView.setVisibility(View.INVISIBLE);
        }

        View commonEdu = layout.findViewById(R.id.common_education_id);
        commonEdu.setOnClickListener(clickListener);
        if (educationHidden) {
            commonEdu.setVisibility(View.INVISIBLE);
        }

        View inHospitalIcon = layout.findViewById(R.id.in_hospital_icon_id);
        inHospitalIcon.setOnClickListener(clickListener);
        if (hospitalIconHidden) {
            inHospitalIcon.setVisibility(View.INVISIBLE);
        }

        View dataTrack = layout.findViewById(R.id.common_data_track);
        dataTrack.setOnClickListener(clickListener);
        if (dataTrackHidden) {
            dataTrack.setVisibility(View.INVISIBLE);
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after createView; the data track entry is made invisible only when the flag says so.
        if (dataTrackHidden) {
            view.findViewById(R.id.common_data_track).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no content view there is no tag to read, and no path is stored.
        Object photoPath = getContentView() == null ? null
                : getContentView().findViewById(R.id.common_camera_id).getTag();
        if (photoPath != null) {
            // toString turns whatever tag object the host set into the string that createView
            // restores.
            outState.putString("photo_path", photoPath.toString());
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Like the other hide methods, this only sets a flag; call it before the view is created, or
     * it has no effect until the next createView.
     */
    public void hideSurvey() {
        surveyHidden = true;
    }

    public void hideEducation() {
        educationHidden = true;
    }

    public void hideHospitalIcon() {
        hospitalIconHidden = true;
    }

    public void hideDataTrack() {
        dataTrackHidden = true;
    }
}
