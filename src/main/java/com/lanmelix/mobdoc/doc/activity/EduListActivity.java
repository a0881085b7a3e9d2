/*
 * Lists a patient's education records with a swipe delete menu and an edit mode. initViews needs a
 * non-negative patient id; it builds an EducationPatientListRequest and hands it to
 * EducationAdapter2 along with the list view and this as consumer. accept treats incoming data as
 * the loaded list. The edit button toggles the adapter's edit mode, which decides whether an item
 * tap opens details or the editor. A delete removes the row after a delay, sends a delete request,
 * and on success checks again which items are editable; the edit button is shown only while one
 * is.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.EducationAdapter2;
import com.lanmelix.mobdoc.doc.adapter.ReplyItemAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.EducationDeleteRequest;
import com.lanmelix.mobdoc.doc.request.EducationPatientListRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * 教育记录
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_education)
public class EduListActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ReplyItemAdapter.OnReplyDeleteListener<Education>,
        RequestContext, DataConsumer, ResponseListener<Object>, SwipeMenuCreator, SwipeMenuListView
        .OnMenuItemClickListener {

    /**
     * Tap target that opens AddEduActivity with request code 100.
     */
    private TextView addTip;
    /**
     * Title bar right view; its selected state is the edit-mode flag and its text follows that
     * state.
     */
    private TextView editButton;
    /**
     * Set only when a valid patient id was given; otherwise it stays null, like editButton and
     * adapter.
     */
    private SwipeMenuListView listView;
    private EducationAdapter2 adapter;

    @Override
    public void accept(Object data) {
        refreshList((List<Education>) data);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.education_list_layout);
        addTip = findViewById(R.id.add_education_tip_id);
        addTip.setOnClickListener(this);

        // Defaults to -1, so a missing extra shows a toast and closes; 0 is accepted.
        int patientId = getIntent().getIntExtra("education_patient_id", -1);
        if (patientId < 0) {
            showToast(getString(R.string.need_patient_id));
            // initViews returns here without assigning listView, editButton or adapter.
            finish();
        } else {
            listView = findViewById(R.id.common_list_view_id);
            listView.setMenuCreator(this);
            listView.setOnItemClickListener(this);
            listView.setOnMenuItemClickListener(this);

            editButton = findViewById(R.id.right_text_id);
            // The screen starts outside edit mode.
            editButton.setText("编辑");
            editButton.setSelected(false);
            editButton.setOnClickListener(this);

            EducationPatientListRequest request = new EducationPatientListRequest(patientId);
            request.addListener(this);

            adapter = new EducationAdapter2((FrameLayout) findViewById(R.id
                    .common_frame_layout_id), request, listView, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_education_tip_id:
                Analytics.trackEvent(this, "education", "goto_education_add");
                startActivityForResult(new Intent(this, AddEduActivity.class), 100);
                break;

            case R.id.right_text_id:
                // The event name is chosen from the state before the toggle below.
                Analytics.trackEvent(this, "education", editButton.isSelected() ? "education_editing_finish" :
                        "edit_education");
                // Flipping the selected state switches the label between finish and edit and puts
                // the adapter into the same mode.
                editButton.setSelected(!editButton.isSelected());
                editButton.setText(editButton.isSelected() ? "完成" : "编辑");
                adapter.setEditMode(editButton.isSelected());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 (add) and 102 (edit) reload the list and leave edit mode. Code 101 passes the
        // detail screen's result, which carries the chosen education, up to the caller and closes.
        switch (requestCode) {
            case 100:   // add
                if (resultCode == RESULT_OK) {
                    adapter.refresh();
                    editButton.setSelected(false);
                    editButton.setText(R.string.common_edit);
                }
                break;

            case 101:   // detail
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            case 102:   // edit
                if (resultCode == RESULT_OK) {
                    adapter.refresh();
                    editButton.setSelected(false);
                    editButton.setText(R.string.common_edit);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header rows, so they are subtracted. Example: with one header,
        // a tap at position 3 reads adapter item 2.
        Education education = (Education) adapter.getItem(position - listView
                .getHeaderViewsCount());
        if (education != null) {
            // Outside edit mode a tap opens details. In edit mode only editable items open the
            // editor; other items ignore the tap.
            if (!education.isEditing()) {
                Analytics.trackEvent(this, "education", "goto_education_details");
                EduMainActivity.start(this, education, 101);
            } else if (education.isEditable()) {
                Analytics.trackEvent(this, "education", "education_modify");
                EditEduActivity.start(this, education, 102);
            }
        }
    }

    @Override
    public void onReplyDelete(Education education, int position) {
        // Deleting through the adapter only closes any open swipe menu here.
        listView.smoothCloseMenu();
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        // One delete action, 85dp wide with white 14-size title text; menu index 0 in
        // onMenuItemClick refers to it.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(getAppManager().dpToPx(85));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public boolean onMenuItemClick(int position, final SwipeMenu menu, int index) {
        final Education education = (Education) adapter.getItem(position);
        if (education != null) {
            switch (index) {
                case 0: // 删除
                    Analytics.trackEvent(this, "education", "delete_education");
                    // The row leaves the adapter 500 ms later whatever the request's outcome,
                    // while the delete request is sent right away.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.removeItem(education);
                        }
                    }, 500);
                    new EducationDeleteRequest(education.getId(), this, this).execute();
                    break;
            }
        }

        return false;
    }

    @Override
    public void onResult(Object data, int requestCode, BaseApiRequest apiRequest) {
        // Treated as a successful delete. Passing false delays the editable check by 500 ms,
        // matching the delayed row removal above.
        Analytics.trackEvent(this, "education", "delete_education_successed");
        showToast(getString(R.string.common_delete_success));
        updateEditVisibility(adapter.getItems(), false);
    }

    public void refreshList(List<Education> list) {
        // A freshly loaded list is checked with no delay.
        updateEditVisibility(list, true);
    }

    @Override
    public void onFailure(String message, int requestCode, int errorCode, BaseApiRequest
            apiRequest) {
        // The failure message is shown as is, and the list is left untouched.
        showToast(message);
    }

    private void updateEditVisibility(final List<Education> educations, boolean immediate) {
        // A null list hides the button; an empty list hides it too, since the loop below finds no
        // editable item.
        if (educations == null) {
            editButton.setVisibility(View.GONE);
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isHas = false;
                    // Example: items with editable flags false, true, false stop at the second
                    // item and show the button; all false hide it.
                    for (Education education : educations) {
                        if (education.isEditable()) {
                            isHas = true;
                            break;
                        }
                    }

                    // 没有可编辑的教育信息时，隐藏编辑按钮
                    editButton.setVisibility(isHas ? View.VISIBLE : View.GONE);
                }
            }, immediate ? 0 : 500);
        }
    }
}
