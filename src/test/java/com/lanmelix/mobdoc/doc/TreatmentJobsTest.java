/*
 * Robolectric tests that drive the chemotherapy and radiotherapy template screens, patient plan
 * screens, batch sending, custom check templates and drug search history by tapping real views,
 * and then read the JSON records that the Backend areas (Treatments, FollowUps) hold. Each test
 * signs in through StartSupport before it starts any screen. It then moves from screen to screen
 * with open, follow, rowOpened or launch, which turn the activity that a tap started into a live
 * one. Picker results go back to their caller through confirm or handBack. StartSupport.settle and
 * untilCount run queued main-looper work so that dialogs, fragments and lists are ready before the
 * next tap.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.chooseAll;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.pick;
import static com.lanmelix.mobdoc.doc.StartSupport.type;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AddCheckItemTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddEduActivity;
import com.lanmelix.mobdoc.doc.activity.AddNewChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddRadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.BatchChmSendActivity;
import com.lanmelix.mobdoc.doc.activity.ChangePlanActivity;
import com.lanmelix.mobdoc.doc.activity.ChangePtnAddChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.ChangePtnAddChmTplActivity2;
import com.lanmelix.mobdoc.doc.activity.ChangePtnChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddChmTplActivity2;
import com.lanmelix.mobdoc.doc.activity.PtnAddComChmActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddComRadioActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddRadioActivity;
import com.lanmelix.mobdoc.doc.activity.PtnAddRadioFromTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnChmTemplateActivity;
import com.lanmelix.mobdoc.doc.activity.PtnDataTrackActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditChmPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnRadioPlanTplActivity;
import com.lanmelix.mobdoc.doc.activity.PtnTreatPlanActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyRadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromRadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.RadioBatchReceiverActivity;
import com.lanmelix.mobdoc.doc.activity.RadioCheckItemActivity;
import com.lanmelix.mobdoc.doc.activity.RadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.SplashActivity;
import com.lanmelix.mobdoc.doc.activity.ViewChemoPlanActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.ChmBatchReceiverActivity;
import com.lanmelix.mobdoc.doc.activity.ChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.CustomCheckItemActivity;
import com.lanmelix.mobdoc.doc.activity.CustomTplListActivity;
import com.lanmelix.mobdoc.doc.activity.SelectCustomTplActivity;
import com.lanmelix.mobdoc.doc.activity.DrugsActivity;
import com.lanmelix.mobdoc.doc.activity.EduChmTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.EduRadioTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.EduRemindRadioTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.ExamChmTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.ItemTimePickerActivity;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.NamedTimestamp;
import com.lanmelix.mobdoc.doc.fragment.AddDrugFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangeMineChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangePtnComChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.ChmContentFragment;
import com.lanmelix.mobdoc.doc.fragment.ChmEditContentFragment;
import com.lanmelix.mobdoc.doc.fragment.DelPlanFragment;
import com.lanmelix.mobdoc.doc.fragment.ComSelectChmEduExpFragment;
import com.lanmelix.mobdoc.doc.fragment.ComRadioExamFragment;
import com.lanmelix.mobdoc.doc.fragment.ComRadioRemindEduFragment;
import com.lanmelix.mobdoc.doc.fragment.ComSelectExamFragment;
import com.lanmelix.mobdoc.doc.fragment.ComSelectRadioEduExpFragment;
import com.lanmelix.mobdoc.doc.fragment.DelTreatItemFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugSearchFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideAddChmTpFragment;
import com.lanmelix.mobdoc.doc.fragment.HourDurationPickFragment2;
import com.lanmelix.mobdoc.doc.fragment.LastTimeFragment;
import com.lanmelix.mobdoc.doc.fragment.MineSelectChmEduFragment;
import com.lanmelix.mobdoc.doc.fragment.MineRadioTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnComRdTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnMineChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.RadioTimesFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindFragment;
import com.lanmelix.mobdoc.doc.fragment.RemindTimeFragment;
import com.lanmelix.mobdoc.doc.fragment.SaveTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SendCountFragment;
import com.lanmelix.mobdoc.doc.fragment.SendPeriodFragment;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment3;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineRadioTplFragment;
import com.lanmelix.mobdoc.doc.request.DrugSearchHistoryRequest;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineChmTplFragment;
import com.lanmelix.mobdoc.doc.activity.DataTrackActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.FollowUps;
import backend.Patients;
import backend.Treatments;

/**
 * The chemotherapy and radiotherapy template and plan jobs, driven through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentJobsTest {

	/**
	 * The doctor's mobile number, used to sign in and, in signInWithPatient, as the doctor who
	 * owns the added patient.
	 */
	private static final String MOBILE = "13800000015";

	/**
	 * JUnit applies this StartSupport rule around every test, so each test's Backend areas can be
	 * read with Backend.area.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	/**
	 * Builds a chemo template from the template list's add button: disease and name, two drugs for
	 * the first cycle (one picked from the list, one typed in), the regular checks, then save.
	 * Finishing the screen and the stored template's fields show that the save happened.
	 */
	@Test
	public void chemoTemplateBuiltWithDrugsAndChecksIsSaved() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity list = start(ChmTplActivity.class);
		// The add button starts the new-template screen, which shows the guide fragment when it
		// opens, as the next assert checks.
		Activity add = open(list, R.id.common_add_id);
		assertEquals(AddNewChmTplActivity.class, add.getClass());
		assertNotNull(StartSupport.find((FragmentActivity) add, GuideAddChmTpFragment.class));
		ListView cycles = (ListView) add.findViewById(R.id.common_list_view_id);
		// Sets diseaseId 4 through the faked picker result in diseaseAndName; the saved template
		// later asserts that 4.
		diseaseAndName(add, "我的GP方案");

		// Drugs of the first cycle: one from the list and one of the doctor's own.
		row(cycles, 0).findViewById(R.id.content_id).performClick();
		// The content fragment of cycle 0 is added by the click, so the looper must run before
		// StartSupport.find can see it.
		StartSupport.settle();
		ChmContentFragment content = StartSupport.find((FragmentActivity) add, ChmContentFragment.class);
		content.getView().findViewById(R.id.drug_item_layout).performClick();
		// follow opens the drug picker that the drug row started; confirm later hands its result
		// back to add.
		Activity drugs = follow(add);
		click(drugs, R.id.apply_order_drug_id);
		// The own-drug dialog is an AddDrugFragment, reached through its
		// BaseEditTextChoiceFragment type so that its dialog's edit box and confirm button can be
		// used.
		BaseEditTextChoiceFragment own = StartSupport.find((FragmentActivity) drugs, AddDrugFragment.class);
		((EditText) own.getDialog().findViewById(R.id.common_edit_text_id)).setText("奥沙利铂");
		own.getDialog().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		// Picking row 2 of the drug list adds 吉西他滨, which the save stores before the typed 奥沙利铂.
		pick(drugs, 2);
		confirm(drugs, add);

		// Regular checks after the treatment.
		click(add, R.id.regular_check_id);
		// The checks screen is confirmed unchanged, so the template keeps whatever checks that
		// screen preselects.
		Activity checks = follow(add);
		confirm(checks, add);

		// Saving posts the template; the first own chemo template in Treatments is the one just
		// built.
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		JSONObject saved = Backend.area(Treatments.class).ownTemplates("chemo").get(0);
		assertEquals("我的GP方案", saved.getString("name"));
		assertEquals(4, saved.getInt("diseaseId"));
		// Drug order in cycle 0: the list pick comes first (index 0), the typed drug second (index
		// 1).
		JSONArray drugs1 = saved.getJSONArray("content").getJSONObject(0).getJSONArray("drugs");
		assertEquals("吉西他滨", drugs1.getJSONObject(0).getString("name"));
		assertEquals("奥沙利铂", drugs1.getJSONObject(1).getString("name"));
	}

	/**
	 * Covers adding, timing and deleting cycles, plus the appointment reminder and a check's
	 * repeat time, all in one saved template. The result has two cycles, and the remaining second
	 * one has been renumbered.
	 */
	@Test
	public void chemoTemplateCyclesAddedTimedAndDeletedWithReminderAndCheckTimes() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity add = (FragmentActivity) start(AddNewChmTplActivity.class);
		ListView cycles = (ListView) add.findViewById(R.id.common_list_view_id);
		diseaseAndName(add, "三周期");

		// A third cycle, two weeks after the second; then the second deleted.
		click(add, R.id.common_add_id);
		// After the add, row 2 is the new third cycle; the right view of its header opens the
		// interval picker (LastTimeFragment).
		row(cycles, 2).findViewById(R.id.common_header_id).findViewById(R.id.common_right_id).performClick();
		StartSupport.settle();
		// Both wheels at index 1 give the gap that the saved template reports as "2W".
		LastTimeFragment interval = StartSupport.find(add, LastTimeFragment.class);
		((WheelView) interval.getView().findViewById(R.id.common_left_id)).setCurrentItem(1);
		((WheelView) interval.getView().findViewById(R.id.common_right_id)).setCurrentItem(1);
		interval.getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		// The left header view of row 1 asks to delete the second cycle; DelTreatItemFragment's
		// confirm removes it.
		row(cycles, 1).findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		StartSupport.settle();
		StartSupport.find(add, DelTreatItemFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		// With the old second cycle gone, the former third cycle moves to row 1 and its title is
		// renumbered to 第2周期化疗. It keeps the 2W gap that was set on it.
		assertEquals("第2周期化疗", ((TextView) row(cycles, 1).findViewById(R.id.common_middle_id)).getText().toString());

		// The appointment reminder three days ahead; the chest CT every two weeks.
		click(add, R.id.remind_appointment_layout);
		// Wheel index 3 reads back as 提前3天 and saves as remindTime 3.
		pickWheel(StartSupport.find(add, RemindFragment.class), 3);
		assertEquals("提前3天", textIn(add, R.id.remind_appointment_layout, R.id.common_right_id));
		click(add, R.id.regular_check_id);
		FragmentActivity checks = (FragmentActivity) follow(add);
		// The time view of check row 4 opens RemindTimeFragment. With both wheels at index 1, this
		// check saves as checking[2], 胸部CT, with period P2W.
		row((ListView) checks.findViewById(R.id.common_list_view_id), 4).findViewById(R.id.time_id).performClick();
		StartSupport.settle();
		RemindTimeFragment<?> every = StartSupport.find(checks, RemindTimeFragment.class);
		((WheelView) every.getView().findViewById(R.id.common_left_id)).setCurrentItem(1);
		((WheelView) every.getView().findViewById(R.id.common_right_id)).setCurrentItem(1);
		every.getView().findViewById(R.id.common_confirm_id).performClick();
		// The wheel fragment's confirm is not followed by settle, because confirm's own click and
		// hand-back come next.
		confirm(checks, add);

		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(Treatments.class).ownTemplates("chemo").get(0);
		// The saved value matches the wheel index picked above.
		assertEquals(3, saved.getInt("remindTime"));
		JSONArray content = saved.getJSONArray("content");
		assertEquals(2, content.length());
		assertEquals("第2周期化疗", content.getJSONObject(1).getString("title"));
		// This is the gap set on the cycle that was third before the deletion.
		assertEquals("2W", content.getJSONObject(1).getString("itemGapTime"));
		JSONArray checking = saved.getJSONArray("checking");
		assertEquals("胸部CT", checking.getJSONObject(2).getString("name"));
		assertEquals("P2W", checking.getJSONObject(2).getString("period"));
	}

	/**
	 * First writes two articles of the doctor's own, so the own-education tab has rows. It then
	 * gives cycle 0 one common article with a send time, one own article with no time, and one
	 * common questionnaire, and checks the period codes saved for each.
	 */
	@Test
	public void chemoCycleEducationAndQuestionnairesPickedWithSendTimes() throws Exception {
		StartSupport.signIn(MOBILE);
		// Articles are saved in this order, and the own list's row 0 later saves as 化疗前的准备, the
		// first one written.
		for (String title : new String[]{"化疗前的准备", "化疗后的复查"}) {
			Activity article = start(AddEduActivity.class);
			type(article, R.id.common_edit_title_id, title);
			type(article, R.id.common_edit_content_id, "请按时来院。");
			click(article, R.id.right_text_id);
		}
		FragmentActivity add = (FragmentActivity) start(AddNewChmTplActivity.class);
		ListView cycles = (ListView) add.findViewById(R.id.common_list_view_id);
		diseaseAndName(add, "宣教方案");
		// The content row of cycle 0 opens ChmContentFragment, whose education and exam rows lead
		// to the pickers below.
		row(cycles, 0).findViewById(R.id.content_id).performClick();
		StartSupport.settle();
		ChmContentFragment content = StartSupport.find(add, ChmContentFragment.class);

		// Education: a common article sent two weeks after the cycle, and the doctor's own as it comes (during it).
		content.getView().findViewById(R.id.education_item_layout).performClick();
		FragmentActivity education = (FragmentActivity) follow(add);
		assertEquals(EduChmTplTabActivity.class, education.getClass());
		ExpandableListView articles = (ExpandableListView) StartSupport.find(education, ComSelectChmEduExpFragment.class).getView()
				.findViewById(R.id.common_expand_list_view_id);
		// Child 1 of group 0 in the common article list is 肺癌化疗期间的饮食. Its time view starts
		// ItemTimePickerActivity instead of selecting the row.
		articles.getExpandableListAdapter().getChildView(0, 1, false, null, articles).findViewById(R.id.time_id).performClick();
		Activity time = follow(education);
		assertEquals(ItemTimePickerActivity.class, time.getClass());
		// btn_id_2 followed by wheels 1 and 1 in SendTimeFragment3 saves this article with period
		// A2W, the "two weeks after" choice in the test's comment.
		click(time, R.id.btn_id_2);
		pickWheels(StartSupport.find((FragmentActivity) time, SendTimeFragment3.class).getView(), 1, 1);
		confirm(time, education);
		// The own article is selected without a time and saves with period C0D.
		ListView own = listIn(StartSupport.find(education, MineSelectChmEduFragment.class).getView());
		row(own, 0).findViewById(R.id.common_select_id).performClick();
		confirm(education, add);

		// A questionnaire from the common ones.
		content.getView().findViewById(R.id.exam_layout_id).performClick();
		FragmentActivity exams = (FragmentActivity) follow(add);
		assertEquals(ExamChmTplTabActivity.class, exams.getClass());
		ListView templates = listIn(StartSupport.find(exams, ComSelectExamFragment.class).getView());
		// Row 1 of the common questionnaires is 疼痛评估表. No time is set for it, and it saves with
		// period A1W.
		row(templates, 1).findViewById(R.id.common_select_id).performClick();
		confirm(exams, add);

		click(add, R.id.right_text_id);
		// Only the first own chemo template exists, and the asserts read its first cycle.
		JSONObject cycle = Backend.area(Treatments.class).ownTemplates("chemo").get(0).getJSONArray("content").getJSONObject(0);
		JSONArray educations = cycle.getJSONArray("education");
		// The common article comes first (index 0) and the own one second, following the order
		// they were picked in.
		assertEquals(2, educations.length());
		assertEquals("肺癌化疗期间的饮食", educations.getJSONObject(0).getString("name"));
		assertEquals("A2W", educations.getJSONObject(0).getString("period"));
		assertEquals("化疗前的准备", educations.getJSONObject(1).getString("name"));
		assertEquals("C0D", educations.getJSONObject(1).getString("period"));
		assertEquals("疼痛评估表", cycle.getJSONArray("exam").getJSONObject(0).getString("name"));
		assertEquals("A1W", cycle.getJSONArray("exam").getJSONObject(0).getString("period"));
	}

	/**
	 * Reaches the chemo list from the doctor's data-tracking screen, checks the common templates,
	 * saves one own template, then deletes it in the list's edit mode.
	 */
	@Test
	public void chemoTemplatesListedCommonAndMineAndMineDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity track = start(DataTrackActivity.class);
		// common_chemo_id on DataTrackActivity starts ChmTplActivity.
		FragmentActivity list = open(track, R.id.common_chemo_id);
		assertEquals(ChmTplActivity.class, list.getClass());
		ExpandableListView common = (ExpandableListView) list.findViewById(R.id.common_expand_list_view_id);
		// The common list has one disease group holding two templates.
		assertEquals(1, common.getExpandableListAdapter().getGroupCount());
		assertEquals(2, common.getExpandableListAdapter().getChildrenCount(0));

		// diseaseAndName is the minimum for a template to save; no cycle content is added.
		Activity add = open(list, R.id.common_add_id);
		diseaseAndName(add, "我的方案");
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());

		// Mine: the new template, deleted in the edit mode.
		StartSupport.settle();
		// The mine tab is a SwipeMineChmTplFragment; after settle its list holds the one new
		// template.
		ListView mine = listIn(StartSupport.find(list, SwipeMineChmTplFragment.class).getView());
		assertEquals(1, mine.getAdapter().getCount());
		// deleteInEditMode checks both the backend and the list afterwards.
		deleteInEditMode(list, mine, "我的方案", "chemo");
	}

	/** The row view of the list's adapter position (header rows not counted). */
	private static View row(ListView list, int position) {
		// Header views come before adapter rows, so adapter position 0 becomes index
		// getHeaderViewsCount().
		int row = position + list.getHeaderViewsCount();
		// No convertView is passed, so the adapter builds the row's view for this call instead of
		// returning one the ListView shows.
		return list.getAdapter().getView(row, null, list);
	}

	/**
	 * Opens the first common chemo template, GP方案 with two cycles. Leaving and choosing save in
	 * SaveTplFragment copies it into the doctor's own templates. The own copy is then edited, and
	 * the edit replaces that copy instead of adding a second one.
	 */
	@Test
	public void commonChemoTemplateCopiedOnLeavingThenMineEdited() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity list = (FragmentActivity) start(ChmTplActivity.class);
		// This opens group 0 child 0 of the common list, which starts AddTplFromChmTplActivity
		// prefilled from GP方案.
		FragmentActivity copy = openFirstCommon(list);
		assertEquals(AddTplFromChmTplActivity.class, copy.getClass());
		assertEquals("GP方案", text(copy, R.id.common_edit_text_id));
		ListView cycles = (ListView) copy.findViewById(R.id.common_list_view_id);
		// The count of cycle rows leaves out the header and footer views: two cycles.
		assertEquals(2, cycles.getAdapter().getCount() - cycles.getHeaderViewsCount() - cycles.getFooterViewsCount());

		// Leaving asks whether to save it as mine.
		copy.onBackPressed();
		// onBackPressed shows SaveTplFragment only after the looper runs.
		StartSupport.settle();
		// Tapping the save text in that fragment saves the copy and finishes the screen.
		clickText(StartSupport.find(copy, SaveTplFragment.class).getView(), copy.getString(R.string.common_save));
		assertTrue(copy.isFinishing());
		List<JSONObject> own = Backend.area(Treatments.class).ownTemplates("chemo");
		assertEquals(1, own.size());
		assertEquals("GP方案", own.get(0).getString("name"));
		// The copy keeps the drugs: cycle index 1's first drug is 顺铂.
		assertEquals("顺铂", own.get(0).getJSONArray("content").getJSONObject(1).getJSONArray("drugs").getJSONObject(0).getString("name"));

		// Mine opens for editing; the change replaces it.
		ListView mine = listIn(StartSupport.find(list, SwipeMineChmTplFragment.class).getView());
		// The mine list loads later, so the looper is run until it shows the one copy.
		untilCount(mine, 1);
		// Uses the list's attached child at the first adapter row, so the click goes through the
		// list's item-click handling.
		mine.performItemClick(mine.getChildAt(mine.getHeaderViewsCount()), mine.getHeaderViewsCount(), 0);
		// The row click starts AddTplFromMyChmTplActivity; launch turns that intent into a running
		// screen.
		Activity edit = launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddTplFromMyChmTplActivity.class, edit.getClass());
		// Unlike the new-template screen, the own-template editor shows no guide fragment.
		assertNull(StartSupport.find((FragmentActivity) edit, GuideAddChmTpFragment.class));
		assertEquals("GP方案", text(edit, R.id.common_edit_text_id));
		type(edit, R.id.common_edit_text_id, "GP方案（改）");
		click(edit, R.id.right_text_id);
		assertTrue(edit.isFinishing());
		own = Backend.area(Treatments.class).ownTemplates("chemo");
		assertEquals(1, own.size());
		assertEquals("GP方案（改）", own.get(0).getString("name"));
		// The rename keeps both cycles, and own templates still number 1, so the save updated the
		// copy in place.
		assertEquals(2, own.get(0).getJSONArray("content").length());
	}

	/**
	 * Builds a radio template from the data-tracking screen: sessions, daily hours and checks. The
	 * first save is refused while preparations are on with no name. After preparations are turned
	 * off it saves, and the test reads count, timePeriod, checks and prepareNote.
	 */
	@Test
	public void radioTemplateBuiltWithSessionsHoursAndChecksIsSaved() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity track = start(DataTrackActivity.class);
		FragmentActivity list = open(track, R.id.common_radio_id);
		assertEquals(RadioTplActivity.class, list.getClass());
		ExpandableListView common = (ExpandableListView) list.findViewById(R.id.common_expand_list_view_id);
		// The common radio group 0 holds one template.
		assertEquals(1, common.getExpandableListAdapter().getChildrenCount(0));
		FragmentActivity add = open(list, R.id.common_add_id);
		assertEquals(AddRadioTplActivity.class, add.getClass());
		diseaseAndName(add, "我的放疗");

		click(add, R.id.radio_times);
		// RadioTimesFragment's wheel index 24 reads 25次 and saves count 25.
		pickWheel(StartSupport.find(add, RadioTimesFragment.class), 24);
		assertEquals("25次", textIn(add, R.id.radio_times, R.id.common_right_id));
		click(add, R.id.radio_time_duration);
		// Wheel index 1 of HourDurationPickFragment2 reads 18:30 - 24:00 and saves timePeriod 2.
		pickWheel(StartSupport.find(add, HourDurationPickFragment2.class), 1);
		assertEquals("18:30 - 24:00", textIn(add, R.id.radio_time_duration, R.id.common_right_id));

		click(add, R.id.regular_check_id);
		Activity checks = follow(add);
		assertEquals(RadioCheckItemActivity.class, checks.getClass());
		// Tapping the name of check row 2 adds 肝功能. Because the summary then lists three checks,
		// two were already chosen when the screen opened.
		row((ListView) checks.findViewById(R.id.common_list_view_id), 2).findViewById(R.id.name_id).performClick();
		confirm(checks, add);
		// The summary joins check names with commas, in list order.
		assertEquals("生化常规,血常规,肝功能", textIn(add, R.id.regular_check_id, R.id.common_right_id));

		// A preparation needs a name and an education; without preparations the template saves.
		click(add, R.id.right_text_id);
		// Preparations are on by default and the first row has no name, so saving shows
		// require_preparation_name_for_radio and stays open.
		assertEquals(add.getString(R.string.require_preparation_name_for_radio), ShadowToast.getTextOfLatestToast());
		// Tapping the preparation switch turns preparations off, which lets the next save go
		// through with an empty prepareNote.
		click(add, R.id.radio_preparation_id);
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		JSONObject saved = Backend.area(Treatments.class).ownTemplates("radio").get(0);
		assertEquals("我的放疗", saved.getString("name"));
		assertEquals(25, saved.getInt("count"));
		assertEquals(2, saved.getInt("timePeriod"));
		assertEquals(3, saved.getJSONArray("checking").length());
		// The added check, third in the list, saves with period T1W although no time was set for
		// it.
		assertEquals("T1W", saved.getJSONArray("checking").getJSONObject(2).getString("period"));
		assertEquals(0, saved.getJSONArray("prepareNote").length());
	}

	/**
	 * Radio template with a common article, a questionnaire every two weeks, and one named
	 * preparation whose reminder article is picked from the reminder-education tab.
	 */
	@Test
	public void radioTemplateEducationQuestionnairesAndPreparationRemindersPicked() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity add = (FragmentActivity) start(AddRadioTplActivity.class);
		diseaseAndName(add, "放疗宣教");

		click(add, R.id.education_item_layout);
		FragmentActivity education = (FragmentActivity) follow(add);
		assertEquals(EduRadioTplTabActivity.class, education.getClass());
		// Group 0 child 1 of the common radio education list is 肺癌化疗期间的饮食, shown in the education
		// row once confirmed.
		pickChild(StartSupport.find(education, ComSelectRadioEduExpFragment.class), 0, 1);
		confirm(education, add);
		assertEquals("肺癌化疗期间的饮食", textIn(add, R.id.education_item_layout, R.id.common_middle_id));

		// A questionnaire every two weeks during the treatment.
		click(add, R.id.questionnaire_survey_item_id);
		FragmentActivity exams = (FragmentActivity) follow(add);
		ListView templates = listIn(StartSupport.find(exams, ComRadioExamFragment.class).getView());
		// The time view of questionnaire row 0 opens RemindTimeFragment. Wheels 1 and 1 save
		// 生活质量调查表 with period T2W.
		row(templates, 0).findViewById(R.id.time_id).performClick();
		StartSupport.settle();
		RemindTimeFragment<?> every = StartSupport.find(exams, RemindTimeFragment.class);
		pickWheels(every.getView(), 1, 1);
		every.getView().findViewById(R.id.common_confirm_id).performClick();
		confirm(exams, add);

		// A preparation with its name and a reminder article.
		ListView rows = (ListView) add.findViewById(R.id.common_list_view_id);
		// Row 0 of the form's list is the first preparation; its edit box takes the name 定位.
		View preparation = row(rows, 0);
		((EditText) preparation.findViewById(R.id.common_edit_text_id)).setText("定位");
		// The preparation's content view starts EduRemindRadioTplTabActivity to pick its reminder
		// article.
		preparation.findViewById(R.id.common_content_id).performClick();
		FragmentActivity reminders = (FragmentActivity) follow(add);
		assertEquals(EduRemindRadioTplTabActivity.class, reminders.getClass());
		// Group 0 child 0 of the reminder list, 肺癌术后的呼吸训练, saves under the preparation with period
		// B1D.
		pickChild(StartSupport.find(reminders, ComRadioRemindEduFragment.class), 0, 0);
		confirm(reminders, add);

		click(add, R.id.right_text_id);
		JSONObject saved = Backend.area(Treatments.class).ownTemplates("radio").get(0);
		assertEquals("肺癌化疗期间的饮食", saved.getJSONArray("education").getJSONObject(0).getString("name"));
		assertEquals("生活质量调查表", saved.getJSONArray("exam").getJSONObject(0).getString("name"));
		assertEquals("T2W", saved.getJSONArray("exam").getJSONObject(0).getString("period"));
		JSONObject note = saved.getJSONArray("prepareNote").getJSONObject(0);
		assertEquals("定位", note.getString("name"));
		assertEquals("肺癌术后的呼吸训练", note.getJSONArray("education").getJSONObject(0).getString("name"));
		// This preparation reminder had no time set, so B1D is the period it gets without one.
		assertEquals("B1D", note.getJSONArray("education").getJSONObject(0).getString("period"));
	}

	/** Picks the child of the fragment's expanded list. */
	private static void pickChild(Fragment picker, int group, int child) throws Exception {
		// The fragment's own view tree is searched, so another fragment's expandable list on the
		// same screen is never matched.
		ExpandableListView list = (ExpandableListView) picker.getView().findViewById(R.id.common_expand_list_view_id);
		// The child view is built by the adapter for this call, and the tap goes to its select
		// view, not to the list's child-click handling.
		list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.common_select_id).performClick();
		StartSupport.settle();
	}

	/**
	 * Copies the first common radio template (常规分割放疗, 肺癌, 30 sessions, timePeriod 1) straight from
	 * its copy screen. It then edits the copy's name and deletes it in edit mode.
	 */
	@Test
	public void commonRadioTemplateCopiedThenMineEditedAndDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity list = (FragmentActivity) start(RadioTplActivity.class);
		FragmentActivity copy = openFirstCommon(list);
		assertEquals(AddTplFromRadioTplActivity.class, copy.getClass());
		assertEquals("常规分割放疗", text(copy, R.id.common_edit_text_id));
		// The disease name sits in the left view of the form's header, the same view that
		// diseaseAndName taps on new templates.
		assertEquals("肺癌", textIn(copy, R.id.common_header_id, R.id.common_left_id));
		click(copy, R.id.right_text_id);
		assertTrue(copy.isFinishing());
		List<JSONObject> own = Backend.area(Treatments.class).ownTemplates("radio");
		assertEquals("常规分割放疗", own.get(0).getString("name"));
		assertEquals("肺癌", own.get(0).getString("diseaseName"));
		assertEquals(30, own.get(0).getInt("count"));
		// The copy takes count and timePeriod from the common template unchanged.
		assertEquals(1, own.get(0).getInt("timePeriod"));

		ListView mine = listIn(StartSupport.find(list, SwipeMineRadioTplFragment.class).getView());
		untilCount(mine, 1);
		// The mine list is filled by untilCount above, so its first attached row after the headers
		// exists to be clicked.
		mine.performItemClick(mine.getChildAt(mine.getHeaderViewsCount()), mine.getHeaderViewsCount(), 0);
		Activity edit = launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddTplFromMyRadioTplActivity.class, edit.getClass());
		type(edit, R.id.common_edit_text_id, "放疗（改）");
		click(edit, R.id.right_text_id);
		own = Backend.area(Treatments.class).ownTemplates("radio");
		assertEquals(1, own.size());
		assertEquals("放疗（改）", own.get(0).getString("name"));
		// Renaming leaves timePeriod at 1 and keeps a single own template.
		assertEquals(1, own.get(0).getInt("timePeriod"));

		// Deleted in the edit mode.
		deleteInEditMode(list, mine, "放疗（改）", "radio");
	}

	/**
	 * For one patient, builds three chemo plans in order: a blank one, one from common template
	 * GP方案 (which is also kept as an own template), and one from that kept template after a check
	 * is added to it. Each plan's link to its template is checked.
	 */
	@Test
	public void patientChemoPlansBuiltBlankAndFromCommonAndOwnTemplates() throws Exception {
		// The returned id is the patient's; the plans' patientId must equal it.
		int patient = signInWithPatient();
		Activity track = trackOf(patient);
		FragmentActivity templates = open(track, R.id.common_chemo_id);
		assertEquals(PtnChmTemplateActivity.class, templates.getClass());

		// A blank plan, with its own name.
		Activity blank = open(templates, R.id.common_add_id);
		assertEquals(PtnAddChmTplActivity.class, blank.getClass());
		// A name of one space is refused with require_name_for_treatment_plan.
		type(blank, R.id.common_edit_text_id, " ");
		click(blank, R.id.right_text_id);
		assertEquals(blank.getString(R.string.require_name_for_treatment_plan), ShadowToast.getTextOfLatestToast());
		type(blank, R.id.common_edit_text_id, "张三的化疗");
		// Without dating the first cycle the plan is not submitted here; each plan flow below
		// dates its first cycle before saving.
		firstCycleOn(blank, 2030, 5, 1);
		click(blank, R.id.right_text_id);
		// A saved plan moves on to the patient's plan list, PtnTreatPlanActivity.
		assertEquals(PtnTreatPlanActivity.class.getName(), nextStarted());
		List<JSONObject> plans = Backend.area(Treatments.class).plans("chemo");
		assertEquals("张三的化疗", plans.get(0).getString("name"));
		assertEquals(patient, plans.get(0).getInt("patientId"));
		// The blank plan still has two cycles.
		assertEquals(2, plans.get(0).getJSONArray("content").length());

		// From a common template: its cycles and drugs, kept as the doctor's template too.
		Activity fromCommon = rowOpened(templates, PtnComChmTplFragment.class, 2, 0);
		assertEquals(PtnAddComChmActivity.class, fromCommon.getClass());
		assertEquals("GP方案", text(fromCommon, R.id.common_edit_text_id));
		firstCycleOn(fromCommon, 2030, 6, 1);
		click(fromCommon, R.id.right_text_id);
		plans = Backend.area(Treatments.class).plans("chemo");
		assertEquals(2, plans.size());
		assertEquals("GP方案", plans.get(1).getString("name"));
		// The plan from the common template points at template id 1; the kept own copy gets its
		// own id, read next.
		assertEquals(1, plans.get(1).getInt("treatmentTemplateId"));
		assertEquals("顺铂", plans.get(1).getJSONArray("content").getJSONObject(0).getJSONArray("drugs").getJSONObject(0).getString("name"));
		JSONObject kept = Backend.area(Treatments.class).ownTemplates("chemo").get(0);
		// Stored so that the third plan can be checked against the kept template, not the common
		// one.
		int own = kept.getInt("id");
		// A check of the kept template's first cycle goes on into the plan made from it.
		kept.getJSONArray("content").getJSONObject(0).put("checking", new JSONArray()
				.put(new JSONObject().put("id", 1).put("name", "血常规").put("period", "B1W")));

		// From the template so kept, among the doctor's own when the list opens again.
		templates = open(track, R.id.common_chemo_id);
		// The chemo templates screen is opened again from track, so its own tab loads the kept
		// template as its one row.
		Activity fromMine = rowOpened(templates, PtnMineChmTplFragment.class, 1, 0);
		assertEquals(PtnAddChmTplActivity2.class, fromMine.getClass());
		firstCycleOn(fromMine, 2030, 7, 1);
		click(fromMine, R.id.right_text_id);
		plans = Backend.area(Treatments.class).plans("chemo");
		// The third plan links to the kept own template and carries the check added to it above.
		assertEquals(own, plans.get(2).getInt("treatmentTemplateId"));
		assertEquals("血常规", plans.get(2).getJSONArray("content").getJSONObject(0).getJSONArray("checking").getJSONObject(0).getString("name"));
		assertEquals("GP方案", plans.get(2).getString("name"));
	}

	/**
	 * Makes a blank plan, views it, changes it with reason btn_id_1, and picks common template
	 * TP方案 as the new plan. The old plan must keep the reason and the status asserted below, and
	 * the new plan must start on 2030-06-01.
	 */
	@Test
	public void runningChemoPlanChangedToCommonTemplateWithReason() throws Exception {
		int patient = signInWithPatient();
		Activity track = trackOf(patient);
		Activity templates = open(track, R.id.common_chemo_id);
		Activity blank = open(templates, R.id.common_add_id);
		firstCycleOn(blank, 2030, 5, 1);
		click(blank, R.id.right_text_id);
		int planId = Backend.area(Treatments.class).plans("chemo").get(0).getInt("id");

		// The plan's view dates each cycle; its header changes the plan.
		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewChemoPlanActivity.class)
				.putExtra("id", planId).putExtra("patient_id", patient).putExtra("name", "化疗方案"));
		// The plan view launched from the Intent extras id, patient_id and name lists the plan's
		// two cycles.
		ListView steps = (ListView) view.findViewById(R.id.common_list_view_id);
		assertEquals(2, steps.getAdapter().getCount() - steps.getHeaderViewsCount() - steps.getFooterViewsCount());
		assertEquals("张三", text(view, R.id.text_title_id));
		// With the first cycle on 2030-05-01, a row showing 2030-05-22 is a date 21 days later.
		assertTrue(shows(steps, "2030-05-22"));
		// The header of the plan view starts ChangePlanActivity, where btn_id_1 picks the first
		// reason.
		Activity reason = open(view, R.id.common_header_id);
		assertEquals(ChangePlanActivity.class, reason.getClass());
		click(reason, R.id.btn_id_1);
		FragmentActivity change = open(reason, R.id.right_text_id);
		assertEquals(ChangePtnChmTplActivity.class, change.getClass());
		// Row 1 of the change screen's common list is TP方案; the list must hold two rows first.
		Activity newPlan = rowOpened(change, ChangePtnComChmTplFragment.class, 2, 1);
		assertEquals(ChangePtnAddChmTplActivity2.class, newPlan.getClass());
		assertEquals("TP方案", text(newPlan, R.id.common_edit_text_id));
		firstCycleOn(newPlan, 2030, 6, 1);
		click(newPlan, R.id.right_text_id);
		assertEquals(PtnTreatPlanActivity.class.getName(), nextStarted());

		List<JSONObject> plans = Backend.area(Treatments.class).plans("chemo");
		// The changed plan stays stored as plans[0] with status 4 and the reason text. The new
		// plan is appended as plans[1] with status 1.
		assertEquals(4, plans.get(0).getInt("status"));
		assertEquals(reason.getString(R.string.change_plan1), plans.get(0).getString("reason"));
		assertEquals("TP方案", plans.get(1).getString("name"));
		assertEquals(1, plans.get(1).getInt("status"));
		assertEquals("2030-06-01", plans.get(1).getJSONArray("content").getJSONObject(0).getString("executeDate"));
	}

	/**
	 * Makes a plan from GP方案, then edits it from its view by adding a third drug to cycle 1. The
	 * same editor is then reopened from the saved intent and used to delete the plan.
	 */
	@Test
	public void chemoPlanEditedFromItsViewThenDeleted() throws Exception {
		int patient = signInWithPatient();
		Activity track = trackOf(patient);
		FragmentActivity templates = open(track, R.id.common_chemo_id);
		// PtnComChmTplFragment with two rows; position 0 is GP方案.
		Activity add = rowOpened(templates, PtnComChmTplFragment.class, 2, 0);
		firstCycleOn(add, 2030, 5, 1);
		click(add, R.id.right_text_id);
		int planId = Backend.area(Treatments.class).plans("chemo").get(0).getInt("id");

		// The view's edit button opens the editor on the plan as saved.
		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewChemoPlanActivity.class)
				.putExtra("id", planId).putExtra("patient_id", patient).putExtra("name", "化疗方案"));
		click(view, R.id.right_text_id);
		// peek keeps the edit intent before follow opens it; the deletion later relaunches the
		// editor from that same intent.
		Intent toEdit = peek(view);
		FragmentActivity edit = (FragmentActivity) follow(view);
		assertEquals(PtnEditChmPlanActivity.class, edit.getClass());
		assertEquals("GP方案", text(edit, R.id.common_edit_text_id));
		assertEquals("肺癌", textIn(edit, R.id.common_header_id, R.id.common_left_id));

		// The second cycle's content: its drugs shown, one more picked.
		ListView cycles = (ListView) edit.findViewById(R.id.common_list_view_id);
		// Cycle 1 is the second cycle, whose content fragment here is the ChmEditContentFragment
		// variant.
		row(cycles, 1).findViewById(R.id.content_id).performClick();
		StartSupport.settle();
		ChmContentFragment content = StartSupport.find(edit, ChmEditContentFragment.class);
		View drugRow = content.getView().findViewById(R.id.drug_item_layout);
		// The drug row joins the cycle's drug names with 、.
		assertEquals("顺铂、吉西他滨", ((TextView) drugRow.findViewById(R.id.content_id)).getText().toString());
		drugRow.performClick();
		Activity drugs = follow(edit);
		// Drug list row 3 is 紫杉醇, appended as the cycle's third drug.
		pick(drugs, 3);
		confirm(drugs, edit);
		// The content fragment's cancel button is tapped before saving, and the drug picked above
		// is still in the saved plan.
		content.getView().findViewById(R.id.cancel_btn).performClick();
		click(edit, R.id.right_text_id);
		assertTrue(edit.isFinishing());
		// Returns the editor's result to the plan view under the edit intent kept above.
		handBack(edit, view, toEdit);
		List<JSONObject> plans = Backend.area(Treatments.class).plans("chemo");
		assertEquals(1, plans.size());
		assertEquals(patient, plans.get(0).getInt("patientId"));
		// The disease stays at id 4 from the template, and the plan count stays at 1, so the edit
		// replaced the plan.
		assertEquals(4, plans.get(0).getInt("diseaseId"));
		JSONArray drugs2 = plans.get(0).getJSONArray("content").getJSONObject(1).getJSONArray("drugs");
		assertEquals(3, drugs2.length());
		assertEquals("紫杉醇", drugs2.getJSONObject(2).getString("name"));

		// Deleted from the editor, back to the patient's plans.
		edit = (FragmentActivity) launch(toEdit);
		// The fresh editor's last adapter row holds the delete-plan text; DelPlanFragment then
		// confirms.
		cycles = (ListView) edit.findViewById(R.id.common_list_view_id);
		clickText(cycles.getAdapter().getView(cycles.getAdapter().getCount() - 1, null, cycles), edit.getString(R.string.common_delete_plan));
		StartSupport.find(edit, DelPlanFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertTrue(Backend.area(Treatments.class).plans("chemo").isEmpty());
		// After the delete no chemo plans remain, and the patient's plan list is the next screen.
		assertEquals(PtnTreatPlanActivity.class.getName(), nextStarted());
	}

	/**
	 * A running plan is first replaced by a new blank plan from the change screen's add button.
	 * That plan is then replaced by the doctor's own template. After each change the replaced plan
	 * has status 4, and the last plan is status 1 from 2030-07-01.
	 */
	@Test
	public void runningChemoPlanChangedToBlankPlanThenToMyTemplate() throws Exception {
		int patient = signInWithPatient();
		// The own template is saved first, so the change screen's mine tab has one row later.
		Activity own = start(AddNewChmTplActivity.class);
		diseaseAndName(own, "我的方案");
		click(own, R.id.right_text_id);
		Activity track = trackOf(patient);
		// Opens the patient's chemo templates and, from there, a blank plan dated 2030-05-01.
		Activity blank = open(open(track, R.id.common_chemo_id), R.id.common_add_id);
		firstCycleOn(blank, 2030, 5, 1);
		click(blank, R.id.right_text_id);

		// To a new blank plan, from the change screen's add button.
		FragmentActivity change = changeOf(Backend.area(Treatments.class).plans("chemo").get(0).getInt("id"), patient);
		// The change screen's add button starts ChangePtnAddChmTplActivity for a blank
		// replacement.
		Activity newPlan = open(change, R.id.common_add_id);
		assertEquals(ChangePtnAddChmTplActivity.class, newPlan.getClass());
		type(newPlan, R.id.common_edit_text_id, "张三的新方案");
		firstCycleOn(newPlan, 2030, 6, 1);
		click(newPlan, R.id.right_text_id);
		assertEquals(PtnTreatPlanActivity.class.getName(), nextStarted());
		List<JSONObject> plans = Backend.area(Treatments.class).plans("chemo");
		assertEquals(4, plans.get(0).getInt("status"));
		assertEquals("张三的新方案", plans.get(1).getString("name"));
		assertEquals(patient, plans.get(1).getInt("patientId"));

		// Then to one of my templates, from the change screen's mine tab.
		change = changeOf(plans.get(1).getInt("id"), patient);
		// The mine tab of the change screen is ChangeMineChmTplFragment; its row 0 opens
		// ChangePtnAddChmTplActivity2 with 我的方案.
		Activity fromMine = rowOpened(change, ChangeMineChmTplFragment.class, 1, 0);
		assertEquals(ChangePtnAddChmTplActivity2.class, fromMine.getClass());
		assertEquals("我的方案", text(fromMine, R.id.common_edit_text_id));
		firstCycleOn(fromMine, 2030, 7, 1);
		click(fromMine, R.id.right_text_id);
		plans = Backend.area(Treatments.class).plans("chemo");
		// The second plan, now replaced, also has status 4, and the third is appended as plans[2].
		assertEquals(4, plans.get(1).getInt("status"));
		assertEquals("我的方案", plans.get(2).getString("name"));
		assertEquals(1, plans.get(2).getInt("status"));
		assertEquals("2030-07-01", plans.get(2).getJSONArray("content").getJSONObject(0).getString("executeDate"));
	}

	/** The chemo plan's view, its change header, the first reason: the screen to choose the new plan. */
	private static FragmentActivity changeOf(int planId, int patient) throws Exception {
		// Launches the plan view the way the tests above do, then taps the header, the first
		// reason, and right_text_id to reach the change screen.
		Activity view = launch(new Intent(RuntimeEnvironment.getApplication(), ViewChemoPlanActivity.class)
				.putExtra("id", planId).putExtra("patient_id", patient).putExtra("name", "化疗方案"));
		Activity reason = open(view, R.id.common_header_id);
		click(reason, R.id.btn_id_1);
		FragmentActivity change = open(reason, R.id.right_text_id);
		assertEquals(ChangePtnChmTplActivity.class, change.getClass());
		return change;
	}

	/**
	 * Copies common radio template 3 into an own one, 我的放疗, then builds three radio plans for a
	 * patient: blank, from the common template, and from the own copy. It checks each plan's start
	 * date, sessions and template link.
	 */
	@Test
	public void patientRadioPlansBuiltBlankAndFromCommonAndOwnTemplates() throws Exception {
		int patient = signInWithPatient();
		// The template_id extra 3 picks the common template; the plan from it later reports
		// treatmentTemplateId 3.
		Activity copy = launch(new Intent(RuntimeEnvironment.getApplication(), AddTplFromRadioTplActivity.class).putExtra("template_id", 3));
		type(copy, R.id.common_edit_text_id, "我的放疗");
		click(copy, R.id.right_text_id);
		// The own copy's id, which the third plan must link to.
		int own = Backend.area(Treatments.class).ownTemplates("radio").get(0).getInt("id");
		Activity track = trackOf(patient);
		FragmentActivity templates = open(track, R.id.common_radio_id);
		assertEquals(PtnRadioPlanTplActivity.class, templates.getClass());

		// A blank plan needs its start date.
		Activity blank = open(templates, R.id.common_add_id);
		assertEquals(PtnAddRadioActivity.class, blank.getClass());
		// Preparations are turned off first, so the only missing field left is the start date,
		// which gives require_start_time_input.
		click(blank, R.id.radio_preparation_id);
		click(blank, R.id.right_text_id);
		assertEquals(blank.getString(R.string.require_start_time_input), ShadowToast.getTextOfLatestToast());
		// startOn(…, 5, …) dates the plan 2030-05-01, as startDate shows.
		startOn(blank, 5, R.id.right_text_id);
		assertEquals(PtnTreatPlanActivity.class.getName(), nextStarted());
		JSONObject plan = Backend.area(Treatments.class).plans("radio").get(0);
		assertEquals(patient, plan.getInt("patientId"));
		// A blank plan still gets 30 sessions.
		assertEquals("2030-05-01", plan.getString("startDate"));
		assertEquals(30, plan.getInt("count"));

		// From a common template: its sessions, hours and checks.
		Activity fromCommon = rowOpened(templates, PtnComRdTplFragment.class, 1, 0);
		assertEquals(PtnAddComRadioActivity.class, fromCommon.getClass());
		assertEquals("常规分割放疗", text(fromCommon, R.id.common_edit_text_id));
		startOn(fromCommon, 6, R.id.right_text_id);
		plan = Backend.area(Treatments.class).plans("radio").get(1);
		assertEquals("常规分割放疗", plan.getString("name"));
		// The plan keeps the common template's id, timePeriod 1 and its two checks.
		assertEquals(3, plan.getInt("treatmentTemplateId"));
		assertEquals(1, plan.getInt("timePeriod"));
		assertEquals(2, plan.getJSONArray("checking").length());

		// MineRadioTplFragment row 0 is the own copy, and it opens PtnAddRadioFromTplActivity.
		Activity fromMine = rowOpened(templates, MineRadioTplFragment.class, 1, 0);
		assertEquals(PtnAddRadioFromTplActivity.class, fromMine.getClass());
		startOn(fromMine, 7, R.id.right_text_id);
		plan = Backend.area(Treatments.class).plans("radio").get(2);
		assertEquals(own, plan.getInt("treatmentTemplateId"));
		assertEquals("我的放疗", plan.getString("name"));
	}

	/**
	 * Sends a new chemo template to every patient from the receiver screen. Sending without any
	 * patient, and then without a start date, is refused with toasts. The plan made for the
	 * patient starts 2030-07-01.
	 */
	@Test
	public void chemoTemplateSentToPickedPatientsFromStartDate() throws Exception {
		int patient = signInWithPatient();
		Activity add = start(AddNewChmTplActivity.class);
		diseaseAndName(add, "群发方案");
		// common_send_id on the new-template screen starts ChmBatchReceiverActivity.
		Activity receivers = open(add, R.id.common_send_id);
		assertEquals(ChmBatchReceiverActivity.class, receivers.getClass());
		// Confirming with nobody chosen shows common_select_patient and stays on the screen.
		click(receivers, R.id.right_text_id);
		assertEquals(receivers.getString(R.string.common_select_patient), ShadowToast.getTextOfLatestToast());
		// Chooses every patient in the list, then follow opens BatchChmSendActivity.
		chooseAll(receivers);
		Activity send = follow(receivers);
		assertEquals(BatchChmSendActivity.class, send.getClass());
		click(send, R.id.common_send_id);
		// Sending with no start date shows require_start_plan_time.
		assertEquals(send.getString(R.string.require_start_plan_time), ShadowToast.getTextOfLatestToast());
		// The month-7 start date becomes the first cycle's executeDate, 2030-07-01.
		startOn(send, 7, R.id.common_send_id);
		assertEquals(ChmTplActivity.class.getName(), nextStarted());
		JSONObject plan = Backend.area(Treatments.class).plans("chemo").get(0);
		assertEquals("群发方案", plan.getString("name"));
		assertEquals(patient, plan.getInt("patientId"));
		assertEquals("2030-07-01", plan.getJSONArray("content").getJSONObject(0).getString("executeDate"));
	}

	/**
	 * The radio version of the batch send: with preparations off, the patient's plan gets the
	 * template's name, a 2030-07-01 start and 30 sessions.
	 */
	@Test
	public void radioTemplateSentToPickedPatientsFromStartDate() throws Exception {
		int patient = signInWithPatient();
		Activity add = start(AddRadioTplActivity.class);
		diseaseAndName(add, "群发放疗");
		// Preparations are turned off so that the unnamed preparation does not stop the send.
		click(add, R.id.radio_preparation_id);
		Activity receivers = open(add, R.id.common_send_id);
		assertEquals(RadioBatchReceiverActivity.class, receivers.getClass());
		// RadioBatchReceiverActivity chooses all; follow opens the send screen, which startOn
		// dates and submits.
		chooseAll(receivers);
		Activity send = follow(receivers);
		startOn(send, 7, R.id.common_send_id);
		JSONObject plan = Backend.area(Treatments.class).plans("radio").get(0);
		assertEquals("群发放疗", plan.getString("name"));
		assertEquals(patient, plan.getInt("patientId"));
		assertEquals("2030-07-01", plan.getString("startDate"));
		assertEquals(30, plan.getInt("count"));
	}

	/**
	 * Leaves preparations on with one named preparation, and checks that the batch plan keeps it
	 * and has prepareNoteInd 1.
	 */
	@Test
	public void radioTemplateSentWithPreparationsKeepsThePrepareNoteFlag() throws Exception {
		signInWithPatient();
		Activity add = start(AddRadioTplActivity.class);
		diseaseAndName(add, "群发放疗");
		// The preparations stay on, with one named preparation.
		View preparation = row((ListView) add.findViewById(R.id.common_list_view_id), 0);
		((EditText) preparation.findViewById(R.id.common_edit_text_id)).setText("定位");
		// Here the receiver screen is opened with preparations still on, unlike the test above.
		Activity receivers = open(add, R.id.common_send_id);
		chooseAll(receivers);
		startOn(follow(receivers), 7, R.id.common_send_id);
		JSONObject plan = Backend.area(Treatments.class).plans("radio").get(0);
		assertEquals("定位", plan.getJSONArray("prepareNote").getJSONObject(0).getString("name"));
		// prepareNoteInd 1 goes with preparations being kept.
		assertEquals(1, plan.getInt("prepareNoteInd"));
	}

	/**
	 * Builds a custom follow-up template of check items. Saving with none picked is refused. Three
	 * of six items are toggled, one of them twice, and the send period and count are confirmed at
	 * their initial values before saving.
	 */
	@Test
	public void customTemplateOfCheckItemsPickedFromServerListAndSaved() throws Exception {
		StartSupport.signIn(MOBILE);
		// check_item_layout_id on SelectCustomTplActivity starts AddCheckItemTplActivity.
		FragmentActivity custom = open(start(SelectCustomTplActivity.class), R.id.check_item_layout_id);
		assertEquals(AddCheckItemTplActivity.class, custom.getClass());
		// Saving before any check is picked shows select_check_item.
		click(custom, R.id.right_text_id);
		assertEquals(custom.getString(R.string.select_check_item), ShadowToast.getTextOfLatestToast());
		click(custom, R.id.custom_tpl_layout_id);
		Activity checks = follow(custom);
		assertEquals(CustomCheckItemActivity.class, checks.getClass());
		ListView items = (ListView) checks.findViewById(R.id.common_list_view_id);
		assertEquals(6, items.getAdapter().getCount());
		// Rows 2 and 5 stay picked. Row 4 is tapped twice, so it toggles on and back off, and the
		// summary shows only 肝功能 and 心电图.
		row(items, 2).findViewById(R.id.name_id).performClick();
		row(items, 4).findViewById(R.id.name_id).performClick();
		row(items, 4).findViewById(R.id.name_id).performClick();
		row(items, 5).findViewById(R.id.name_id).performClick();
		confirm(checks, custom);
		// The form shows the picks joined with commas; the saved name joins them with 、.
		assertEquals("肝功能,心电图", textIn(custom, R.id.custom_tpl_layout_id, R.id.common_right_id));

		// Sent every day, once.
		click(custom, R.id.send_period_layout_id);
		// Confirming the period and count pickers unchanged saves P1D and 1.
		StartSupport.find(custom, SendPeriodFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		click(custom, R.id.send_times_layout_id);
		StartSupport.find(custom, SendCountFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		// Saving moves on to CustomTplListActivity and stores a custom follow-up with type 2.
		click(custom, R.id.right_text_id);
		assertEquals(CustomTplListActivity.class.getName(), nextStarted());
		JSONObject saved = Backend.area(FollowUps.class).saved("custom", true).get(0);
		assertEquals(2, saved.getInt("type"));
		assertEquals("肝功能、心电图", saved.getString("name"));
		assertEquals("P1D", saved.getString("sendPeriod"));
		assertEquals(1, saved.getInt("sendCount"));
		// The second saved check has id 5.
		assertEquals(5, saved.getJSONArray("checking").getJSONObject(1).getInt("id"));
	}

	/**
	 * Seven searches, with 顺铂 searched twice, must leave the five latest distinct keywords with
	 * the newest first.
	 */
	@Test
	public void drugSearchesKeepLatestFiveNewestFirst() throws Exception {
		// The start screen makes the app's storage folders.
		start(SplashActivity.class);
		// Sign-in comes after the splash screen, which sets up the storage that the search history
		// needs.
		StartSupport.signIn(MOBILE);
		FragmentActivity drugs = (FragmentActivity) start(DrugsActivity.class);
		click(drugs, R.id.common_search_id);
		DrugSearchFragment search = StartSupport.find(drugs, DrugSearchFragment.class);
		// By last search the order is 卡铂, 紫杉醇, 顺铂 (its second search), 吉西他滨, 培美曲塞, 奥沙利铂, so
		// keeping five drops 卡铂.
		for (String keyword : new String[]{"顺铂", "卡铂", "紫杉醇", "顺铂", "吉西他滨", "培美曲塞", "奥沙利铂"}) {
			((EditText) search.getView().findViewById(R.id.common_edit_text_id)).setText(keyword);
			search.getView().findViewById(R.id.common_cancel_id).performClick();
			// The tap on common_cancel_id is what records the typed keyword, as the history read
			// below shows.
			StartSupport.settle();
			// Moves the main looper's clock on one second between keywords, so each search is
			// recorded at a later moment than the one before.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		List<String> names = new ArrayList<String>();
		// Reads the stored history straight from DrugSearchHistoryRequest instead of from the
		// screen.
		for (NamedTimestamp item : DrugSearchHistoryRequest.readHistory()) {
			names.add(item.getName());
		}
		// 顺铂 sits after 吉西他滨, at the place of its second search, and appears once.
		assertEquals(Arrays.asList("奥沙利铂", "培美曲塞", "吉西他滨", "顺铂", "紫杉醇"), names);
	}

	/** Picks 肺癌 in the disease picker that the form's header opens, and names the template. */
	private static void diseaseAndName(Activity form, String name) {
		// The header's left view starts the disease picker; peek reads that intent without opening
		// the screen.
		form.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		// The picker's result is handed back directly with Disease(4, 肺癌), which is where
		// diseaseId 4 in the saved records comes from.
		Shadows.shadowOf(form).receiveResult(peek(form), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		// The template name goes into the form's common_edit_text_id.
		type(form, R.id.common_edit_text_id, name);
	}

	/** Opens the first common template of the template list's first disease. */
	private static FragmentActivity openFirstCommon(Activity list) throws Exception {
		// Flat position 0 is group 0's header, so clicking it expands the group. After that, flat
		// position 1 is that group's first child.
		ExpandableListView common = (ExpandableListView) list.findViewById(R.id.common_expand_list_view_id);
		common.performItemClick(null, 0, 0);
		common.performItemClick(null, 1, 0);
		// The child click starts the template's copy screen, which launch then runs.
		return (FragmentActivity) launch(Shadows.shadowOf(list).getNextStartedActivity());
	}

	/** Whether a row of the list shows the text. */
	private static boolean shows(ListView list, String text) {
		// Every adapter position is checked, header and footer rows included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			// Matches views whose text contains the string, case-insensitive, per
			// View.FIND_VIEWS_WITH_TEXT.
			list.getAdapter().getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the view and opens the screen it starts. */
	private static FragmentActivity open(Activity from, int id) throws Exception {
		// StartSupport.click taps the view; the activity it starts is read from the shadow.
		click(from, id);
		// The cast fails on screens that are not FragmentActivity; the screens opened this way in
		// these tests are.
		return (FragmentActivity) launch(Shadows.shadowOf(from).getNextStartedActivity());
	}

	/** The patient's data-tracking chooser, as his plan list starts it. */
	private static Activity trackOf(int patient) throws Exception {
		// Starts the patient's data-tracking screen directly with the patient_id extra.
		return launch(new Intent(RuntimeEnvironment.getApplication(), PtnDataTrackActivity.class).putExtra("patient_id", patient));
	}

	/** Signs in, gives the doctor a patient and lets the main screen store him among the contacts; the patient id. */
	private static int signInWithPatient() throws Exception {
		StartSupport.signIn(MOBILE);
		// The patient belongs to the doctor signed in with MOBILE; the returned id is what the
		// plan asserts compare with patientId.
		int patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000015");
		// MainActivity must run after the patient is added, so that the patient is among the
		// contacts before any plan screen needs him.
		start(MainActivity.class);
		return patient;
	}

	/** Dates the plan's first cycle through its date picker. */
	private static void firstCycleOn(Activity plan, int year, int month, int day) throws Exception {
		ListView cycles = (ListView) plan.findViewById(R.id.common_list_view_id);
		// Uses the list's attached first cycle row (after the headers), whose header's right view
		// opens the date picker.
		cycles.getChildAt(cycles.getHeaderViewsCount()).findViewById(R.id.common_header_id).findViewById(R.id.common_right_id).performClick();
		// The month is given from 1; pickDate converts it.
		pickDate(year, month, day);
	}

	/** Taps the row of the screen's list fragment once the list holds count rows; the screen it starts. */
	private static Activity rowOpened(FragmentActivity screen, Class<? extends Fragment> type, int count, int position) throws Exception {
		// The fragment's own list, found by walking its view tree.
		ListView list = listIn(StartSupport.find(screen, type).getView());
		// Tapping before the list has loaded would hit the wrong row, so it first waits for
		// exactly count rows.
		untilCount(list, count);
		// The item position passed to the list counts header views, like row.
		list.performItemClick(row(list, position), list.getHeaderViewsCount() + position, 0);
		// The screen that the tap started is made live and returned.
		return launch(Shadows.shadowOf(screen).getNextStartedActivity());
	}

	/** Confirms the picker and hands its result back to the screen that started it. */
	private static void confirm(Activity picker, Activity caller) throws Exception {
		// The picker's right_text_id confirms the selection.
		click(picker, R.id.right_text_id);
		// The picker's own starting intent is what handBack uses to return its result to caller.
		handBack(picker, caller, picker.getIntent());
	}

	/** Picks the 1st of the month in 2030 as the screen's start date, then taps the submit view. */
	private static void startOn(Activity screen, int month, int submit) throws Exception {
		// The start time view opens the date picker that pickDate reads as the latest dialog.
		click(screen, R.id.common_start_time_id);
		pickDate(2030, month, 1);
		// submit differs per screen: right_text_id on plan forms, common_send_id on batch send
		// screens.
		click(screen, submit);
	}

	/** Sets the date picker dialog shown last to the day (month from 1) and confirms. */
	private static void pickDate(int year, int month, int day) throws Exception {
		// Assumes the latest dialog is the DatePickerDialog just opened; another dialog would fail
		// the cast.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from 0, so month 5 becomes 4 (May).
		dialog.getDatePicker().updateDate(year, month - 1, day);
		// The positive button sets the date; settle runs whatever the screen does with it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
	}

	/** Turns the view's left and right wheels to the indexes. */
	private static void pickWheels(View view, int left, int right) {
		((WheelView) view.findViewById(R.id.common_left_id)).setCurrentItem(left);
		((WheelView) view.findViewById(R.id.common_right_id)).setCurrentItem(right);
	}

	/** Turns the dialog's wheel to the index and confirms. */
	private static void pickWheel(Fragment dialog, int index) throws Exception {
		((WheelView) dialog.getView().findViewById(R.id.common_wheel_id)).setCurrentItem(index);
		// The confirm tap applies the wheel's index; settle lets the row text update before it is
		// read.
		dialog.getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
	}

	/**
	 * The text of the view id inside the layout, such as the right-hand value of a settings row.
	 */
	private static String textIn(Activity activity, int layout, int id) {
		return ((TextView) activity.findViewById(layout).findViewById(id)).getText().toString();
	}

	/** Runs the main looper's tasks, the delayed ones too, until the list shows this many rows. */
	/** Deletes my one template, named so, in the list's edit mode: the backend keeps none of the kind, and the list empties. */
	private static void deleteInEditMode(Activity list, ListView mine, String name, String kind) throws Exception {
		// The first tap enters edit mode; the second is made on the same right_text_id before the
		// row is deleted.
		click(list, R.id.right_text_id);
		click(list, R.id.right_text_id);
		View row = mine.getChildAt(mine.getHeaderViewsCount());
		assertEquals(name, ((TextView) row.findViewById(R.id.name_id)).getText().toString());
		// The row's delete view shows the 删除 choice, which the next line taps within the row.
		row.findViewById(R.id.common_delete_id).performClick();
		clickText(row, "删除");
		assertTrue(Backend.area(Treatments.class).ownTemplates(kind).isEmpty());
		// The backend is already empty, but the list updates later, so the looper runs until it
		// shows no rows.
		untilCount(mine, 0);
	}

	/**
	 * Runs main-looper tasks one at a time, each followed by settle, for at most 20 rounds or
	 * until count is reached, then asserts the count.
	 */
	private static void untilCount(ListView list, int count) throws Exception {
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		// The 20-round cap keeps a list that never reaches count from looping forever; the assert
		// after the loop then fails.
		for (int i = 0; i < 20 && list.getAdapter().getCount() != count; i++) {
			looper.runToNextTask();
			StartSupport.settle();
		}
		// The count includes any header and footer rows the adapter holds.
		assertEquals(count, list.getAdapter().getCount());
	}

	/** The first list view in the view's tree. */
	private static ListView listIn(View view) {
		// Depth-first: the view itself first, then each child in order, so the first list found is
		// the one returned.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Views that are not ViewGroups have no children, and the loop ends at once for them.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** Clicks the shown view in the tree that has this text. */
	private static void clickText(View root, String text) throws Exception {
		// Collects views whose text contains the string, in the tree under root.
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Taps the first match and settles; no match fails with an IndexOutOfBoundsException.
		found.get(0).performClick();
		StartSupport.settle();
	}

}
