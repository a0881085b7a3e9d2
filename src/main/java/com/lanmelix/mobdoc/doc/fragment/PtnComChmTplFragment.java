/*
 * Lists ChemoTemplate items for one patient. initContent reads the patient id stored by
 * newInstance, builds a ChemoTemplateListRequest3 for it with this fragment as state listener, and
 * lets ChemoTemplateListAdapter load it into the list under the common-template empty hint.
 * Tapping a template opens PtnAddComChmActivity for that patient and template; the adapter's
 * button opens PtnAddChmTplActivity.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.PtnAddChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddComChmActivity;
import com.lanmelix.mobdoc.doc.adapter.ChemoTemplateListAdapter;
import com.lanmelix.mobdoc.doc.bean.ChemoTemplate;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateListRequest3;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class PtnComChmTplFragment extends BaseTplFragment implements
        AdapterView.OnItemClickListener, InitLoadHolder.OnButtonClickListener {

    protected ListView templateListView;
    protected ChemoTemplateListAdapter adapter;
    protected int patientId;

    public static PtnComChmTplFragment newInstance(int pid) {
        PtnComChmTplFragment fragment = new PtnComChmTplFragment();
        Bundle args = new Bundle(1);
        args.putInt("patient_id", pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initContent(FrameLayout layout, ListView listView) {
        // A missing id gives -1, and a negative id skips loading and click handling entirely; 0 is
        // accepted.
        patientId = getArguments().getInt("patient_id", -1);
        if (patientId >= 0) {
            templateListView = listView;
            listView.setOnItemClickListener(this);
            ChemoTemplateListRequest3 request = new ChemoTemplateListRequest3(patientId);
            request.addStateListener(this);

            adapter = new ChemoTemplateListAdapter(layout, request, listView,
                    getAppManager().getString(R.string.hint_for_empty_common_template), this);
            adapter.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts header rows: with one header, tapping position 3 reads adapter item 2.
        ChemoTemplate item = (ChemoTemplate) adapter.getItem(position - templateListView.getHeaderViewsCount());
        if (item != null) {
            PtnAddComChmActivity.startCommon(getActivity(), patientId, item.getId());
        }

    }

    @Override
    public void onButtonClick() {
        // Starts template creation with the patient id only; no template id is passed.
        PtnAddChmTplActivity.launch(getActivity(), patientId);
        LogUtil.log(String.format("patient id is %1$d", patientId));
    }
}
