/*
 * Drives the in-hospital arrangement, doctor schedule and patient appointment flows through the
 * real activities and dialog fragments on the Robolectric runner. Each test signs in, seeds
 * patients, arrangements, schedules or appointments straight into Backend.area(...), then taps
 * views and checks both the screens and what the backend areas hold. Moving between screens
 * follows one pattern: peek keeps the intent a screen asked for, follow launches it, and handBack
 * is later given that intent with the child and the parent screen. The private helpers at the end
 * find rows, calendar cells, wheels, a dialer and week pages inside the real view trees, and
 * settle pending work after taps so later checks see the outcome. All dates are counted from the
 * current day, so no test relies on a fixed date.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.lanmelix.mobdoc.doc.StartSupport.chooseAll;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanmelix.mobdoc.doc.activity.AddInHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.AddTeamActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddScheduleActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnScheduleTimeActivity;
import com.lanmelix.mobdoc.doc.activity.PtnSubscribeListActivity;
import com.lanmelix.mobdoc.doc.activity.SelectInHosPatientActivity;
import com.lanmelix.mobdoc.doc.activity.TeamInHospitalInfoActivity;
import com.lanmelix.mobdoc.doc.activity.VirtualPatientActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.CalendarFragment;
import com.lanmelix.mobdoc.doc.fragment.DelInHospitalFragment;
import com.lanmelix.mobdoc.doc.fragment.FullTimePickFragment;
import com.lanmelix.mobdoc.doc.fragment.InHosSubscribeFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindDayFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindFragment2;
import com.lanmelix.mobdoc.doc.fragment.ScheduleFragment;
import com.lanmelix.mobdoc.doc.fragment.SearchContactFragment;
import com.lanmelix.mobdoc.doc.fragment.SearchPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.fragment.SendSmsToPatientFragment;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.AppointmentRejectRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.widget.calendarview.CalendarDay;
import com.lanmelix.mobdoc.doc.widget.calendarview.CalendarView;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Chats;
import backend.Consults;
import backend.Patients;
import backend.Schedules;
import backend.Teams;

/**
 * The in-hospital arrangement, schedule and appointment jobs, driven through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	/**
	 * The doctor's account, used for signIn and as the owner argument of every backend call, so
	 * seeded data and checked data belong to the same doctor.
	 */
	private static final String MOBILE = "13800000018";

	@Rule
	public final TestRule backend = StartSupport.backend();

	/**
	 * The arrangement is made through the workplace tab, the patient search, the month calendar
	 * dialog and the remind wheel, then checked in the Schedules area and on the month screen for
	 * the picked day.
	 */
	@Test
	public void arrangementForASearchedPatientOnAPickedDayShowsOnThatDay() throws Exception {
		StartSupport.signIn(MOBILE);
		// A second patient is seeded so the search has a name that does not match; only the
		// matching patient's id is kept for the backend check.
		Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		int li = Backend.area(Patients.class).addPatient(MOBILE, "李四", "13900000002");
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		// The workplace icon only asks for InHospitalActivity; the test checks that request and
		// then starts the month screen itself.
		TeamJobsTest.tab(main, R.id.btn_id_2, "workplace").findViewById(R.id.in_hospital_icon_id).performClick();
		assertEquals(InHospitalActivity.class.getName(), nextStarted());
		Activity month = start(InHospitalActivity.class);
		// The add screen's intent is kept so it can be passed to handBack when the month screen
		// takes the add screen's result.
		Intent toAdd = openAdd(month);
		FragmentActivity add = (FragmentActivity) StartSupport.launch(toAdd);

		click(add, R.id.patient_layout_id);
		Intent toPick = peek(add);
		FragmentActivity pick = (FragmentActivity) follow(add);
		// Row 0 of the results for the search text; the name check below confirms it is the
		// intended patient.
		tapRow(seek(pick, SearchPatientFragment.class, "李"), 0);
		handBack(pick, add, toPick);
		assertEquals("李四", text(add, R.id.common_patient_name_id));

		// The 15th exists in every month, so the picked day is valid whatever month follows the
		// current one.
		CalendarDay day = fifteenthOfNextMonth();
		click(add, R.id.in_hospital_date_layout_id);
		View calendar = StartSupport.fragment(add, CalendarFragment.class).getView();
		// Moves the dialog's calendar to the month that holds the picked day before tapping it.
		calendar.findViewById(R.id.next_month_id).performClick();
		tapDay((CalendarView) calendar.findViewById(R.id.calendarView), day);
		calendar.findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		// %tF gives the zero-padded year-month-day form, the same form the screen and the stored
		// arrangement use.
		String date = String.format("%tF", day.getDate());
		assertEquals(date, text(add, R.id.in_hospital_date_id));
		// Wheel item 2; the backend check below expects remindDay 2, so in this dialog the wheel
		// position is the number of days.
		wheel(add, R.id.patient_subscribe_layout_id, RemindDayFragment.class, 2);
		type(add, R.id.common_remark_id, "空腹入院");
		// The title bar's right text saves; the add screen finishing shows the save went through.
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());

		// Index 0 is the only arrangement, as none was seeded for this doctor.
		JSONObject saved = Backend.area(Schedules.class).getArrangements(MOBILE).getJSONObject(0);
		assertEquals(li, saved.getInt("patientId"));
		assertEquals(date, saved.getString("date"));
		assertEquals(2, saved.getInt("remindDay"));
		assertEquals("空腹入院", saved.getString("remark"));
		// After the result is handed back, the month screen is moved to the next month and the
		// same day tapped, so its list and count show that day's arrangements.
		handBack(add, month, toAdd);
		click(month, R.id.next_month_id);
		tapDay((CalendarView) month.findViewById(R.id.calendarView), day);
		ListView list = (ListView) month.findViewById(R.id.common_list_view_id);
		assertEquals(String.format(month.getString(R.string.format_of_in_hospital_count), 1), text(month, R.id.in_hospital_count_id));
		assertEquals("李四", rowText(list, 0, R.id.name_id));
		assertEquals("空腹入院", rowText(list, 0, R.id.common_remark_id));
	}

	/**
	 * Starts from the patient's card with one stay three days ahead, adds one for today, edits and
	 * notifies the later one, then confirms today's.
	 */
	@Test
	public void patientsStaysFromHisCardAddedEditedNotifiedAndConfirmed() throws Exception {
		StartSupport.signIn(MOBILE);
		int zhang = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		String today = day(0);
		// arrange returns the new arrangement's id, kept to find it later with arrangement(id).
		int later = Backend.area(Schedules.class).arrange(MOBILE, zhang, day(3), "复查");
		start(MainActivity.class);
		Activity card = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PatientCardActivity.class)
				.putExtra("patient_id", zhang));
		// With only the stay three days ahead, the card shows it as the next stay.
		assertEquals(day(3), text(card, R.id.in_hospital_date_id));
		// A stay added today comes first, and the card shows it as the next one.
		ListView list = addStay(card, "张三");
		// addStay returns the list inside the stays screen it launched; the list's context is that
		// screen, used for its strings and for following taps.
		Activity stays = (Activity) list.getContext();
		assertEquals(PtnInHospitalActivity.class, stays.getClass());
		// The row shows the date converted by DateUtils.formatChineseDate from the yyyy-MM-dd
		// form, while the card shows the plain form.
		assertEquals(DateUtils.formatChineseDate(today, "yyyy-MM-dd"), rowText(list, 0, R.id.date_id));
		assertEquals(stays.getString(R.string.confirm_in_hospital), rowText(list, 0, R.id.status_id));
		assertEquals(today, text(card, R.id.in_hospital_date_id));

		// The later one: the patient is told by SMS, called, and the remark changed.
		tapRow(list, 1);
		// Row 1 is the stay three days ahead, since today's comes first.
		Intent toInfo = peek(stays);
		FragmentActivity info = (FragmentActivity) follow(stays);
		assertEquals("13900000001", text(info, R.id.phone_id));
		assertEquals("复查", text(info, R.id.common_remark_id));
		click(info, R.id.notice_id);
		assertEquals(info.getString(R.string.has_notice_patient_by_sms), text(info, R.id.notice_id));
		// dial registers a dialer for this number, so the tap on the phone starts an ACTION_DIAL
		// intent whose data is returned.
		assertEquals("tel:13900000001", dial(info, "13900000001"));
		type(info, R.id.common_remark_id, "复查取药");
		click(info, R.id.right_text_id);
		handBack(info, stays, toInfo);
		// Looked up by id because the area's list also holds the stay added today.
		JSONObject edited = arrangement(later);
		assertEquals("复查取药", edited.getString("remark"));
		// One tap on the notice button is stored as one notice.
		assertEquals(1, edited.getInt("notices"));

		// Today's is confirmed: he is in hospital.
		row(list, 0).findViewById(R.id.status_id).performClick();
		StartSupport.settle();
		assertEquals(stays.getString(R.string.common_been_confirmed), rowText(list, 0, R.id.status_id));
		// Index 1 in the area is today's stay, added second; status 1 is what the confirmed row is
		// stored with.
		assertEquals(1, Backend.area(Schedules.class).getArrangements(MOBILE).getJSONObject(1).getInt("status"));
	}

	/**
	 * Two arrangements fall on yesterday; the first is confirmed from the month list and the
	 * second deleted from its info screen, after which opening it by id is refused.
	 */
	@Test
	public void overdueArrangementConfirmedOnTheMonthAndAnotherDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		int zhang = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		int li = Backend.area(Patients.class).addPatient(MOBILE, "李四", "13900000002");
		// Both arrangements are on the same past day with empty remarks; only the second id is
		// kept, for reopening after its deletion.
		Backend.area(Schedules.class).arrange(MOBILE, zhang, day(-1), "");
		int gone = Backend.area(Schedules.class).arrange(MOBILE, li, day(-1), "");
		Activity month = start(InHospitalActivity.class);
		CalendarView calendar = (CalendarView) month.findViewById(R.id.calendarView);
		// Months are compared because the month screen opens on the current month: on the 1st,
		// yesterday is the last day of the previous month, so that month must be shown first.
		if (CalendarDay.fromDate(DateUtils.parseDate(day(-1))).getMonth() != CalendarDay.today().getMonth()) {
			click(month, R.id.pre_month_id);
		}
		tapDay(calendar, CalendarDay.fromDate(DateUtils.parseDate(day(-1))));
		ListView list = (ListView) month.findViewById(R.id.common_list_view_id);
		// The first-seeded row carries the overdue label because its day has passed.
		assertEquals(month.getString(R.string.over_due), rowText(list, 0, R.id.overdue_id));
		row(list, 0).findViewById(R.id.status_id).performClick();
		StartSupport.settle();
		// Once confirmed, the overdue label is emptied.
		assertEquals("", rowText(list, 0, R.id.overdue_id));
		assertEquals(month.getString(R.string.common_been_confirmed), rowText(list, 0, R.id.status_id));

		// Row 1 is the second patient's arrangement, as the name check on the info screen shows.
		tapRow(list, 1);
		Intent toInfo = peek(month);
		FragmentActivity info = (FragmentActivity) follow(month);
		assertEquals("李四", text(info, R.id.name_id));
		click(info, R.id.common_delete_id);
		// The delete button only opens DelInHospitalFragment; its confirm removes the arrangement
		// and finishes the info screen.
		StartSupport.fragment(info, DelInHospitalFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertTrue(info.isFinishing());
		handBack(info, month, toInfo);
		// One arrangement is left in the area, and the month count line, built from
		// format_of_in_hospital_count, says 1.
		assertEquals(1, Backend.area(Schedules.class).getArrangements(MOBILE).length());
		assertEquals(String.format(month.getString(R.string.format_of_in_hospital_count), 1), text(month, R.id.in_hospital_count_id));
		// Gone for good: opening it again is refused with the backend's message.
		Activity again = StartSupport.launch(InHospitalInfoActivity.createIntent(month, gone));
		assertEquals("住院安排不存在", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Saving without a patient is refused with a toast and stores nothing; a patient is then made
	 * by hand in the picker, invited by SMS, picked and saved, and his page lists his stays.
	 */
	@Test
	public void patientCreatedByHandForAStayIsInvitedAndHisStaysListedFromHisPage() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity month = start(InHospitalActivity.class);
		Intent toAdd = openAdd(month);
		FragmentActivity add = (FragmentActivity) StartSupport.launch(toAdd);
		// Save pressed before any patient is picked.
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.common_select_patient), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Backend.area(Schedules.class).getArrangements(MOBILE).length());

		click(add, R.id.patient_layout_id);
		Intent toPick = peek(add);
		Activity pick = follow(add);
		// This view on the picker asks for the create-patient screen, which is then followed.
		click(pick, R.id.common_text_view_id);
		Intent toCreate = peek(pick);
		FragmentActivity create = (FragmentActivity) follow(pick);
		type(create, R.id.name_id, "王五");
		type(create, R.id.phone_id, "13900000005");
		click(create, R.id.right_text_id);
		// Confirming SendSmsToPatientFragment sends the invite that invitesSent counts once for
		// the new number.
		StartSupport.fragment(create, SendSmsToPatientFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertEquals(1, Backend.area(Patients.class).invitesSent("13900000005"));
		handBack(create, pick, toCreate);
		// The newly made patient heads the picker's list.
		ListView patients = (ListView) pick.findViewById(R.id.common_list_view_id);
		assertEquals("王五", rowText(patients, 0, R.id.name_id));
		tapRow(patients, 0);
		handBack(pick, add, toPick);
		// Saved without picking a date; the page checked later shows the stay on today, so today
		// is the default.
		click(add, R.id.right_text_id);
		handBack(add, month, toAdd);
		JSONObject saved = Backend.area(Schedules.class).getArrangements(MOBILE).getJSONObject(0);
		// The saved arrangement carries createStatus 1 for this patient made by hand.
		assertEquals(1, saved.getInt("createStatus"));

		// His stay opens his page (he is not registered), which shows it and lists his stays.
		tapRow((ListView) month.findViewById(R.id.common_list_view_id), 0);
		// Row 0 of the month list opens the stay's info screen, whose patient row leads to his
		// page.
		Activity info = follow(month);
		click(info, R.id.patient_info_layout_id);
		Activity page = follow(info);
		assertEquals(VirtualPatientActivity.class, page.getClass());
		assertEquals(day(0), text(page, R.id.in_hospital_date_id));
		addStay(page, "王五");
		// Both stays carry the same inHospitalPatientId, so the stay added from his page is for
		// the same hand-made patient, not a new one.
		assertEquals(saved.getInt("inHospitalPatientId"),
				Backend.area(Schedules.class).getArrangements(MOBILE).getJSONObject(1).getInt("inHospitalPatientId"));
	}

	/**
	 * A phone-book contact found by search is added as a patient and invited, then appears in the
	 * picker; a recreated picker loses its open search dialog.
	 */
	@Test
	public void contactSearchedInThePhoneBookBecomesAPatientToPickAndIsInvited() throws Exception {
		StartSupport.signIn(MOBILE);
		Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		// Contacts are given as number and name pairs.
		StartSupport.phoneBook(new String[][]{{"13900000007", "钱七"}, {"13900000008", "孙八"}});
		Activity pick = StartSupport.launch(SelectInHosPatientActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
		click(pick, R.id.import_by_phone_book_id);
		Intent toBook = peek(pick);
		FragmentActivity book = (FragmentActivity) follow(pick);
		ListView found = seek(book, SearchContactFragment.class, "钱");
		// Header rows are subtracted, so the count is the matching contacts only: one of the two.
		assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());
		// The row's right button adds the contact; its text then reads common_has_add.
		row(found, 0).findViewById(R.id.common_right_id).performClick();
		StartSupport.settle();
		assertEquals(book.getString(R.string.common_has_add), rowText(found, 0, R.id.common_right_id));
		// Confirming SendMsgToDoctorFragment sends the invite counted for the added contact's
		// number.
		StartSupport.fragment(book, SendMsgToDoctorFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertEquals(1, Backend.area(Patients.class).invitesSent("13900000007"));
		handBack(book, pick, toBook);
		ListView patients = (ListView) pick.findViewById(R.id.common_list_view_id);
		// Two rows: the seeded patient first, the imported contact second.
		assertEquals(2, patients.getAdapter().getCount());
		assertEquals("钱七", rowText(patients, 1, R.id.name_id));

		// Recreated by the system, the search dialog has no list to search and closes.
		ActivityController<SelectInHosPatientActivity> again = Robolectric.buildActivity(SelectInHosPatientActivity.class,
				SelectInHosPatientActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup();
		click(again.get(), R.id.common_search_id);
		// recreate destroys the activity and builds a new instance from its saved state, as on a
		// configuration change; the search dialog does not come back.
		again.recreate();
		StartSupport.settle();
		assertTrue(again.get().getSupportFragmentManager().getFragments().isEmpty());
	}

	/**
	 * An accepted appointment is turned into a schedule on the add screen, a too-early end is
	 * refused, and after saving the patient gets a chat message and the week shows the schedule.
	 */
	@Test
	public void appointmentAcceptedFromTheChatBecomesAScheduleAndThePatientIsTold() throws Exception {
		StartSupport.signIn(MOBILE);
		int zhang = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		start(MainActivity.class);
		// ChatActivity (stopped as it opens by SmileySpanHelper's hidden pattern) starts the
		// patient's calendar this way when its appointment card is accepted.
		Calendar visit = Calendar.getInstance();
		// The visit is tomorrow at the current time of day, so it is always in the future.
		visit.add(Calendar.DAY_OF_MONTH, 1);
		// Started from the application context, so the requested screens are taken from the
		// application's queue of started intents.
		PtnScheduleTimeActivity.start(RuntimeEnvironment.getApplication(), zhang, "复诊", visit.getTimeInMillis());
		FragmentActivity week = (FragmentActivity) StartSupport.launch(
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The week screen, once launched, asks for the add screen; the class check confirms which
		// intent came next.
		FragmentActivity add = (FragmentActivity) StartSupport.launch(
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(PtnAddScheduleActivity.class, add.getClass());
		assertEquals("复诊", text(add, R.id.name_id));
		// On the patient row the name is held by its common_right_id child.
		assertEquals("张三", ((TextView) add.findViewById(R.id.common_patient_name_id).findViewById(R.id.common_right_id)).getText().toString());

		// An end before the start is refused by the backend.
		click(add, R.id.common_end_time_id);
		// The end is set to 8 o'clock, before the 9 o'clock start checked below, so the save is
		// refused with the backend's message.
		View picker = StartSupport.fragment(add, FullTimePickFragment.class).getView();
		((TimePicker) picker.findViewById(R.id.time_id)).setCurrentHour(8);
		picker.findViewById(R.id.common_confirm_id).performClick();
		click(add, R.id.right_text_id);
		assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
		// No schedule is stored after the refusal.
		assertEquals(0, Backend.area(Schedules.class).getSchedules(MOBILE).length());

		// The end is set again, this time to 11, after the start.
		click(add, R.id.common_end_time_id);
		picker = StartSupport.fragment(add, FullTimePickFragment.class).getView();
		((TimePicker) picker.findViewById(R.id.time_id)).setCurrentHour(11);
		picker.findViewById(R.id.common_confirm_id).performClick();
		// Item 4 of this wheel is the choice the check below expects as seven days.
		wheel(add, R.id.common_patient_remind_id, RemindFragment2.class, 4);
		type(add, R.id.common_edit_text_id, "带上病历");
		click(add, R.id.right_text_id);
		// After saving, the add screen asks for ChatActivity, where the patient's message is sent.
		assertEquals(ChatActivity.class.getName(), nextStarted());
		JSONObject saved = Backend.area(Schedules.class).getSchedules(MOBILE).getJSONObject(0);
		assertEquals(zhang, saved.getInt("patientId"));
		assertEquals("复诊", saved.getString("title"));
		assertEquals("带上病历", saved.getString("remark"));
		// 提前7天: the choice is sent as its days.
		assertEquals(7, saved.getInt("remindPatientTime"));
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(saved.getLong("startTime"));
		assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
		// %< reuses the previous argument, so year, month and day all come from visit, matching
		// the day the schedule was made for.
		assertEquals(String.format("您好，您的预约申请-复诊已通过, 请于%tY年%<tm月%<td日 09:00到院治疗", visit),
				Backend.area(Chats.class).messages().getJSONObject(0).getString("content"));

		// The patient's calendar, opened again, shows it from 9 to 11 on its day.
		PtnScheduleTimeActivity.start(RuntimeEnvironment.getApplication(), zhang, "复诊", visit.getTimeInMillis());
		// The week screen is opened again for the same patient and day.
		week = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Its first answer may come before its day pages are built, which then stay empty; it
		// places the week again when a schedule changes (the broadcast the schedule screens send).
		LocalBroadcastManager.getInstance(week).sendBroadcast(new Intent("clear_schedule"));
		StartSupport.settle();
		// dayOf finds the hours list of the visit's day among the resumed week pages.
		ListView hours = dayOf(week, visit);
		// Adapter positions are hours of the day: position 9 holds the schedule's title inside its
		// second child.
		assertEquals("复诊", ((TextView) ((ViewGroup) ((ViewGroup) hours.getAdapter().getView(9, null, hours)).getChildAt(1)).getChildAt(0)).getText().toString());
		// Hour 10 still holds one entry and hour 11 none, so a 9 to 11 schedule fills hours 9 and
		// 10 only.
		assertEquals(1, ((ViewGroup) ((ViewGroup) hours.getAdapter().getView(10, null, hours)).getChildAt(1)).getChildCount());
		assertEquals(0, ((ViewGroup) ((ViewGroup) hours.getAdapter().getView(11, null, hours)).getChildAt(1)).getChildCount());
	}

	/**
	 * Three appointments are seeded and a badge count set; the badge clears when its tab is shown,
	 * two appointments are accepted and one rejected, and the answered list opens details for each
	 * patient.
	 */
	@Test
	public void pendingBadgeShownThenAnsweredAppointmentsListedAndOpened() throws Exception {
		StartSupport.signIn(MOBILE);
		int zhang = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		// registerPatient makes a patient not added to this doctor, used for the offer to add him.
		int wang = Backend.area(Patients.class).registerPatient("王五", "13900000005");
		Consults consults = Backend.area(Consults.class);
		int first = consults.addAppointment(MOBILE, zhang, "张三", day(2), "住院化疗");
		consults.addAppointment(MOBILE, wang, "王五", day(5), "复查");
		// Only the first appointment's id is kept, for the rejection below.
		consults.addAppointment(MOBILE, zhang, "张三", day(7), "拆线");
		// What the push of new appointments leaves for the chat tab.
		new RedPointPrefs(RuntimeEnvironment.getApplication()).setSubscribe(3);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		TeamJobsTest.tab(main, R.id.btn_id_0, "chat").findViewById(R.id.patient_subscribe_layout_id).performClick();
		// The chat tab's appointment row asks for the hub; its intent is taken from the
		// application's queue.
		Intent toHub = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FragmentActivity hub = (FragmentActivity) StartSupport.launch(toHub);
		// The badge sits in the second tab's custom view.
		View badge = ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView()
				.findViewById(R.id.in_hospital_count_id);
		// Visible because a count of 3 was stored before the main screen started.
		assertEquals(View.VISIBLE, badge.getVisibility());
		((ViewPager) hub.findViewById(R.id.view_pager)).setCurrentItem(1);
		StartSupport.settle();
		// Showing the second page hides the badge.
		assertEquals(View.GONE, badge.getVisibility());

		ListView pending = (ListView) StartSupport.fragment(hub, InHosSubscribeFragment.class).getView().findViewById(R.id.common_list_view_id);
		// The same row position is accepted twice, so the second tap relies on an accepted
		// appointment leaving the pending list.
		row(pending, 0).findViewById(R.id.agree_subscribe_id).performClick();
		StartSupport.settle();
		row(pending, 0).findViewById(R.id.agree_subscribe_id).performClick();
		StartSupport.settle();
		// The newest two are accepted; the first is turned down from the chat's appointment card,
		// as the chat would send it.
		new AppointmentRejectRequest(first, null).execute();
		StartSupport.settle();
		// Status 4 is what the backend keeps for the rejected appointment.
		assertEquals(4, consults.appointment(first).getInt("status"));

		// The right text asks for the records list; the test checks the request and starts the
		// list itself.
		click(hub, R.id.right_text_id);
		assertEquals(PtnSubscribeListActivity.class.getName(), nextStarted());
		Activity records = start(PtnSubscribeListActivity.class);
		ListView list = (ListView) records.findViewById(R.id.common_list_view_id);
		// All three answered appointments are listed, accepted or rejected.
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is the registered patient's appointment five days ahead.
		assertEquals("王五", rowText(list, 1, R.id.name_id));
		tapRow(list, 1);
		FragmentActivity info = (FragmentActivity) follow(records);
		assertEquals("13900000005", text(info, R.id.phone_id));
		assertEquals(day(5), text(info, R.id.subscribe_date_id));
		assertEquals("复查", text(info, R.id.subscribe_purpose_id));
		assertEquals("tel:13900000005", dial(info, "13900000005"));
		// Not his patient yet: the doctor is offered to add him.
		click(info, R.id.patient_info_layout_id);
		// Confirming AddPatientFragment asks for a screen carrying the registered patient's id as
		// patient_id.
		StartSupport.fragment(info, AddPatientFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		assertEquals(wang, peek(info).getIntExtra("patient_id", 0));
		// Row 2 is one of the doctor's own patient's appointments.
		tapRow(list, 2);
		Activity mine = follow(records);
		assertEquals("张三", text(mine, R.id.name_id));
		click(mine, R.id.patient_info_layout_id);
		assertEquals(zhang, peek(mine).getIntExtra("patient_id", 0));
		// For the doctor's own patient the info row asks for PtnInfoActivity directly, with no add
		// offer.
		assertEquals(PtnInfoActivity.class.getName(), peek(mine).getComponent().getClassName());
	}

	/**
	 * A team made by the doctor shares only the patients chosen for it, and its month lists only
	 * their stays.
	 */
	@Test
	public void teamMonthShowsTheArrangementsOfItsSharedPatientsOnly() throws Exception {
		StartSupport.signIn(MOBILE);
		int zhang = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		Backend.area(Schedules.class).arrange(MOBILE, zhang, day(0), "术前检查");
		Activity create = start(AddTeamActivity.class);
		type(create, R.id.common_edit_content_id, "协作组");
		// Creates the team with the typed name; it becomes the first row of the contact tab's team
		// list.
		click(create, R.id.create_team_id);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		View contacts = TeamJobsTest.tab(main, R.id.btn_id_1, "contact");
		((ViewGroup) contacts.findViewById(R.id.team_container_id)).getChildAt(0).performClick();
		// Tapping the team row asks the main screen for the team chat, launched from its started
		// intent.
		Activity chat = StartSupport.launch(Shadows.shadowOf(main).getNextStartedActivity());
		click(chat, R.id.team_patient_id);
		Activity manage = StartSupport.launch(Shadows.shadowOf(chat).getNextStartedActivity());
		click(manage, R.id.right_text_id);
		Intent toPick = peek(manage);
		Activity pick = follow(manage);
		// chooseAll picks every patient the picker offers; at this point only the first patient
		// exists.
		chooseAll(pick);
		handBack(pick, manage, toPick);
		// The team holds one patient.
		assertEquals(1, Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getJSONArray("patients").length());
		// A patient added since is not shared with the team: his stay stays out of its month.
		int li = Backend.area(Patients.class).addPatient(MOBILE, "李四", "13900000002");
		// The second patient's stay is on the same day but he was never shared with the team.
		Backend.area(Schedules.class).arrange(MOBILE, li, day(0), "");

		click(chat, R.id.in_hospital_id);
		// The chat's in-hospital button opens the team's month screen.
		Activity month = StartSupport.launch(Shadows.shadowOf(chat).getNextStartedActivity());
		ListView list = (ListView) month.findViewById(R.id.common_list_view_id);
		// The count is 1 although two stays fall on today, because only the shared patient's stay
		// is counted.
		assertEquals(String.format(month.getString(R.string.format_of_in_hospital_count), 1), text(month, R.id.in_hospital_count_id));
		assertEquals("张三", rowText(list, 0, R.id.name_id));
		tapRow(list, 0);
		Activity info = follow(month);
		// A team month opens TeamInHospitalInfoActivity rather than InHospitalInfoActivity.
		assertEquals(TeamInHospitalInfoActivity.class, info.getClass());
		assertEquals("术前检查", text(info, R.id.common_remark_id));
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the patient's one stay from his page, adds another for him (today); the list of his stays. */
	private static ListView addStay(Activity page, String name) throws Exception {
		// The page's in-hospital row asks for the stays list from the application context, so the
		// intent comes from the application's queue.
		click(page, R.id.in_hospital_layout_id);
		Activity stays = StartSupport.launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ListView list = (ListView) stays.findViewById(R.id.common_list_view_id);
		// Callers must have exactly one stay for the patient before the add.
		assertEquals(1, list.getAdapter().getCount());
		click(stays, R.id.common_add_id);
		Intent toAdd = peek(stays);
		Activity add = follow(stays);
		// The add screen arrives with the patient filled in; saving keeps the default date of
		// today.
		assertEquals(name, text(add, R.id.common_patient_name_id));
		click(add, R.id.right_text_id);
		handBack(add, stays, toAdd);
		// The same list object shows two rows after the result is handed back, so callers can keep
		// using the returned list.
		assertEquals(2, list.getAdapter().getCount());
		return list;
	}

	/** Taps the month screen's add button; the add screen it asks for. */
	private static Intent openAdd(Activity month) throws Exception {
		click(month, R.id.common_add_id);
		Intent toAdd = peek(month);
		// Fails early if the add button asks for any other screen.
		assertEquals(AddInHospitalActivity.class.getName(), toAdd.getComponent().getClassName());
		return toAdd;
	}

	/** Types the words into the screen's search dialog of the type; the list of what it finds. */
	private static <T extends Fragment> ListView seek(FragmentActivity screen, Class<T> type, String words) throws Exception {
		click(screen, R.id.common_search_id);
		View search = StartSupport.fragment(screen, type).getView();
		((TextView) search.findViewById(R.id.common_edit_text_id)).setText(words);
		// Settling lets the search run on the typed text before its list is read.
		StartSupport.settle();
		return (ListView) search.findViewById(R.id.common_list_view_id);
	}

	/** Picks the item on the wheel of the dialog of the type that the button opens. */
	private static <T extends Fragment> void wheel(FragmentActivity screen, int button, Class<T> type, int item) throws Exception {
		click(screen, button);
		View wheel = StartSupport.fragment(screen, type).getView();
		((WheelView) wheel.findViewById(R.id.common_wheel_id)).setCurrentItem(item);
		// The dialog's confirm takes the wheel's current item.
		wheel.findViewById(R.id.common_confirm_id).performClick();
	}

	/** Taps the screen's phone number (a dialer is there for it); what the dialer is asked to call. */
	private static String dial(Activity screen, String number) throws Exception {
		// A ResolveInfo is registered for ACTION_DIAL with this tel: uri so the package manager
		// reports a dialer able to take the call.
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "com.android.dialer";
		dialer.activityInfo.name = "Dialer";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)), dialer);
		click(screen, R.id.phone_id);
		// The data string of the started intent is the tel: uri followed by the number.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
	}

	/** The hours list of the day on the calendar's week page. */
	private static ListView dayOf(FragmentActivity week, Calendar day) {
		// Only resumed week pages are searched, since their child fragments hold built day views.
		for (Fragment page : week.getSupportFragmentManager().getFragments()) {
			for (Fragment hours : page.isResumed() ? page.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
				// Every child fragment is cast to ScheduleFragment; a day difference of 0 means
				// the same day as the asked one.
				if (DateUtils.daysBetween(((ScheduleFragment) hours).getTime(), day.getTimeInMillis()) == 0) {
					return (ListView) hours.getView().findViewById(R.id.common_list_view_id);
				}
			}
		}
		// An AssertionError fails the test naming the missing day.
		throw new AssertionError("no day " + day.getTime());
	}

	/** The day (yyyy-MM-dd) so many days from today. */
	private static String day(int days) {
		// Calendar.add rolls over months and years, so on the 1st, day(-1) gives the last day of
		// the previous month.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%tF", calendar);
	}

	/** The doctor's arrangement with the id, as the backend keeps it. */
	private static JSONObject arrangement(int id) throws Exception {
		// A linear search by id; it returns null when no arrangement has the id.
		JSONArray all = Backend.area(Schedules.class).getArrangements(MOBILE);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * The day is set to 15 before the month is added; adding first on the 31st of a month followed
	 * by a 30-day month would clamp the day to the 30th.
	 */
	private static CalendarDay fifteenthOfNextMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 15);
		calendar.add(Calendar.MONTH, 1);
		return CalendarDay.fromCalendar(calendar);
	}

	/** Taps the day on the month calendar (its pages hold this month and the ones either side). */
	private static void tapDay(CalendarView calendar, CalendarDay day) throws Exception {
		// The calendar's second child holds the month pages, each page holds week rows, and each
		// row holds day cells.
		ViewGroup pages = (ViewGroup) calendar.getChildAt(1);
		for (int page = 0; page < pages.getChildCount(); page++) {
			ViewGroup weeks = (ViewGroup) pages.getChildAt(page);
			for (int week = 0; week < weeks.getChildCount(); week++) {
				ViewGroup days = (ViewGroup) weeks.getChildAt(week);
				for (int i = 0; i < days.getChildCount(); i++) {
					ViewGroup cell = (ViewGroup) days.getChildAt(i);
					// Cells are matched by their day number only, which also appears on the
					// neighbouring months' pages, so each match is clicked and the calendar's
					// selected date checked.
					if (String.valueOf(day.getDay()).equals(((TextView) cell.getChildAt(0)).getText().toString())) {
						cell.performClick();
						StartSupport.settle();
						if (day.equals(calendar.getSelectedDate())) {
							return;
						}
					}
				}
			}
		}
		// No cell selected the asked day.
		fail("no day " + day);
	}

	/** Taps the list row at the adapter position (headers not counted). */
	private static void tapRow(ListView list, int position) throws Exception {
		// Adapter positions include headers, so the row is shifted by their count before the
		// click.
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		StartSupport.settle();
	}

	private static View row(ListView list, int position) {
		// The adapter is asked for the row's view with no view to reuse, rather than the view
		// currently on screen.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String rowText(ListView list, int position, int id) {
		// The row's child with the id is read as a TextView.
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
