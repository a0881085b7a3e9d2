/*
 * Lets the user build a diagnosis of up to five diseases by searching a list and tapping results,
 * which appear as removable chips. Selections live in a SparseArray keyed by the hash code of each
 * disease id, and the chips in a flex box are kept in step with it. Save returns the selection to
 * the caller under "disease_id".
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.talmedor.doctor.api.DiseaseSearchRequest;
import com.talmedor.doctor.bean.DiseaseItem;
import com.talmedor.doctor.catalog.SearchDiseaseAdapter;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showCancel = true, titleRes = R.string.common_diagnose, rightTextRes = R.string.common_save)
public class MakeDiagnoseActivity extends LoadingActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The key is getId().hashCode(), so an item whose id hashes the same as a chosen one counts as
     * already chosen.
     */
    private SparseArray<DiseaseItem> selectedDiseases;
    private FlexboxLayout diseaseFlexBox;
    private SearchDiseaseAdapter diseaseAdapter;

    public static Intent createDiagnoseIntent(Context context, List<DiseaseItem> disease) {
        Intent intent = new Intent(context, MakeDiagnoseActivity.class);
        // The list is copied into an ArrayList so it can travel as a Serializable extra; null
        // becomes an empty list.
        intent.putExtra("disease_id", disease == null ? new ArrayList<>(0) : new ArrayList<>(disease));
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.make_diagnose_activity);
        diseaseFlexBox = findViewById(R.id.common_flex_box);
        ArrayList<DiseaseItem> diseases = (ArrayList<DiseaseItem>) getIntent().getSerializableExtra("disease_id");
        selectedDiseases = new SparseArray<>(diseases == null ? 0 : diseases.size());
        if (diseases != null) {
            // Preselected diseases are added without the five-item cap, which applies only to taps
            // in the search list.
            for (DiseaseItem item : diseases) {
                selectedDiseases.put(item.getId().hashCode(), item);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
                diseaseFlexBox.addView(createDiseaseItemView(item), -2, -2);
            }
        }
        findViewById(R.id.right_text_id).setOnClickListener(this);
        ListView listView = findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        diseaseAdapter = new SearchDiseaseAdapter(listView, new DiseaseSearchRequest());
        listView.setAdapter(diseaseAdapter);
        EditText editText = findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.common_delete_id://删除诊断
                // Each chip's delete view carries its chip root and its disease as tags, set in
                // createDiseaseItemView, so both the view and the map entry can be removed.
                View parent = (View) v.getTag(R.id.common_parent);
                DiseaseItem item = (DiseaseItem) v.getTag(R.id.common_data);
                if (parent != null && item != null) {
                    diseaseFlexBox.removeView(parent);
                    selectedDiseases.delete(item.getId().hashCode());
                }
                break;
            case R.id.right_text_id: {//保存
                // Saving with nothing selected only shows a toast and keeps the screen open.
                if (selectedDiseases.size() < 1) {
                    showToast("\u8bf7\u8f93\u5165\u9009\u62e9\u8bca\u65ad");
                } else {
                    int size = selectedDiseases.size();
                    ArrayList<DiseaseItem> diseases = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        // SparseArray keeps keys in ascending order, so the result follows
                        // hash-code order, not the order of selection.
                        diseases.add(selectedDiseases.get(selectedDiseases.keyAt(i)));
                    }
                    setResult(RESULT_OK, new Intent().putExtra("disease_id", diseases));
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiseaseItem diseaseItem = (DiseaseItem) parent.getAdapter().getItem(position);
        // Tapping a disease that is already chosen does nothing; a new one is added only while
        // fewer than five are chosen.
        if (selectedDiseases.get(diseaseItem.getId().hashCode()) == null) {
            if (selectedDiseases.size() < 5) {
                selectedDiseases.put(diseaseItem.getId().hashCode(), diseaseItem);
                diseaseFlexBox.addView(createDiseaseItemView(diseaseItem), -2, -2);
            } else {
                showToast("\u6700\u591a\u8f93\u51655\u4e2a\u75be\u75c5");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Blank or whitespace-only input starts no search, so clearing the field leaves the last
        // results shown.
        if (keyword.length() >= 1) {
            diseaseAdapter.setKeyword(keyword);
            ((DiseaseSearchRequest) diseaseAdapter.getRequest()).searchDisease(keyword);
        }
    }

    private View createDiseaseItemView(DiseaseItem disease) {
        View child = getLayoutInflater().inflate(R.layout.disease_flex_item_layout, null);
        TextView name = child.findViewById(io.rong.callkit.R.id.name);
        name.setTag(R.id.common_data, name);
        name.setText(disease.getName() == null ? "" : disease.getName());
        View deleteView = child.findViewById(R.id.common_delete_id);
        deleteView.setOnClickListener(this);
        // These tags are what the delete branch of onClick reads back.
        deleteView.setTag(R.id.common_data, disease);
        deleteView.setTag(R.id.common_parent, child);
        return child;
    }
}
