/*
 * Screen for building a radiotherapy tracking plan: a list view whose header holds the plan name,
 * disease, start date, session count and session time, whose rows are preparation notes from a
 * PreparationAdapter, and whose footer holds education, questionnaire and regular-check choices.
 * Each chosen value is kept in the tag of the view that shows it, so those tags are the state the
 * handlers and a subclass read back. Pickers report through the listener interfaces this class
 * implements, and child screens report through onActivityResult keyed by the REQUEST_CODE
 * constants. initViews must run before any handler, since every handler reads views it assigns;
 * createAdapter and isDiseaseIdValid are hooks a subclass can replace.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PreparationAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.DefaultPresets;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.HourDurationPickFragment2;
import com.lanmelix.mobdoc.doc.fragment.RadioTimesFragment;
import com.lanmelix.mobdoc.doc.request.ItemListRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.DatePickerDialog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_add_radiotherapy_data_track_plan,
        rightTextRes = R.string.common_confirm)
public class AddRadioActivity extends LoadingActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, PreparationAdapter.PreparationListener, HourDurationPickFragment2.WheelSelectListener,
        RadioTimesFragment.TimeSelectListener, DatePickerDialog2.OnDateSetListener2<PrepareNote> {

    // Sentinel meaning that no time has been chosen yet.
    private static final long EMPTY_DATE = -1234567891286413312L;

    /**
     * Request codes passed to child screens and matched in onActivityResult; each must differ from
     * the others, including any a subclass adds, or a result would be routed to the wrong branch.
     */
    private static final int REQUEST_CODE_CHECK_ITEM = 101;
    protected static final int REQUEST_CODE_EDUCATION_ITEM = 103;

    protected static final int REQUEST_CODE_EXAM_ITEM = 104;

    protected static final int REQUEST_CODE_PREPARATION_EDUCATION = 105;

    protected TextView diseaseText;
    protected EditText planNameEdit;
    protected ViewGroup startTimeLayout;
    protected TextView timesText;
    protected TextView educationText, questionnaireText;
    protected TextView checkItemText, asyncToTemplateView;
    protected ViewGroup preparationLayout, durationLayout, educationLayout;
    protected ViewGroup questionnaireLayout;

    /**
     * Disease id taken from the intent; values below 1 block the education and questionnaire
     * pickers in onClick.
     */
    protected int diseaseId;
    protected PreparationAdapter adapter;
    protected View headerView, footerView, addView;
    private ListView listView;
    private ViewGroup headerLayout, timesLayout, regularCheckLayout;
    private TextView startTimeText;

    /**
     * Preparation rows saved when the preparation toggle is switched off, and handed back to the
     * adapter when it is switched on again.
     */
    protected List<PrepareNote> selectedPreparations = new ArrayList<>();
    /**
     * Empty list handed to the adapter while the preparation toggle is off.
     */
    protected List<PrepareNote> emptyPreparations = new ArrayList<>(0);

    /**
     * Inflates the layout and returns early when isDiseaseIdValid rejects the intent, since that
     * method has already called finish. It then wires each row and seeds its default value and
     * tag. Order matters where a step reads a view: onIndexSelected(0) needs durationLayout, and
     * setStartTime needs startTimeText, both assigned just before.
     */
    @Override
    public void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.common_add_radio_layout);

        if (!isDiseaseIdValid()) {
            return;
        }

        findViewById(R.id.right_text_id).setOnClickListener(this);

        headerView = getLayoutInflater().inflate(R.layout.add_radio_layout_header, null);
        footerView = getLayoutInflater().inflate(R.layout.add_radio_layout_footer, null);

        listView = (ListView) findViewById(R.id.common_list_view_id);
        // Header and footer are added before createAdapter is given the list; the false flag makes
        // them non-selectable.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        adapter = createAdapter(listView);
        adapter.setListener(this);

        headerLayout = (ViewGroup) findViewById(R.id.common_header_id);
        diseaseText = (TextView) headerLayout.findViewById(R.id.common_left_id);
        planNameEdit = (EditText) headerLayout.findViewById(R.id.common_edit_text_id);
        planNameEdit.setHint(R.string.hint_name_for_treatment_plan);
        planNameEdit.setText(R.string.title_radio_plan_default_name);
        // Caps the plan name at 50 characters.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(50);
        planNameEdit.setFilters(filters);
        // Only a positive id is looked up for the disease label, so an id of 0 passes
        // isDiseaseIdValid but leaves the label empty.
        if (diseaseId > 0) {
            diseaseText.setText(DbHelper.getInstance().getContactAlias(diseaseId));
        }

        preparationLayout = (ViewGroup) findViewById(R.id.radio_preparation_id);
        preparationLayout.setOnClickListener(this);
        // The preparation section starts switched on; onClick flips this selected state and swaps
        // the rows to match.
        preparationLayout.setSelected(true);
        ((TextView) preparationLayout.findViewById(R.id.common_left_id)).setText(R.string.radio_preparation);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken from
        // the drawable's minimum size.
        Drawable preparation = ContextCompat.getDrawable(this, R.drawable.icon_check_selector);
        preparation.setBounds(0, 0, preparation.getMinimumWidth(), preparation.getMinimumHeight());
        ((TextView) preparationLayout.findViewById(R.id.common_right_id)).setCompoundDrawables(null, null,
                preparation, null);

        startTimeLayout = (ViewGroup) findViewById(R.id.common_start_time_id);
        startTimeLayout.setOnClickListener(this);
        ((TextView) startTimeLayout.findViewById(R.id.common_left_id)).setText(R.string.common_start_time);

        timesLayout = (ViewGroup) findViewById(R.id.radio_times);
        timesLayout.setOnClickListener(this);
        String times = String.format("%1$s(%2$s)", getString(R.string.radio_times), getString(R.string
                .ignore_weekend));
        SpannableString spannable = new SpannableString(times);
        // The part from index 4 on is shown grey and smaller.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_gray_color_prefix)),
                4, spannable.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.8f), 4, spannable.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) timesLayout.findViewById(R.id.common_left_id)).setText(spannable);
        timesText = (TextView) timesLayout.findViewById(R.id.common_right_id);
        timesText.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        // The tag holds a zero-based index and the text shows index + 1, so the default tag 29
        // displays 30 sessions; onTimeSelected keeps the same rule.
        timesText.setTag(29);
        timesText.setText(String.format("%d次", 29 + 1));

        durationLayout = (ViewGroup) findViewById(R.id.radio_time_duration);
        ((TextView) durationLayout.findViewById(R.id.common_left_id)).setText(R.string.common_radio_time);
        durationLayout.setOnClickListener(this);
        // Seeds the duration row with index 0 through the same callback the picker uses, so its
        // text and tag stay in step.
        onIndexSelected(0);

        educationLayout = (ViewGroup) findViewById(R.id.education_item_layout);
        educationLayout.setOnClickListener(this);
        ((TextView) educationLayout.findViewById(R.id.common_left_id)).setText(R.string.common_education);
        educationText = (TextView) educationLayout.findViewById(R.id.common_middle_id);
        // Empty selection lists are stored as tags so the pickers in onClick receive a list rather
        // than null.
        educationText.setTag(new ArrayList<TreatmentPeriod>(0));
        ((TextView) educationLayout.findViewById(R.id.common_right_id)).setText("无");

        questionnaireLayout = (ViewGroup) findViewById(R.id.questionnaire_survey_item_id);
        questionnaireLayout.setOnClickListener(this);
        ((TextView) questionnaireLayout.findViewById(R.id.common_left_id)).setText(R.string.questionnaire_survey_text);
        questionnaireText = (TextView) questionnaireLayout.findViewById(R.id.common_middle_id);
        questionnaireText.setTag(new ArrayList<Medicine>(0));
        ((TextView) questionnaireLayout.findViewById(R.id.common_right_id)).setText("无");

        regularCheckLayout = (ViewGroup) findViewById(R.id.regular_check_id);
        ((TextView) regularCheckLayout.findViewById(R.id.common_left_id)).setText(R.string.title_regular_checking);
        regularCheckLayout.setOnClickListener(this);
        checkItemText = (TextView) regularCheckLayout.findViewById(R.id.common_right_id);
        // Regular checks start from the preset list, with the tag holding the items and the text
        // showing their comma-joined names.
        List<CheckItem> items = DefaultPresets.getInTreatmentCheckItems();
        checkItemText.setTag(items);
        checkItemText.setText(ListJoinUtil.joinNamesByComma(items));

        asyncToTemplateView = (TextView) findViewById(R.id.async_to_template_id);
        asyncToTemplateView.setOnClickListener(this);
        // The sync-to-template toggle starts on; in this class it is only flipped in onClick.
        asyncToTemplateView.setSelected(true);

        addView = findViewById(R.id.common_add_id);
        addView.setOnClickListener(this);

        startTimeText = (TextView) startTimeLayout.findViewById(R.id.common_right_id);
        // Shows the placeholder text until a date is picked, with the tag set to EMPTY_DATE.
        setStartTime(EMPTY_DATE);
    }

    /**
     * Routes each row click to its picker, passing the value currently stored in that row's tag so
     * the picker opens at the current choice.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.common_start_time_id:
                Calendar calendar = Calendar.getInstance();
                // With no start date chosen yet, the dialog opens at today.
                calendar.setTimeInMillis(getStartTime() == EMPTY_DATE ? System.currentTimeMillis() :
                        getStartTime());
                new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.radio_times:
                int times = 0;
                if (timesText.getTag() != null) {
                    times = (Integer) timesText.getTag();
                }
                RadioTimesFragment timesFragment = new RadioTimesFragment();
                timesFragment.setListener(this);
                timesFragment.showAt(getSupportFragmentManager(), times);
                break;
            case R.id.radio_time_duration:
                int duration = 0;
                // The duration index lives on the row's own tag, set by onIndexSelected; a missing
                // tag opens the picker at index 0.
                if (v.getTag() instanceof Integer) {
                    duration = (Integer) v.getTag();
                }
                HourDurationPickFragment2.newInstance(duration, this).show(getSupportFragmentManager(),
                        String.valueOf(System.currentTimeMillis()));
                break;
            case R.id.education_item_layout:
                // Education and questionnaire choices are listed per disease, so a disease id
                // below 1 stops here with a toast.
                if (diseaseId < 1) {
                    showToastRes(R.string.require_disease_info_for_treatment);
                    return;
                }
                ArrayList<TreatmentPeriod> periods = null;
                if (educationText.getTag() != null) {
                    periods = (ArrayList<TreatmentPeriod>) educationText.getTag();
                } else {
                    periods = new ArrayList<>(0);
                }
                EduRadioTplTabActivity.start(this, diseaseId, REQUEST_CODE_EDUCATION_ITEM, periods);
                break;
            case R.id.questionnaire_survey_item_id:
                if (diseaseId < 1) {
                    showToastRes(R.string.require_disease_info_for_treatment);
                    return;
                }
                ArrayList<Medicine> meds = null;
                if (questionnaireText.getTag() != null) {
                    meds = (ArrayList<Medicine>) questionnaireText.getTag();
                } else {
                    meds = new ArrayList<>(0);
                }
                ExamRadioTplTabActivity.start(this, diseaseId, REQUEST_CODE_EXAM_ITEM, meds);
                break;
            case R.id.regular_check_id:
                ArrayList<CheckItem> checkItems = (ArrayList<CheckItem>) checkItemText.getTag();
                // A null tag is replaced by an empty list before launching the selector.
                checkItems = checkItems == null ? new ArrayList<CheckItem>(0) : checkItems;
                RadioCheckItemActivity.startForSelection(this, checkItems, REQUEST_CODE_CHECK_ITEM);
                break;
            case R.id.async_to_template_id:
                v.setSelected(!v.isSelected());
                break;
            case R.id.common_add_id:
                if (adapter != null) {
                    // Caps the preparation rows at five: with five rows the count 5 exceeds 4 and
                    // a toast is shown, while with four rows a fifth is added.
                    if (adapter.getCount() > 4) {
                        showToastRes(R.string.require_less_than_5_item);
                    } else {
                        adapter.addItem();
                    }
                }
                break;
            case R.id.radio_preparation_id:
                // Switching off snapshots the current rows into selectedPreparations and shows the
                // empty list; switching on hands that snapshot back and shows the add button
                // again.
                v.setSelected(!v.isSelected());
                boolean isSelected = v.isSelected();
                addView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                if (!isSelected) {
                    selectedPreparations.clear();
                    selectedPreparations.addAll(adapter.getItems());
                }
                adapter.replaceItems(isSelected ? selectedPreparations : emptyPreparations);
                break;
            default:
                break;
        }
    }

    /**
     * Each branch acts only on RESULT_OK and a non-null payload; otherwise the row keeps its
     * previous tag and text.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHECK_ITEM:
                if (resultCode == RESULT_OK) {
                    ArrayList<CheckItem> checkItems = data.getParcelableArrayListExtra("selected_tag");
                    if (checkItems != null) {
                        checkItemText.setTag(checkItems);
                        checkItemText.setText(ListJoinUtil.joinNamesByComma(checkItems));
                    }
                }
                break;
            case REQUEST_CODE_EDUCATION_ITEM:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    if (bundle != null) {
                        ArrayList<TreatEdu> treatEdus = bundle.getParcelableArrayList("select_tag");
                        if (treatEdus != null) {
                            // Converts the returned TreatEdu items to TreatmentPeriod (id, name,
                            // period) so the tag has the list type onClick passes back to the
                            // picker. The right-hand text shows the first item's period through
                            // TreatFormat.stripUnitSuffix, or the fixed placeholder text when
                            // nothing was chosen.
                            List<TreatmentPeriod> selected = new ArrayList<>(treatEdus.size());
                            for (TreatEdu edu : treatEdus) {
                                selected.add(new TreatmentPeriod(edu.getId(), edu.getName(), edu.getPeriod()));
                            }
                            educationText.setTag(selected);
                            educationText.setText(ListJoinUtil.joinNamesByComma(selected));
                            ((TextView) educationLayout.findViewById(R.id.common_right_id)).setText(selected.isEmpty()
                                    ? "无" : TreatFormat.stripUnitSuffix(selected.get(0).getPeriod
                                    ()));
                        }
                    }
                }
                break;
            case REQUEST_CODE_EXAM_ITEM:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    if (bundle != null) {
                        ArrayList<TreatExam> treatExams = bundle.getParcelableArrayList("select_tag");
                        if (treatExams != null) {
                            // Same mapping for questionnaires: each TreatExam becomes a Medicine,
                            // matching the list type onClick passes to ExamRadioTplTabActivity.
                            List<Medicine> selected = new ArrayList<>(treatExams.size());
                            for (TreatExam exam : treatExams) {
                                selected.add(new Medicine(exam.getId(), exam.getName(), exam.getPeriod()));
                            }
                            questionnaireText.setTag(selected);
                            questionnaireText.setText(ListJoinUtil.joinNamesByComma(selected));
                            ((TextView) questionnaireLayout.findViewById(R.id.common_right_id)).setText(selected
                                    .isEmpty() ? "无" : TreatFormat.stripUnitSuffix(selected.get(0).getPeriod()));
                        }
                    }
                }
                break;
            case REQUEST_CODE_PREPARATION_EDUCATION:
                if (resultCode == RESULT_OK && adapter != null) {
                    Bundle bundle = data.getBundleExtra("selected_bundle_tag");
                    if (bundle == null) {
                        return;
                    }
                    // The int under "id" selects which preparation row receives the list; when it
                    // is absent, the default -1 ends handling with no change.
                    int selectIndex = bundle.getInt("id", -1);
                    if (selectIndex < 0) {
                        return;
                    }
                    ArrayList<TreatEdu> treatEdus = bundle.getParcelableArrayList("select_tag");
                    if (treatEdus != null) {
                        List<TreatmentPeriod> selected = new ArrayList<>(treatEdus.size());
                        for (TreatEdu edu : treatEdus) {
                            selected.add(new TreatmentPeriod(edu.getId(), edu.getName(), edu.getPeriod()));
                        }
                        adapter.updateItemList(selectIndex, selected);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the education picker for one preparation row, passing the note's id, the disease id
     * and its current choices; a note whose education list is null opens nothing. The result
     * returns under REQUEST_CODE_PREPARATION_EDUCATION.
     */
    @Override
    public void onEducationClick(final PrepareNote note) {
        List<TreatmentPeriod> educations = note.getEducations();
        if (educations == null) {
            return;
        }
        EduRemindRadioTplTabActivity.startWithSelection(this, note.getId(), diseaseId,
                REQUEST_CODE_PREPARATION_EDUCATION, educations);
    }

    /**
     * Opens a date picker at the note's current date, or at today while it still holds EMPTY_DATE;
     * DatePickerDialog2 carries the note so the five-argument onDateSet knows which row to update.
     */
    @Override
    public void onTimeClick(final PrepareNote note) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.getExecuteDate() == EMPTY_DATE ? System
                .currentTimeMillis() : note.getExecuteDate());
        DatePickerDialog2<PrepareNote> dialog = new DatePickerDialog2<>(this, DatePickerDialog
                .THEME_HOLO_LIGHT, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), this);
        dialog.setItem(note);
        dialog.showPicker();
    }

    /**
     * Start-date callback: the date is kept only when the adapter's isTimeAvailable accepts it
     * against the preparation rows; otherwise a long toast is shown and the previous date stays.
     */
    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        // The callback is ignored unless the picker is on screen.
        if (!view.isShown()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance keeps the current time of day, so the stored value is the picked
        // day at the moment of picking; the month is zero-based in both DatePicker and Calendar.
        calendar.set(year, month, dayOfMonth);
        long time = calendar.getTimeInMillis();
        boolean result = adapter.isTimeAvailable(time);
        if (!result) {
            Toast.makeText(this, R.string.require_after_all_preparation_time2, Toast.LENGTH_LONG).show();
        } else {
            setStartTime(time);
        }
    }

    /**
     * Stores the picked zero-based index and shows index + 1, so picking index 0 shows 1 session.
     */
    @Override
    public void onTimeSelected(final int index) {
        timesText.setTag(index);
        timesText.setText(String.format("%d次", index + 1));
    }

    /**
     * Shows the range text TreatFormat builds for the index and keeps the index on
     * durationLayout's tag, where onClick and the template builder read it.
     */
    @Override
    public void onIndexSelected(final int index) {
        TextView timeText = ((TextView) durationLayout.findViewById(R.id.common_right_id));
        timeText.setText(TreatFormat.timeRangeText(index));
        durationLayout.setTag(index);
    }

    /**
     * When the last row is removed, the section is switched off and selectedPreparations is seeded
     * with one fresh item, so switching it back on shows one blank row instead of none.
     */
    @Override
    public void onItemRemoved(final PrepareNote item, final int currentCount) {
        if (currentCount <= 0) {
            selectedPreparations.clear();
            selectedPreparations.add(adapter.createItem());
            preparationLayout.setSelected(false);
            addView.setVisibility(View.GONE);
        }
    }

    /**
     * Preparation-date callback: DateUtils.daysBetween of the picked day and the start date must
     * be zero or more for the date to be saved on the note, after which the adapter is refreshed
     * to redraw the row.
     */
    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth,
                                     final PrepareNote note) {
        if (!view.isShown()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        long time = calendar.getTimeInMillis();
        boolean result = DateUtils.daysBetween(time, getStartTime()) >= 0;
        if (!result) {
            Toast.makeText(this, R.string.require_after_all_preparation_time2, Toast.LENGTH_LONG).show();
        } else {
            note.setExecuteDate(time);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads disease_id from the intent into diseaseId as a side effect; a missing extra gives -1,
     * which shows a toast and finishes the screen, while an id of 0 is accepted.
     */
    protected boolean isDiseaseIdValid() {
        diseaseId = getIntent().getIntExtra("disease_id", -1);
        boolean result = diseaseId > -1;
        if (!result) {
            showToastRes(R.string.common_need_id);
            finish();
        }
        return result;
    }

    /**
     * Hook for the row adapter; this version starts with one empty preparation row inside an empty
     * request.
     */
    protected PreparationAdapter createAdapter(ListView list) {
        PreparationAdapter adapter = new PreparationAdapter(this, list, new ItemListRequest(new
                ArrayList<PrepareNote>(0)));
        adapter.addItem();
        return adapter;
    }

    /**
     * The tag holds the raw millis read by getStartTime, and the text shows year, month and day
     * through the %tY, %tm and %td conversions, with %< reusing the same argument.
     */
    public void setStartTime(long time) {
        startTimeText.setTag(time);
        startTimeText.setText(time == EMPTY_DATE ? getAppManager().getString(R.string.require_time_input)
                : String.format("%tY年%<tm月%<td日", time));
    }

    /**
     * Returns EMPTY_DATE while no tag is set, and otherwise the Long stored by setStartTime.
     */
    public long getStartTime() {
        return startTimeText.getTag() == null ? EMPTY_DATE : (Long) startTimeText.getTag();
    }
}
