/*
 * Robolectric tests of the online-consult, paid-consult and pharmacy-consult jobs. Each test seeds
 * the backend's Consults and Patients areas and signs a doctor in through the real splash, login
 * and main screens. It then drives screens by clicks, typing and delivered results, and checks
 * toasts, started intents and what the backend stored. Moving between screens goes through the
 * application's start queue: opened launches the newest started screen of a given type,
 * nextStarted and peek read the queue, and handBack returns a finished screen's result to the
 * screen that started it. Lists are read through their adapters with header rows removed, and
 * later lets pull-to-refresh lists finish before rows are counted.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.activity.AddPrescribeActivity;
import com.lanmelix.mobdoc.doc.activity.AnswerSpecActivity;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.DepartmentManageActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorVerifyActivity;
import com.lanmelix.mobdoc.doc.activity.DrugConsultActivity;
import com.lanmelix.mobdoc.doc.activity.DrugsActivity;
import com.lanmelix.mobdoc.doc.activity.ImgTxtConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ImgTxtServiceActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.MobileConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.MoreOfConsultActivity;
import com.lanmelix.mobdoc.doc.activity.NewQuesConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.activity.PatientSubscribeActivity;
import com.lanmelix.mobdoc.doc.activity.PhoneServiceActivity;
import com.lanmelix.mobdoc.doc.activity.PrescribeDetailActivity;
import com.lanmelix.mobdoc.doc.activity.QuesChatActivity;
import com.lanmelix.mobdoc.doc.activity.SelectFreePatientActivity;
import com.lanmelix.mobdoc.doc.activity.SplashActivity;
import com.lanmelix.mobdoc.doc.adapter.DepartmentManageAdapter;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.AllConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseUploadFragment;
import com.lanmelix.mobdoc.doc.fragment.ChatCloseFragment;
import com.lanmelix.mobdoc.doc.fragment.CustomMenuFragment;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.fragment.DeleteInHospitalFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugSearchFragment;
import com.lanmelix.mobdoc.doc.fragment.DrugSpecFragment;
import com.lanmelix.mobdoc.doc.fragment.InHosSubscribeFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.MobileConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.MyConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.TripleTextFragment;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.lanmelix.mobdoc.doc.widget.BadgeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.Backend;
import backend.Consults;
import backend.Patients;

/**
 * The online-consult, paid-consult and pharmacy-consult jobs, driven through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest {

	/**
	 * The one doctor account used by every test here. register and logIn sign in with it, and
	 * backend reads such as settings and getProfile look it up by it.
	 */
	private static final String MOBILE = "13800000019";

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Test
	public void rulesAgreedOnceThenChatHeaderOpensConsultList() throws Exception {
		// signIn(false) leaves the doctor unverified. While the rules are not yet agreed, the chat
		// tab's consult header opens the rules screen.
		View chat = chatTab(signIn(false));
		chat.findViewById(R.id.common_consult_layout_id).performClick();
		Activity rules = opened(AnswerSpecActivity.class);
		// After one agree tap, forward shows a SingleChoiceFragment and starts nothing. Only after
		// a second agree tap does forward open the consult list and finish the rules screen.
		click(rules, R.id.common_agree_id);
		click(rules, R.id.common_forward_id);
		assertNotNull(StartSupport.find((FragmentActivity) rules, SingleChoiceFragment.class));
		assertNull(nextStarted());
		click(rules, R.id.common_agree_id);
		click(rules, R.id.common_forward_id);
		assertEquals(OnlineConsultActivity.class.getName(), nextStarted());
		assertTrue(rules.isFinishing());

		// Once the rules are agreed, the same header goes straight to the consult list.
		chat.findViewById(R.id.common_consult_layout_id).performClick();
		assertEquals(OnlineConsultActivity.class.getName(), nextStarted());
	}

	@Test
	public void questionReadWithImagesAnsweredThenFurtherQuestionAnswered() throws Exception {
		signIn(true);
		// addQuestion returns the question's id, which is used later to read its answers and add a
		// follow-up. One image url is attached here.
		int asked = consults().addQuestion("张患者", "高血压", "血压高要一直吃药吗", "头晕两周", Backend.getBaseUrl() + "files/x.jpg");
		Activity list = start(OnlineConsultActivity.class);
		ListView all = (ListView) StartSupport.fragment((FragmentActivity) list, AllConsultFragment.class).getView()
				.findViewById(R.id.common_list_view_id);
		assertEquals(1, rows(all));
		pick(all, 0);
		// The intent is peeked before opened takes it off the queue, so the detail screen can be
		// launched again later with the same extras.
		Intent toDetail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity detail = opened(NewQuesConsultInfoActivity.class);
		assertEquals("血压高要一直吃药吗", text(detail, R.id.ques_id));
		// The name line joins name, sex and age with slashes, with the description on a second
		// line. Sex and age are not among addQuestion's arguments, so they come from the backend's
		// record.
		assertEquals("张患者/女/36岁\n头晕两周", text(detail, R.id.name_id));
		// With one image, the first slot shows and the second is INVISIBLE rather than GONE, so it
		// keeps its space.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_id_0).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_id_1).getVisibility());

		// Answering with an empty box only shows the hint toast and sends nothing.
		click(detail, R.id.answer_id);
		assertEquals(detail.getString(R.string.hint_input_answer), ShadowToast.getTextOfLatestToast());
		type(detail, R.id.content_id, "建议规律服药，定期复查");
		click(detail, R.id.answer_id);
		// A sent answer is stored on the backend, listed once on the screen, and clears the input
		// box.
		assertEquals("建议规律服药，定期复查", consults().answers(asked).getJSONObject(0).getString("content"));
		ListView answers = (ListView) detail.findViewById(R.id.common_list_view_id);
		assertEquals(1, rows(answers));
		assertEquals("", text(detail, R.id.content_id));

		// A follow-up added on the backend only appears once the detail screen is launched again
		// from the saved intent.
		consults().followUp(asked, "需要空腹吃吗");
		detail = launch(toDetail);
		answers = (ListView) detail.findViewById(R.id.common_list_view_id);
		View row = row(answers, 0);
		row.findViewById(R.id.add_answer_layout_id).performClick();
		// peek keeps the append intent, so handBack can later hand the append screen's result to
		// the detail screen.
		Intent toAppend = peek(detail);
		Activity append = StartSupport.follow(detail);
		type(append, R.id.common_edit_text_id, "饭后服用即可");
		click(append, R.id.common_send_id);
		assertTrue(append.isFinishing());
		assertEquals("饭后服用即可", consults().answers(asked).getJSONObject(0).getJSONArray("questionsAndAnswers")
				.getJSONObject(0).getString("answerContent"));
		// After handBack the detail list is read again. The answered follow-up now hides its
		// add-answer row.
		StartSupport.handBack(append, detail, toAppend);
		row = row(answers, 0);
		assertEquals(View.GONE, row.findViewById(R.id.add_answer_layout_id).getVisibility());
	}

	@Test
	public void allQuestionsSortedAndFilteredFromPopupsAndMyAnswersListed() throws Exception {
		signIn(true);
		// Two questions with no answers yet. The All list's default order puts the one added last
		// at position 0.
		consults().addQuestion("王患者", "胃炎", "饭后胃痛怎么办", "三天了");
		consults().addQuestion("张患者", "高血压", "血压高要一直吃药吗", "头晕两周");
		FragmentActivity consult = (FragmentActivity) start(OnlineConsultActivity.class);
		View mine = StartSupport.fragment(consult, MyConsultFragment.class).getView();
		View goAnswer = mine.findViewById(R.id.common_forward_id);
		// The go-answer button's grandparent is the block that holds it. That block is shown while
		// the doctor has answered nothing.
		assertEquals(View.VISIBLE, ((View) goAnswer.getParent().getParent()).getVisibility());
		((ViewPager) consult.findViewById(R.id.view_pager)).setCurrentItem(1);
		// With the pager moved to page 1, go-answer switches it back to page 0, the All list.
		goAnswer.performClick();
		assertEquals(0, ((ViewPager) consult.findViewById(R.id.view_pager)).getCurrentItem());

		ListView all = (ListView) StartSupport.fragment(consult, AllConsultFragment.class).getView().findViewById(R.id.common_list_view_id);
		pick(all, 0);
		Activity detail = opened(NewQuesConsultInfoActivity.class);
		type(detail, R.id.content_id, "建议低盐饮食");
		click(detail, R.id.answer_id);

		// The consult screen is started anew so both lists load again after the answer.
		consult = (FragmentActivity) start(OnlineConsultActivity.class);
		all = (ListView) StartSupport.fragment(consult, AllConsultFragment.class).getView().findViewById(R.id.common_list_view_id);
		assertEquals("[血压高要一直吃药吗, 饭后胃痛怎么办]", questions(all));
		// Item 1 of the left popup changes the order to less-to-more, which reverses the list.
		// Item 1 of the right popup then leaves only the question that was not answered.
		choose(consult, R.id.common_left_id, 1);
		assertEquals(consult.getString(R.string.sort_from_less_to_more), text(consult, R.id.common_left_id));
		assertEquals("[饭后胃痛怎么办, 血压高要一直吃药吗]", questions(all));
		choose(consult, R.id.common_right_id, 1);
		assertEquals("[饭后胃痛怎么办]", questions(all));
		ListView answered = (ListView) StartSupport.fragment(consult, MyConsultFragment.class).getView().findViewById(R.id.common_list_view_id);
		// The answered question shows up in the doctor's own list.
		assertEquals("[血压高要一直吃药吗]", questions(answered));
	}

	@Test
	public void morePageTurnsRecommendationOnAndOffAndOpensRules() throws Exception {
		signIn(true);
		Activity consult = start(OnlineConsultActivity.class);
		click(consult, R.id.right_text_id);
		Activity more = opened(MoreOfConsultActivity.class);
		assertFalse(more.findViewById(R.id.recommend_open_id).isSelected());
		// Each tap on the switch writes consultationRecommendInd to the backend at once: 1 after
		// turning it on, 0 after turning it off.
		click(more, R.id.recommend_open_id);
		assertTrue(more.findViewById(R.id.recommend_open_id).isSelected());
		assertEquals(1, consults().settings(MOBILE).getInt("consultationRecommendInd"));
		// A newly started more screen also shows the switch on.
		assertTrue(start(MoreOfConsultActivity.class).findViewById(R.id.recommend_open_id).isSelected());
		click(more, R.id.recommend_open_id);
		assertEquals(0, consults().settings(MOBILE).getInt("consultationRecommendInd"));

		click(more, R.id.common_forward_id);
		Intent rules = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), rules.getComponent().getClassName());
		// Only the url's ending is compared, so the check holds whatever base the url starts with.
		assertTrue(rules.getStringExtra("url").endsWith("/app/page/ask/rule-brief"));
	}

	@Test
	public void paidConsultOrdersListedAndOpenedFromChatHeader() throws Exception {
		FragmentActivity main = signIn(true);
		// Two reserve records, a phone one and then an image-text one. The list puts the later one
		// first, so position 0 opens the image-text order and position 1 the phone order.
		consults().addReserveRecord(MOBILE, "TELEPHONE_ASK", "李患者", "糖尿病", "血糖偏高");
		consults().addReserveRecord(MOBILE, "PHOTO_ASK", "赵患者", "胃炎", "饭后胃胀");
		chatTab(main).findViewById(R.id.patient_subscribe_layout_id).performClick();
		FragmentActivity subscribe = (FragmentActivity) opened(PatientSubscribeActivity.class);
		TripleTextFragment offer = StartSupport.find(subscribe, TripleTextFragment.class);
		// The offer prompt's confirm opens the image-text service setup. A second start of the
		// screen shows no offer.
		offer.getView().findViewById(R.id.common_confirm_id).performClick();
		assertEquals(ImgTxtServiceActivity.class.getName(), nextStarted());
		assertNull(StartSupport.find((FragmentActivity) start(PatientSubscribeActivity.class), TripleTextFragment.class));

		ListView orders = (ListView) StartSupport.fragment(subscribe, MobileConsultFragment.class).getView()
				.findViewById(R.id.common_list_view_id);
		assertEquals(2, rows(orders));
		pick(orders, 1);
		Activity call = opened(MobileConsultInfoActivity.class);
		assertEquals("李患者", text(call, R.id.name_id));
		assertEquals("血糖偏高", text(call, R.id.disease_desc));
		// Contacting from the phone order opens a chat, and the patient's id travels in the
		// chat_patient extra.
		click(call, R.id.contact_ddzs_id);
		Intent assistant = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), assistant.getComponent().getClassName());
		assertEquals(21, assistant.getIntExtra("chat_patient", 0));
		pick(orders, 0);
		assertEquals("赵患者", text(opened(ImgTxtConsultInfoActivity.class), R.id.name_id));
	}

	@Test
	public void customPhoneAndImageTextFeesSetAndImageTextTurnedOff() throws Exception {
		signIn(true);
		FragmentActivity subscribe = (FragmentActivity) start(PatientSubscribeActivity.class);
		// The charge-setting link in the phone list starts the phone service screen, which follow
		// then launches.
		StartSupport.find(subscribe, MobileConsultFragment.class).getView().findViewById(R.id.charge_setting).performClick();
		Activity phone = StartSupport.follow(subscribe);
		assertEquals(PhoneServiceActivity.class, phone.getClass());
		click(phone, R.id.define_fee_layout_id);
		Intent toCustom = peek(phone);
		Activity custom = StartSupport.follow(phone);
		// A fee of 10 is refused with the fees-max tip toast and the screen stays open. 250 is
		// accepted, finishes the screen, and is saved as telephoneAskFees.
		type(custom, R.id.fee_id, "10");
		click(custom, R.id.right_text_id);
		assertEquals(custom.getString(R.string.consult_fees_max_tip), ShadowToast.getTextOfLatestToast());
		type(custom, R.id.fee_id, "250");
		click(custom, R.id.right_text_id);
		assertTrue(custom.isFinishing());
		// handBack delivers the custom screen's result to the phone screen, standing in for the
		// real return to it.
		StartSupport.handBack(custom, phone, toCustom);
		assertEquals(250, Backend.getProfile(MOBILE).getInt("telephoneAskFees"));

		Activity photo = start(ImgTxtServiceActivity.class);
		click(photo, R.id.define_fee_layout_id);
		toCustom = peek(photo);
		custom = StartSupport.follow(photo);
		type(custom, R.id.fee_id, "99");
		click(custom, R.id.right_text_id);
		StartSupport.handBack(custom, photo, toCustom);
		assertEquals(99, Backend.getProfile(MOBILE).getInt("photoAskFees"));
		// The image-text screen shows the new fee at the start of fee_id's text.
		assertTrue(text(photo, R.id.fee_id).startsWith("99"));
		// fee4 turns image-text consulting off. photoAskInd becomes 0 on the backend, and fee4
		// remains the checked button.
		click(photo, R.id.fee4);
		assertEquals(0, Backend.getProfile(MOBILE).getInt("photoAskInd"));
		assertEquals(R.id.fee4, ((RadioGroup) photo.findViewById(R.id.fee_group)).getCheckedRadioButtonId());
		click(photo, R.id.add_patient_id);
		assertEquals(SelectFreePatientActivity.class.getName(), nextStarted());
	}

	@Test
	public void pendingAppointmentsAcceptedRescheduledAndDeletedThenInHospitalOffered() throws Exception {
		// The account is registered without logging in yet, so the appointments below exist before
		// the app first fetches the doctor's patients.
		register(true);
		Patients patients = Backend.area(Patients.class);
		// The first appointment's patient is registered on the backend but is not added as the
		// doctor's patient. The second's patient is the doctor's own. The third is made from a
		// patient id passed directly. The list shows them newest first.
		int deleted = consults().addAppointment(MOBILE, patients.registerPatient("钱患者", "13900000011"), "钱患者", "2024-06-01", "复查");
		int sun = patients.addPatient(MOBILE, "孙患者", "13900000012");
		int moved = consults().addAppointment(MOBILE, sun, "孙患者", "2024-06-02", "取药");
		int accepted = consults().addAppointment(MOBILE, 9003, "周患者", "2024-06-03", "住院");
		// logIn comes after the seeding, so the main screen's patient fetch stores the second
		// patient.
		logIn();
		FragmentActivity subscribe = (FragmentActivity) start(PatientSubscribeActivity.class);
		InHosSubscribeFragment pending = StartSupport.fragment(subscribe, InHosSubscribeFragment.class);
		ListView list = (ListView) pending.getView().findViewById(R.id.common_list_view_id);
		assertEquals(3, rows(list));

		// Row 0 is the appointment added last. Agreeing sets its status to 2 and removes it from
		// the list, so row 0 becomes the rescheduled one.
		row(list, 0).findViewById(R.id.agree_subscribe_id).performClick();
		StartSupport.settle();
		assertEquals(subscribe.getString(R.string.has_agree_subscribe), ShadowToast.getTextOfLatestToast());
		assertEquals(2, consults().appointment(accepted).getInt("status"));

		row(list, 0).findViewById(R.id.common_reply_id).performClick();
		Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// Reply on an appointment whose patient is the doctor's opens a chat carrying that
		// patient's id.
		assertEquals(sun, chat.getIntExtra("chat_patient", 0));
		row(list, 0).findViewById(R.id.change_date_id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based. Month 6 is therefore stored as the seventh
		// month, 07 in the saved date.
		picker.updateDate(2024, 6, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertEquals(subscribe.getString(R.string.change_subscribe_date_successed), ShadowToast.getTextOfLatestToast());
		assertEquals("2024-07-15", consults().appointment(moved).getString("date"));
		// A rescheduled appointment leaves the pending list, so one row remains.
		assertEquals(1, rows(list));

		row(list, 0).findViewById(R.id.common_reply_id).performClick();
		StartSupport.settle();
		// Reply on the appointment whose patient is not the doctor's shows an AddPatientFragment
		// inside the pending fragment instead of starting a chat.
		assertTrue(pending.getChildFragmentManager().getFragments().get(0) instanceof AddPatientFragment);
		row(list, 0).findViewById(R.id.common_delete_id).performClick();
		StartSupport.settle();
		// Delete first asks through a DeleteInHospitalFragment, and only its confirm removes the
		// appointment.
		StartSupport.find(subscribe, DeleteInHospitalFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		// later lets the list's pull-to-refresh finish, so the emptied list is counted after it
		// has reloaded.
		later(subscribe);
		assertNull(consults().appointment(deleted));
		assertEquals(0, rows(list));
		// With no rows left, the view that reads the go-to-add-in-hospital text opens the
		// in-hospital screen.
		withText(pending.getView(), subscribe.getString(R.string.go_to_add_in_hospital)).performClick();
		assertEquals(InHospitalActivity.class.getName(), nextStarted());
	}

	@Test
	public void pharmacyTabsShowRedDotsAndRecommendFromChosenDepartments() throws Exception {
		signIn(true);
		consults().addPharmacyConsultation("吴患者", 1, 45, "内科", "降压药能和感冒药一起吃吗");
		consults().addPharmacyConsultation("郑患者", 0, 6, "儿科", "孩子发烧用什么药");
		RedPointPrefs dots = new RedPointPrefs(RuntimeEnvironment.getApplication());
		// Both red-dot flags are set before the screen starts. Opening it clears the recommended
		// flag and hides that tab's dot, while the my-answers tab keeps its dot.
		dots.setRecommendConsult(1);
		dots.setMyAnsConsult(1);
		FragmentActivity pharmacy = (FragmentActivity) start(DrugConsultActivity.class);
		ViewGroup tabs = (ViewGroup) pharmacy.findViewById(R.id.tab_layout);
		// Each tab is a ViewGroup whose second child is its dot.
		assertEquals(View.GONE, ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(2)).getChildAt(1).getVisibility());
		assertEquals(0, dots.getRecommendConsult());
		// pages orders the tabs by their type argument, so index 1 is All, holding both
		// consultations, and index 0 is the empty recommended tab.
		assertEquals(2, rows(drugList(pharmacy, 1)));
		assertEquals(0, rows(drugList(pharmacy, 0)));
		assertEquals(View.VISIBLE, pages(pharmacy).get(0).getView().findViewById(R.id.empty_layout).getVisibility());

		click(pharmacy, R.id.right_text_id);
		Activity departments = opened(DepartmentManageActivity.class);
		ListView list = (ListView) departments.findViewById(R.id.listView);
		assertEquals(5, list.getAdapter().getCount());
		// Checking the first department and saving stores [1] on the backend. The recommended tab
		// then lists one consultation.
		row(list, 0).findViewById(R.id.cbItem).performClick();
		later(pharmacy);
		click(departments, R.id.right_text_id);
		assertEquals(departments.getString(R.string.common_save_successed), ShadowToast.getTextOfLatestToast());
		assertEquals("[1]", consults().settings(MOBILE).getJSONArray("departments").toString());
		assertEquals(1, rows(drugList(pharmacy, 0)));
		departments = start(DepartmentManageActivity.class);
		DepartmentManageAdapter checks = (DepartmentManageAdapter) ((ListView) departments.findViewById(R.id.listView)).getAdapter();
		assertEquals(1, checks.getCheckedItems().size());
		// cbAll checks all five departments, on top of the one already checked.
		click(departments, R.id.cbAll);
		assertEquals(5, checks.getCheckedItems().size());
	}

	@Test
	public void pharmacyConsultationClaimedThenChattedWithTextAndPhotoUntilClosed() throws Exception {
		signIn(true);
		// Camera and storage permissions are granted up front, so the photo step below can start
		// the camera.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Tapping the question in the All tab claims it. The toast reports success, the backend
		// records the doctor's uuid as doctorUid, and the chat screen starts.
		int asked = askAndTap("降压药能和感冒药一起吃吗");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.occupy_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(Backend.getProfile(MOBILE).getInt("uuid"), consults().pharmacyConsultation(asked).getInt("doctorUid"));
		assertEquals(QuesChatActivity.class.getName(), nextStarted());
		FragmentActivity pharmacy = (FragmentActivity) start(DrugConsultActivity.class);
		// Once claimed, the consultation leaves the All tab and is opened from the my-answers tab
		// at index 2.
		assertEquals(0, rows(drugList(pharmacy, 1)));
		pick(drugList(pharmacy, 2), 0);
		Activity chat = opened(QuesChatActivity.class);
		assertEquals("吴患者", text(chat, R.id.name_id));

		type(chat, R.id.common_edit_text_id, "可以，间隔两小时");
		// The send button shows only once text is typed.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.common_send_id).getVisibility());
		click(chat, R.id.common_send_id);
		JSONObject held = consults().pharmacyConsultation(asked);
		assertEquals("可以，间隔两小时", held.getJSONArray("messages").getJSONObject(0).getString("content"));

		// The press-to-speak button opens the upload chooser. onSelect with btn_id_0 is then
		// called straight on the activity, as the chooser would, and this starts the camera for a
		// result.
		click(chat, R.id.press_to_speak_icon_id);
		((BaseUploadFragment.OnUploadSelectListener) chat).onSelect(R.id.btn_id_0);
		Intent camera = Shadows.shadowOf(chat).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The chat keeps the path the camera should write to as a tag on the button. A small JPEG
		// is written there before the camera result is delivered.
		String shot = (String) chat.findViewById(R.id.press_to_speak_icon_id).getTag(R.id.image_id);
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		StartSupport.settle();
		held = consults().pharmacyConsultation(asked);
		// The photo becomes the second message, typed PHARMACY_IMG, and its content is a url on
		// the backend.
		assertEquals("PHARMACY_IMG", held.getJSONArray("messages").getJSONObject(1).getString("msgType"));
		assertTrue(held.getJSONArray("messages").getJSONObject(1).getString("content").startsWith(Backend.getBaseUrl()));

		consults().closePharmacyConsultation(asked);
		// A new chat for the same intent, set up after the backend closed the consultation, shows
		// the close fragment once settled.
		ActivityController<QuesChatActivity> again = Robolectric.buildActivity(QuesChatActivity.class, chat.getIntent()).setup();
		StartSupport.settle();
		assertTrue(StartSupport.fragment(again.get(), ChatCloseFragment.class).isAdded());
	}

	@Test
	public void drugsPickedByCategoryAndSearchWithTheirUsageSet() throws Exception {
		signIn(true);
		FragmentActivity drugs = (FragmentActivity) start(DrugsActivity.class);
		// Each side holds its list as its first child: the categories on the left, and on the
		// right the kinds of the chosen category.
		AdapterView<?> categories = (AdapterView<?>) ((ViewGroup) drugs.findViewById(R.id.common_left_id)).getChildAt(0);
		AdapterView<?> kinds = (AdapterView<?>) ((ViewGroup) drugs.findViewById(R.id.common_right_id)).getChildAt(0);
		assertEquals("[抗感染药, 心血管用药]", names(kinds));
		// Tapping category 1 replaces the kinds list with that category's kinds.
		tap(categories, 1, R.id.name_id);
		assertEquals("[感冒用药, 消化用药]", names(kinds));
		// Picking a kind opens the search fragment, which lists that kind's drugs.
		tap(kinds, 0, R.id.name_id);
		DrugSearchFragment search = StartSupport.find(drugs, DrugSearchFragment.class);
		AdapterView<?> found = (AdapterView<?>) search.getView().findViewById(R.id.common_list_view_id);
		assertEquals("[感冒清热颗粒]", names(found));
		tap(found, 0, R.id.common_select_id);
		// The spec dialog is the newest fragment in the search fragment's child manager.
		DrugSpecFragment spec = (DrugSpecFragment) last(search.getChildFragmentManager());
		assertEquals("常规用法 : 开水冲服，一次1袋，一日2次", shown(spec.getView(), R.id.common_usage));
		// Confirming before a take time is chosen only shows the require-take-time toast.
		spec.getView().findViewById(R.id.common_confirm_id).performClick();
		assertEquals(drugs.getString(R.string.require_take_time), ShadowToast.getTextOfLatestToast());
		menu(spec, R.id.time_id, "饭后");
		// Choosing the custom unit item opens a custom menu fragment. The text typed there becomes
		// the unit the spec shows.
		menu(spec, R.id.common_unit, "自定义");
		CustomMenuFragment custom = (CustomMenuFragment) last(spec.getChildFragmentManager());
		((TextView) custom.getView().findViewById(R.id.common_edit_text_id)).setText("包");
		press(custom.getView(), R.id.common_confirm_id);
		menu(spec, R.id.operation_id, "口服");
		assertEquals("包", shown(spec.getView(), R.id.common_unit));
		press(spec.getView(), R.id.common_confirm_id);
		// The badge on the search's confirm button counts the drugs picked so far.
		assertEquals("1", ((TextView) badge(search.getView().findViewById(R.id.common_confirm_id))).getText().toString());

		((TextView) search.getView().findViewById(R.id.common_edit_text_id)).setText("阿莫西林");
		// common_cancel_id runs the name search here and replaces the list. The earlier pick is
		// kept, so confirming returns only that drug with its usage.
		press(search.getView(), R.id.common_cancel_id);
		assertEquals("[阿莫西林胶囊]", names(found));
		press(search.getView(), R.id.common_confirm_id);
		assertTrue(drugs.isFinishing());
		// The picks return in the result intent's drug extra as DrugSpec parcelables.
		ArrayList<DrugSpec> picked = Shadows.shadowOf(drugs).getResultIntent().getParcelableArrayListExtra("drug");
		assertEquals(1, picked.size());
		assertEquals("饭后", picked.get(0).getTakeTime());
		assertEquals("口服", picked.get(0).getUsage());
	}

	@Test
	public void drugAdviceWrittenFromConsultChatThenOpenedFromItsMessage() throws Exception {
		signIn(true);
		int asked = askAndTap("咳嗽有痰吃什么药");
		Activity chat = opened(QuesChatActivity.class);
		// other_id opens the drug-advice screen, which starts the drug picker. The picker's result
		// is delivered directly here instead of running the picker.
		click(chat, R.id.other_id);
		Activity advice = opened(AddPrescribeActivity.class);
		Intent toDrugs = peek(advice);
		assertEquals(DrugsActivity.class.getName(), toDrugs.getComponent().getClassName());
		ArrayList<DrugSpec> picked = new ArrayList<DrugSpec>();
		// Two drugs are given so that one can be deleted. The arguments follow DrugSpec's
		// constructor order.
		picked.add(new DrugSpec(1001, "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", 1, "饭后", 3, 2, "粒", "口服", ""));
		picked.add(new DrugSpec(1002, "头孢克肟片", "头孢克肟", "0.1g*6片", 1, "饭后", 3, 1, "片", "口服", ""));
		Shadows.shadowOf(advice).receiveResult(toDrugs, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("drug", picked));
		StartSupport.settle();
		ListView drugs = (ListView) advice.findViewById(R.id.common_list_view_id);
		// Delete asks through a DelFragment, and only its confirm removes the row.
		row(drugs, 1).findViewById(R.id.common_delete_id).performClick();
		StartSupport.settle();
		StartSupport.find((FragmentActivity) advice, DelFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertEquals(1, rows(drugs));

		type(advice, R.id.common_result_id, "急性支气管炎");
		row(drugs, 0).findViewById(R.id.common_usage).performClick();
		StartSupport.settle();
		DrugSpecFragment usage = StartSupport.find((FragmentActivity) advice, DrugSpecFragment.class);
		menu(usage, R.id.time_id, "睡前");
		// A custom usage longer than five characters is saved whole.
		menu(usage, R.id.operation_id, "自定义");
		CustomMenuFragment custom = (CustomMenuFragment) last(usage.getChildFragmentManager());
		((TextView) custom.getView().findViewById(R.id.common_edit_text_id)).setText("温水送服勿嚼碎");
		press(custom.getView(), R.id.common_confirm_id);
		press(usage.getView(), R.id.common_confirm_id);
		// A validity of 31 days is refused with the expire-time toast. 7 days is accepted, and
		// sending then finishes the advice screen.
		type(advice, R.id.common_day, "31");
		click(advice, R.id.common_send_id);
		assertEquals(advice.getString(R.string.require_expire_time2), ShadowToast.getTextOfLatestToast());
		type(advice, R.id.common_day, "7");
		click(advice, R.id.common_send_id);
		assertEquals(advice.getString(R.string.common_success_to_add_drug), ShadowToast.getTextOfLatestToast());
		assertTrue(advice.isFinishing());
		JSONObject written = consults().pharmacyConsultation(asked).getJSONArray("prescriptions").getJSONObject(0);
		assertEquals("急性支气管炎", written.getString("diagnosis"));
		assertEquals("阿莫西林胶囊", written.getJSONArray("recipes").getJSONObject(0).getString("drugName"));
		assertEquals("睡前", written.getJSONArray("recipes").getJSONObject(0).getString("useTime"));
		assertEquals("温水送服勿嚼碎", written.getJSONArray("recipes").getJSONObject(0).getString("usage"));

		ListView messages = (ListView) chat.findViewById(R.id.common_list_view_id);
		// The last chat message is the advice just sent. Tapping its drug block opens the
		// prescription detail.
		row(messages, rows(messages) - 1).findViewById(R.id.chat_drug_layout).performClick();
		Activity record = opened(PrescribeDetailActivity.class);
		assertEquals("诊断 : 急性支气管炎", text(record, R.id.common_diagnose_id));
		ListView recipes = (ListView) record.findViewById(R.id.common_list_view_id);
		assertEquals(1, rows(recipes));
		// The validity text is in the adapter's last view, after the single recipe row, so it is
		// read by adapter count instead of rows. A list with one recipe and one footer has count
		// 2, so view 1 is read.
		assertEquals("用药建议7天有效", shown(recipes.getAdapter().getView(recipes.getAdapter().getCount() - 1, null, recipes), R.id.time_id));
	}

	@Test
	public void recommendedQuestionsPushedAreAcknowledgedAndRaiseTheConsultBadge() throws Exception {
		View chat = chatTab(signIn(true));
		// The push service is created before the broadcast and destroyed only after everything has
		// settled.
		ServiceController<PushService> push = Robolectric.buildService(PushService.class).create();
		StartSupport.settle();
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		JSONArray questions = new JSONArray().put(new JSONObject().put("id", 41).put("content", "胸闷"))
				.put(new JSONObject().put("id", 42).put("content", "心慌"));
		// The body is JSON: a CONSULTATION_RECOMMEND message with id 77 that carries two
		// questions.
		message.addBody(new TextMessageBody(new JSONObject().put("category", "CONSULTATION").put("id", 77)
				.put("msgType", "CONSULTATION_RECOMMEND").put("data", questions).toString()));
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent("consult_message").putExtra("consult_message", message));
		StartSupport.settle();
		push.destroy();
		// The service acknowledges the message on the backend by its id. The consult badge counts
		// the two questions.
		assertEquals("[77]", consults().settings(MOBILE).getJSONArray("acknowledged").toString());
		TextView consult = (TextView) badge(chat.findViewById(R.id.common_consult_id));
		assertEquals(View.VISIBLE, consult.getVisibility());
		assertEquals("2", consult.getText().toString());
	}

	@Test
	public void claimingNeedsVerification() throws Exception {
		signIn(false);
		int asked = askAndTap("降压药能和感冒药一起吃吗");
		// An unverified doctor gets an AlertDialog instead of a claim. Its positive button opens
		// verification, and doctorUid stays 0.
		AlertDialog verify = (AlertDialog) ShadowDialog.getLatestDialog();
		verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertEquals(DoctorVerifyActivity.class.getName(), nextStarted());
		assertEquals(0, consults().pharmacyConsultation(asked).getInt("doctorUid"));
	}

	/** (Verified from the first start: a later start's profile re-sync can answer before or after the cached one.) */
	@Test
	public void claimingFailsOnceTheConsultationClosed() throws Exception {
		signIn(true);
		int asked = consults().addPharmacyConsultation("吴患者", 1, 45, "内科", "降压药能和感冒药一起吃吗");
		FragmentActivity pharmacy = (FragmentActivity) start(DrugConsultActivity.class);
		// The consultation closes after the screen has loaded it. The tap then fails with the
		// occupy-failed toast and no screen starts.
		consults().closePharmacyConsultation(asked);
		pick(drugList(pharmacy, 1), 0);
		assertEquals(pharmacy.getString(R.string.occupy_failed), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	// ---------------------------------------------------------------- helpers

	/** Taps the view of the id in the list's row at the position. */
	private static void tap(AdapterView<?> list, int position, int id) throws Exception {
		// Rows are built fresh with getView, so the tap works even on rows the list has never laid
		// out.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		StartSupport.settle();
	}

	private static void press(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		StartSupport.settle();
	}

	private static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The red dot or count drawn on the view. */
	private static View badge(View target) {
		// The badge is searched among the target's siblings, so the target must sit in a
		// ViewGroup. The result is null when no BadgeView is there.
		ViewGroup frame = (ViewGroup) target.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BadgeView) {
				return frame.getChildAt(i);
			}
		}
		return null;
	}

	/** The name_id texts of the list's rows. */
	private static String names(AdapterView<?> list) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Names are read from views the adapter builds, not from the screen, so rows off
			// screen count too.
			shown.add(shown(list.getAdapter().getView(i, null, list), R.id.name_id));
		}
		return shown.toString();
	}

	/** Opens the spec dialog's menu of the field and picks the item that reads the value. */
	private static void menu(DrugSpecFragment spec, int field, String value) throws Exception {
		press(spec.getView(), field);
		AdapterView<?> items = (AdapterView<?>) last(spec.getChildFragmentManager()).getView().findViewById(R.id.common_list_view_id);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Items are matched by the adapter's item object being equal to the string, so the
			// menu's items must be strings. If nothing matches, an AssertionError is thrown.
			if (value.equals(items.getAdapter().getItem(i))) {
				tap(items, i, R.id.name_id);
				return;
			}
		}
		throw new AssertionError("no menu item " + value);
	}

	private static Fragment last(FragmentManager manager) {
		List<Fragment> shown = manager.getFragments();
		// The newest fragment is the last one in getFragments. An empty manager makes this throw.
		return shown.get(shown.size() - 1);
	}

	/** A patient asks a pharmacy consultation in 内科, which the doctor taps in the All tab; returns its id. */
	private static int askAndTap(String question) throws Exception {
		int asked = consults().addPharmacyConsultation("吴患者", 1, 45, "内科", question);
		// The All tab is index 1 of pages. Tapping its first row claims the consultation, or shows
		// the verify dialog when the doctor is unverified.
		pick(drugList((FragmentActivity) start(DrugConsultActivity.class), 1), 0);
		return asked;
	}

	/** The pharmacy pages (recommended, all, my answers) of the screen, in tab order. */
	private static List<Fragment> pages(FragmentActivity pharmacy) {
		List<Fragment> pages = new ArrayList<Fragment>();
		for (Fragment fragment : pharmacy.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DrugConsultFragment) {
				pages.add(fragment);
			}
		}
		Collections.sort(pages, new Comparator<Fragment>() {
			@Override
			public int compare(Fragment a, Fragment b) {
				// Sorted ascending by the type argument, so the list index follows the type order.
				return a.getArguments().getInt("type") - b.getArguments().getInt("type");
			}
		});
		return pages;
	}

	private static ListView drugList(FragmentActivity pharmacy, int tab) {
		return (ListView) pages(pharmacy).get(tab).getView().findViewById(R.id.common_list_view_id);
	}

	private static int rows(ListView list) {
		// Header and footer views are not rows. For example, three items with one header and one
		// footer give an adapter count of 5 and 3 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int position) {
		// Positions leave headers out, so the header count is added to get the adapter position.
		// Position 0 with one header reads adapter item 1.
		int row = position + list.getHeaderViewsCount();
		return list.getAdapter().getView(row, null, list);
	}

	/** The visible view under the root that reads the text, or null. */
	private static View withText(View root, String text) {
		// Search is depth-first and returns the first match. A hidden view hides its whole
		// subtree.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A second passes on the main looper's clock, so pull-to-refresh lists finish their refresh; their
	 * header then refreshes where it stands (the clock stands still while the app settles, so a header
	 * that had to move would never get there), and the app settles.
	 */
	private static void later(Activity activity) throws Exception {
		// idleFor moves the main looper's clock forward one second, running the delayed tasks due
		// within it.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		instantPull(activity.getWindow().getDecorView());
		StartSupport.settle();
	}

	private static void instantPull(View view) {
		if (view instanceof PtrFrameLayout) {
			((PtrFrameLayout) view).setDurationToClose(0);
			((PtrFrameLayout) view).setDurationToCloseHeader(0);
			((PtrFrameLayout) view).setLoadingMinTime(0);
			((PtrFrameLayout) view).setRatioOfHeaderHeightToRefresh(0);
		}
		// Children are walked too, so every PtrFrameLayout in the window is changed.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			instantPull(((ViewGroup) view).getChildAt(i));
		}
	}

	/** Opens the popup under the label and picks its item at the index (once the list's pull-to-refresh is done). */
	private static void choose(Activity activity, int label, int index) throws Exception {
		later(activity);
		click(activity, label);
		// The popup opened by the label is the application's latest popup window. Its content's
		// children are the items, in order.
		ViewGroup items = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(index).performClick();
		StartSupport.settle();
	}

	/** The question texts the consult list shows, top to bottom. */
	private static String questions(ListView list) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			shown.add(shown(row(list, i), R.id.ques_id));
		}
		return shown.toString();
	}

	/** Taps the row at the adapter position of the list. */
	private static void pick(ListView list, int position) throws Exception {
		int row = position + list.getHeaderViewsCount();
		// performItemClick takes the adapter position, headers included, and the row view built
		// for it.
		list.performItemClick(row(list, position), row, list.getAdapter().getItemId(row));
		StartSupport.settle();
	}


	/** Launches the screen started last (it must be of the type); the other starts are drained. */
	private static Activity opened(Class<? extends Activity> type) throws Exception {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Starts without a component, such as action-only intents, are skipped until one names a
		// class.
		while (next != null && next.getComponent() == null) {
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		nextStarted();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(next);
	}

	private static Consults consults() {
		return Backend.area(Consults.class);
	}

	/** Registers MOBILE, completes the profile, verifies it if asked, logs in and opens the main screen. */
	private static FragmentActivity signIn(boolean verified) throws Exception {
		register(verified);
		return logIn();
	}

	private static void register(boolean verified) throws Exception {
		// abc123 is also the password logIn uses.
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		if (verified) {
			// Verification is set only on the backend, so the app learns of it when it fetches the
			// profile during logIn.
			Backend.setVerification(MOBILE, 1);
		}
	}

	/** Starts the app, logs in and opens the main screen, which fetches the profile and stores the doctor's patients. */
	private static FragmentActivity logIn() throws Exception {
		start(SplashActivity.class);
		// The splash screen starts first, and login must lead to MainActivity.
		assertEquals(MainActivity.class.getName(), StartSupport.login(MOBILE, "abc123"));
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		// Discards what the main screen started when it opened, so a test's first nextStarted sees
		// only its own starts.
		nextStarted();
		return main;
	}

	private static View chatTab(FragmentActivity main) throws Exception {
		// The chat tab is the main fragment's child tagged chat. Its view is read once that
		// fragment has created it.
		return StartSupport.find(main, MainFragment.class).getChildFragmentManager().findFragmentByTag("chat").getView();
	}

}
