/*
 * Lists EducationTemplate rows from RadioTemplateListRequest3 for one patient. initContent saves
 * the list view, reads the patient id written by newInstance and, for a non-negative id, loads the
 * request through EducationTemplateListAdapter under the common-template empty hint. A tapped row
 * opens PtnAddComRadioActivity with the patient and template ids; the adapter's button opens
 * PtnAddRadioActivity for the patient.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.PtnAddComRadioActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddRadioActivity;
import com.lanmelix.mobdoc.doc.adapter.EducationTemplateListAdapter;
import com.lanmelix.mobdoc.doc.bean.EducationTemplate;
import com.lanmelix.mobdoc.doc.request.RadioTemplateListRequest3;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * A fragment for displaying the common templates of a patient. Selecting an item
 * opens <code>PtnAddComRadioActivity</code>.
 * Built the fragment with <code>newInstance(int)</code>.
 */
public class PtnComRdTplFragment extends BaseTplFragment implements
        AdapterView.OnItemClickListener, InitLoadHolder.OnButtonClickListener {
    private int patientId;
    private ListView templateListView;
    private EducationTemplateListAdapter adapter;

    public static PtnComRdTplFragment newInstance(int pid) {
        PtnComRdTplFragment fragment = new PtnComRdTplFragment();
        Bundle args = new Bundle(1);
        args.putInt("patient_id", pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(FrameLayout layout, ListView listView) {
        listView.setOnItemClickListener(this);
        this.templateListView = listView;
        // A missing argument yields -1; negative ids create no request or adapter.
        patientId = getArguments().getInt("patient_id", -1);
        if (patientId >= 0) {
            RadioTemplateListRequest3 request = new RadioTemplateListRequest3(patientId);
            request.addStateListener(this);
            adapter = new EducationTemplateListAdapter(layout, request, listView,
                    getAppManager().getString(R.string.hint_for_empty_common_template), this);
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted first: position 4 under two headers is adapter item 2.
        EducationTemplate item = (EducationTemplate) adapter.getItem(position - templateListView.getHeaderViewsCount());
        if (item != null) {
            // Patient id comes before template id in this call.
            PtnAddComRadioActivity.start(getActivity(), patientId, item.getId());
        }
    }

    @Override
    public void onButtonClick() {
        PtnAddRadioActivity.start(getActivity(), patientId);
    }
}
