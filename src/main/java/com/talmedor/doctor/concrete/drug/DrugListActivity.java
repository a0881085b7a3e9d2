/*
 * Lets the user browse and search drugs under one consult id for an inquiry, and turns each pick
 * into a prescription change on the server. Friend inquiries use the "FRIEND" channel and their
 * own search request, and all others use "IM". Adding a common drug yields result 1025, which
 * opens the spec editor under request code 1011, and the edited spec is sent as an edit answered
 * by 1028. A detail added through onDrugDetailAdded goes as an edit or an add (1045), depending on
 * accept. Results 1028 and 1045 store the spec in selectedDrugs, redraw the list and broadcast
 * "update_prescribe" with the inquiry id.
 */
package com.talmedor.doctor.concrete.drug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.talmedor.doctor.api.AddCommonDrugRequest;
import com.talmedor.doctor.api.AddDrugToPrescriptionRequest;
import com.talmedor.doctor.api.DrugSearchRequest2;
import com.talmedor.doctor.api.EditDrugPrescriptionRequest;
import com.talmedor.doctor.api.InquiryDrugSearchRequest;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.catalog.DrugListAdapter;
import com.talmedor.doctor.concrete.prescribe.EditDrugSpecActivity;

import java.util.List;

@HandleTitleBar(titleRes = R.string.chat_hint5, showCancel = true)
public class DrugListActivity extends BaseSearchDrugActivity<DrugSearchRequest2> {
    private Inquiry inquiry;
    private String consultId;

    /**
     * Builds on the base class's result intent for the current selection and adds the consult id
     * under "id" and the inquiry under "inquiry", which onCreate reads back.
     */
    public static Intent createIntent(final Context context, final Inquiry inquiry, final String id, final List<DrugSpec> selectedDrugs) {
        final Intent intent = buildResultIntent(selectedDrugs, inquiry);
        intent.setClass(context, DrugListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("inquiry", inquiry);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Base setup runs only when an inquiry was passed, and a missing id becomes an empty
        // string so the search requests never receive null.
        inquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        if (inquiry != null) {
            consultId = getIntent().getStringExtra("id");
            if (consultId == null) {
                consultId = "";
            }
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected DrugListAdapter<DrugSearchRequest2> createListController() {
        // The consult id scopes the search; friend inquiries search by their friend source and
        // other inquiries by their drug source.
        return new DrugListAdapter<>(listView, inquiry instanceof FriendInquiry ? new InquiryDrugSearchRequest(consultId, inquiry.getFriendSource()) : new DrugSearchRequest2(consultId, inquiry.getDrugSource()));
    }

    @Override
    protected void onKeywordChanged(final String text) {
        // Each keyword change re-applies the same consult id together with the new text.
        getListController().getRequest().updateFilter(consultId, text);
    }

    @Override
    protected void addDrug(final DrugSpec spec) {
        super.addDrug(spec);
        // After the base class records the spec, the server is told too, and its answer is handled
        // in onResult as request id 1025.
        new AddCommonDrugRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        // Code 1011 is the spec editor opened from onResult case 1025. A confirmed spec is saved
        // as a prescription edit answered by 1028, while a cancelled edit or a missing spec sends
        // nothing.
        case 1011:
            if (resultCode == RESULT_OK) {
                final DrugSpec drugSpec = data.getParcelableExtra("spec");
                if (drugSpec != null) {
                    new EditDrugPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), drugSpec, this, this, this).execute();
                }
            }
            break;
        }
    }

    @Override
    protected void onDrugDetailAdded(final DrugSpec spec) {
        // When accept holds for the spec's id an edit is sent (1028); otherwise the spec is added
        // to the prescription (1045).
        if (accept(spec.getId())) {
            new EditDrugPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
        } else {
            new AddDrugToPrescriptionRequest(inquiry instanceof FriendInquiry ? "FRIEND" : "IM", inquiry.getId(), spec, this, this, this).execute();
        }
    }

    @Override
    public void onResult(final Object result, final int requestId, final BaseApiRequest request) {
        // Results that arrive while the activity is closing are dropped, so no list update or
        // broadcast runs after finish.
        if (isFinishing()) {
            return;
        }
        switch (requestId) {
        case 1028: {
            final EditDrugPrescriptionRequest r = (EditDrugPrescriptionRequest) request;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_prescribe").putExtra("id", inquiry.getId()));
            // Keyed by the hash of the drug id, so the same drug coming back replaces its entry
            // instead of adding a second one.
            selectedDrugs.put(r.getDrugSpec().getId().hashCode(), r.getDrugSpec());
            getListController().notifyDataSetChanged();
            break;
        }
        case 1025:
            // Opens the editor for the newly added common drug; its answer returns to
            // onActivityResult under 1011.
            startActivityForResult(EditDrugSpecActivity.createIntent(this, ((AddCommonDrugRequest) request).getDrugSpec(), inquiry), 1011);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_prescribe").putExtra("id", inquiry.getId()));
            break;
        case 1045:
            final AddDrugToPrescriptionRequest d = (AddDrugToPrescriptionRequest) request;
            selectedDrugs.put(d.getDrugSpec().getId().hashCode(), d.getDrugSpec());
            getListController().notifyDataSetChanged();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_prescribe").putExtra("id", inquiry.getId()));
            break;
        }
    }
}
