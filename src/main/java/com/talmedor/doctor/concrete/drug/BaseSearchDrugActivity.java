/*
 * Runs a drug search screen that keeps the user's selection in a SparseArray keyed by each drug
 * id's hashCode, seeded from the "drug" extra. Subclasses supply the list controller and handle
 * keyword changes and drugs confirmed on the add-detail screen. This class handles list taps,
 * quick adds and the add, remove and 1231 detail results. Leaving through back or the cart icon
 * returns the selection as the "drug" extra, and the controller reads it back through accept to
 * mark rows.
 */
package com.talmedor.doctor.concrete.drug;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.activity.AddDrugDetailActivity;
import com.talmedor.doctor.activity.RemoveDrugDetailActivity;
import com.talmedor.doctor.bean.DrugInfo;
import com.talmedor.doctor.bean.DrugSpec;
import com.talmedor.doctor.bean.Inquiry;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showCancel = true, titleRes = R.string.chat_hint5)
public abstract class BaseSearchDrugActivity<P extends PagedListRequest<DrugInfo>> extends BaseCartListActivity<P> implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResponseListener<Object> {

    private EditText searchEdit;
    protected ListView listView;
    private Inquiry inquiry;

    /**
     * Keys are id.hashCode() and values are the chosen specs; every lookup, put and delete in this
     * class uses the same key.
     */
    protected SparseArray<DrugSpec> selectedDrugs;

    public static Intent buildResultIntent(List<DrugSpec> selectedDrugs, Inquiry inquiry) {

        // The list is copied into a new ArrayList, so later changes to the caller's list don't
        // reach the intent.
        Intent result = new Intent().putExtra("drug", new ArrayList<>(selectedDrugs));
        return result.putExtra("inquiry", inquiry);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.search_layout);

        inquiry = (Inquiry) getIntent().getSerializableExtra("inquiry");
        searchEdit = (EditText) findViewById(R.id.common_edit_text_view);
        searchEdit.addTextChangedListener(this);
        listView = (ListView) findViewById(R.id.common_list_view_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When super.onCreate returns, initViews must have set listView and searchEdit and
        // BaseCartListActivity must have built the controller.
        super.onCreate(savedInstanceState);

        onListViewReady(listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(getListController());
        listView.setOnScrollListener(this);

        String keyword = getIntent().getStringExtra("name");
        // setText fires afterTextChanged, so a keyword passed in "name" starts a search through
        // onKeywordChanged at once; the cursor is then moved to the end.
        searchEdit.setText(keyword == null ? "" : keyword.trim());
        searchEdit.setSelection(searchEdit.length());

        List<DrugSpec> preSelected = (ArrayList<DrugSpec>) getIntent().getSerializableExtra("drug");
        if (preSelected == null) {
            preSelected = new ArrayList<>(0);
        }

        selectedDrugs = new SparseArray<>(preSelected.size());

        // 将已选列表添加到 SparseArray
        for (DrugSpec spec : preSelected) {
            selectedDrugs.put(spec.getId().hashCode(), spec);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The badge is refreshed on every resume so it reflects changes made while a detail screen
        // was open.
        setCartNumber(selectedDrugs.size());
    }

    @Override
    protected void onCartClick(View cartView) {
        // Going through onBackPressed makes the cart icon return the selection the same way the
        // back key does.
        onBackPressed();
    }

    @Override
    public void onItemClick(DrugInfo item) {
        DrugSpec addedSpec = selectedDrugs.get(item.getId().hashCode());
        // An already selected drug is re-added with its existing spec, so its details are kept
        // rather than reset.
        DrugSpec spec = addedSpec == null ? new DrugSpec(item.getId(), item.getName(), item.getNormalUsage(), item.getSpecification(), false) : addedSpec;
        addDrug(spec);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        onKeywordChanged(s.toString().trim());
    }

    protected abstract void onKeywordChanged(String keyword);

    @Override
    public void onAdd(DrugInfo item, boolean longClick) {
        // Long clicks are ignored; a short click adds the drug and reuses the selected spec when
        // there is one.
        if (!longClick) {
            DrugSpec previous = selectedDrugs.get(item.getId().hashCode());

            if (previous == null) {
                previous = new DrugSpec(item.getId(), item.getName(), item.getNormalUsage(), item.getSpecification(), false);
            }

            addDrug(previous);
        }
    }

    @Override
    public boolean accept(String id) {
        // Returns true when this id's key is in the selection. addDrug and removeDrug refresh the
        // controller so rows run this check again.
        return selectedDrugs.get(id.hashCode()) != null;
    }

    @Override
    public void onBackPressed() {
        // 将已选列表更新到 ActivityResult
        ArrayList<DrugSpec> selection = new ArrayList<>(selectedDrugs.size());
        for (int i = 0; i < selectedDrugs.size(); ++i) {
            selection.add(selectedDrugs.get(selectedDrugs.keyAt(i)));
        }
        setResult(RESULT_OK, new Intent().putExtra("drug", selection));
        // Set before finishing, as finish hands on the result that is set at that moment.
        super.onBackPressed();
    }

    // 处理列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DrugInfo item = (DrugInfo) parent.getAdapter().getItem(position);

        if (item != null) {

            // An unselected drug opens AddDrugDetailActivity (1011) and a selected one opens
            // RemoveDrugDetailActivity (1013). Each gets a fresh spec built from the row, the
            // current selection count and the inquiry.
            if (selectedDrugs.get(item.getId().hashCode()) == null) {
                startActivityForResult(AddDrugDetailActivity.intentForAdd(this, new DrugSpec(item.getId(), item.getName(), item.getNormalUsage(), item.getSpecification(), false), selectedDrugs.size(), inquiry), 1011);
            } else {
                startActivityForResult(RemoveDrugDetailActivity.intentForRemove(this, new DrugSpec(item.getId(), item.getName(), item.getNormalUsage(), item.getSpecification(), false), selectedDrugs.size(), inquiry), 1013);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are read, and data is then expected to be non-null.
        if (resultCode == RESULT_OK) {
            final DrugSpec spec = data.getParcelableExtra("spec");

            switch (requestCode) {
                case 1013:
                    DrugSpec remove = data.getParcelableExtra("remove");
                    if (remove != null) {
                        removeDrug(remove);
                    }
                    break;
                // Added drugs are not put into the selection here; the subclass decides in
                // onDrugDetailAdded.
                case 1011:
                    if (spec != null) {
                        onDrugDetailAdded(spec);
                    }
                    break;
                case 1231:
                    // This result can carry both an add and a remove. The add runs first, so if
                    // both name the same drug, that drug ends up removed.
                    if (spec != null) {
                        addDrug(spec);
                    }

                    remove = data.getParcelableExtra("remove");
                    if (remove != null) {
                        removeDrug(remove);
                    }
                    break;
            }
        }
    }

    protected void addDrug(DrugSpec spec) {
        // put replaces any spec already under the key, so adding a drug again updates it instead
        // of duplicating it.
        selectedDrugs.put(spec.getId().hashCode(), spec);
        getListController().notifyDataSetChanged();
    }

    protected void removeDrug(DrugSpec remove) {
        selectedDrugs.delete(remove.getId().hashCode());
        getListController().notifyDataSetChanged();
    }

    /**
     * This hook runs before the list gets its adapter and listeners; it does nothing by default.
     */
    protected void onListViewReady(ListView list) {

    }

    protected abstract void onDrugDetailAdded(DrugSpec spec);
}
