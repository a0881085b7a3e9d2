/*
 * Displays a prescription slip in a web-based screen and, once the prescription has loaded, may
 * offer a button that opens an editor for it. start passes the url, the titled item and a title
 * through the intent. onCreate reads the item back and requests the prescription by its code.
 * onResult attaches an Inquiry tag to the forward button and sets its visibility from the status,
 * and onClick reads that tag to choose the editor. onResult shows the button for REJECTED and
 * hides it for NEW, SUBMITTED and APPROVAL.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.talmedor.doctor.api.PrescriptionRequest;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.bean.Prescription;
import com.talmedor.doctor.bean.TitledEnumItem;

/**
 * 处方笺详情
 *
 */
@HandleTitleBar(showCancel = true,titleRes = R.string.prescription_consult_hint28)
public class PrescribeDetailActivity extends BaseWebActivity {


    /**
     * The item travels as a Serializable extra and is read back under the same "inquiry" key in
     * onCreate; the title text comes from the caller's context resources.
     */
    public static void start(Context context,String url,TitledEnumItem inquiry){
        context.startActivity(new Intent(context,PrescribeDetailActivity.class).putExtra("url",url)
                .putExtra("inquiry",inquiry).putExtra("title",context.getString(R.string.prescription_consult_hint6)));
    }

    protected TextView forwardButton;
    protected TitledEnumItem inquiry;

    /**
     * Replaces the base content with this layout, binds the forward button and starts it hidden;
     * onResult and onClick both use forwardButton, so this must run before the result arrives.
     */
    @Override
    public void showUploadChooser() {
        setContentView(R.layout.zhjk_prescribe_detail_layout);
        forwardButton = (TextView)findViewById(R.id.common_forward_id);
        forwardButton.setOnClickListener(this);

        forwardButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inquiry = (TitledEnumItem) getIntent().getSerializableExtra("inquiry");
        // Without the item there is no code to request, so a toast is shown and the screen closes.
        if(inquiry == null){
            showToast("没有处方笺ID");
            finish();
        } else {
            // The activity is passed as the request's callback, and the answer comes back through
            // onResult.
            new PrescriptionRequest(inquiry.getCode(),this).execute();
        }
    }

    /**
     * Pairs the item with the prescription's type; onClick relies only on getType of the result,
     * and subclasses may override this.
     */
    protected Inquiry buildTag(TitledEnumItem inquiry,Prescription prescription){
        return new Inquiry(inquiry,prescription.getType());
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.common_forward_id:
                    // The tag is set in onResult, so a tap before loading finds null and ends in
                    // the toast shown by the catch below.
                    Inquiry tag = (Inquiry) forwardButton.getTag(R.id.common_data);
                    if(tag == null || tag.getType() == null)
                        throw new RuntimeException("没有处方笺id");

                    // DISEASE and DRUG open different editors with the same tag; any other type
                    // does nothing.
                    switch (tag.getType()){
                        case DISEASE:
                            startActivity(EditPrescribeActivity.createEditIntent(this,tag));
                            break;
                        case DRUG:
                            startActivity(EditPrescribeActivity2.createSecondEditIntent(this,tag));
                            break;
                    }
                    break;
                default:
                    super.onClick(v);
            }
        } catch (RuntimeException e){
            showToast(e.getMessage());
        }
    }

    @Override
    public void onResult(Object obj, int requestID, BaseApiRequest bar) {
        // Results that arrive after the activity has started finishing are dropped.
        if (!isFinishing()) {
            switch (requestID) {
                case 1012:
                    Prescription prescription = (Prescription) obj;
                    // The tag is stored before the status check, so a visible button already
                    // carries what onClick needs.
                    forwardButton.setTag(R.id.common_data,buildTag(inquiry,prescription));
                    // Statuses not listed leave the button's visibility and text as they were.
                    switch (prescription.getStatus()){
                        case NEW:
                        case SUBMITTED:
                        case APPROVAL:
                            forwardButton.setVisibility(View.GONE);
                            break;
                        case REJECTED:  //可以修改
                            forwardButton.setText(R.string.prescription_consult_hint26);
                            forwardButton.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                default:
                    super.onResult(obj, requestID, bar);
            }
        }
    }
}
