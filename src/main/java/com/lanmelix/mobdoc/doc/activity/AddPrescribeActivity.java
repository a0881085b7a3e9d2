/*
 * Builds a prescription for one patient's question. A header holds the patient details, the start
 * date and a result note, a list holds the chosen drug specs, and a footer holds the validity
 * days, a verifying-doctor field and the send button. Drugs arrive from DrugsActivity through
 * onActivityResult. Each drug can be edited through DrugSpecFragment, with the row index carried
 * in the list view's tag from onUsage to onSpecConfirm, or removed after a confirm dialog. Sending
 * validates every field and posts CreatePrescriptionRequest; on success it stores a drug message
 * locally, broadcasts it and closes. Back and cancel both ask before discarding.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.adapter.DrugSpecAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugSpecFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.CreatePrescriptionRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         <p/>开处方单
 */
@HandleTitleBar(titleRes = R.string.drug_advisement, showCancel = true)
public class AddPrescribeActivity extends LoadingActivity implements DatePickerDialog.OnDateSetListener
        , View.OnClickListener, DrugSpecAdapter.DrugSpecActionListener, DrugSpecFragment.SpecConfirmListener, ResponseListener<Object> {

    /**
     * Both values come from the intent built by createIntent. initViews closes the screen when the
     * patient is missing or the question id is below 1.
     */
    protected DrugPatient patient;
    protected int questionId;

    protected View headerView,footerView;
    protected ListView listView;
    protected DrugSpecAdapter adapter;
    protected TextView expireDayView,footerEditText;

    private TextView timeView, resultView;

    public static Intent createIntent(Context context,DrugPatient patient,int questionId){
        Intent intent = new Intent(context,AddPrescribeActivity.class);
        intent.putExtra("patient",patient);
        intent.putExtra("questionId",questionId);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        patient = getIntent().getParcelableExtra("patient");
        questionId = getIntent().getIntExtra("questionId", 0);
        // The return right after finish() matters: the rest of initViews uses patient and the
        // layout, so it must not run once the screen is closing.
        if(patient == null || questionId < 1){
            showToastRes(R.string.need_patient_id);
            finish();
            return;
        }
        setContentView(R.layout.prescribe_layout);
        listView = (ListView)findViewById(R.id.common_list_view_id);
        headerView = getLayoutInflater().inflate(R.layout.prescribe_header,null);
        TextView numberView = (TextView) headerView.findViewById(R.id.common_number_id);
        TextView nameView = (TextView) headerView.findViewById(R.id.name_id);
        TextView genderView = (TextView) headerView.findViewById(R.id.common_gender_id);
        TextView ageView = (TextView) headerView.findViewById(R.id.common_age_id);
        timeView = (TextView) headerView.findViewById(R.id.time_id);
        timeView.setOnClickListener(this);
        // Seeds the date with today. showDate also stores the Calendar as the time view's tag,
        // which both the date picker and the send step read.
        showDate(Calendar.getInstance());

        resultView = (TextView)headerView.findViewById(R.id.common_result_id);
        resultView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        headerView.setTag(R.id.common_patient_id,patient);

        // The number row always shows this fixed asterisk string rather than any patient field.
        String numberPrefix = "***********";
        numberView.setText(String.format(Locale.CHINA, "编号 : %1$s",numberPrefix));
        nameView.setText(String.format(Locale.CHINA, "姓名 : %1$s", patient.getName() == null ? "" : patient.getName()));
        // Gender 0 shows the female label; every other value shows the male label.
        String gender = getAppManager().getString(patient.getGender() == 0 ? R.string.common_female : R.string.common_male);
        genderView.setText(String.format(Locale.CHINA, "性别 : %1$s", gender));
        ageView.setText(String.format(Locale.CHINA, "年龄 : %1$d", patient.getAge()));

        footerView = getLayoutInflater().inflate(R.layout.prescribe_footer,null);
        footerView.findViewById(R.id.common_add_id).setOnClickListener(this);
        expireDayView  = (TextView) footerView.findViewById(R.id.common_day);
        // Validity defaults to 30 days, which is the largest value the send check accepts.
        expireDayView.setText(String.valueOf(30));
        ((TextView) footerView.findViewById(R.id.name_id)).setText(String.format(Locale.CHINA
                , "%1$s : %2$s",getString(R.string.common_doctor),getAppManager().getDoctor().getProfile().getName()));
        footerEditText = (TextView)footerView.findViewById(R.id.common_edit_text_id);
        footerEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        footerView.findViewById(R.id.common_send_id).setOnClickListener(this);
        // Header and footer are added as non-selectable, and the adapter holds only drug rows. Its
        // counts and positions therefore refer to drugs alone.
        listView.addHeaderView(headerView,null,false);
        listView.addFooterView(footerView,null,false);
        listView.setDividerHeight(0);
        adapter = new DrugSpecAdapter(this);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);

        // Posting delays the click until the list is attached and laid out, so the screen opens
        // straight into the drug picker once.
        listView.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.common_add_id).performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_id:
                Calendar calendar = (Calendar)v.getTag(R.id.date_id);
                if(calendar != null){
                    DatePickerDialog dialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get
                            (Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    Calendar current = Calendar.getInstance();
                    // The earliest selectable day is just after now and the latest is one calendar
                    // month ahead. For example, when the picker is opened on the 10th, days up to
                    // the 10th of the next month are allowed.
                    dialog.getDatePicker().setMinDate(current.getTimeInMillis() + 10);
                    current.add(Calendar.MONTH,1);
                    dialog.getDatePicker().setMaxDate(current.getTimeInMillis());
                    dialog.show();
                }
                break;
            case R.id.common_add_id:
                // At most 20 drugs can be listed when the picker is opened; the check runs before
                // opening the picker, not on the list it returns.
                if(adapter.getCount() >= 20){
                    showToastRes(R.string.hint_drug_max_count);
                    break;
                }
                startActivityForResult(new Intent(this, DrugsActivity.class), 86);
                break;
            case R.id.common_send_id:
                // Each failed check throws a RuntimeException carrying its message, and the catch
                // below turns it into a toast, so the first failure stops the send.
                try {
                    List<DrugSpec> data = adapter.getItems();
                    if(data.isEmpty()){
                        throw new RuntimeException(getString(R.string.require_drug_selected));
                    }
                    int index = 0;
                    // Fields are checked per drug in a fixed order: take time, amount of at least
                    // 1, unit, usage. The first drug that misses one reopens its edit dialog at
                    // its index before the toast.
                    for (DrugSpec spec : data) {
                        if (TextUtils.isEmpty(spec.getTakeTime())) {
                            onUsage(spec, index);
                            throw new RuntimeException(getString(R.string.require_take_time));
                        } else if (spec.getAmountPerTime() < 1) {
                            onUsage(spec, index);
                            throw new RuntimeException(getString(R.string.require_amount_per_time));
                        } else if (TextUtils.isEmpty(spec.getUnit())) {
                            onUsage(spec, index);
                            throw new RuntimeException(getString(R.string.require_drug_unit));
                        } else if (TextUtils.isEmpty(spec.getUsage())) {
                            onUsage(spec, index);
                            throw new RuntimeException(getString(R.string.require_drug_usage));
                        }
                        index ++;
                    }
                    String result = resultView.getText() == null ? "" : resultView.getText().toString().trim();
                    String verifyDoctor = footerEditText.getText() == null ? "" : footerEditText.getText().toString().trim();
                    String expireDay = expireDayView.getText() == null ? "0" : expireDayView.getText().toString().trim();
                    // Accepts digits with an optional leading plus. For example, "+7" becomes 7
                    // and passes, "0" or "31" fail the 1 to 30 range, and "7d" fails the pattern.
                    // A digit string too large for int makes parseInt throw NumberFormatException,
                    // which is also a RuntimeException and is caught the same way.
                    if(expireDay.matches("\\+?\\d+")){
                        int days = Integer.parseInt(expireDay.replaceAll("\\+", ""));
                        if(days == 0 || days > 30){
                            throw new RuntimeException(getString(R.string.require_expire_time2));
                        }
                    }else {
                        throw new RuntimeException(getString(R.string.require_expire_time));
                    }
                    Calendar date;
                    long createTime = 0;
                    // The start date comes from the Calendar tag set by showDate and is sent as
                    // epoch milliseconds.
                    if(timeView.getTag(R.id.date_id) instanceof Calendar){
                        date = (Calendar) timeView.getTag(R.id.date_id);
                        createTime = date.getTimeInMillis();
                    }else {
                        throw new RuntimeException(getString(R.string.require_start_time));
                    }
                    // The request receives the adapter's list as validated above, along with the
                    // trimmed validity text.
                    new CreatePrescriptionRequest(questionId,result,createTime,data,verifyDoctor,expireDay,this,this,this).execute();
                } catch (RuntimeException e) {
                    showToast(e.getMessage());
                }
                break;
            case R.id.cancel_btn:
                showCancelDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 86:
                    // Picked drugs are appended to those already listed; a null extra is ignored.
                    ArrayList<DrugSpec> drugs = data.getParcelableArrayListExtra("drug");
                    if (drugs != null)
                        adapter.addItems(drugs);
                    break;
            }
        }
    }

    @Override
    public void onUsage(DrugSpec item, int position) {
        // Remembers which row is being edited. onSpecConfirm reads this tag back, so it must be
        // set before the dialog can confirm.
        listView.setTag(R.id.common_position_id,position);
        // The nanoTime suffix gives each dialog its own fragment tag.
        DrugSpecFragment.newInstance(item).show(getSupportFragmentManager(),"modify_spec"+System.nanoTime());
    }

    @Override
    public void onDelete(final DrugSpec item) {
        DelFragment fragment = DelFragment.newInstance(getString(R.string.hint_drug_delete));
        fragment.setOnConfirmListener(new BaseChoiceDialog.ConfirmListener<Void>() {
            @Override
            public void onConfirm(Void newContent) {
                // The drug is removed only on confirm. Emptying the list just shows a hint and
                // does not block adding more.
                adapter.removeItem(item);
                if(adapter.getCount() < 1){
                    showToastRes(R.string.hint_clear_drug);
                }
            }
        });
        fragment.show2(getSupportFragmentManager(),null,null);
    }

    @Override
    public void onSpecConfirm(DrugSpec item) {
        // Unboxes the position saved by onUsage. The range check skips the replace if the list has
        // shrunk in the meantime, for example after a deletion.
        int position = (int) listView.getTag(R.id.common_position_id);
        if(position >= 0 && position < adapter.getCount()){
            adapter.replaceItem(position,item);
        }
    }

    /**
     * Shows the date as "日期 : " and the date in blue, and keeps the Calendar as the tag.
     */
    private void showDate(Calendar calendar) {
        SpannableStringBuilder builder = new SpannableStringBuilder("日期 : ");
        int colorStart = builder.length();
        // %tY, %tm and %td give the year and the zero-padded month and day; %< reuses the same
        // Calendar argument for each.
        builder.append(String.format(Locale.CHINA,"%tY-%<tm-%<td",calendar));
        // The span covers only the appended date, from colorStart to the end, so the label keeps
        // its default color.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getAppManager(), R.color.blue3)), colorStart, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeView.setText(builder);
        timeView.setTag(R.id.date_id,calendar);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Acts only while the picker view is shown, so a callback that arrives after the dialog is
        // gone leaves the date unchanged.
        if(view.isShown()){
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set; the time of day stays at the moment this Calendar
            // was created.
            calendar.set(year,monthOfYear,dayOfMonth);
            showDate(calendar);
        }
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        switch (code){
            // Code 112 carries the new prescription id as its result. The id and the patient
            // details go into a JSON object, and the request adds its own data to it. The result
            // is saved as a drug message for the question and announced by a local broadcast with
            // the question id, doctor id and send time.
            case 112:
                try {
                    int id = (int)result;
                    CreatePrescriptionRequest prescriptionRequest = (CreatePrescriptionRequest)request;
                    JSONObject content = new JSONObject();
                    content.put("id",id);
                    content.put("name",patient.getName() == null ? "" : patient.getName());
                    content.put("gender",patient.getGender());
                    content.put("age",patient.getAge());
                    prescriptionRequest.fillData(content);
                    long sendTime = System.currentTimeMillis();
                    PlanItem3 item = new PlanItem3(patient.getPatientId(),sendTime,sendTime, MessageType.DRUG
                    ,content.toString(),"", MediaStatus.SUCCESS.getCode(),questionId);
                    DbHelper.getInstance().saveReply(item);
                    LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("new_dd_message")
                            .putExtra("id",questionId).putExtra("question_sender_id",getAppManager().getDoctor().getId()).putExtra("time_tag",sendTime));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showToastRes(R.string.common_success_to_add_drug);
                finish();
                break;
        }
    }

    private void showCancelDialog(){
        // The screen closes only on the positive button; the negative button just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.add_prescribe_hint)
                .setTitle(R.string.common_alert)
                .setPositiveButton(R.string.common_confirm2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel,null)
                .show();
    }
}
