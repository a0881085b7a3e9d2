/*
 * Lists pending patient appointments and lets the doctor agree to, reschedule, reply to or delete
 * each one. SubscribeAdapter loads the list through PendingPatientListRequest and calls back into
 * this fragment for each row action. Each server action builds a request from the host activity's
 * RequestContext and RequestTag, with this fragment as its listener. onResult then shows a toast
 * and removes the handled appointment from the adapter. Deletion first goes through a confirm
 * dialog, and its onConfirm leads to deleteSubscribe.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.PtnSubscribeListActivity;
import com.lanmelix.mobdoc.doc.adapter.SubscribeAdapter;
import com.lanmelix.mobdoc.doc.bean.Appointment;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.AppointmentDateRequest;
import com.lanmelix.mobdoc.doc.request.AppointmentPatientAcceptRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DeleteAppointmentPatientRequest;
import com.lanmelix.mobdoc.doc.request.PendingPatientListRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.Calendar;
import java.util.Date;

/**
 * 预约的病人
 */
public class InHosSubscribeFragment extends BaseFragment implements View.OnClickListener,
    SubscribeAdapter.SubscribeActionListener, BaseChoiceDialog.ConfirmListener,
    ResponseListener<Void>, InitLoadHolder.OnButtonClickListener {

  private ListView listView;
  /**
   * Each of these three fields is set in onAttach only if the host activity implements the
   * matching interface. Otherwise it stays null and is passed on as null.
   */
  private RequestContext requestContext;
  private RequestTag requestTag;
  private SubscribeAdapter adapter;
  private IntListener intListener;

  @Override
  public void onConfirm(Object arguments) {
    // The argument is cast to Appointment, so the dialog must deliver an Appointment here.
    deleteSubscribe((Appointment) arguments);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof RequestContext) {
      requestContext = (RequestContext) context;
    }

    if (context instanceof RequestTag) {
      requestTag = (RequestTag) context;
    }

    if (context instanceof IntListener) {
      intListener = (IntListener) context;
    }
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.un_deal_patient_subscribe_layout, container, false);

    listView = (ListView) rootView.findViewById(R.id.common_list_view_id);
    // The tip sits inside a padded FrameLayout, which gives it 16dp side spacing and 14dp top
    // spacing from the list edges, with 6dp of padding around the text.
    FrameLayout headerView = new FrameLayout(getActivity());
    TextView textView = new TextView(getActivity());
    textView.setBackgroundResource(R.drawable.trans_bg_line_square);
    textView.setText(R.string.in_hos_subscribe_tip);
    textView.setGravity(Gravity.CENTER);
    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.empty_data_text_color));
    int horMargin = getAppManager().dpToPx(16);
    int verticalMargin = getAppManager().dpToPx(14);
    int padding = getAppManager().dpToPx(6);
    textView.setPadding(padding, padding, padding, padding);
    headerView.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    headerView.setPadding(horMargin, verticalMargin, horMargin, 0);
    // Passing false makes the header row not selectable, so taps on the tip are not treated as
    // list items.
    listView.addHeaderView(headerView, null, false);

    adapter = new SubscribeAdapter((ViewGroup) rootView.findViewById(R.id.common_frame_layout_id),
        new PendingPatientListRequest(), listView, this);
    // The host's IntListener is registered as an adapter observer before the first refresh.
    adapter.addObserver(intListener);
    listView.setAdapter(adapter);
    adapter.refresh();
    adapter.setListener(this);

    return rootView;
  }

  @Override
  public void onChangeDate(final Appointment appointment) {

    Analytics.trackEvent(getActivity(), "patient_reservation", "reservation_change_time");

    // The picker opens on the appointment's current date, parsed from its date string.
    Date date = DateUtils.parseDate(appointment.getDate());
    Calendar instance = Calendar.getInstance();
    instance.setTime(date);

    new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The callback acts only while the picker view is still shown, so a call that arrives
        // after the picker is gone sends no request.
        if (view.isShown()) {
          // DatePicker months start at zero, so monthOfYear 0 becomes "01", and day 5 is padded to
          // "05", giving a year-month-day string.
          String strDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
          // The new date is written into the appointment before the request is built, so the
          // request receives the appointment already carrying the changed date.
          appointment.setDate(strDate);
          new AppointmentDateRequest(requestContext, requestTag, InHosSubscribeFragment.this,
              appointment).execute();
        }
      }
    }, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
  }

  @Override
  public void onReply(Appointment appointment) {

    Analytics.trackEvent(getActivity(), "patient_reservation", "reservation_reply_to_patient");

    // A patient missing from the local contact database gets an add-patient dialog, with the name
    // filled into both slots of the message format. A known contact opens a chat directly.
    if (DbHelper.getInstance().getContact(appointment.getPatientId()) == null) {
      AddPatientFragment
          .newInstance(String.format(getString(R.string.format_of_add_patient),
              appointment.getPatientName(), appointment.getPatientName()),
              appointment.getPatientId()).show(getChildFragmentManager(), null);
    } else {
      startActivity(ChatActivity.createIntent(getActivity(), appointment.getPatientId()));
    }
  }

  @Override
  public void onAgree(Appointment appointment) {

    Analytics.trackEvent(getActivity(), "patient_reservation", "patient_reservation_agree");

    new AppointmentPatientAcceptRequest(requestContext, requestTag, this,
        appointment.getId()).execute();
  }

  @Override
  public void onDelete(final Appointment appointment) {

    DeleteInHospitalFragment dialog = new DeleteInHospitalFragment();
    dialog.setOnConfirmListener(this);
    // The nanoTime suffix gives each dialog a distinct tag. The appointment goes along with the
    // dialog, and onConfirm expects an Appointment as its argument.
    dialog.show2(getActivity().getSupportFragmentManager(),
        String.format("delete_in_hospital_%d", System.nanoTime()), appointment);
  }

  @Override
  public void onResult(Void result, int responseCode, BaseApiRequest request) {

    // Results that arrive after the fragment is detached are dropped, since the toasts and adapter
    // updates need the activity.
    if (getActivity() != null) {
      switch (responseCode) {
        // Each case casts request to the type that matches its code, so a code delivered with a
        // different request type throws ClassCastException.
        case 253:
          showToast(getAppManager().getString(R.string.has_deleted_subscribe));
          DeleteAppointmentPatientRequest deleteAppointment = (DeleteAppointmentPatientRequest) request;
          adapter.removeItem(deleteAppointment.getAppointment());
          break;

        // Agreeing and rescheduling both take the appointment off this pending list by its id.
        case 103:
          Analytics.trackEvent(getActivity(), "patient_reservation",
              "patient_reservation_agree_success");

          showToast(getAppManager().getString(R.string.has_agree_subscribe));
          AppointmentPatientAcceptRequest agreeRequest = (AppointmentPatientAcceptRequest) request;
          int id = agreeRequest.getAppointmentId();
          adapter.removeSubscribeItem(id);
          break;

        case 111:
          Analytics.trackEvent(getActivity(), "patient_reservation",
              "reservation_change_time_success");

          showToast(getAppManager().getString(R.string.change_subscribe_date_successed));
          AppointmentDateRequest dateRequest = (AppointmentDateRequest) request;
          int appointmentId = dateRequest.getAppointmentId();
          adapter.removeSubscribeItem(appointmentId);
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.right_text_id:

        Analytics.trackEvent(getActivity(), "patient_reservation", "goto_patientInfo");

        startActivity(new Intent(getActivity(), PtnSubscribeListActivity.class));
        break;
    }
  }

  @Override
  public void onButtonClick() {

    startActivity(new Intent(getActivity(), InHospitalActivity.class));
  }

  public void deleteSubscribe(final Appointment appointment) {

    // The request carries the appointment, which onResult reads back to remove the matching row
    // when code 253 arrives.
    DeleteAppointmentPatientRequest request = new DeleteAppointmentPatientRequest(appointment,
        requestContext, requestTag, this);
    request.execute();
  }
}
