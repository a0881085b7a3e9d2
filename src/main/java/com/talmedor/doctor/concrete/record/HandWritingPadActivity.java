/*
 * Captures a handwritten signature. Any touch on the pad marks it as used. Confirm renders the pad
 * to a bitmap, saves it as a compressed JPEG in the image cache directory and returns that path in
 * the "sign_path" extra with RESULT_OK. Cancel clears the pad and resets the flag. The cover view
 * hides itself when tapped.
 */
package com.talmedor.doctor.concrete.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.BitmapUtil;
import com.lanmelix.mobdoc.doc.util.ViewUtil;
import com.lanmelix.mobdoc.doc.widget.handwriting.SmartDrawingView;

@HandleTitleBar(showCancel = true,titleRes = R.string.hospital_record_hint30)
public class HandWritingPadActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set by any touch on the pad, even one that leaves no visible stroke, and reset only by
     * cancel; confirm checks it to refuse an empty pad.
     */
    private boolean hasDrawn;
    private SmartDrawingView padView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.handwriting_layout);
        findViewById(R.id.common_confirm_id).setOnClickListener(this);
        findViewById(R.id.common_cancel_id).setOnClickListener(this);
        findViewById(R.id.common_cover).setOnClickListener(this);
        padView = (SmartDrawingView) findViewById(R.id.handwriting_pad_id);
        padView.setOnTouchListener(this);

        // Read once here, so the pad's height is fixed at creation and is not recomputed later.
        final int screenHeight = BitmapUtil.getScreenSize(this,0);
        // pad takes half of the screen height once laid out
        padView.post(new Runnable() {
            @Override
            public void run() {
                // The layout params may still be null if the view is not attached; in that case
                // the resize is skipped and the pad keeps its layout height.
                ViewGroup.LayoutParams params = padView.getLayoutParams();
                if (params !=null){
                    params.height = screenHeight / 2;
                    padView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_cancel_id:
                padView.clearCanvas(-1);
                hasDrawn = false;
                break;
            case R.id.common_confirm_id:
                if (hasDrawn){
                    Bitmap bitmap = ViewUtil.toBitmap(padView);
                    // The nanoTime suffix gives each confirm its own file name, for example
                    // my_sign_123456789.jpg inside the cache directory, so earlier signatures are
                    // not overwritten.
                    String path = AppUtils.getImageCacheDirPath().concat("my_sign_").concat(String.valueOf(System.nanoTime())).concat(".jpg");
                    BitmapUtil.saveCompressed(bitmap, path, 200);
                    // The caller reads the saved file's location from the "sign_path" extra.
                    setResult(RESULT_OK,new Intent().putExtra("sign_path",path));
                    finish();
                } else {
                    showToast("手写板没有内容哦");
                }
                break;
            case R.id.common_cover:
                v.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.handwriting_pad_id:
                hasDrawn = true;
                break;
            default:break;
        }
        // Returning false lets the touch continue to the pad's own touch handling, so strokes are
        // still drawn after the flag is set.
        return false;
    }
}
