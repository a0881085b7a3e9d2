/*
 * Reuses BaseUploadFragment's layout and buttons as a single-action menu. It hides the line_0_id
 * and line_1_id views and the view-image, camera and album buttons, leaving only the cancel
 * button, relabelled with the exit-all text.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;

public class MainMenuFragment extends BaseUploadFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.line_1_id).setVisibility(View.GONE);
        view.findViewById(R.id.line_0_id).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because these button fields come from the base
        // class; cancel clicks go to the click handler this fragment inherits.
        viewRawImgBtn.setVisibility(View.GONE);
        takeCameraBtn.setVisibility(View.GONE);
        takeAlbumBtn.setVisibility(View.GONE);
        cancelBtn.setText(R.string.common_exit_all);
        cancelBtn.setOnClickListener(this);
    }

}
