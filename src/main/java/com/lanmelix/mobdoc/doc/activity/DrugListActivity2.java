/*
 * Lets the user choose drugs for one plan, built on the list-selection behaviour of
 * SelectListActivity. start passes the drugs already selected as "selected_tag" and the plan id as
 * "id". The parent obtains its request from createListRequest and its adapter from createLayout.
 * Tapping a row toggles that drug in the inherited selectedItems. The footer button opens
 * AddDrugFragment, and its confirmed name is saved with OptionalDrugSaveRequest. The saved drug
 * (apiId 75) is added to the selection. fillResult adds the plan id to the returned intent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.OptionalDrugAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.OptionalDrug;
import com.lanmelix.mobdoc.doc.fragment.AddDrugFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DrugListRequest;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.request.OptionalDrugSaveRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;

import java.util.ArrayList;

@HandleTitleBar(
        titleRes = R.string.pharmacy_plan,
        rightTextRes = R.string.common_confirm2,
        showCancel = true
)
public class DrugListActivity2 extends SelectListActivity implements AdapterView.OnItemClickListener,
        BaseEditTextChoiceFragment.OnTextConfirmListener, ResultCallback<Object> {

    /**
     * 方案id
     */
    private int listId;

    private OptionalDrugAdapter drugAdapter;


    @Override
    protected void createLayout(ViewGroup viewGroup, ListView listView, JsonListRequest request) {
        // The cast holds because createListRequest always returns the DrugListRequest made by
        // createRequestParam.
        setupAdapter(viewGroup, listView, (DrugListRequest) request);
    }

    @Override
    protected JsonListRequest createListRequest() {
        return createRequestParam();
    }

    /**
     * 选药启动器
     *
     * @param listId 方案Id
     * @param data 已选药品列表
     * @param requestCode request code
     */
    public static void start(Activity context, int listId, ArrayList<OptionalDrug> data, int requestCode) {
        context.startActivityForResult(new Intent(context, DrugListActivity2.class)
                .putExtra("selected_tag", data).putExtra("id", listId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        listId = getIntent().getIntExtra("id", 0);
        View view = getLayoutInflater().inflate(R.layout.apply_drug_text_layout, null);
        view.findViewById(R.id.apply_order_drug_id).setOnClickListener(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.container_id);
        // The footer view is added with MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        container.addView(view, -1, -2);
    }

    protected void setupAdapter(ViewGroup viewGroup, ListView listView, DrugListRequest request) {
        drugAdapter = new OptionalDrugAdapter(viewGroup, request, listView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_order_drug_id://新增配药
                AddDrugFragment drugFragment = new AddDrugFragment();
                drugFragment.setOnConfirmListener(this);
                // A time-based tag gives each dialog it shows a distinct fragment tag.
                drugFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 创建请求参数
     */
    protected DrugListRequest createRequestParam() {
        return new DrugListRequest();
    }

    @Override
    public int getLayoutId() {
        return R.layout.drug_list_layout;
    }

    @Override
    protected void fillResult(Intent data) {
        super.fillResult(data);
        // The parent fills the result first, and then the plan id is added so the caller knows
        // which plan the selection belongs to.
        data.putExtra("id", listId);
    }

    @Override
    public void onConfirm(String name) {
        new OptionalDrugSaveRequest(name, this, this).execute();
    }

    @Override
    public void onResult(Object result, int apiId, ApiRequest request) {
        switch (apiId) {
            case 75:
                showToastRes(R.string.common_success_to_add);
                // The saved drug is added straight to the selection. refresh then redraws the list
                // with it.
                selectedItems.add((OptionalDrug) result);
                if (drugAdapter != null) {
                    drugAdapter.refresh();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OptionalDrug drug = (OptionalDrug) parent.getItemAtPosition(position);
        if (drug != null) {
            // The list and the flag are changed only when they agree. A selected drug is removed
            // only if it is in the list, and an unselected drug is added only if it is absent. The
            // flag is flipped in every case, so a drug marked selected but missing from the list
            // just becomes unselected.
            if (drug.isSelected() && selectedItems.contains(drug)) {
                selectedItems.remove(drug);
            } else if (!drug.isSelected() && !selectedItems.contains(drug)) {
                selectedItems.add(drug);
            }
            drug.setSelected(!drug.isSelected());
            drugAdapter.notifyDataSetChanged();
        }
    }
}
