/*
 * Check-item picker started for a result, with the preselected items and an id in the intent. It
 * replaces the base list adapter with CheckItemAdapter2.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.CheckItemAdapter2;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;

import java.util.ArrayList;

public class CustomCheckItemActivity extends CheckItemActivity {
    public static void start(Activity context, ArrayList<CheckItem> item, int requestCode) {
        // Uses 0 as the id.
        startForResult(context, item, 0, requestCode);
    }

    public static void startForResult(Activity context, ArrayList<CheckItem> item, int id, int requestCode) {
        Intent intent = new Intent(context, CustomCheckItemActivity.class);
        intent.putExtra("selected_tag", item);
        intent.putExtra("id", id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupAdapter(ViewGroup frameLayout, ListView listView, CheckItemListRequest checkItemListRequest) {
        // Assigns the inherited adapter field. CheckItemAdapter2 takes the request before the list
        // view, which is a different order from this method's parameters.
        adapter = new CheckItemAdapter2(frameLayout, checkItemListRequest, listView);
    }
}
