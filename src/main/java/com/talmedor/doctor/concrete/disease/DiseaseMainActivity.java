/*
 * Runs a disease picker with two linked lists. Departments load into the left list when the screen
 * first resumes, the first department is selected automatically, and its disease groups fill the
 * right list. A disease can be picked from the right list, found with SearchDiseaseFragment, or
 * typed into AddDiseaseFragment and submitted with InputDiseaseRequest. Every path ends in
 * finishWithDisease, which returns the DiseaseItem as the RESULT_OK extra "disease_id". All
 * request responses come back through onResult and are routed by request id.
 */
package com.talmedor.doctor.concrete.disease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.api.DiseaseListRequest;
import com.talmedor.doctor.api.GetDepartmentsRequest;
import com.talmedor.doctor.api.InputDiseaseRequest;
import com.talmedor.doctor.bean.DiseaseGroup;
import com.talmedor.doctor.bean.DiseaseItem;
import com.talmedor.doctor.bean.LabelItem;
import com.talmedor.doctor.catalog.DiseaseCatAdapter;
import com.talmedor.doctor.catalog.DiseaseSecCatAdapter;

import java.util.List;

@HandleTitleBar(showCancel = true, titleRes = R.string.prescription_consult_hint10)
public class DiseaseMainActivity extends LoadingActivity implements View.OnClickListener, BaseEditTextChoiceFragment.OnTextConfirmListener, ResponseListener<Object>, DiseaseCatAdapter.OnCategoryClickListener, DiseaseSecCatAdapter.OnSubCategoryClickListener, SearchDiseaseFragment.OnDiseaseSelectListener {
    private DiseaseCatAdapter leftAdapter;
    private DiseaseSecCatAdapter rightAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.disease_main_layout);

        findViewById(R.id.common_search_id).setOnClickListener(this);

        findViewById(R.id.common_add_id).setOnClickListener(this);

        ListView leftView = (ListView) findViewById(R.id.common_left_id);
        leftView.setHeaderDividersEnabled(true);
        leftView.setAdapter(leftAdapter = new DiseaseCatAdapter(this));
        leftAdapter.setCategoryListener(this);

        ListView rightView = (ListView) findViewById(R.id.common_right_id);
        rightView.setHeaderDividersEnabled(true);
        rightView.setAdapter(rightAdapter = new DiseaseSecCatAdapter(this));
        rightAdapter.setSubCategoryListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Departments are fetched only while the left list is empty, so coming back from the
        // search or add dialog doesn't reload both lists and reset the selection.
        if (leftAdapter.getCount() < 1) {
            new GetDepartmentsRequest(this, this).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search_id:
                // Both dialogs attach to this activity, which gets their callbacks because it
                // implements their listener interfaces.
                new SearchDiseaseFragment().show(getSupportFragmentManager(), null);
                break;
            case R.id.common_add_id:
                new AddDiseaseFragment().show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onResult(Object data, int requestId, BaseApiRequest sourceRequest) {
        switch (requestId) {
            case 1023:
                List groups = (List) data;
                rightAdapter.replaceItems(groups);
                break;
            // After the departments are replaced, calling onCategoryClick for the first one chains
            // a DiseaseListRequest, whose 1023 response fills the right list. An empty department
            // list leaves the right list as it was.
            case 1022:
                leftAdapter.replaceItems((List) data);

                if (leftAdapter.getItems().size() > 0) {
                    onCategoryClick((LabelItem) leftAdapter.getItems().get(0));
                }
                break;
            case 1025:
                // The response gives only a string, so the disease name is read back from the
                // request that produced it to build the item.
                InputDiseaseRequest request = (InputDiseaseRequest) sourceRequest;
                DiseaseItem item = new DiseaseItem((String) data, request.getDiseaseName());
                finishWithDisease(item);
                break;
        }
    }

    @Override
    public void onCategoryClick(LabelItem item) {
        new DiseaseListRequest(item.getName(), this, this, this).execute();
    }

    @Override
    public void onSubCategoryClick(DiseaseGroup group, DiseaseItem item) {
        finishWithDisease(item);
    }

    @Override
    public void onDiseaseSelected(DiseaseItem item) {
        finishWithDisease(item);
    }

    @Override
    public void onConfirm(String text) {
        // A missing "id" extra is sent as an empty string rather than null.
        String chatId = getIntent().getStringExtra("id");
        new InputDiseaseRequest(text, chatId == null ? "" : chatId, this, this, this).execute();
    }

    private void finishWithDisease(DiseaseItem item) {
        setResult(RESULT_OK, new Intent().putExtra("disease_id", item));
        finish();
    }
}
