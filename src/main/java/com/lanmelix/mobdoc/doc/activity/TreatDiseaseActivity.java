/*
 * Lets the doctor mark the diseases they treat in a grid with a select-all header, then save the
 * selection. initViews sends TreatedDiseaseListRequest. A list passed to accept fills the adapter
 * and sets the header according to whether every item is selected. The header selects or clears
 * all items at once. The save button sends the adapter's selected items in
 * SaveOrUpdateTreatedDiseaseRequest.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.adapter.TreatDiseaseAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.SelectableUser;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.SaveOrUpdateTreatedDiseaseRequest;
import com.lanmelix.mobdoc.doc.request.TreatedDiseaseListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_save, titleRes = R.string.title_treated_disease)
public class TreatDiseaseActivity extends LoadingActivity implements View.OnClickListener, DataConsumer, ResponseListener<Void> {
    private TreatDiseaseAdapter diseaseAdapter;
    private TextView selectAllView;
    private View selectAllContainer;
    /**
     * Icon shown beside the select-all text only while not everything is selected.
     */
    private Drawable checkedDrawable;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.treat_disease_layout);

        //action bar
        View saveView = findViewById(R.id.right_text_id);
        saveView.setOnClickListener(this);

        //grid
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) findViewById(R.id.common_grid_id);

        //适配器
        diseaseAdapter = new TreatDiseaseAdapter(this);

        //全选
        View selectView = getLayoutInflater().inflate(R.layout.treat_disease_header, null);
        TextView titleView = (TextView) selectView.findViewById(R.id.common_text_view_id);
        // The header hint comes from a locally stored attribute, not from a string resource.
        titleView.setText(DbHelper.getInstance().getAttribute("doctor.treated.disease.point"));
        selectAllContainer = selectView.findViewById(R.id.container_id);
        selectAllContainer.setOnClickListener(this);
        selectAllView = (TextView) selectView.findViewById(R.id.common_all_id);
        selectAllView.setSelected(false);
        checkedDrawable = ContextCompat.getDrawable(this, R.drawable.select_icon2);
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);

        // The header is added before setAdapter. Passing false makes it non-selectable, so only
        // its container's listener reacts.
        grid.addHeaderView(selectView, null, false);
        grid.setAdapter(diseaseAdapter);

        TreatedDiseaseListRequest request = new TreatedDiseaseListRequest();
        new InitLoadHolder(request, findViewById(R.id.common_frame_layout_id));
        // This activity is registered both as result listener and as state listener, so
        // onRequestStart and onEnd control the header while loading.
        request.addListener(this);
        request.addStateListener(this);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        switch (viewId) {
            case R.id.container_id: //全选
                // The container's selected flag holds the current select-all state. A tap inverts
                // it and applies the new state to every item.
                boolean select = !v.isSelected();
                diseaseAdapter.selectAll(select);
                updateSelectAll(select, true);
                break;
            case R.id.right_text_id: //保存
                // Saves whatever is selected at this moment, which may be nothing.
                SaveOrUpdateTreatedDiseaseRequest request = new SaveOrUpdateTreatedDiseaseRequest(this, this, this,
                        diseaseAdapter.getSelectedItems());
                request.execute();
                break;
        }
    }

    @Override
    public void onResult(Void result, int what, BaseApiRequest request) {
        // The OK result is only recorded; the screen stays open until the user leaves it.
        showToastRes(R.string.common_save_successed);

        //返回结果
        setResult(RESULT_OK);
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        // The select-all header can't be tapped while a request runs; onEnd makes it clickable
        // again.
        selectAllContainer.setClickable(false);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        selectAllContainer.setClickable(true);
    }

    @Override
    public void accept(Object item) {
        // Unchecked cast: the item must be a List of SelectableUser.
        setDiseases((List<SelectableUser>) item);
    }

    public void setDiseases(List<SelectableUser> items) {
        // After the items are replaced, the header follows the adapter's own all-selected check,
        // with no toast.
        diseaseAdapter.replaceItems(items);
        //更新全选
        updateSelectAll(diseaseAdapter.isAllSelected(), false);
    }

    /**
     * Keeps the container's selected flag, the text and the icon in step. The toast appears only
     * after a user tap, not after loading.
     */
    private void updateSelectAll(boolean select, boolean toast) {
        selectAllContainer.setSelected(select);
        selectAllView.setText(select ? R.string.cancel_select_all_disease : R.string.common_all);
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(select ? null : checkedDrawable, null, null, null);

        if(toast) showToastRes(select ? R.string.selected_all : R.string.canceled_select_all);
    }
}
