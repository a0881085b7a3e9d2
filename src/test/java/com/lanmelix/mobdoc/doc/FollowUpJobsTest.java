/*
 * Drives the doctor app's follow-up, operation, custom, radiotherapy and chemotherapy plan screens
 * under Robolectric and checks what each screen stores on the backend that the rule brings up. A
 * test signs in, opens a screen, and moves on by launching the intent that the current screen
 * recorded as started (next, follow). Picker screens send their answers back through handBack with
 * the intent saved earlier by peek. Assertions read the stored JSON from the FollowUps and
 * Treatments areas; in saved(kind, own), own true lists the doctor's templates and false lists
 * patient plans. Lists that load asynchronously are awaited by untilCount and untilText, which
 * pump the main looper a bounded number of times.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.chooseAll;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.find;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lanmelix.mobdoc.doc.activity.AddExamTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.AddFollowPlanFromTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddNewOperationPlanActivity;
import com.lanmelix.mobdoc.doc.activity.AddNewOperationTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddOpTplFromComActivity;
import com.lanmelix.mobdoc.doc.activity.AddOpTplFromTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddOtherTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddRawFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.BatchCustomSendActivity;
import com.lanmelix.mobdoc.doc.activity.BatchFollowSendActivity;
import com.lanmelix.mobdoc.doc.activity.BatchOptSendActivity;
import com.lanmelix.mobdoc.doc.activity.CustomBatchRecvActivity;
import com.lanmelix.mobdoc.doc.activity.CustomTplInfoActivity;
import com.lanmelix.mobdoc.doc.activity.CustomTplListActivity;
import com.lanmelix.mobdoc.doc.activity.DataTrackActivity;
import com.lanmelix.mobdoc.doc.activity.ExamCustomTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.FollowBatchReceiverActivity;
import com.lanmelix.mobdoc.doc.activity.FuncExplainActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.OperationNameActivity;
import com.lanmelix.mobdoc.doc.activity.OperationTplActivity;
import com.lanmelix.mobdoc.doc.activity.OptBatchReceiverActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddComFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddComOpPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddOpPlanFromTplActivity;
import com.lanmelix.mobdoc.doc.activity.CustomCheckItemActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddCustomCheckActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddCustomExamActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddCustomOtherActivity;
import com.lanmelix.mobdoc.doc.activity.PtnCustomTplInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnCustomTplListActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddRadioActivity;
import com.lanmelix.mobdoc.doc.activity.PtnDataTrackActivity;
import com.lanmelix.mobdoc.doc.activity.PtnFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditOperationPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditRadioActivity;
import com.lanmelix.mobdoc.doc.activity.PtnOperationTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnRadioPlanTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnSelectCustomTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnTreatPlanActivity;
import com.lanmelix.mobdoc.doc.activity.SelectCustomTplActivity;
import com.lanmelix.mobdoc.doc.activity.ViewChemoPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewCustomPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewOperationPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewRadioPlanActivity;
import com.lanmelix.mobdoc.doc.activity.EduFollowTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.EduOperationTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.ExamFollowTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.ExamOperationTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.ItemTimeOperationPickerActivity;
import com.lanmelix.mobdoc.doc.activity.FollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.ItemTimeFollowPickerActivity;
import com.lanmelix.mobdoc.doc.activity.PatientFollowActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.fragment.AddOperationNameFragment;
import com.lanmelix.mobdoc.doc.fragment.AlertScoreFragment;
import com.lanmelix.mobdoc.doc.fragment.CallbackDelFragment;
import com.lanmelix.mobdoc.doc.fragment.ComFollowExamFragment;
import com.lanmelix.mobdoc.doc.fragment.ComOperationExamFragment;
import com.lanmelix.mobdoc.doc.fragment.CustomSelectExamFragment;
import com.lanmelix.mobdoc.doc.fragment.DelPlanFragment;
import com.lanmelix.mobdoc.doc.fragment.FollowContentFragment;
import com.lanmelix.mobdoc.doc.fragment.FollowEditFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComFollowTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComOperationTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnMineFollowTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnSwipeMineOpTplFragment;
import com.lanmelix.mobdoc.doc.fragment.RadioTimesFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindFragment;
import com.lanmelix.mobdoc.doc.fragment.SendCountFragment;
import com.lanmelix.mobdoc.doc.fragment.SendPeriodFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineFollowTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineOperationTplFragment;
import com.lanmelix.mobdoc.doc.request.ChatProgressActivity;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.FollowUps;
import backend.Patients;
import backend.Treatments;

/**
 * The follow-up, operation and custom template jobs and a patient's plan list and plans, driven
 * through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpJobsTest {

	/**
	 * The signed-in doctor's mobile number; signInWithPatients also passes it as the owner when it
	 * adds both patients, so the backend files them under this doctor.
	 */
	private static final String MOBILE = "13800000016";

	/**
	 * JUnit wraps every test in this rule, so the backend that the screens call is up before the
	 * first signIn and before any Backend.area lookup made by the assertions.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	/**
	 * Reaches the new follow-up template screen through the patient-follow chooser, data tracking
	 * and the template list. Saving is refused until a disease is chosen, and the disease picker
	 * is never launched: its result is delivered straight to the screen. The first visit then gets
	 * an education article and a questionnaire, a third visit is added, and the reminder is set.
	 * The saved JSON has three visits in content, so the screen starts with two and the add button
	 * contributes the third.
	 */
	@Test
	public void followTemplateCreatedFromDataTracking() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity choose = start(PatientFollowActivity.class);
		click(choose, R.id.cancer_patient_follow);
		Activity track = next(choose, DataTrackActivity.class);
		click(track, R.id.common_follow_id);
		FragmentActivity list = (FragmentActivity) next(track, FollowTplActivity.class);
		click(list, R.id.common_add_id);
		Activity add = next(list, AddRawFollowTplActivity.class);

		// The diagnosis is asked for first.
		click(add, R.id.right_text_id);
		// The toast is checked before anything has been filled in, which shows that the disease is
		// validated first.
		assertEquals(add.getString(R.string.require_disease_info_for_treatment), ShadowToast.getTextOfLatestToast());
		ListView visits = (ListView) add.findViewById(R.id.common_list_view_id);
		// The list header's left view opens the disease picker; peek on the next line reads the
		// intent it started without consuming it.
		visits.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		// receiveResult answers that intent as if the picker had returned RESULT_OK with disease
		// 4, and the saved diseaseId later matches it.
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		type(add, R.id.common_edit_text_id, "我的随访");

		// An education for the first visit, sent one day after it (the phase, before, at or after, is a hidden label: StatusCodeUtil).
		row(visits, 0).findViewById(R.id.content_id).performClick();
		// settle lets the content fragment that the row click opened attach, so that find can
		// reach its views.
		StartSupport.settle();
		find((FragmentActivity) add, FollowContentFragment.class).getView().findViewById(R.id.education_item_layout).performClick();
		// The education picker opened by the click above is answered here; btn_id_2 is the phase
		// button pressed in the time picker, and the saved period reads "1日".
		timedFirstCommon(add, EduFollowTplTabActivity.class, ItemTimeFollowPickerActivity.class, R.id.btn_id_2);
		find((FragmentActivity) add, FollowContentFragment.class).getView().findViewById(R.id.exam_layout_id).performClick();
		// The same content fragment opens the questionnaire picker; its second common entry is
		// picked and its time picker is expected to open with btn_id_0 checked.
		secondCommonQuestionnaire(add, ExamFollowTplTabActivity.class, ComFollowExamFragment.class, R.id.btn_id_0);

		// A third visit, and the appointment reminder three days ahead.
		int shown = visits.getAdapter().getCount();
		click(add, R.id.common_add_id);
		assertEquals(shown + 1, visits.getAdapter().getCount());
		click(add, R.id.remind_appointment_layout);
		View remind = find((FragmentActivity) add, RemindFragment.class).getView();
		((WheelView) remind.findViewById(R.id.common_wheel_id)).setCurrentItem(3);
		remind.findViewById(R.id.common_confirm_id).performClick();
		// A successful save finishes the screen, unlike the first attempt, which only showed a
		// toast.
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		// get(0) is the only template saved in this test, the one just created.
		JSONObject saved = Backend.area(FollowUps.class).saved("followup", true).get(0);
		assertEquals("我的随访", saved.getString("name"));
		assertEquals(4, saved.getInt("diseaseId"));
		assertEquals(3, saved.getInt("remindTime"));
		assertEquals(3, saved.getJSONArray("content").length());
		// The education list belongs to visit 0, the visit whose content was edited; the third
		// visit added later is not inspected.
		JSONObject education = saved.getJSONArray("content").getJSONObject(0).getJSONArray("education").getJSONObject(0);
		assertEquals("肺癌术后的呼吸训练", education.getString("name"));
		assertEquals("1日", education.getString("period"));
		assertEquals("疼痛评估表", saved.getJSONArray("content").getJSONObject(0).getJSONArray("exam").getJSONObject(0).getString("name"));
	}

	/**
	 * Copies the first common follow-up template into the doctor's own templates, renames that
	 * copy through its editor, and deletes it from the mine tab. Each step is checked against both
	 * the backend and the list. The copy keeps the common template's visits, as the second visit's
	 * gap of "3M" shows.
	 */
	@Test
	public void commonFollowTemplateCopiedThenMineEditedAndDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity list = (FragmentActivity) start(FollowTplActivity.class);
		Activity copy = copyFirstCommon(list, AddTplFromFollowTplActivity.class, "肺癌术后随访");
		click(copy, R.id.right_text_id);
		assertTrue(copy.isFinishing());
		// The own-template list (saved with true) now holds the copy, under the common template's
		// name.
		List<JSONObject> mine = Backend.area(FollowUps.class).saved("followup", true);
		assertEquals("肺癌术后随访", mine.get(0).getString("name"));
		assertEquals("3M", mine.get(0).getJSONArray("content").getJSONObject(1).getString("itemGapTime"));

		// Mine opens for editing; the change replaces it.
		ListView own = listIn(find(list, SwipeMineFollowTplFragment.class).getView());
		renameMine(list, own, AddTplFromMyFollowTplActivity.class, "followup", "术后随访（改）");

		// Deleted in the edit mode.
		click(list, R.id.right_text_id);
		click(list, R.id.right_text_id);
		// The row is taken from the attached children, past the header rows, rather than built
		// fresh by row(), so the delete button and the confirmation text searched next sit in the
		// list's own view tree.
		View shown = own.getChildAt(own.getHeaderViewsCount());
		shown.findViewById(R.id.common_delete_id).performClick();
		// The delete text is searched under the same row view, so the click confirms this row's
		// deletion.
		clickText(shown, "删除");
		// gone checks both the backend and the list, so a delete that only updated the screen
		// fails here.
		gone(own, "followup", true);
	}

	/**
	 * Sends an unsaved follow-up template to both patients. The disease is injected exactly as in
	 * the first test, and the receiver screen chooses everyone. The send screen refuses to send
	 * until a start date is picked, then creates one plan per patient. Those plans come back in
	 * the order the patients were added, and the first visit of each is dated on the start day.
	 */
	@Test
	public void followTemplateSentToManyPatients() throws Exception {
		int[] patients = signInWithPatients();
		Activity add = start(AddRawFollowTplActivity.class);
		ListView visits = (ListView) add.findViewById(R.id.common_list_view_id);
		visits.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		Activity send = sendToAll(add, R.id.common_send_id, FollowBatchReceiverActivity.class, BatchFollowSendActivity.class);
		click(send, R.id.common_send_id);
		// This toast proves that the first send stopped because the start date was missing.
		assertEquals(send.getString(R.string.require_start_plan_time), ShadowToast.getTextOfLatestToast());
		click(send, R.id.common_start_time_id);
		// pickDate shifts the month to the zero-based month of the date picker, so (2030, 3, 2) is
		// stored as "2030-03-02".
		pickDate(2030, 3, 2);
		click(send, R.id.common_send_id);
		assertTrue(send.isFinishing());
		List<JSONObject> plans = Backend.area(FollowUps.class).saved("followup", false);
		// Two plans, one for each patient returned by signInWithPatients.
		assertEquals(2, plans.size());
		assertEquals(patients[0], plans.get(0).getInt("patientId"));
		assertEquals(patients[1], plans.get(1).getInt("patientId"));
		assertEquals("2030-03-02", plans.get(1).getJSONArray("content").getJSONObject(0).getString("executeDate"));
		assertEquals(4, plans.get(1).getInt("diseaseId"));
	}

	/**
	 * Opens a patient's card, goes through the treatment plan list to data tracking, and builds a
	 * plan from the single common follow-up template. The plan cannot be saved until its first
	 * visit is dated. After saving, the plan list shows the plan, opens its viewer with the plan's
	 * id, and deletes it after a swipe and a confirmation.
	 */
	@Test
	public void patientPlanAddedFromCommonFollowTemplateThenListedOpenedAndDeleted() throws Exception {
		int patient = signInWithPatients()[0];
		Activity card = ofPatient(PatientCardActivity.class, patient);
		click(card, R.id.data_track_id);
		FragmentActivity plans = (FragmentActivity) next(card, PtnTreatPlanActivity.class);
		click(plans, R.id.right_text_id);
		// getNextStartedActivity consumes this started intent, so the later next(plans, ...) call
		// sees the add flow rather than this help screen.
		Intent explain = Shadows.shadowOf(plans).getNextStartedActivity();
		assertEquals(FuncExplainActivity.class.getName(), explain.getComponent().getClassName());
		// Only the end of the URL is compared, because the host part depends on the port of the
		// running backend.
		assertTrue(explain.getStringExtra("extra_url").endsWith(Backend.getPort() + "/mdoctor/v1/guide/treatment-plan"));

		click(plans, R.id.common_add_id);
		Activity track = next(plans, PtnDataTrackActivity.class);
		click(track, R.id.common_follow_id);
		FragmentActivity templates = (FragmentActivity) next(track, PtnFollowTplActivity.class);
		ListView common = listIn(find(templates, PtnComFollowTplFragment.class).getView());
		// The common list fills asynchronously; the test waits until it holds one row before
		// clicking it.
		untilCount(common, 1);
		// performItemClick takes a position counted across the whole list, so the header count is
		// added to reach the first data row.
		common.performItemClick(row(common, 0), common.getHeaderViewsCount(), 0);
		Activity add = next(templates, PtnAddComFollowPlanActivity.class);
		// The plan screen is pre-filled with the template's name.
		assertEquals("肺癌术后随访", text(add, R.id.common_edit_text_id));
		click(add, R.id.right_text_id);
		// The save fails on the missing visit date; the same toast appears later when an operation
		// plan lacks its start date.
		assertEquals(add.getString(R.string.require_time_input), ShadowToast.getTextOfLatestToast());
		ListView visits = (ListView) add.findViewById(R.id.common_list_view_id);
		// The first visit row's right view opens the date dialog that pickDate then fills.
		row(visits, 0).findViewById(R.id.common_right_id).performClick();
		pickDate(2030, 5, 1);
		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(FollowUps.class).saved("followup", false).get(0);
		assertEquals(patient, saved.getInt("patientId"));
		// The plan records the template it came from, so the id of the common template ends up in
		// followupTemplateId.
		assertEquals(1, saved.getInt("followupTemplateId"));
		assertEquals("2030-05-01", saved.getJSONArray("content").getJSONObject(0).getString("executeDate"));

		// The list shows the plan, opens it and deletes it after a swipe.
		plans = (FragmentActivity) next(add, PtnTreatPlanActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.common_list_view_id);
		untilCount(list, 1);
		assertEquals("肺癌术后随访", ((TextView) row(list, 0).findViewById(R.id.name_id)).getText().toString());
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent view = Shadows.shadowOf(plans).getNextStartedActivity();
		assertEquals(ViewFollowPlanActivity.class.getName(), view.getComponent().getClassName());
		// The viewer is given the backend id of the plan through its "id" extra.
		assertEquals(saved.getInt("id"), view.getIntExtra("id", 0));
		swipePlanAway(plans, list);
		gone(list, "followup", false);
	}

	/**
	 * Builds a blank follow-up plan for the first patient: a name and a date for the first visit
	 * are enough to save it with two visits. The plan list then shows an alert with the points the
	 * plan earned. Next the plan's viewer is launched directly, its editor renames the plan, and
	 * the plan is deleted from inside the editor.
	 */
	@Test
	public void blankFollowPlanScoredThenViewedEditedAndDeleted() throws Exception {
		int patient = signInWithPatients()[0];
		Activity templates = ofPatient(PtnFollowTplActivity.class, patient);
		click(templates, R.id.common_add_id);
		Activity add = next(templates, AddFollowPlanActivity.class);
		type(add, R.id.common_edit_text_id, "张三的随访");
		row((ListView) add.findViewById(R.id.common_list_view_id), 0).findViewById(R.id.common_right_id).performClick();
		pickDate(2030, 5, 1);
		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(FollowUps.class).saved("followup", false).get(0);
		assertEquals("张三的随访", saved.getString("name"));
		// A blank plan is saved with two visits even though only the first one was dated.
		assertEquals(2, saved.getJSONArray("content").length());

		// The list greets the plan with the points it earned.
		FragmentActivity plans = (FragmentActivity) next(add, PtnTreatPlanActivity.class);
		AlertScoreFragment score = find(plans, AlertScoreFragment.class);
		// The alert text is the format string filled in with 5, the points the backend granted for
		// this plan.
		assertEquals(plans.getString(R.string.alert_add_treat_plan_success, 5), textIn(score.getView(), R.id.alert_score_id));

		// The plan's visits, dated from the first; edited, then deleted from the editor.
		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewFollowPlanActivity.class)
				.putExtra("id", saved.getInt("id")).putExtra("patient_id", patient));
		// The title holds the first patient's name as given to addPatient.
		assertEquals("张三", text(view, R.id.text_title_id));
		ListView visits = (ListView) view.findViewById(R.id.common_list_view_id);
		assertEquals(2, visits.getAdapter().getCount());
		click(view, R.id.right_text_id);
		// peek keeps the editor intent without consuming it, so handBack can answer it and the
		// editor can be launched again later for the delete.
		Intent toEdit = peek(view);
		Activity edit = follow(view);
		assertEquals(PtnEditFollowPlanActivity.class, edit.getClass());
		assertEquals("张三的随访", text(edit, R.id.common_edit_text_id));
		type(edit, R.id.common_edit_text_id, "张三的复查");
		click(edit, R.id.right_text_id);
		// The editor's result is fed back to the viewer; the assertions that follow prove the
		// rename replaced the stored plan instead of adding one.
		handBack(edit, view, toEdit);
		saved = Backend.area(FollowUps.class).saved("followup", false).get(0);
		assertEquals("张三的复查", saved.getString("name"));
		assertEquals(patient, saved.getInt("patientId"));

		// A second editor instance launched from the same intent shows the renamed plan and offers
		// the delete.
		edit = launch(toEdit);
		ListView editing = (ListView) edit.findViewById(R.id.common_list_view_id);
		// The delete text sits in the adapter's last row, which is built fresh here, so it is
		// found even if it was never laid out on screen.
		clickText(editing.getAdapter().getView(editing.getAdapter().getCount() - 1, null, editing), edit.getString(R.string.common_delete_plan));
		// The delete only takes effect once the dialog fragment is confirmed; settle then lets the
		// request complete.
		find((FragmentActivity) edit, DelPlanFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertTrue(Backend.area(FollowUps.class).saved("followup", false).isEmpty());
		// After the plan is deleted, the editor goes on to the patient's plan list.
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
	}

	/**
	 * Builds a plan from the common follow-up template and then opens its editor from the viewer.
	 * In the editor, the second visit's content fragment hides the drug item and picks the second
	 * common questionnaire. The save keeps the plan's id, leaves the first visit with no
	 * questionnaire, and gives the second visit the questionnaire.
	 */
	@Test
	public void followPlanVisitGetsQuestionnaireInItsEditor() throws Exception {
		int patient = signInWithPatients()[0];
		FragmentActivity templates = (FragmentActivity) ofPatient(PtnFollowTplActivity.class, patient);
		ListView common = listIn(find(templates, PtnComFollowTplFragment.class).getView());
		untilCount(common, 1);
		common.performItemClick(row(common, 0), common.getHeaderViewsCount(), 0);
		Activity add = next(templates, PtnAddComFollowPlanActivity.class);
		row((ListView) add.findViewById(R.id.common_list_view_id), 0).findViewById(R.id.common_right_id).performClick();
		pickDate(2030, 5, 1);
		click(add, R.id.right_text_id);
		int plan = Backend.area(FollowUps.class).saved("followup", false).get(0).getInt("id");

		// The second visit's content, without drugs: a questionnaire picked.
		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewFollowPlanActivity.class)
				.putExtra("id", plan).putExtra("patient_id", patient));
		click(view, R.id.right_text_id);
		FragmentActivity edit = (FragmentActivity) follow(view);
		assertEquals(PtnEditFollowPlanActivity.class, edit.getClass());
		// Row 1 is the second visit, the one whose questionnaire list the final assertion reads.
		row((ListView) edit.findViewById(R.id.common_list_view_id), 1).findViewById(R.id.content_id).performClick();
		StartSupport.settle();
		View content = find(edit, FollowEditFragment.class).getView();
		// The drug entry is hidden in the plan editor's content fragment, so only education and
		// questionnaires can be added there.
		assertEquals(View.GONE, content.findViewById(R.id.drug_item_layout).getVisibility());
		content.findViewById(R.id.exam_layout_id).performClick();
		secondCommonQuestionnaire(edit, ExamFollowTplTabActivity.class, ComFollowExamFragment.class, R.id.btn_id_0);
		// The content fragment is closed with its cancel button, yet the saved plan still carries
		// the questionnaire that was picked while it was open.
		content.findViewById(R.id.cancel_btn).performClick();
		click(edit, R.id.right_text_id);
		assertTrue(edit.isFinishing());
		List<JSONObject> saved = Backend.area(FollowUps.class).saved("followup", false);
		assertEquals(1, saved.size());
		// The id is unchanged, so editing rewrote the existing plan rather than creating a second
		// one.
		assertEquals(plan, saved.get(0).getInt("id"));
		JSONArray visits = saved.get(0).getJSONArray("content");
		assertEquals(0, visits.getJSONObject(0).getJSONArray("exam").length());
		assertEquals("疼痛评估表", visits.getJSONObject(1).getJSONArray("exam").getJSONObject(0).getString("name"));
	}

	/**
	 * Saves an own follow-up template with nothing but a disease and a name, then builds a plan
	 * for the second patient from it through the mine tab. Once the first visit is dated, the plan
	 * points at that template's id, and no further own template appears.
	 */
	@Test
	public void followPlanBuiltFromMyTemplate() throws Exception {
		int patient = signInWithPatients()[1];
		Activity own = start(AddRawFollowTplActivity.class);
		ListView visits = (ListView) own.findViewById(R.id.common_list_view_id);
		visits.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(own).receiveResult(peek(own), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		type(own, R.id.common_edit_text_id, "我的随访");
		// The template is saved without any visit content; only the disease and the name are
		// filled in.
		click(own, R.id.right_text_id);

		FragmentActivity templates = (FragmentActivity) ofPatient(PtnFollowTplActivity.class, patient);
		ListView mine = listIn(find(templates, PtnMineFollowTplFragment.class).getView());
		// The mine tab of the patient template screen loads the template saved above and shows it
		// as its one row.
		untilCount(mine, 1);
		mine.performItemClick(row(mine, 0), mine.getHeaderViewsCount(), 0);
		Activity add = next(templates, AddFollowPlanFromTplActivity.class);
		assertEquals("我的随访", text(add, R.id.common_edit_text_id));
		row((ListView) add.findViewById(R.id.common_list_view_id), 0).findViewById(R.id.common_right_id).performClick();
		pickDate(2030, 6, 1);
		click(add, R.id.right_text_id);
		// Saving the plan goes on to the patient's plan list.
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
		JSONObject saved = Backend.area(FollowUps.class).saved("followup", false).get(0);
		int template = Backend.area(FollowUps.class).saved("followup", true).get(0).getInt("id");
		assertEquals(template, saved.getInt("followupTemplateId"));
		assertEquals(patient, saved.getInt("patientId"));
		assertEquals("2030-06-01", saved.getJSONArray("content").getJSONObject(0).getString("executeDate"));
		// Kept as my template: the one it came from, not a new one.
		assertEquals(1, Backend.area(FollowUps.class).saved("followup", true).size());
	}

	/**
	 * Creates an operation template for disease 4, starting from the operation tab of data
	 * tracking. In the operation name screen, a name typed into the add dialog joins the three
	 * loaded names as a fourth row. The first row is also picked, so the saved first step lists
	 * two operations: the picked one first and the typed one second.
	 */
	@Test
	public void operationTemplateCreatedWithPickedAndOwnOperationNames() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity track = start(DataTrackActivity.class);
		click(track, R.id.common_operation_id);
		Activity list = next(track, OperationTplActivity.class);
		click(list, R.id.common_add_id);
		Activity add = next(list, AddNewOperationTplActivity.class);
		add.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));

		// One operation of my own added (picked), one of the list picked.
		click(add, R.id.operation_name_id);
		// The operation name screen's intent is kept so that handBack can return the chosen names
		// to the template screen.
		Intent toNames = peek(add);
		FragmentActivity names = (FragmentActivity) follow(add);
		assertEquals(OperationNameActivity.class, names.getClass());
		ListView rows = (ListView) names.findViewById(R.id.common_list_view_id);
		// The name list loads asynchronously, with three entries available before the add.
		untilCount(rows, 3);
		click(names, R.id.apply_order_drug_id);
		View dialog = find(names, AddOperationNameFragment.class).getView();
		((TextView) dialog.findViewById(R.id.common_edit_text_id)).setText("胸腔镜探查术");
		dialog.findViewById(R.id.common_confirm_id).performClick();
		// The dialog's confirm adds the typed name as a fourth row once the list reloads.
		untilCount(rows, 4);
		// Row 0 is picked; the saved operationList shows it before the typed name.
		rows.performItemClick(row(rows, 0), rows.getHeaderViewsCount(), 0);
		click(names, R.id.right_text_id);
		handBack(names, add, toNames);
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		JSONObject saved = Backend.area(FollowUps.class).saved("operation", true).get(0);
		assertEquals(4, saved.getInt("diseaseId"));
		JSONArray operations = saved.getJSONArray("content").getJSONObject(0).getJSONArray("operationList");
		assertEquals(2, operations.length());
		assertEquals("肺叶切除术", operations.getJSONObject(0).getString("name"));
		assertEquals("胸腔镜探查术", operations.getJSONObject(1).getString("name"));
	}

	/**
	 * Copies the first common operation template, whose copy screen shows the template's operation
	 * name, and saves it as an own template. It then renames that copy through the own-template
	 * editor and deletes it with a swipe. Unlike the plan list, this list needs no confirmation
	 * dialog after the swipe.
	 */
	@Test
	public void commonOperationTemplateCopiedThenMineEditedAndSwipedAway() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity list = (FragmentActivity) start(OperationTplActivity.class);
		Activity copy = copyFirstCommon(list, AddOpTplFromComActivity.class, "肺叶切除术前后");
		// The copy screen's operation row shows the common template's first operation in its
		// right-hand text.
		assertEquals("肺叶切除术", textIn(copy.findViewById(R.id.operation_name_id), R.id.common_right_id));
		click(copy, R.id.right_text_id);
		assertEquals("肺叶切除术前后", Backend.area(FollowUps.class).saved("operation", true).get(0).getString("name"));

		ListView own = listIn(find(list, SwipeMineOperationTplFragment.class).getView());
		renameMine(list, own, AddOpTplFromTplActivity.class, "operation", "肺叶切除（改）");
		// swipeAway alone removes the row here; swipePlanAway is needed only where a confirmation
		// dialog follows.
		swipeAway(own);
		gone(own, "operation", true);
	}

	/**
	 * Fills an operation template's first step with the first common education article, timed with
	 * the picker's btn_id_0 phase. The step also gets the second common questionnaire, whose time
	 * picker must open on btn_id_2. Only the names of both picks are checked in the saved step.
	 */
	@Test
	public void operationTemplateEducationAndQuestionnairePicked() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity add = start(AddNewOperationTplActivity.class);
		add.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		click(add, R.id.common_education_id);
		// The picker classes passed here are the operation variants; the flow is otherwise the
		// same one the follow-up template uses.
		timedFirstCommon(add, EduOperationTplTabActivity.class, ItemTimeOperationPickerActivity.class, R.id.btn_id_0);

		click(add, R.id.questionnaire_survey_id);
		secondCommonQuestionnaire(add, ExamOperationTplTabActivity.class, ComOperationExamFragment.class, R.id.btn_id_2);
		click(add, R.id.right_text_id);
		JSONObject operation = Backend.area(FollowUps.class).saved("operation", true).get(0).getJSONArray("content").getJSONObject(0);
		// The time's phase (before, during, after) is a hidden label (LabelUtil): only the article and the questionnaire are read.
		assertEquals("肺癌术后的呼吸训练", operation.getJSONArray("education").getJSONObject(0).getString("name"));
		assertEquals("疼痛评估表", operation.getJSONArray("exam").getJSONObject(0).getString("name"));
	}

	/**
	 * Sends an unsaved operation template to both patients from a start date. Each plan keeps that
	 * date in startDate rather than in a visit, and after sending the app returns to the operation
	 * template list.
	 */
	@Test
	public void operationTemplateSentToManyPatients() throws Exception {
		int[] patients = signInWithPatients();
		Activity add = start(AddNewOperationTplActivity.class);
		add.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		Activity send = sendToAll(add, R.id.common_send_id, OptBatchReceiverActivity.class, BatchOptSendActivity.class);
		click(send, R.id.common_start_time_id);
		pickDate(2030, 3, 2);
		click(send, R.id.common_send_id);
		List<JSONObject> plans = Backend.area(FollowUps.class).saved("operation", false);
		assertEquals(2, plans.size());
		// The second plan belongs to the second patient, in the same order as in the follow-up
		// send.
		assertEquals(patients[1], plans.get(1).getInt("patientId"));
		assertEquals("2030-03-02", plans.get(1).getString("startDate"));
		assertEquals(OperationTplActivity.class.getName(), StartSupport.nextStarted());
	}

	/**
	 * Adds a blank operation plan for the first patient. Saving is refused until a start date is
	 * picked, and it then goes to the plan list. The viewer lists one dated operation, the editor
	 * moves the start date a month later, and a second editor launch deletes the plan.
	 */
	@Test
	public void operationPlanNeedsStartDateThenViewedEditedAndDeleted() throws Exception {
		int patient = signInWithPatients()[0];
		Activity track = ofPatient(PtnDataTrackActivity.class, patient);
		click(track, R.id.common_operation_id);
		Activity templates = next(track, PtnOperationTplActivity.class);
		click(templates, R.id.common_add_id);
		Activity add = next(templates, AddNewOperationPlanActivity.class);
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.require_time_input), ShadowToast.getTextOfLatestToast());
		click(add, R.id.common_start_time_id);
		pickDate(2030, 7, 1);
		click(add, R.id.right_text_id);
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
		JSONObject saved = Backend.area(FollowUps.class).saved("operation", false).get(0);
		assertEquals(patient, saved.getInt("patientId"));
		// Only the first ten characters, the date, are compared, so anything the backend appends
		// after the date in startDate does not matter.
		assertEquals("2030-07-01", saved.getString("startDate").substring(0, 10));

		// Its view shows the dated operation; the editor moves it, then deletes it.
		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewOperationPlanActivity.class)
				.putExtra("id", saved.getInt("id")).putExtra("patient_id", patient));
		ListView steps = (ListView) view.findViewById(R.id.common_list_view_id);
		untilCount(steps, 1);
		click(view, R.id.right_text_id);
		// The editor intent is peeked before next consumes it, so that it can be launched again
		// after the edit to delete the plan.
		Intent toEdit = Shadows.shadowOf(view).peekNextStartedActivity();
		Activity edit = next(view, PtnEditOperationPlanActivity.class);
		assertEquals("2030-07-01", textIn(edit.findViewById(R.id.common_start_time_id), R.id.common_right_id));
		click(edit, R.id.common_start_time_id);
		pickDate(2030, 8, 1);
		click(edit, R.id.right_text_id);
		// The moved date replaces the stored one; get(0) is still the only operation plan.
		assertEquals("2030-08-01", Backend.area(FollowUps.class).saved("operation", false).get(0).getString("startDate").substring(0, 10));
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
		edit = launch(toEdit);
		// The delete text is searched under the editor's container view and clicked there.
		clickText(edit.findViewById(R.id.container_id), edit.getString(R.string.common_delete_plan));
		find((FragmentActivity) edit, DelPlanFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertTrue(Backend.area(FollowUps.class).saved("operation", false).isEmpty());
	}

	/**
	 * Builds an operation plan from the common template. The same step also stores one own
	 * operation template, and a freshly launched template screen uses that own template to build a
	 * second plan. The second plan points at the own template's id, and the count of own templates
	 * stays one.
	 */
	@Test
	public void operationPlansBuiltFromCommonTemplateThenFromTheOneKeptAsMine() throws Exception {
		int patient = signInWithPatients()[0];
		// The intent is built once and reused below, so the second launch opens a new template
		// screen that reloads both tabs.
		Intent toTemplates = PtnOperationTplActivity.newIntent(RuntimeEnvironment.getApplication(), patient);
		FragmentActivity templates = (FragmentActivity) launch(toTemplates);
		ListView common = listIn(find(templates, PtnComOperationTplFragment.class).getView());
		untilCount(common, 1);
		common.performItemClick(row(common, 0), common.getHeaderViewsCount(), 0);
		Activity add = next(templates, PtnAddComOpPlanActivity.class);
		assertEquals("肺叶切除术前后", text(add, R.id.common_edit_text_id));
		click(add, R.id.common_start_time_id);
		pickDate(2030, 10, 1);
		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(FollowUps.class).saved("operation", false).get(0);
		assertEquals(2, saved.getInt("operationTemplateId"));
		assertEquals("肺叶切除术", saved.getJSONArray("content").getJSONObject(0).getJSONArray("operationList").getJSONObject(0).getString("name"));
		int mine = Backend.area(FollowUps.class).saved("operation", true).get(0).getInt("id");

		// The template kept as mine builds the next plan, and stays the only one.
		templates = (FragmentActivity) launch(toTemplates);
		ListView own = listIn(find(templates, PtnSwipeMineOpTplFragment.class).getView());
		untilCount(own, 1);
		own.performItemClick(row(own, 0), own.getHeaderViewsCount(), 0);
		add = next(templates, PtnAddOpPlanFromTplActivity.class);
		click(add, R.id.common_start_time_id);
		pickDate(2030, 11, 1);
		click(add, R.id.right_text_id);
		// get(1) is the second plan, the one built from the own template, whose id it records.
		assertEquals(mine, Backend.area(FollowUps.class).saved("operation", false).get(1).getInt("operationTemplateId"));
		assertEquals(1, Backend.area(FollowUps.class).saved("operation", true).size());
	}

	/**
	 * Creates a free-text custom template from the normal-patient follow entry. Its period and
	 * count are taken from the first wheel entries, which save as "P1D" and 1. The template is
	 * then renamed from its info screen and sent to both patients from a start date. Finally it is
	 * swiped off the list it was first shown in.
	 */
	@Test
	public void customTemplateOfFreeTextCreatedEditedSentAndDeleted() throws Exception {
		int[] patients = signInWithPatients();
		Activity choose = start(PatientFollowActivity.class);
		click(choose, R.id.normal_patient_follow);
		Activity list = next(choose, CustomTplListActivity.class);
		Activity add = freeText(list, SelectCustomTplActivity.class, AddOtherTplActivity.class, "每天测量血压");
		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(FollowUps.class).saved("custom", true).get(0);
		assertEquals("每天测量血压", saved.getString("name"));
		// Confirming the period and count dialogs without moving them gives "P1D" (one day in ISO
		// 8601 duration form) and a count of 1.
		assertEquals("P1D", saved.getString("sendPeriod"));
		assertEquals(1, saved.getInt("sendCount"));

		// Back in the list, opened, changed and sent to both patients from a start date.
		list = next(add, CustomTplListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.common_list_view_id);
		untilCount(rows, 1);
		assertEquals("每天测量血压", textIn(row(rows, 0), R.id.name_id));
		rows.performItemClick(row(rows, 0), rows.getHeaderViewsCount(), 0);
		Activity info = next(list, CustomTplInfoActivity.class);
		assertEquals("每天测量血压", text(info, R.id.other_id));
		type(info, R.id.other_id, "每天早晚测量血压");
		click(info, R.id.right_text_id);
		assertEquals("每天早晚测量血压", Backend.area(FollowUps.class).saved("custom", true).get(0).getString("name"));
		// Saving in the info screen also goes back to the custom list.
		assertEquals(CustomTplListActivity.class.getName(), StartSupport.nextStarted());
		// The send starts from the info screen's one-key-send layout rather than a send button,
		// and the receiver picker chooses both patients.
		Activity send = sendToAll(info, R.id.one_key_send_layout_id, CustomBatchRecvActivity.class, BatchCustomSendActivity.class);
		click(send, R.id.common_start_time_id);
		pickDate(2030, 4, 1);
		click(send, R.id.common_send_id);
		List<JSONObject> plans = Backend.area(FollowUps.class).saved("custom", false);
		assertEquals(2, plans.size());
		assertEquals(patients[1], plans.get(1).getInt("patientId"));
		// The plans carry the edited text, not the name the template was created with.
		assertEquals("每天早晚测量血压", plans.get(1).getString("name"));

		// Swiped away.
		swipeAway(rows);
		gone(rows, "custom", true);
	}

	/**
	 * Adds a free-text custom plan for the first patient. Saving is refused until a start date is
	 * chosen, then the plan list shows the plan. Its viewer lists one sending, which matches the
	 * count of 1 picked by periodAndCount.
	 */
	@Test
	public void customPlanOfFreeTextAddedForPatientThenListedAndViewed() throws Exception {
		int patient = signInWithPatients()[0];
		Activity track = ofPatient(PtnDataTrackActivity.class, patient);
		click(track, R.id.common_custom_plan_id);
		Activity templates = next(track, PtnCustomTplListActivity.class);
		Activity add = freeText(templates, PtnSelectCustomTplActivity.class, PtnAddCustomOtherActivity.class, "每周复查血常规");
		click(add, R.id.right_text_id);
		// This check shows that the start date is validated after the text, period and count have
		// all been filled in.
		assertEquals(add.getString(R.string.select_start_time), ShadowToast.getTextOfLatestToast());
		click(add, R.id.start_time_layout_id);
		pickDate(2030, 9, 1);
		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(FollowUps.class).saved("custom", false).get(0);
		assertEquals("每周复查血常规", saved.getString("name"));
		assertEquals(patient, saved.getInt("patientId"));

		// In the patient's plan list; its view shows the one sending, dated.
		FragmentActivity plans = (FragmentActivity) next(add, PtnTreatPlanActivity.class);
		ListView list = (ListView) plans.findViewById(R.id.common_list_view_id);
		untilCount(list, 1);
		assertEquals("每周复查血常规", textIn(row(list, 0), R.id.name_id));
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Activity view = next(plans, ViewCustomPlanActivity.class);
		ListView sendings = (ListView) view.findViewById(R.id.common_list_view_id);
		// One sending row is shown, for the send count of 1.
		untilCount(sendings, 1);
	}

	/**
	 * A questionnaire-type custom template cannot be saved without a questionnaire. Once the
	 * second common questionnaire is picked (with its time picker opening on btn_id_2), the
	 * template saves with type 1 and takes the questionnaire's name as its own.
	 */
	@Test
	public void customTemplateOfQuestionnairesNeedsOne() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity select = start(SelectCustomTplActivity.class);
		click(select, R.id.exam_layout_id);
		FragmentActivity add = (FragmentActivity) next(select, AddExamTplActivity.class);
		periodAndCount(add);
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.select_exam), ShadowToast.getTextOfLatestToast());
		click(add, R.id.custom_tpl_layout_id);
		secondCommonQuestionnaire(add, ExamCustomTplTabActivity.class, CustomSelectExamFragment.class, R.id.btn_id_2);
		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(FollowUps.class).saved("custom", true).get(0);
		// Type 1 marks the questionnaire kind here; the check-item plan later saves type 2.
		assertEquals(1, saved.getInt("type"));
		assertEquals("疼痛评估表", saved.getString("name"));
		assertEquals("疼痛评估表", saved.getJSONArray("exam").getJSONObject(0).getString("name"));
	}

	/**
	 * Adds a questionnaire custom plan for the first patient with the check box ticked. The one
	 * save stores both the patient's plan and an own template with the questionnaire's name and
	 * the first period.
	 */
	@Test
	public void customPlanOfQuestionnairesKeptAsMyTemplateToo() throws Exception {
		int patient = signInWithPatients()[0];
		Activity select = ofPatient(PtnSelectCustomTplActivity.class, patient);
		click(select, R.id.exam_layout_id);
		FragmentActivity add = (FragmentActivity) next(select, PtnAddCustomExamActivity.class);
		periodAndCount(add);
		click(add, R.id.custom_tpl_layout_id);
		secondCommonQuestionnaire(add, ExamCustomTplTabActivity.class, CustomSelectExamFragment.class, R.id.btn_id_2);
		click(add, R.id.start_time_layout_id);
		pickDate(2030, 9, 1);
		((CheckBox) add.findViewById(R.id.common_check_id)).setChecked(true);
		click(add, R.id.right_text_id);
		JSONObject plan = Backend.area(FollowUps.class).saved("custom", false).get(0);
		assertEquals(patient, plan.getInt("patientId"));
		assertEquals("疼痛评估表", plan.getJSONArray("exam").getJSONObject(0).getString("name"));
		JSONObject template = Backend.area(FollowUps.class).saved("custom", true).get(0);
		assertEquals("疼痛评估表", template.getString("name"));
		assertEquals("P1D", template.getString("sendPeriod"));
	}

	/**
	 * Adds a check-item custom plan for the first patient. Saving is refused until an item is
	 * chosen; the item is picked in the check item screen, whose result names it on the add
	 * screen. The saved plan has type 2, takes the item's name, lists item id 1, and starts on the
	 * picked date.
	 */
	@Test
	public void customPlanOfCheckItemsAddedForPatient() throws Exception {
		int patient = signInWithPatients()[0];
		Activity select = ofPatient(PtnSelectCustomTplActivity.class, patient);
		click(select, R.id.check_item_layout_id);
		FragmentActivity add = (FragmentActivity) next(select, PtnAddCustomCheckActivity.class);
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.select_check_item), ShadowToast.getTextOfLatestToast());
		click(add, R.id.custom_tpl_layout_id);
		Intent toChecks = peek(add);
		Activity checks = follow(add);
		assertEquals(CustomCheckItemActivity.class, checks.getClass());
		ListView items = (ListView) checks.findViewById(R.id.common_list_view_id);
		// Clicking the name view of row 1 selects that item, which the plan then saves with id 1.
		row(items, 1).findViewById(R.id.name_id).performClick();
		click(checks, R.id.right_text_id);
		handBack(checks, add, toChecks);
		// The name shown on the add screen comes from the result handed back by the check item
		// screen.
		assertEquals("血常规", textIn(add.findViewById(R.id.custom_tpl_layout_id), R.id.common_right_id));
		periodAndCount(add);
		click(add, R.id.start_time_layout_id);
		pickDate(2030, 9, 1);
		click(add, R.id.right_text_id);
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
		JSONObject plan = Backend.area(FollowUps.class).saved("custom", false).get(0);
		assertEquals(patient, plan.getInt("patientId"));
		assertEquals(2, plan.getInt("type"));
		assertEquals("血常规", plan.getString("name"));
		assertEquals(1, plan.getJSONArray("checking").getJSONObject(0).getInt("id"));
		assertEquals("2030-09-01", plan.getString("startDate"));
	}

	/**
	 * Saves a free-text own custom template, then builds a plan for the second patient from it
	 * through the patient's custom template list and info screen. The plan records the template's
	 * id, the patient and the start date.
	 */
	@Test
	public void customPlanBuiltFromMyTemplate() throws Exception {
		int patient = signInWithPatients()[1];
		Activity own = start(CustomTplListActivity.class);
		// freeText returns the filled add screen, so its save button can be clicked directly.
		click(freeText(own, SelectCustomTplActivity.class, AddOtherTplActivity.class, "每天测量血压"), R.id.right_text_id);
		int template = Backend.area(FollowUps.class).saved("custom", true).get(0).getInt("id");

		Activity templates = ofPatient(PtnCustomTplListActivity.class, patient);
		ListView rows = (ListView) templates.findViewById(R.id.common_list_view_id);
		// The patient's custom template list loads the own template saved above.
		untilCount(rows, 1);
		rows.performItemClick(row(rows, 0), rows.getHeaderViewsCount(), 0);
		Activity info = next(templates, PtnCustomTplInfoActivity.class);
		assertEquals("每天测量血压", text(info, R.id.other_id));
		click(info, R.id.start_time_layout_id);
		pickDate(2030, 9, 1);
		click(info, R.id.right_text_id);
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
		JSONObject plan = Backend.area(FollowUps.class).saved("custom", false).get(0);
		assertEquals(template, plan.getInt("templateId"));
		assertEquals(patient, plan.getInt("patientId"));
		assertEquals("2030-09-01", plan.getString("startDate"));
	}

	/**
	 * Adds a radiotherapy plan, then opens the viewer and its editor for it. The editor shows 30
	 * sessions; it renames the plan and sets 25 sessions, and the plan keeps its id, patient and
	 * start date. A second editor launch deletes the plan and goes on to the plan list.
	 */
	@Test
	public void radioPlanViewedThenEditedAndDeletedFromItsEditor() throws Exception {
		int patient = signInWithPatients()[0];
		Activity track = ofPatient(PtnDataTrackActivity.class, patient);
		click(track, R.id.common_radio_id);
		Activity templates = next(track, PtnRadioPlanTplActivity.class);
		click(templates, R.id.common_add_id);
		Activity blank = next(templates, PtnAddRadioActivity.class);
		click(blank, R.id.radio_preparation_id);
		click(blank, R.id.common_start_time_id);
		pickDate(2030, 5, 1);
		click(blank, R.id.right_text_id);
		// Radiotherapy plans are read from the Treatments area, not FollowUps.
		int plan = Backend.area(Treatments.class).plans("radio").get(0).getInt("id");

		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewRadioPlanActivity.class)
				.putExtra("id", plan).putExtra("patient_id", patient));
		assertEquals("张三", text(view, R.id.text_title_id));
		click(view, R.id.right_text_id);
		Intent toEdit = peek(view);
		Activity edit = follow(view);
		assertEquals(PtnEditRadioActivity.class, edit.getClass());

		// Renamed, with 25 sessions: the change replaces the plan.
		assertEquals("30", textIn(edit.findViewById(R.id.radio_times), R.id.common_right_id));
		type(edit, R.id.common_edit_text_id, "张三的放疗");
		click(edit, R.id.radio_times);
		RadioTimesFragment times = find((FragmentActivity) edit, RadioTimesFragment.class);
		((WheelView) times.getView().findViewById(R.id.common_wheel_id)).setCurrentItem(24);
		times.getView().findViewById(R.id.common_confirm_id).performClick();
		click(edit, R.id.right_text_id);
		assertTrue(edit.isFinishing());
		// handBack returns the editor's result to the viewer, as in the follow-up plan edit.
		handBack(edit, view, toEdit);
		List<JSONObject> saved = Backend.area(Treatments.class).plans("radio");
		assertEquals(1, saved.size());
		assertEquals(plan, saved.get(0).getInt("id"));
		assertEquals("张三的放疗", saved.get(0).getString("name"));
		assertEquals(25, saved.get(0).getInt("count"));
		assertEquals(patient, saved.get(0).getInt("patientId"));
		assertEquals("2030-05-01", saved.get(0).getString("startDate"));

		edit = launch(toEdit);
		assertEquals("张三的放疗", text(edit, R.id.common_edit_text_id));
		// The delete text is searched across the whole window of the editor.
		clickText(edit.getWindow().getDecorView(), edit.getString(R.string.common_delete_plan));
		find((FragmentActivity) edit, DelPlanFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertTrue(Backend.area(Treatments.class).plans("radio").isEmpty());
		assertEquals(PtnTreatPlanActivity.class.getName(), StartSupport.nextStarted());
	}

	/**
	 * Saves a chemotherapy plan with its first cycle dated. It then opens the cycle's confirmation
	 * screen the way a chat message opens it, with the plan id, the cycle item id and the patient.
	 * The first confirm stores the date and goes to the chemo plan view; a second launch shows the
	 * confirm button disabled with its already-confirmed text. The plan list counts one of two
	 * cycles started and removes the plan after a swipe.
	 */
	@Test
	public void chemoCycleStartConfirmedFromChatMessageThenPlanSwipedAway() throws Exception {
		int patient = signInWithPatients()[0];
		Activity blank = ofPatient(PtnAddChmTplActivity.class, patient);
		ListView cycles = (ListView) blank.findViewById(R.id.common_list_view_id);
		// The first data child's header right view opens the date dialog for the first cycle.
		cycles.getChildAt(cycles.getHeaderViewsCount()).findViewById(R.id.common_header_id).findViewById(R.id.common_right_id).performClick();
		pickDate(2030, 5, 1);
		click(blank, R.id.right_text_id);
		int plan = Backend.area(Treatments.class).plans("chemo").get(0).getInt("id");
		// chemoItem gives the id of cycle 0 of the plan, which the confirmation intent and
		// confirmedDate both take.
		int item = Backend.area(FollowUps.class).chemoItem(plan, 0);

		// Opened as the chat's confirmation message opens it: the cycle's date, confirmed once.
		Activity confirm = launch(ChatProgressActivity.createIntent(RuntimeEnvironment.getApplication(), 0L, plan, item, patient));
		assertEquals("2030-05-01", textIn(confirm.findViewById(R.id.start_time_layout_id), R.id.common_right_id));
		click(confirm, R.id.common_confirm_id);
		assertEquals("2030-05-01", Backend.area(FollowUps.class).confirmedDate(item));
		assertEquals(ViewChemoPlanActivity.class.getName(), StartSupport.nextStarted());
		confirm = launch(ChatProgressActivity.createIntent(RuntimeEnvironment.getApplication(), 0L, plan, item, patient));
		// The second launch reads the stored confirmation, so the screen changes its button
		// instead of allowing another confirm.
		assertEquals(confirm.getString(R.string.common_been_confirmed), text(confirm, R.id.common_confirm_id));
		assertTrue(!confirm.findViewById(R.id.common_confirm_id).isEnabled());

		// The plan list counts the started cycle and swipes the chemo plan away too.
		FragmentActivity plans = (FragmentActivity) ofPatient(PtnTreatPlanActivity.class, patient);
		ListView list = (ListView) plans.findViewById(R.id.common_list_view_id);
		untilCount(list, 1);
		// "1/2" is the confirmed cycle over the two cycles in the plan.
		assertEquals("1/2", ((TextView) row(list, 0).findViewById(R.id.treat_progress_id)).getText().toString());
		swipePlanAway(plans, list);
		assertTrue(Backend.area(Treatments.class).plans("chemo").isEmpty());
		// The list is empty once the chemo plan is gone from the backend.
		untilCount(list, 0);
	}

	/** From a custom template list's add button: the free-text kind chosen, the text typed, the first period and count picked. */
	private static Activity freeText(Activity list, Class<? extends Activity> chooser, Class<? extends Activity> type, String text)
			throws Exception {
		// The add button opens the chooser, the chooser's other layout opens the free-text screen,
		// and each step checks the class of the screen it launches.
		click(list, R.id.common_add_id);
		Activity select = next(list, chooser);
		click(select, R.id.other_layout_id);
		FragmentActivity add = (FragmentActivity) next(select, type);
		type(add, R.id.other_id, text);
		// Period and count are filled last, so the returned screen is ready to save as soon as a
		// start date is added where one is needed.
		periodAndCount(add);
		return add;
	}

	/** Picks the first send period and count (every day, once) on a custom template or plan screen. */
	private static void periodAndCount(FragmentActivity add) throws Exception {
		// Each dialog is confirmed without moving its wheel, so its first entry is taken; the
		// tests see this as "P1D" and a count of 1.
		click(add, R.id.send_period_layout_id);
		find(add, SendPeriodFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		click(add, R.id.send_times_layout_id);
		find(add, SendCountFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
	}

	/**
	 * In the education picker that the screen has just opened (of the type), the first common article gets its send time
	 * (the time picker's phase button) and the pick goes back to the screen.
	 */
	private static void timedFirstCommon(Activity add, Class<? extends Activity> type, Class<? extends Activity> picker, int phase)
			throws Exception {
		// The education picker's intent is kept for the final handBack that returns the chosen
		// article to the calling screen.
		Intent toEdu = peek(add);
		FragmentActivity edu = (FragmentActivity) follow(add);
		assertEquals(type, edu.getClass());
		ExpandableListView common = (ExpandableListView) edu.findViewById(R.id.common_expand_list_view_id);
		// Child 0 of group 0 is the first common article; its view is built fresh from the
		// adapter, and clicking its time view starts the time picker for a result.
		common.getExpandableListAdapter().getChildView(0, 0, false, null, common).findViewById(R.id.time_id).performClick();
		// The started-for-result intent is read without consuming it, so that follow can launch it
		// and handBack can answer it afterwards.
		Intent toTime = Shadows.shadowOf(edu).peekNextStartedActivityForResult().intent;
		Activity time = follow(edu);
		assertEquals(picker, time.getClass());
		((RadioButton) time.findViewById(phase)).setChecked(true);
		click(time, R.id.right_text_id);
		// The time goes back to the education picker first, then the picker returns to the screen:
		// the order mirrors the order in which the screens were opened.
		handBack(time, edu, toTime);
		click(edu, R.id.right_text_id);
		handBack(edu, add, toEdu);
	}

	/**
	 * In the questionnaire picker that the screen has just opened (of the type), the second common one is picked; its
	 * time opens the picker at the phase button given.
	 */
	private static void secondCommonQuestionnaire(Activity add, Class<? extends Activity> type, Class<? extends Fragment> common,
			int phase) throws Exception {
		// The questionnaire picker's intent is kept to answer it once the selection is made.
		Intent toExams = peek(add);
		FragmentActivity exams = (FragmentActivity) follow(add);
		assertEquals(type, exams.getClass());
		ListView templates = listIn(find(exams, common).getView());
		// The common tab loads asynchronously; three questionnaires must be present before row 1
		// is picked.
		untilCount(templates, 3);
		row(templates, 1).findViewById(R.id.common_select_id).performClick();
		// Its time opens the picker at the phase (the button) of its period.
		row(templates, 1).findViewById(R.id.time_id).performClick();
		// The time picker is launched only to check its preselected phase; it is never answered,
		// so the questionnaire keeps its own period.
		assertTrue(((RadioButton) follow(exams).findViewById(phase)).isChecked());
		click(exams, R.id.right_text_id);
		// Returning the picker's result is what puts the questionnaire on the calling screen;
		// without handBack the save would carry none.
		handBack(exams, add, toExams);
	}

	/** Clicks the screen's send button, picks all patients and goes on: the send screen of the type. */
	private static Activity sendToAll(Activity from, int button, Class<? extends Activity> picker, Class<? extends Activity> type)
			throws Exception {
		click(from, button);
		// The receiver picker is checked by class, then chooseAll selects every patient listed and
		// the next screen is followed.
		Activity pick = next(from, picker);
		chooseAll(pick);
		Activity send = follow(pick);
		// The class check keeps a wrong send screen from passing silently into the date and send
		// steps of the caller.
		assertEquals(type, send.getClass());
		return send;
	}

	/** Opens the common tab's first template in its copy screen, which shows its name. */
	private static Activity copyFirstCommon(FragmentActivity list, Class<? extends Activity> type, String name) throws Exception {
		ExpandableListView common = (ExpandableListView) list.findViewById(R.id.common_expand_list_view_id);
		// Clicking flat position 0 of the ExpandableListView toggles the first group open, so that
		// flat position 1 becomes its first child, the template clicked next.
		common.performItemClick(null, 0, 0);
		common.performItemClick(null, 1, 0);
		Activity copy = next(list, type);
		assertEquals(name, text(copy, R.id.common_edit_text_id));
		return copy;
	}

	/** Opens my only template of the kind from the mine tab's list in its editor and renames it: the change replaces it. */
	private static void renameMine(FragmentActivity list, ListView own, Class<? extends Activity> editor, String kind, String name)
			throws Exception {
		// The mine tab loads asynchronously; the edit starts only once exactly one template is
		// shown.
		untilCount(own, 1);
		own.performItemClick(row(own, 0), own.getHeaderViewsCount(), 0);
		Activity edit = next(list, editor);
		type(edit, R.id.common_edit_text_id, name);
		click(edit, R.id.right_text_id);
		// Exactly one own template of the kind remains after the edit, holding the new name, so
		// the edit replaced it instead of adding a copy.
		List<JSONObject> mine = Backend.area(FollowUps.class).saved(kind, true);
		assertEquals(1, mine.size());
		assertEquals(name, mine.get(0).getString("name"));
		// The list reloads after the save, so the test waits until its first row shows the new
		// name.
		untilText(own, name);
	}

	/** The text of the view with the id under the root. */
	private static String textIn(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Launches the screen of the type for the patient. */
	private static Activity ofPatient(Class<? extends Activity> type, int patient) throws Exception {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("patient_id", patient));
	}

	/** Swipes the list's first row open and taps its delete button. */
	private static void swipeAway(ListView list) throws Exception {
		// The list is measured and laid out at 1080 by 1920 so that its rows exist as children
		// before the menu is opened.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		// The first data row sits after the header rows, so its position equals the header count.
		int row = list.getHeaderViewsCount();
		((SwipeMenuListView) list).smoothOpenMenu(row);
		((ViewGroup) ((ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition())).getChildAt(0)).getChildAt(0).performClick();
		// settle lets the delete request and the list's reload run before the caller checks them.
		StartSupport.settle();
	}

	/** Swipes the plan list's first plan away and confirms. */
	private static void swipePlanAway(FragmentActivity plans, ListView list) throws Exception {
		// After the swipe, the plan list asks for confirmation in a dialog fragment, so the delete
		// happens only once its confirm button is clicked.
		swipeAway(list);
		find(plans, CallbackDelFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
	}

	/** The backend holds no templates (own) or plans of the kind, and the list has lost its rows. */
	private static void gone(ListView list, String kind, boolean own) throws Exception {
		// own true checks templates, false checks patient plans, matching the second argument of
		// saved.
		assertTrue(Backend.area(FollowUps.class).saved(kind, own).isEmpty());
		// The list is checked after the backend so that its reload has had the chance to run.
		untilCount(list, 0);
	}

	/** Signs in, gives the doctor two patients and lets the main screen store them among the contacts; their ids. */
	private static int[] signInWithPatients() throws Exception {
		// Both patients get the signed-in doctor's number as owner, and their ids come back in the
		// order added: first patient, then second.
		StartSupport.signIn(MOBILE);
		int[] patients = {Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000016"),
				Backend.area(Patients.class).addPatient(MOBILE, "李四", "13900000026")};
		// Starting the main screen lets it store the new patients among the contacts that later
		// patient screens rely on.
		start(MainActivity.class);
		return patients;
	}

	/** Sets the date picker dialog shown last to the day (month from 1) and confirms. */
	private static void pickDate(int year, int month, int day) throws Exception {
		// The dialog shown last is assumed to be the date picker just opened; the cast fails if
		// another dialog was shown after it.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0, so the month is lowered by one: (2030, 5, 1) is set as
		// month 4 and saved as "2030-05-01".
		dialog.getDatePicker().updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
	}

	/** Runs the main looper's tasks, the delayed ones too, until the list shows this many rows. */
	private static void untilCount(ListView list, int count) throws Exception {
		// The loop stops as soon as the count matches or after 20 rounds; each round runs the next
		// queued main-looper task, delayed ones included, then settles.
		for (int i = 0; i < 20 && list.getAdapter().getCount() != count; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).runToNextTask();
			StartSupport.settle();
		}
		// This assertion fails the test when 20 rounds were not enough; the count is the
		// adapter's, so it includes header rows when the list has any.
		assertEquals(count, list.getAdapter().getCount());
	}

	/** Runs the main looper's tasks until the list's first row shows the text. */
	private static void untilText(ListView list, String text) throws Exception {
		// Row 0 is rebuilt from the adapter on each round, so the check sees the data as it is
		// after every task.
		for (int i = 0; i < 20 && !text.equals(((TextView) row(list, 0).findViewById(R.id.name_id)).getText().toString()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).runToNextTask();
			StartSupport.settle();
		}
		assertEquals(text, ((TextView) row(list, 0).findViewById(R.id.name_id)).getText().toString());
	}

	/** The first list view in the view's tree. */
	private static ListView listIn(View view) {
		// Returns on the first ListView met in depth-first, child-order search; a tree without any
		// gives null.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		ListView found = null;
		// The search stops descending as soon as a child subtree has yielded a list.
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = listIn(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	/** Clicks the first view under the root that shows the text. */
	private static void clickText(View root, String text) throws Exception {
		ArrayList<View> views = new ArrayList<View>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// If no view under the root shows the text, get(0) throws and the test fails at this
		// point.
		views.get(0).performClick();
		StartSupport.settle();
	}

	/** A fresh view of the list's row at the adapter position (header rows not counted). */
	private static View row(ListView list, int position) {
		// With header views, getAdapter returns the wrapping adapter, so the header count is
		// added: position 0 under one header is adapter index 1. A null convert view makes the
		// adapter build a new, unattached view.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Launches the screen the activity started last, checking its type. */
	private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
		// getNextStartedActivity consumes the started intent, so each call moves on to the next
		// screen the activity started.
		Activity next = launch(Shadows.shadowOf(from).getNextStartedActivity());
		assertEquals(type, next.getClass());
		return next;
	}
}
