/*
 * Adds a drug list controller to the cart screen. onCreate asks the subclass for a DrugListAdapter
 * through createListController, then registers the activity as its add listener, observer and
 * item-click listener.
 */
package com.talmedor.doctor.concrete.drug;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.request.PagedListRequest;
import com.talmedor.doctor.bean.DrugInfo;
import com.talmedor.doctor.catalog.DrugListAdapter;

public abstract class BaseCartListActivity<P extends PagedListRequest<DrugInfo>> extends BaseCartActivity implements DrugListAdapter.OnAddListener, DrugListAdapter.OnItemClickListener, DrugListAdapter.SelectionFilter {

    private DrugListAdapter<P> listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listController = createListController();
        listController.setAddListener(this);
        listController.addObserver(this);
        listController.setItemClickListener(this);
    }

    protected abstract DrugListAdapter<P> createListController();

    /**
     * Returns null until onCreate has created the controller.
     */
    public DrugListAdapter<P> getListController() {
        return listController;
    }
}
