/*
 * Shows one example picture in a frameless dialog. newInstance stores a relative image path under
 * the "name" argument. onCreateView appends that path to AppConstants.assetBaseUrl and loads it
 * into the image view, showing a placeholder while it loads. Tapping the outer container dismisses
 * the dialog.
 */
package com.talmedor.doctor.concrete.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.fragment.BaseQueueDialogFragment;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

public class ExamplePicFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    public static ExamplePicFragment newInstance(String imageUrl) {
        ExamplePicFragment fragment = new ExamplePicFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("name",imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.update_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_hospital_example_pic_layout, null);
        view.findViewById(R.id.container_id).setOnClickListener(this);
        // Missing arguments or a missing "name" key give an empty path, so the loader is asked for
        // the bare base URL.
        String pic = getArguments() == null? "":getArguments().getString("name","");
        ImageView imageView = (ImageView) view.findViewById(R.id.common_image_view);
        // The image also routes its taps to onClick, but its id falls to the default case, so a
        // tap on the picture itself leaves the dialog open.
        imageView.setOnClickListener(this);
        ImageLoader.getInstance().loadImage(AppConstants.assetBaseUrl+pic,R.drawable.place_holder,imageView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.container_id:
                dismiss();
                break;
            default:break;
        }
    }
}
