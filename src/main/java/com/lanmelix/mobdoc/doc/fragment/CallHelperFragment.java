/*
 * Reuses the photo menu as a call-helper menu. After the base setup, the camera row is hidden, the
 * first row becomes a disabled 12.5sp label with the work_time text, and the album row becomes the
 * call_helper action, still reported as btn_id_2.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;

public class CallHelperFragment extends BaseUploadFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        takeCameraBtn.setVisibility(View.GONE);
        viewRawImgBtn.setText(R.string.work_time);
        viewRawImgBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
        viewRawImgBtn.setEnabled(false);
        takeAlbumBtn.setText(R.string.call_helper);
    }

}
