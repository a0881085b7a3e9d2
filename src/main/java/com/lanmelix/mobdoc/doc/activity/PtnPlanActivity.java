/*
 * Abstract base for patient plan list screens. It reads the patient id, wires a swipe list and an
 * add button, and asks the subclass for a loading adapter bound to that id. The adapter reloads on
 * a local "patient_plan_refresh" broadcast and on an OK result for request code 101. The refresh
 * receiver is registered at the end of initViews and removed in onDestroy.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.LoadingListAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public abstract class PtnPlanActivity<T extends LoadingListAdapter> extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnToggleListener {

    /**
     * Set from the "patient_id" extra. It stays -1 when the extra is missing, and the screen then
     * finishes before any view is wired.
     */
    protected int patientId;

    protected SwipeMenuListView listView;
    protected T adapter;
    private View addButton;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.common_swipe_list_add_layout);
        // Read after setContentView. A negative id returns early, so the list, adapter, add button
        // and receiver all stay unset in that case.
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
            return;
        }
        findViewById(R.id.right_text_id).setOnClickListener(this);
        addButton = findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnToggleListener(this);

        // Built only after all list listeners are set; the subclass factory gets the frame layout,
        // the list and the patient id.
        adapter = createAdapter((FrameLayout) findViewById(R.id.common_frame_layout_id),
                listView, patientId);
        IntentFilter filter = new IntentFilter("patient_plan_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Reloads the adapter whenever any screen sends "patient_plan_refresh" through the local
     * broadcast manager.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.load();
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 101 with RESULT_OK reloads; cancelled results and other codes are
            // ignored.
            case 101:
                if (resultCode == Activity.RESULT_OK)
                    adapter.load();
                break;
            default:
                break;
        }
    }

    @Override
    public void create(SwipeMenu menu) {
        // Each row gets a single swipe action: an item 85 dp wide with a fixed background color
        // and a white title of size 14.
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteItem.setWidth(getAppManager().dpToPx(85));
        deleteItem.setTitle("\u5220\u9664");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(0xffffffff);
        menu.addMenuItem(deleteItem);
    }

    /**
     * When a row menu opens (isShow true) the add button fades out and is set GONE. When the menu
     * closes it fades back in, so the button stays hidden while a row menu is shown.
     */
    @Override
    public void onToggle(boolean isShow) {
        Animation anim = AnimationUtils.loadAnimation(this,
                isShow ? R.anim.abc_fade_out : R.anim.abc_fade_in);
        addButton.startAnimation(anim);
        addButton.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * Subclass hook that builds the list adapter for the given patient; it is called once, from
     * initViews.
     */
    protected abstract T createAdapter(FrameLayout layout, ListView listView, int patientId);

}
