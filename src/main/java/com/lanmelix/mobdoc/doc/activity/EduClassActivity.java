/*
 * Shows a list of education categories and routes each tap by whether the category has
 * sub-categories. A ForwardTextAdapter fills the list from the request returned by
 * createListRequest. A tap opens either a sub-category list or the category's common list, both
 * for a result, and the title bar's right view opens search. The protected factory and open
 * methods are where a subclass can change the request or the targets. A RESULT_OK from either
 * child is passed on as this screen's own result.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ForwardTextAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CategoryItem;
import com.lanmelix.mobdoc.doc.request.EducationCategoryRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.search_icon_white,
        titleRes = R.string.title_education)
public class EduClassActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The layout is set after super.initViews; the list view and the right title view are
        // looked up in it.
        setContentView(R.layout.common_list_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);

        ListView listView = findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);

        // The adapter is not stored in a field; refresh starts loading the categories into the
        // list.
        new ForwardTextAdapter(createListRequest(), listView).refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem categoryItem = (CategoryItem) parent.getItemAtPosition(position);
        // Categories with sub-categories open another level; leaf categories open their education
        // list and log a tracking event first.
        if (categoryItem.isHaveSub()) {
            openSubClassList(categoryItem.getId());
        } else {
            Analytics.trackEvent(this, "education_templates", "goto_education_details_common");
            openComList(categoryItem.getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right title view is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.right_text_id:
                Analytics.trackEvent(this, "education_templates", "education_templates_search");
                openSearch();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only records RESULT_OK as this screen's result. The screen stays open, so the caller
        // sees the result once the user leaves.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    protected EducationCategoryRequest createListRequest() {
        return new EducationCategoryRequest();
    }

    protected void openSearch() {
        startActivity(new Intent(this, SearchEduActivity.class));
    }

    protected void openSubClassList(int categoryId) {
        // Both children are started with request code 0, and onActivityResult does not check the
        // request code.
        startActivityForResult(SubEduClassActivity.createIntent(this, categoryId), 0);
    }

    protected void openComList(int categoryId) {
        startActivityForResult(ComEduListActivity.newIntent(this, categoryId), 0);
    }
}
