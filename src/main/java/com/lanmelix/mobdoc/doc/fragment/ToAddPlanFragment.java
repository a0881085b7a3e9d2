/*
 * Creates instances of an AssetNotificationFragment subclass, each carrying an image file name in
 * its arguments.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;

public class ToAddPlanFragment extends AssetNotificationFragment {

    /**
     * Preset for the one-key-track hint image.
     */
    public static ToAddPlanFragment newOneKeyTrackInstance() {
        return newInstance("one_key_track_hint_img.png");
    }

    public static ToAddPlanFragment newInstance(String imagePath){
        ToAddPlanFragment fragment = new ToAddPlanFragment();
        Bundle args = new Bundle(1);
        // The file name is stored under the "path" key of a one-entry Bundle.
        args.putString("path",imagePath);
        fragment.setArguments(args);
        return fragment;
    }

}
