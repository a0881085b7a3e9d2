/*
 * Shows a grid of drug categories on a cart screen. A response with request id 306 replaces the
 * grid's items. Tapping a category finishes with that Institution under "name", and tapping the
 * cart finishes with a "cart" extra instead. Both exits return RESULT_OK, so only the extra key
 * tells them apart.
 */
package com.talmedor.doctor.concrete.drug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.talmedor.doctor.bean.Institution;
import com.talmedor.doctor.catalog.DrugCategoryAdapter;

import java.util.List;

@Deprecated
@HandleTitleBar(titleRes = R.string.drug_detail_hint15)
public class DrugCatalogueActivity extends BaseCartActivity implements AdapterView.OnItemClickListener, ResponseListener<Object> {

    private DrugCategoryAdapter catalogueAdapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // drug_catalogue_layout must include the cart views that BaseCartActivity looks up in
        // onCreate.
        setContentView(R.layout.drug_catalogue_layout);

        GridView grid = (GridView) findViewById(R.id.common_grid_id);
        grid.setAdapter(catalogueAdapter = new DrugCategoryAdapter(this));
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onResult(Object data, int requestId, BaseApiRequest sourceRequest) {
        switch (requestId) {
            case 306:
                // Responses with any other request id are ignored.
                List items = (List) data;
                catalogueAdapter.replaceItems(items);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Institution item = (Institution) parent.getAdapter().getItem(position);

        // A null item from the adapter leaves the screen open.
        if (item != null) {
            setResult(RESULT_OK, new Intent().putExtra("name", item));
            finish();
        }
    }

    @Override
    protected void onCartClick(View cartView) {
        // The value is an empty string; the key is what marks this exit.
        setResult(RESULT_OK, new Intent().putExtra("cart", ""));
        finish();
    }
}
