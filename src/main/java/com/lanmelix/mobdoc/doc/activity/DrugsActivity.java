/*
 * Browses drugs in two panes. A catalogue fragment on the left feeds a type fragment on the right.
 * Choosing a catalogue node passes its children to the type fragment. Clicking a type opens a
 * search dialog seeded with that subcategory, and the search button opens an unseeded one. When
 * the dialog confirms its specs, they are returned as the parcelable list "drug" with RESULT_OK
 * and the screen closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DrugCatalogueAdapter;
import com.lanmelix.mobdoc.doc.adapter.DrugTypeAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CategoryNode;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.bean.SubCategory;
import com.lanmelix.mobdoc.doc.fragment.DrugCatalogueFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugSearchFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugTypeFragment;

import java.util.ArrayList;

@HandleTitleBar(showCancel = true)
public class DrugsActivity extends LoadingActivity implements View.OnClickListener, DrugCatalogueAdapter.OnDrugSelectedListener,
        DrugTypeAdapter.OnDrugTypeClickListener, DrugSearchFragment.OnSpecsConfirmedListener {

    private DrugTypeFragment typeFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.drug_layout);
        findViewById(R.id.common_cancel_id).setOnClickListener(this);
        findViewById(R.id.common_search_id).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the tagged fragments. Finding "drug_type"
        // therefore means both panes already exist, and adding them again would duplicate them.
        // The restored instance is kept as typeFragment.
        typeFragment = (DrugTypeFragment) getSupportFragmentManager().findFragmentByTag("drug_type");
        if (typeFragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.common_left_id, new DrugCatalogueFragment(), "drug_catalogue");
        transaction.add(R.id.common_right_id, typeFragment = new DrugTypeFragment(), "drug_type");
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                onBackPressed();
                break;
            case R.id.common_search_id:
                DrugSearchFragment fragment = new DrugSearchFragment();
                // The nanoTime suffix gives each search dialog a distinct tag.
                fragment.show(getSupportFragmentManager(), "drug_search" + System.nanoTime());
                break;
        }
    }

    @Override
    public void onDrugSelected(CategoryNode dto) {
        // This relies on typeFragment having been set or restored in onCreate before any catalogue
        // selection.
        typeFragment.setDrugTypes(dto.getChildren());
    }

    @Override
    public void onTypeClick(SubCategory drug) {
        DrugSearchFragment fragment = DrugSearchFragment.newInstance(drug);
        fragment.show(getSupportFragmentManager(), "drug_catalogue" + System.nanoTime());
    }

    @Override
    public void onSpecsConfirmed(ArrayList<DrugSpec> data) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("drug", data));
        finish();
    }
}
