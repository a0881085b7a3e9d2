/*
 * Builds a chemotherapy tracking plan for one disease. The list of treatment cycles comes from
 * TreatItemAdapter, between a header holding the plan name and a footer holding regular check
 * items, an appointment reminder and a toggle. Per-cycle choices (drugs, check items, education,
 * exams) are edited in other activities started with request codes 100 to 104, and
 * onActivityResult routes each result back to the adapter by cycle id. Footer values are kept as
 * view tags, and the getters and pickers read those tags. Subclasses can override createAdapter
 * and validateDiseaseId.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatItemAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.DefaultPresets;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OptionalDrug;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.ChmContentFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideAddChmTpFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ChemoCycleListRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showCancel = true,
        titleRes = R.string.title_add_chemotherapy_data_track_plan,
        rightTextRes = R.string.common_confirm)
public class AddChmTplActivity extends LoadingActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        TreatItemAdapter.ContentClickListener, ChmContentFragment.SelectionListener, RemindFragment.RemindSelectListener,
        ResultCallback<Object> {
    /**
     * Read from the "disease_id" extra; it is -1 when the extra is missing.
     */
    protected int diseaseId;
    /**
     * Can be null when an overriding createAdapter returns null.
     */
    protected TreatItemAdapter adapter;
    protected ListView listView;
    protected ViewGroup headerLayout;
    protected ViewGroup footerLayout;

    protected TextView diseaseNameView;
    protected EditText planNameEdit;
    /**
     * Shows the joined names, and its tag holds the check item list itself.
     */
    private TextView checkItemView;
    /**
     * Its tag holds the selected remind code as an Integer, which the picker reads back.
     */
    protected TextView remindTimeView;
    /**
     * Toggle whose selected state starts true and flips on each tap.
     */
    protected TextView templateToggleView;

    /**
     * Created on first use and reused, with this activity as its listener.
     */
    private RemindFragment remindFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_chemotherapy_plan_layout);
        diseaseId = getIntent().getIntExtra("disease_id", -1);
        validateDiseaseId(diseaseId);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnScrollListener(this);

        headerLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.add_treatment_header_layout, null);
        diseaseNameView = (TextView) headerLayout.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id);
        // Only positive ids look up a name, so id 0 passes validation but leaves the name empty.
        if (diseaseId > 0)
            diseaseNameView.setText(DbHelper.getInstance().getContactAlias(diseaseId));
        planNameEdit = (EditText) headerLayout.findViewById(R.id.common_header_id).findViewById(R.id.common_edit_text_id);
        // Plan names are capped at 50 characters and prefilled with a default name.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(50);
        planNameEdit.setFilters(filters);
        planNameEdit.setHint(R.string.hint_name_for_treatment_plan);
        planNameEdit.setText(R.string.title_chemo_plan_default_name);

        footerLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.add_treatment_footer_layout, null);
        footerLayout.findViewById(R.id.regular_check_id).setOnClickListener(this);
        TextView label = (TextView) footerLayout.findViewById(R.id.regular_check_id).findViewById(R.id.common_left_id);
        label.setText(R.string.treatment_check_regular);
        checkItemView = (TextView) footerLayout.findViewById(R.id.regular_check_id).findViewById(R.id.common_right_id);
        // The footer starts with the default post-treatment check items.
        setCheckItems(DefaultPresets.getPostTreatmentCheckItems());
        footerLayout.findViewById(R.id.remind_appointment_layout).setOnClickListener(this);
        label = (TextView) footerLayout.findViewById(R.id.remind_appointment_layout).findViewById(R.id.common_left_id);
        label.setText(R.string.treatment_remind_appointment_time);
        remindTimeView = (TextView) footerLayout.findViewById(R.id.remind_appointment_layout).findViewById(R.id.common_right_id);
        // Sets the default remind code 2 through the same path a user choice takes, so the tag and
        // text stay consistent.
        onTimeSelected(2);
        footerLayout.findViewById(R.id.common_add_id).setOnClickListener(this);
        templateToggleView = (TextView) footerLayout.findViewById(R.id.async_to_template_id);
        templateToggleView.setOnClickListener(this);
        templateToggleView.setSelected(true);

        // The header and footer are added as non-selectable rows with no data object.
        listView.addHeaderView(headerLayout, null, false);
        listView.addFooterView(footerLayout, null, false);
        adapter = createAdapter();
        if (adapter != null) {
            adapter.setListener(this);
            // The adapter gets this activity as listener for content clicks and item selections,
            // then loads the cycles.
            adapter.load();
        }

        // The guide dialog is queued on every visit until the settings say it has been shown.
        if (!getAppManager().getSettings().hasShownChmTplGuide())
            enqueueDialog(new GuideAddChmTpFragment());
    }

    /**
     * The default adapter loads chemotherapy cycles. Subclasses can supply a different adapter or
     * none.
     */
    protected TreatItemAdapter createAdapter() {
        return new TreatItemAdapter(diseaseId, this, listView, new ChemoCycleListRequest());
    }

    /**
     * A negative id shows a toast and finishes the screen; zero is accepted.
     */
    protected void validateDiseaseId(int diseaseId) {
        if (diseaseId < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
        }
    }

    /**
     * Null becomes an empty list, so the tag and the text are always set together.
     */
    public void setCheckItems(List<CheckItem> checkItems) {
        if (checkItems == null)
            checkItems = new ArrayList<>(0);
        checkItemView.setTag(checkItems);
        checkItemView.setText(ListJoinUtil.joinNamesByComma(checkItems));
    }

    public List<CheckItem> getCheckItems() {
        // Only an ArrayList tag is returned; any other List stored by setCheckItems yields a new
        // empty list.
        return checkItemView.getTag() instanceof ArrayList ? (ArrayList<CheckItem>) checkItemView.getTag() : new ArrayList<CheckItem>(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.async_to_template_id:
                v.setSelected(!v.isSelected());
                break;
            case R.id.common_add_id:
                if (adapter != null)
                    adapter.addItem();
                break;
            case R.id.regular_check_id:
                // The selection comes back as request 101.
                CheckItemOuterActivity.start(this, (ArrayList) checkItemView.getTag(), 101);
                break;
            case R.id.remind_appointment_layout:
                if (remindFragment == null) {
                    remindFragment = new RemindFragment();
                    remindFragment.setListener(this);
                }
                // The picker opens at the current code, or at 0 if no Integer tag is set.
                int remindCode = remindTimeView.getTag() instanceof Integer ? (Integer) remindTimeView.getTag() : 0;
                remindFragment.showAt(getSupportFragmentManager(), remindCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 100 carries the optional drugs for one cycle from DrugListActivity2. The
            // cycle id travels in the "id" extra, and -1 (missing) is ignored.
            case 100: {
                if (resultCode == Activity.RESULT_OK) {
                    int cycleId = data.getIntExtra("id", -1);
                    if (cycleId >= 0) {
                        ArrayList<OptionalDrug> drugs = data.getParcelableArrayListExtra("selected_tag");
                        if (drugs != null)
                            adapter.setOptionalDrugs(cycleId, drugs);
                    }
                }
                break;
            }
            // Request 101 replaces the footer check items with the CheckItemOuterActivity
            // selection.
            case 101: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<CheckItem> checkItems = data.getParcelableArrayListExtra("selected_tag");
                    if (checkItems != null)
                        setCheckItems(checkItems);
                }
                break;
            }
            // Request 102 sets check items for a single cycle, identified by the "id" extra.
            case 102: {
                if (resultCode == Activity.RESULT_OK) {
                    int cycleId = data.getIntExtra("id", -1);
                    if (cycleId >= 0) {
                        ArrayList<CheckItem> checkItems = data.getParcelableArrayListExtra("selected_tag");
                        if (checkItems != null && adapter != null)
                            adapter.setCheckItems(cycleId, checkItems);
                    }
                }
                break;
            }
            // Request 103 returns education items in a bundle under "selected_bundle_tag". Each
            // item is turned into a TreatmentPeriod with the same id, name and period, and the
            // list becomes the cycle's sub items.
            case 103: {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    // A missing bundle returns without touching the adapter.
                    if (bundle == null)
                        return;
                    int cycleId = bundle.getInt("id", -1);
                    if (cycleId >= 0) {
                        ArrayList<TreatEdu> treatEdus = bundle.getParcelableArrayList("select_tag");
                        if (treatEdus != null && adapter != null) {
                            List<TreatmentPeriod> treatmentPeriods = new ArrayList<>(treatEdus.size());
                            for (TreatEdu treatEdu : treatEdus) {
                                treatmentPeriods.add(new TreatmentPeriod(treatEdu.getId(), treatEdu.getName(), treatEdu.getPeriod()));
                            }
                            adapter.setSubItems(cycleId, treatmentPeriods);
                        }
                    }
                }
                break;
            }
            // Request 104 uses the same bundle layout for exams. Each exam is turned into a
            // Medicine (id, name, period), and the list is stored as the cycle's related items.
            case 104: {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    int cycleId = bundle.getInt("id", -1);
                    if (cycleId >= 0) {
                        ArrayList<TreatExam> treatExams = bundle.getParcelableArrayList("select_tag");
                        if (treatExams != null && adapter != null) {
                            List<Medicine> medicines = new ArrayList<>(treatExams.size());
                            for (TreatExam treatExam : treatExams) {
                                medicines.add(new Medicine(treatExam.getId(), treatExam.getName(), treatExam.getPeriod()));
                            }
                            adapter.setRelatedItems(cycleId, medicines);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the user starts dragging, the keyboard is hidden and focus moves to the list, so an
        // edit field in a row stops taking input.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(listView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            listView.requestFocus();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Called by RemindFragment and once from initViews. The code is stored as the tag and shown as
     * text formatted by TreatFormat.
     */
    @Override
    public void onTimeSelected(int code) {
        remindTimeView.setTag(code);
        remindTimeView.setText(TreatFormat.remindText(code));
    }

    @Override
    public void onContentClick(TreatmentItem item) {
        // Content editing needs a real disease, so ids below 1, including 0, are refused.
        if (diseaseId < 1) {
            showToastRes(R.string.require_disease_info_for_treatment);
            return;
        }
        ChmContentFragment fragment = new ChmContentFragment();
        fragment.setContent(item);
        // The title is the item title followed by a fixed suffix string. The current time is used
        // as the fragment tag, so each show gets its own tag.
        fragment.setTitle(String.format("%1$s%2$s", item.getTitle(), getString(R.string.title_content_item)));
        fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onConfirm(TreatmentItem item) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(TreatmentItem item, int viewId) {
        switch (viewId) {
            case R.id.drug_item_layout: {
                List<OptionalDrug> drugs = item.getDrugs();
                if (drugs == null)
                    drugs = new ArrayList<>(0);
                // Drugs are put into a new ArrayList, empty when the item has none, and the
                // selection comes back as request 100.
                ArrayList<OptionalDrug> selectDrugs = new ArrayList<>(drugs.size());
                selectDrugs.addAll(drugs);
                DrugListActivity2.start(this, item.getId(), selectDrugs, 100);
                break;
            }
            case R.id.education_item_layout:
                // Education and exam pickers answer as requests 103 and 104 and receive the
                // disease id along with the cycle id.
                EduChmTplTabActivity.startWithEducations(this, item.getEducation(), item.getId(), diseaseId, 103);
                break;
            case R.id.exam_layout_id:
                ExamChmTplTabActivity.startWithSelection(this, item.getId(), diseaseId, 104, (ArrayList) item.getExam());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object obj, int event, ApiRequest refer) {
        switch (event) {
            case 24: {
                showToastRes(R.string.common_success_to_add);
                finish();
                break;
            }
        }
    }
}
