/*
 * Drives the app's education-article and questionnaire screens under Robolectric by clicking real
 * views and launching each started intent by hand, then checks both what the screens show and the
 * JSON the Backend areas hold for the doctor. A test signs in through fromWorkplace, patientCard
 * or StartSupport.signIn, walks from screen to screen with follow or next, and returns results
 * with handBack, which needs the intent that follow stored in startedWith. Lists are found as the
 * first visible ListView under the window, and rows are read by rendering adapter views and
 * joining their visible texts with "|". The patient and myQuestionnaires fields are filled by
 * helpers and read later in the same test, so helper calls must come first.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.chooseAll;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.AddPtnReqActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.ChatMyEduListActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ExamTpListActivity;
import com.lanmelix.mobdoc.doc.activity.EduChmTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.EduInfoActivity2;
import com.lanmelix.mobdoc.doc.activity.ExamActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.MyChatExamActivity;
import com.lanmelix.mobdoc.doc.activity.MyComExamActivity;
import com.lanmelix.mobdoc.doc.activity.MyEduInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.activity.PlanExamListActivity;
import com.lanmelix.mobdoc.doc.activity.SelectedTplTabActivity;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.bean.ViewExam;
import com.lanmelix.mobdoc.doc.activity.MyEduListActivity;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.fragment.CallbackDelFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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
import backend.Chats;
import backend.Education;
import backend.Patients;

/**
 * The education and questionnaire jobs, driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationJobsTest {

	/**
	 * Doctor number used by every sign-in here, by addPatient as the owning doctor, and by
	 * doctor() to look up the saved JSON state.
	 */
	private static final String MOBILE = "13800000017";

	/**
	 * Maps each screen that follow launched to the intent that started it, so handBack can answer
	 * that same request; a screen opened by next or start has no entry and handBack would pass
	 * null.
	 */
	private final Map<Activity, Intent> startedWith = new HashMap<Activity, Intent>();

	/** The doctor's templates, opened for the patient by commonQuestionnaireFromCard. */
	private Activity myQuestionnaires;

	/** The patient the doctor has, when a test gave him one. */
	private int patient;

	/**
	 * Every test runs inside the backend that StartSupport provides; the tests read its state
	 * through Backend.area.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	@Test
	public void articleWrittenFromWorkplaceShowsInMyListAndSwipeDeletesIt() throws Exception {
		// The workplace entry opens the doctor's own article list, which starts empty for a
		// freshly signed-in doctor.
		Activity mine = fromWorkplace(R.id.common_education_id);
		assertEquals(0, rows(mine));
		click(mine, R.id.create_education_id);
		Activity add = follow(mine);
		// Saving with no title is refused with a toast and the screen stays open; only after both
		// fields are typed does save finish it.
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.need_education_add_title), ShadowToast.getTextOfLatestToast());
		type(add, R.id.common_edit_title_id, "术后复查须知");
		type(add, R.id.common_edit_content_id, "术后一个月回院复查。");
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		// Returning the result is what makes the list reload and show the new row.
		handBack(add, mine);
		assertEquals(1, rows(mine));
		assertEquals("术后复查须知", rowText(mine, 0));
		assertEquals("术后一个月回院复查。", doctor().getJSONArray("educations").getJSONObject(0).getString("content"));

		// Deleted from another list first, the article is refused here with the backend's message.
		Activity other = start(MyEduListActivity.class);
		// A second list screen deletes the article, but the first screen is not reloaded and still
		// shows the old row.
		swipeDelete(other, 0);
		assertEquals(0, rows(other));
		assertEquals(0, doctor().getJSONArray("educations").length());
		// Deleting that stale row reaches the backend, which no longer has the article and answers
		// with the toast message checked below.
		swipeDelete(mine, 0);
		assertEquals("宣教不存在", ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void commonArticleFoundByCategoryAndSubCategoryIsSavedAsMine() throws Exception {
		Activity mine = fromWorkplace(R.id.common_education_id);
		// Opens the common library's categories, started for a result so the saved mark can come
		// back down the chain.
		click(mine, R.id.education_list_id);
		Activity classes = follow(mine);
		assertEquals("肿瘤|饮食营养|康复锻炼", rowTexts(classes));
		tap(classes, 0);
		Activity sub = follow(classes);
		assertEquals("肺癌|胃癌", rowTexts(sub));
		tap(sub, 0);
		Activity articles = follow(sub);
		assertEquals("肺癌术后的呼吸训练|肺癌化疗期间的饮食", rowTexts(articles));
		// Index 1 picks the second article of the first subcategory, the diet article checked on
		// the list afterwards.
		tap(articles, 1);
		Activity article = follow(articles);
		assertEquals(article.getString(R.string.save_and_send), text(article, R.id.common_send_id));
		// The save view hides itself once saved, and the send button drops the save step from its
		// label.
		click(article, R.id.common_text_view_id);
		assertEquals(View.GONE, article.findViewById(R.id.common_text_view_id).getVisibility());
		assertEquals(article.getString(R.string.common_one_key_send), text(article, R.id.common_send_id));
		// Each entry path records its own "from" value on the saved article: 2 from this library
		// walk, 4 when saved by sending, 5 from the chat's list.
		assertEquals(2, doctor().getJSONArray("educations").getJSONObject(0).getInt("from"));

		// The saved mark goes back down to the list the doctor started from, which reloads.
		handBack(article, articles);
		// Results are handed back one level at a time, each using the intent follow kept for that
		// screen.
		handBack(articles, sub);
		handBack(sub, classes);
		handBack(classes, mine);
		assertEquals("肺癌化疗期间的饮食", rowTexts(mine));
		// A saved row opens the doctor's own article page rather than the common one.
		tap(mine, 0);
		assertEquals(MyEduInfoActivity.class.getName(), nextStarted());
	}

	@Test
	public void commonArticlesSearchedByKeyword() throws Exception {
		Activity mine = fromWorkplace(R.id.common_education_id);
		click(mine, R.id.education_list_id);
		Activity classes = follow(mine);
		// Clears the pending start left by the classes screen before the search button is clicked.
		nextStarted();
		click(classes, R.id.right_text_id);
		Activity search = next();
		assertEquals(search.getString(R.string.common_cancel), text(search, R.id.common_cancel_id));
		type(search, R.id.common_edit_text_id, "饮食");
		// With text typed, the cancel-labelled button runs the search; two articles in different
		// subcategories match the keyword.
		click(search, R.id.common_cancel_id);
		assertEquals("肺癌化疗期间的饮食|胃癌术后的饮食", rowTexts(search));
		tap(search, 1);
		// The started intent is only inspected, not launched: it carries the tapped article as a
		// parcel with id 3.
		Intent article = Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(EduInfoActivity2.class.getName(), article.getComponent().getClassName());
		assertEquals(3, ((com.lanmelix.mobdoc.doc.bean.Education) article.getParcelableExtra("education_tag")).getId());
	}

	@Test
	public void commonQuestionnaireSavedAsMineThenSwipeDeletedFromWorkplaceList() throws Exception {
		Activity mine = fromWorkplace(R.id.exam_id);
		// The list's first load is delayed; running the looper lets it finish before the count.
		later();
		assertEquals(0, rows(mine));
		click(mine, R.id.right_text_id);
		Activity guide = next();
		// The right button opens a web guide page for adding questionnaires, by the same address
		// from both lists.
		assertEquals(Backend.getBaseUrl() + "app/page/guide/exam/add", loaded(guide));

		click(mine, R.id.common_id);
		Activity common = next();
		assertEquals("生活质量调查表|疼痛评估表|焦虑自评量表", rowTexts(common));
		click(common, R.id.right_text_id);
		assertEquals(Backend.getBaseUrl() + "app/page/guide/exam/add", loaded(next()));
		tap(common, 1);
		Intent toSave = Shadows.shadowOf(common).getNextStartedActivity();
		// Launched by hand from the intent, so it has no result link back to the common list.
		Activity save = StartSupport.launch(toSave);
		assertEquals("疼痛评估表", ((TextView) save.findViewById(R.id.text_title_id)).getText().toString());
		// Saving hides the save view and puts the template first in the doctor's templates.
		click(save, R.id.common_text_view_id);
		assertEquals(View.GONE, save.findViewById(R.id.common_text_view_id).getVisibility());
		assertEquals("疼痛评估表", doctor().getJSONArray("templates").getJSONObject(0).getString("name"));

		// The saved-template broadcast reloads the doctor's list; the common list marks it saved.
		later();
		assertEquals("疼痛评估表", rowTexts(mine));
		// Its page opens from the row; a one-key send with no patient yet offers to add one.
		tap(mine, 0);
		Activity page = next();
		assertEquals("疼痛评估表", text(page, R.id.text_title_id));
		assertEquals(Backend.getBaseUrl() + "mdoctor/exam-template/get/"
				+ doctor().getJSONArray("templates").getJSONObject(0).getString("uuid"), loaded(page));
		// With no patient yet, one-key send shows the add-patient dialog; confirming it starts the
		// add screen instead of sending.
		click(page, R.id.one_key_send_layout_id);
		clickIn(shown(page, AddPtnDlgFragment.class).getView(), R.id.common_confirm_id);
		assertEquals(AddPatientActivity.class.getName(), nextStarted());
		swipeDelete(mine, 0);
		// The delete's reload is delayed too, so the looper runs before the row count is checked.
		later();
		assertEquals(0, rows(mine));
		assertEquals(0, doctor().getJSONArray("templates").length());
	}


	@Test
	public void planQuestionnairesListedAndOpenedByTheirPage() throws Exception {
		// Signed in without any patient: the plan list needs only the exams handed to it.
		StartSupport.signIn(MOBILE);
		// As a plan row's questionnaire link hands them on.
		PlanExamListActivity.launch(RuntimeEnvironment.getApplication(),
				Arrays.asList(new ViewExam(7, "生活质量调查表", "exam-7"), new ViewExam(8, "疼痛评估表", "exam-8")));
		// The static launch starts the list from the application context, so the intent is taken
		// from the application's queue.
		Activity plan = StartSupport.launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("生活质量调查表|疼痛评估表", rowTexts(plan));
		ListView list = list(plan);
		// The row's link view is clicked directly; the list item click is not what opens the exam.
		list.getAdapter().getView(1, null, list).findViewById(R.id.common_text_view_id).performClick();
		Activity exam = next();
		assertEquals("疼痛评估表", text(exam, R.id.text_title_id));
		// The page loads the exam by its uuid, the third value given to the ViewExam.
		assertEquals(Backend.getBaseUrl() + "mdoctor/exam/get/exam-8", loaded(exam));
	}

	@Test
	public void olderQuestionnaireTemplateListOpensTheTemplatesPage() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity templates = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ExamTpListActivity.class));
		later();
		assertEquals("生活质量调查表|疼痛评估表|焦虑自评量表", rowTexts(templates));
		tap(templates, 1);
		Activity page = next();
		assertEquals(ExamTpInfoActivity.class, page.getClass());
		assertEquals("疼痛评估表", text(page, R.id.text_title_id));
		// The loaded address is passed as the failure message; any uuid without a slash is
		// accepted since the template's uuid is made by the backend.
		assertTrue(loaded(page), loaded(page).matches(Backend.getBaseUrl() + "mdoctor/exam-template/get/[^/]+"));
	}


	@Test
	public void commonArticleSavedAndSentToChosenPatientsThenMineSentAgain() throws Exception {
		// The doctor gets one patient so the send picker has someone to choose.
		Activity mine = fromWorkplace(R.id.common_education_id, true);
		click(mine, R.id.education_list_id);
		Activity classes = follow(mine);
		// Index 1 picks the second category, and index 0 below its first article, the one whose id
		// 4 is checked after sending.
		tap(classes, 1);
		Activity articles = follow(classes);
		tap(articles, 0);
		Activity article = follow(articles);
		// Save-and-send saves the article first (from 4) and then opens the patient picker for a
		// result.
		click(article, R.id.common_send_id);
		assertEquals(4, doctor().getJSONArray("educations").getJSONObject(0).getInt("from"));
		Activity send = follow(article);
		// Sending with no patient chosen is refused with a toast.
		click(send, R.id.right_text_id);
		assertEquals(send.getString(R.string.common_select_patient), ShadowToast.getTextOfLatestToast());
		// Choosing every patient sends at once; the result carries the chosen ids as one string,
		// here just the single patient's id.
		chooseAll(send);
		assertEquals(send.getString(R.string.common_send_success), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(patient), Shadows.shadowOf(send).getResultIntent().getStringExtra("extra_patient_ids"));
		handBack(send, article);
		// Once the result is back, the article counts as saved and its button offers a one-key
		// send.
		assertEquals(article.getString(R.string.common_one_key_send), text(article, R.id.common_send_id));
		JSONObject sent = doctor().getJSONArray("sentEducations").getJSONObject(0);
		assertEquals(patient, sent.getInt("patientId"));
		assertEquals(4, sent.getInt("id"));

		// The saved copy, read from my list, is sent in one step too.
		Activity again = start(MyEduListActivity.class);
		// Row 0 of the doctor's list is the copy saved above.
		tap(again, 0);
		Activity own = next();
		click(own, R.id.common_text_view_id);
		Activity send2 = follow(own);
		chooseAll(send2);
		// The second send goes out under the saved copy's own id rather than the common article's
		// id.
		assertEquals(doctor().getJSONArray("educations").getJSONObject(0).getInt("id"),
				doctor().getJSONArray("sentEducations").getJSONObject(1).getInt("id"));
	}

	@Test
	public void questionnaireSavedAndSentOnceThenOnASchedule() throws Exception {
		Activity mine = fromWorkplace(R.id.exam_id, true);
		click(mine, R.id.common_id);
		Activity common = next();
		tap(common, 0);
		Activity save = next();
		// The send button saves the template and opens the patient picker for a result.
		click(save, R.id.common_send_id);
		Activity pick = follow(save);
		chooseAll(pick);
		// After choosing patients, a send-type screen asks how: button 0 sends once, button 1
		// opens the schedule screen.
		Activity type = next();
		click(type, R.id.btn_id_0);
		assertEquals(type.getString(R.string.common_send_success), ShadowToast.getTextOfLatestToast());
		assertEquals(MyComExamActivity.class.getName(), nextStarted());
		JSONObject sent = doctor().getJSONArray("sentExams").getJSONObject(0);
		assertEquals(patient, sent.getInt("patientId"));
		assertEquals("生活质量调查表", sent.getString("name"));

		// From the saved template's page: every 2 weeks, 3 times, from a start date.
		later();
		tap(mine, 0);
		Activity page = next();
		click(page, R.id.one_key_send_layout_id);
		pick = follow(page);
		chooseAll(pick);
		type = next();
		click(type, R.id.btn_id_1);
		Activity terminal = next();
		// Sending the schedule with no start date is refused with a toast.
		click(terminal, R.id.terminal_send_id);
		assertEquals(terminal.getString(R.string.select_start_time), ShadowToast.getTextOfLatestToast());
		click(terminal, R.id.start_time_layout_id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 0 is January and the start date reads 2030-01-15.
		date.updateDate(2030, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Wheel items are indexes: the two period wheels set to 1 and 1 give P2W, and the single
		// count wheel set to 2 gives 3 sends, as asserted below.
		wheels(terminal, R.id.send_period_layout_id, 1, 1);
		wheels(terminal, R.id.send_times_layout_id, 2);
		assertEquals("2030-01-15", textIn(terminal.findViewById(R.id.start_time_layout_id), R.id.common_right_id));
		click(terminal, R.id.terminal_send_id);
		assertEquals(MyComExamActivity.class.getName(), nextStarted());
		JSONObject regular = doctor().getJSONArray("regularSends").getJSONObject(0);
		assertEquals("2030-01-15|P2W|3|" + patient, regular.getString("startDate") + "|" + regular.getString("sendPeriod")
				+ "|" + regular.getInt("sendCount") + "|" + regular.getString("patientIds"));
	}


	@Test
	public void questionnaireSentFromPatientCardThenViewedAndSwipeDeleted() throws Exception {
		// Row 2 is the third common template; from the card, the screen already knows the patient.
		Activity save = commonQuestionnaireFromCard(2);
		assertEquals("焦虑自评量表", text(save, R.id.text_title_id));
		// From the card the send goes straight to that patient, opens the chat, and saves the
		// template too.
		click(save, R.id.common_send_id);
		assertEquals(save.getString(R.string.common_send_success), ShadowToast.getTextOfLatestToast());
		assertEquals(ChatActivity.class.getName(), nextStarted());
		JSONObject sent = doctor().getJSONArray("sentExams").getJSONObject(0);
		assertEquals(patient, sent.getInt("patientId"));
		assertEquals("焦虑自评量表", doctor().getJSONArray("templates").getJSONObject(0).getString("name"));

		// The patient already exists, so this only reopens his card; its count now shows one exam
		// not yet filled in.
		Activity card = patientCard(false);
		assertEquals(card.getString(R.string.format_of_unupload_exam_count, 1), text(card, R.id.unupload_exam_count_id));
		click(card, R.id.exam_layout_id);
		Activity exams = next();
		// Only the first ten characters of the joined row texts are compared: the title, a bar and
		// the status, dropping what follows.
		assertEquals("焦虑自评量表|" + exams.getString(R.string.status_of_not_upload), rowText(exams, 0).substring(0, 10));
		tap(exams, 0);
		Activity view = next();
		assertEquals("焦虑自评量表", text(view, R.id.text_title_id));
		assertEquals(Backend.getBaseUrl() + "mdoctor/exam/get/" + sent.getString("uuid"), loaded(view));
		// A swipe delete here asks for confirmation in a dialog before anything is removed.
		swipeDelete(exams, 0);
		assertEquals(exams.getString(R.string.make_sure_delete_the_exam),
				textIn(shown(exams, CallbackDelFragment.class).getView(), R.id.common_dialog_content_id));
		clickIn(shown(exams, CallbackDelFragment.class).getView(), R.id.common_confirm_id);
		assertEquals(0, rows(exams));
		assertEquals(0, doctor().getJSONArray("sentExams").length());
		// The card's open screen updates its count to zero without being relaunched.
		assertEquals(card.getString(R.string.format_of_unupload_exam_count, 0), text(card, R.id.unupload_exam_count_id));
	}

	@Test
	public void ownQuestionnaireSentFromItsPageOrReportedSentByTheEditPage() throws Exception {
		// Row 0 is the first common template; saving it below fills the doctor's list kept in
		// myQuestionnaires.
		Activity save = commonQuestionnaireFromCard(0);
		click(save, R.id.common_text_view_id);
		later();
		Activity mine = myQuestionnaires;
		assertEquals("生活质量调查表", rowTexts(mine));
		tap(mine, 0);
		// The template page is started for a result from the doctor's list, so it is followed
		// rather than taken with next.
		Activity page = follow(mine);

		// Edit first: the edit page sends it and tells the app through its bridge.
		click(page, R.id.btn_id_0);
		DoctorExamTpInfoActivity edit = (DoctorExamTpInfoActivity) next();
		String uuid = doctor().getJSONArray("templates").getJSONObject(0).getString("uuid");
		assertEquals(Backend.getBaseUrl() + "app/page/exam/detail?examuuid=" + uuid + "&patientid=" + patient, loaded(edit));
		// Called as the page's bridge would be; it starts the exam screen for the same patient.
		edit.sendExamSuccess();
		Intent back = Shadows.shadowOf(edit).getNextStartedActivity();
		assertEquals(ExamActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(patient, back.getIntExtra("patient_id", 0));

		// Or send it as it is.
		click(page, R.id.btn_id_1);
		Activity plain = next();
		click(plain, R.id.right_text_id);
		assertEquals(ExamActivity.class.getName(), nextStarted());
		assertEquals("生活质量调查表", doctor().getJSONArray("sentExams").getJSONObject(0).getString("name"));
	}

	@Test
	public void questionnaireForPatientNotYetAddedAsksToAddHimFirst() throws Exception {
		// The patient is registered but not added by this doctor, so the card treats him as a
		// stranger.
		Activity card = patientCard(true);
		click(card, R.id.exam_layout_id);
		// Peeked and kept, because next() takes it off the queue and its relationship extra is
		// checked at the end.
		Intent toExams = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity exams = next();
		// Adding a questionnaire for a stranger first asks to add him, naming him twice in the
		// message.
		click(exams, R.id.common_add_id);
		AddPatientFragment ask = shown(exams, AddPatientFragment.class);
		assertEquals(exams.getString(R.string.format_of_add_patient, "李四", "李四"), textIn(ask.getView(), R.id.common_dialog_content_id));
		clickIn(ask.getView(), R.id.common_confirm_id);
		Intent request = peek(exams);
		assertEquals(AddPtnReqActivity.class.getName(), request.getComponent().getClassName());
		// An OK result from the request screen stands for the patient accepting, after which add
		// goes to the questionnaire list.
		Shadows.shadowOf(exams).receiveResult(request, Activity.RESULT_OK, new Intent());
		// Drops the start left over from handling the result, so the next check sees only the
		// second add's start.
		nextStarted();
		click(exams, R.id.common_add_id);
		assertEquals(MyChatExamActivity.class.getName(), nextStarted());
		// The card passed relationship 0 for a patient the doctor has not added.
		assertEquals(0, toExams.getIntExtra("relationship", -1));
	}

	@Test
	public void commonArticleOrMineSentToThePatientOfTheChat() throws Exception {
		StartSupport.signIn(MOBILE);
		// The patient is added straight in the backend; no card or main screen is opened here.
		patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000017");
		// As the chat's education button opens it (the chat itself does not open: see the report).
		Activity mine = StartSupport.launch(ChatMyEduListActivity.newIntent(RuntimeEnvironment.getApplication(), patient));
		click(mine, R.id.education_list_id);
		Activity classes = follow(mine);
		click(classes, R.id.right_text_id);
		Activity search = next();
		type(search, R.id.common_edit_text_id, "散步");
		click(search, R.id.common_cancel_id);
		tap(search, 0);
		// Search results opened from the chat's list carry the chat's patient along.
		assertEquals(patient, Shadows.shadowOf(search).getNextStartedActivity().getIntExtra("patient_id", 0));
		// Index 2 is the third category; its first article is the one saved below.
		tap(classes, 2);
		Activity articles = follow(classes);
		tap(articles, 0);
		Activity article = follow(articles);
		assertEquals(article.getString(R.string.save_and_send), text(article, R.id.common_send_id));
		// Save-and-send from the chat saves the article and sends it as an EDUCATION message to
		// the patient, after which the button only sends.
		click(article, R.id.common_send_id);
		assertEquals(article.getString(R.string.common_send), text(article, R.id.common_send_id));
		JSONObject message = Backend.area(Chats.class).messages().getJSONObject(0);
		assertEquals(patient + "|EDUCATION", message.getInt("toUid") + "|" + message.getString("msgType"));
		assertEquals(5, doctor().getJSONArray("educations").getJSONObject(0).getInt("from"));

		handBack(article, articles);
		handBack(articles, classes);
		handBack(classes, mine);
		// Row 0 is the copy just saved; one tap on its send view sends again, making two chat
		// messages.
		tap(mine, 0);
		Activity own = next();
		click(own, R.id.common_text_view_id);
		assertEquals(own.getString(R.string.common_send_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, Backend.area(Chats.class).messages().length());
	}

	@Test
	public void articlePageReadFromTheTemplateEducationPicker() throws Exception {
		StartSupport.signIn(MOBILE);
		// As a chemotherapy template's education row opens the picker.
		Activity picker = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), EduChmTplTabActivity.class)
				.putExtra("selected_bundle_tag", SelectedTplTabActivity.buildBundle(0, new ArrayList<TreatEdu>()))
				.putExtra("disease_id", 1));
		// The picker's common tab is the first visible ExpandableListView under the window.
		ExpandableListView common = (ExpandableListView) find(picker.getWindow().getDecorView(), ExpandableListView.class);
		// Child 0 of group 1 is rendered straight from the adapter, without expanding the group.
		View row = common.getExpandableListAdapter().getChildView(1, 0, false, null, common);
		assertEquals("化疗期间的营养", textIn(row, R.id.name_id));
		clickIn(row, R.id.name_id);
		Activity page = next();
		assertEquals(page.getString(R.string.title_education), text(page, R.id.text_title_id));
		// The article page loads the education by its id, 4.
		assertEquals(Backend.getBaseUrl() + "mdoctor/education/view/4", loaded(page));
	}

	// ---------------------------------------------------------------- helpers

	/** The last fragment of the type the screen shows (a dialog, a picker). */
	private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
		// Scans every fragment and keeps the last of the type that has a view, so removed dialogs
		// are skipped; null when none matches.
		T shown = null;
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			shown = type.isInstance(fragment) && fragment.getView() != null ? type.cast(fragment) : shown;
		}
		return shown;
	}

	private static void clickIn(View view, int id) throws Exception {
		// Settling after the click lets the work the click posted finish before the caller checks
		// anything.
		view.findViewById(id).performClick();
		StartSupport.settle();
	}

	/** Launches the screen the activity started for a result, remembering how for handBack. */
	private Activity follow(Activity activity) throws Exception {
		// The started intent is read first, before StartSupport.follow launches its screen from
		// it.
		Intent started = peek(activity);
		Activity shown = StartSupport.follow(activity);
		startedWith.put(shown, started);
		return shown;
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private void handBack(Activity done, Activity caller) throws Exception {
		// Uses the intent follow stored for the finished screen; a screen not opened by follow
		// gets null.
		StartSupport.handBack(done, caller, startedWith.get(done));
	}

	/** Launches the screen started last (the ones before it dropped). */
	private static Activity next() throws Exception {
		// Takes the start from the application's queue, so it also catches screens started through
		// the application context.
		Intent last = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		nextStarted();
		return StartSupport.launch(last);
	}

	/**
	 * From the card of the doctor's patient: his questionnaires (none yet), add (my templates, kept
	 * in myQuestionnaires), add, and the common template of the row.
	 */
	private Activity commonQuestionnaireFromCard(int row) throws Exception {
		// Opens the card, then the patient's questionnaire list, which must still be empty.
		click(patientCard(false), R.id.exam_layout_id);
		Activity exams = next();
		assertEquals(0, rows(exams));
		click(exams, R.id.common_add_id);
		// Kept in the field because a later test reads this list again after saving.
		myQuestionnaires = next();
		click(myQuestionnaires, R.id.common_id);
		Activity common = next();
		tap(common, row);
		return next();
	}

	/**
	 * Signs in the first time, with one patient (the doctor's own, or one who is not yet), and opens
	 * the patient's card.
	 */
	private Activity patientCard(boolean stranger) throws Exception {
		// Only the first call signs in and creates the patient; later calls reuse him and ignore
		// the stranger flag.
		if (patient == 0) {
			StartSupport.signIn(MOBILE);
			patient = stranger ? Backend.area(Patients.class).registerPatient("李四", "13900000018")
					: Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000017");
			// The main screen is started after the patient exists, before the card is opened.
			start(MainActivity.class);
		}
		PatientCardActivity.start(RuntimeEnvironment.getApplication(), patient);
		return next();
	}

	/** Opens the wheel picker of the row and confirms the wheels turned to these items. */
	private static void wheels(Activity activity, int row, int... items) throws Exception {
		click(activity, row);
		Fragment shown = shown(activity, Fragment.class);
		// One item means the single wheel, two mean the left and right wheels; more than two items
		// would index past this array.
		int[] ids = items.length == 1 ? new int[]{R.id.common_wheel_id} : new int[]{R.id.common_left_id, R.id.common_right_id};
		for (int i = 0; i < items.length; i++) {
			((WheelView) shown.getView().findViewById(ids[i])).setCurrentItem(items[i]);
		}
		// Confirming sets the row's value from the wheels just turned.
		shown.getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
	}

	private static String textIn(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Lets the app run its delayed work (a list's first load, a reload after a delete). */
	private static void later() throws Exception {
		// One second of the main looper covers the delayed loads and reloads these screens post.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartSupport.settle();
	}

	/** The address the screen's web view loaded. */
	private static String loaded(Activity activity) {
		// Reads the last address the web view was asked to load, not what a page would show.
		return Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
	}

	/** Taps the list row at the adapter position. */
	private static void tap(Activity activity, int position) throws Exception {
		ListView list = list(activity);
		// Header rows come first in the adapter: with one header, position 0 is adapter row 1.
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		StartSupport.settle();
	}

	/** The rows' texts, "|" between rows. */
	private static String rowTexts(Activity activity) {
		StringBuilder all = new StringBuilder();
		// The count is taken again on each pass and header and footer rows are excluded; an empty
		// or missing list gives "".
		for (int i = 0; i < rows(activity); i++) {
			all.append(i > 0 ? "|" : "").append(rowText(activity, i));
		}
		return all.toString();
	}

	private Activity fromWorkplace(int entry) throws Exception {
		// Same walk without adding a patient.
		return fromWorkplace(entry, false);
	}

	/**
	 * Signs in (with one patient, 张三, when asked), opens the Workplace tab of the main screen and
	 * taps its entry; returns the screen it opened.
	 */
	private Activity fromWorkplace(int entry, boolean withPatient) throws Exception {
		// A patient is added only when asked, and his id is stored in the patient field.
		StartSupport.signIn(MOBILE);
		if (withPatient) {
			patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000017");
		}
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		MainFragment page = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MainFragment) {
				page = (MainFragment) fragment;
			}
		}
		// Button 2 switches the main screen to the workplace tab.
		page.getView().findViewById(R.id.btn_id_2).performClick();
		StartSupport.settle();
		// Drops the start queued by the tab switch, so the entry's start is the one taken next.
		nextStarted();
		// The workplace fragment is found by its tag in the main fragment's child manager.
		page.getChildFragmentManager().findFragmentByTag("workplace").getView().findViewById(entry).performClick();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return StartSupport.launch(started);
	}

	private static JSONObject doctor() throws Exception {
		// The doctor's saved state as JSON: educations, templates and the sent lists the tests
		// check.
		return Backend.area(Education.class).doctor(MOBILE);
	}

	/** The screen's list: the first shown under its content. */
	private static ListView list(Activity activity) {
		// Takes the first visible ListView in depth-first order under the decor view.
		return (ListView) find(activity.getWindow().getDecorView(), ListView.class);
	}

	private static View find(View view, Class<?> type) {
		// A view of the type counts only when itself visible; an invisible match is not returned,
		// but its children are still searched.
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return view;
		}
		View found = null;
		// Children are searched in order, stopping at the first match found.
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), type);
		}
		return found;
	}

	private static int rows(Activity activity) {
		ListView list = list(activity);
		// No list or no adapter counts as 0; header and footer rows are subtracted from the
		// adapter count.
		return list == null || list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of the row at the adapter position, joined by "|". */
	private static String rowText(Activity activity, int position) {
		ListView list = list(activity);
		// The position is shifted past headers so it means a data row, as in tap.
		return texts(list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list));
	}

	private static String texts(View view) {
		// Invisible views and all they hold give an empty text, so hidden labels never reach the
		// joined string.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			// Empty texts are skipped, so a row with a title, an empty label and a status joins to
			// "title|status".
			if (text.length() > 0) {
				all.append(all.length() > 0 ? "|" : "").append(text);
			}
		}
		return all.toString();
	}

	/** Swipes the row at the adapter position open and taps its first menu button. */
	private static void swipeDelete(Activity activity, int position) throws Exception {
		ListView list = list(activity);
		// Measuring and laying out at a fixed 1080 by 1920 gives the list its child views, which
		// the menu lookup needs.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		int row = position + list.getHeaderViewsCount();
		((com.baoyz.swipemenulistview.SwipeMenuListView) list).smoothOpenMenu(row);
		// The child index is counted from the first visible position, since the list only holds
		// the views on screen.
		ViewGroup shown = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition());
		// The first child of the opened row is its menu, which must be showing before its first
		// button is clicked.
		ViewGroup menu = (ViewGroup) shown.getChildAt(0);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(0).performClick();
		StartSupport.settle();
	}
}
