package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.AnswerSpecActivity;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.ImgTxtConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ImgTxtServiceActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.MobileConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.MoreOfConsultActivity;
import com.lanmelix.mobdoc.doc.activity.PatientSubscribeActivity;
import com.lanmelix.mobdoc.doc.activity.PhoneServiceActivity;
import com.lanmelix.mobdoc.doc.activity.SelectFreePatientActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.NewQuesConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.AllConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.DeleteInHospitalFragment;
import com.lanmelix.mobdoc.doc.fragment.InHosSubscribeFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.MobileConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.TripleTextFragment;
import com.lanmelix.mobdoc.doc.fragment.MyConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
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

	private static final String MOBILE = "13800000019";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void rulesAgreedOnceThenChatHeaderOpensConsultList() throws Exception {
		View chat = chatTab(signIn(false));
		chat.findViewById(R.id.common_consult_layout_id).performClick();
		Activity rules = opened(AnswerSpecActivity.class);
		click(rules, R.id.common_agree_id);
		click(rules, R.id.common_forward_id);
		assertNotNull(find((FragmentActivity) rules, SingleChoiceFragment.class));
		assertEquals(null, nextStarted());
		click(rules, R.id.common_agree_id);
		click(rules, R.id.common_forward_id);
		assertEquals(OnlineConsultActivity.class.getName(), nextStarted());
		assertTrue(rules.isFinishing());

		chat.findViewById(R.id.common_consult_layout_id).performClick();
		assertEquals(OnlineConsultActivity.class.getName(), nextStarted());
	}

	@Test
	public void questionReadWithImagesAnsweredThenFurtherQuestionAnswered() throws Exception {
		signIn(true);
		int asked = consults().addQuestion("张患者", "高血压", "血压高要一直吃药吗", "头晕两周", Backend.getBaseUrl() + "files/x.jpg");
		Activity list = start(OnlineConsultActivity.class);
		ListView all = (ListView) fragment((FragmentActivity) list, AllConsultFragment.class).getView()
				.findViewById(R.id.common_list_view_id);
		assertEquals(1, all.getAdapter().getCount() - all.getHeaderViewsCount());
		pick(all, 0);
		Intent toDetail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity detail = opened(NewQuesConsultInfoActivity.class);
		assertEquals("血压高要一直吃药吗", text(detail, R.id.ques_id));
		assertEquals("张患者/女/36岁\n头晕两周", text(detail, R.id.name_id));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_id_0).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_id_1).getVisibility());

		click(detail, R.id.answer_id);
		assertEquals(detail.getString(R.string.hint_input_answer), ShadowToast.getTextOfLatestToast());
		type(detail, R.id.content_id, "建议规律服药，定期复查");
		click(detail, R.id.answer_id);
		assertEquals("建议规律服药，定期复查", consults().answers(asked).getJSONObject(0).getString("content"));
		ListView answers = (ListView) detail.findViewById(R.id.common_list_view_id);
		assertEquals(1, answers.getAdapter().getCount() - answers.getHeaderViewsCount());
		assertEquals("", text(detail, R.id.content_id));

		consults().followUp(asked, "需要空腹吃吗");
		detail = launch(toDetail);
		answers = (ListView) detail.findViewById(R.id.common_list_view_id);
		View row = answers.getAdapter().getView(answers.getHeaderViewsCount(), null, answers);
		row.findViewById(R.id.add_answer_layout_id).performClick();
		Intent toAppend = peek(detail);
		Activity append = StartSupport.follow(detail);
		type(append, R.id.common_edit_text_id, "饭后服用即可");
		click(append, R.id.common_send_id);
		assertTrue(append.isFinishing());
		assertEquals("饭后服用即可", consults().answers(asked).getJSONObject(0).getJSONArray("questionsAndAnswers")
				.getJSONObject(0).getString("answerContent"));
		StartSupport.handBack(append, detail, toAppend);
		row = answers.getAdapter().getView(answers.getHeaderViewsCount(), null, answers);
		assertEquals(View.GONE, row.findViewById(R.id.add_answer_layout_id).getVisibility());
	}

	@Test
	public void allQuestionsSortedAndFilteredFromPopupsAndMyAnswersListed() throws Exception {
		signIn(true);
		consults().addQuestion("王患者", "胃炎", "饭后胃痛怎么办", "三天了");
		consults().addQuestion("张患者", "高血压", "血压高要一直吃药吗", "头晕两周");
		FragmentActivity consult = (FragmentActivity) start(OnlineConsultActivity.class);
		View mine = fragment(consult, MyConsultFragment.class).getView();
		View goAnswer = mine.findViewById(R.id.common_forward_id);
		assertEquals(View.VISIBLE, ((View) goAnswer.getParent().getParent()).getVisibility());
		((ViewPager) consult.findViewById(R.id.view_pager)).setCurrentItem(1);
		goAnswer.performClick();
		assertEquals(0, ((ViewPager) consult.findViewById(R.id.view_pager)).getCurrentItem());

		ListView all = (ListView) fragment(consult, AllConsultFragment.class).getView().findViewById(R.id.common_list_view_id);
		pick(all, 0);
		Activity detail = opened(NewQuesConsultInfoActivity.class);
		type(detail, R.id.content_id, "建议低盐饮食");
		click(detail, R.id.answer_id);

		consult = (FragmentActivity) start(OnlineConsultActivity.class);
		all = (ListView) fragment(consult, AllConsultFragment.class).getView().findViewById(R.id.common_list_view_id);
		assertEquals("[血压高要一直吃药吗, 饭后胃痛怎么办]", questions(all));
		choose(consult, R.id.common_left_id, 1);
		assertEquals(consult.getString(R.string.sort_from_less_to_more), text(consult, R.id.common_left_id));
		assertEquals("[饭后胃痛怎么办, 血压高要一直吃药吗]", questions(all));
		choose(consult, R.id.common_right_id, 1);
		assertEquals("[饭后胃痛怎么办]", questions(all));
		ListView answered = (ListView) fragment(consult, MyConsultFragment.class).getView().findViewById(R.id.common_list_view_id);
		assertEquals("[血压高要一直吃药吗]", questions(answered));
	}

	@Test
	public void morePageTurnsRecommendationOnAndOffAndOpensRules() throws Exception {
		signIn(true);
		Activity consult = start(OnlineConsultActivity.class);
		click(consult, R.id.right_text_id);
		Activity more = opened(MoreOfConsultActivity.class);
		assertFalse(more.findViewById(R.id.recommend_open_id).isSelected());
		click(more, R.id.recommend_open_id);
		assertTrue(more.findViewById(R.id.recommend_open_id).isSelected());
		assertEquals(1, consults().settings(MOBILE).getInt("consultationRecommendInd"));
		assertTrue(start(MoreOfConsultActivity.class).findViewById(R.id.recommend_open_id).isSelected());
		click(more, R.id.recommend_open_id);
		assertEquals(0, consults().settings(MOBILE).getInt("consultationRecommendInd"));

		click(more, R.id.common_forward_id);
		Intent rules = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), rules.getComponent().getClassName());
		assertTrue(rules.getStringExtra("url").endsWith("/app/page/ask/rule-brief"));
	}

	@Test
	public void paidConsultOrdersListedAndOpenedFromChatHeader() throws Exception {
		FragmentActivity main = signIn(true);
		consults().addReserveRecord(MOBILE, "TELEPHONE_ASK", "李患者", "糖尿病", "血糖偏高");
		consults().addReserveRecord(MOBILE, "PHOTO_ASK", "赵患者", "胃炎", "饭后胃胀");
		chatTab(main).findViewById(R.id.patient_subscribe_layout_id).performClick();
		FragmentActivity subscribe = (FragmentActivity) opened(PatientSubscribeActivity.class);
		TripleTextFragment offer = find(subscribe, TripleTextFragment.class);
		offer.getView().findViewById(R.id.common_confirm_id).performClick();
		assertEquals(ImgTxtServiceActivity.class.getName(), nextStarted());
		assertEquals(null, find((FragmentActivity) start(PatientSubscribeActivity.class), TripleTextFragment.class));

		ListView orders = (ListView) fragment(subscribe, MobileConsultFragment.class).getView()
				.findViewById(R.id.common_list_view_id);
		assertEquals(2, orders.getAdapter().getCount() - orders.getHeaderViewsCount());
		pick(orders, 1);
		Activity call = opened(MobileConsultInfoActivity.class);
		assertEquals("李患者", text(call, R.id.name_id));
		assertEquals("血糖偏高", text(call, R.id.disease_desc));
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
		find(subscribe, MobileConsultFragment.class).getView().findViewById(R.id.charge_setting).performClick();
		Activity phone = StartSupport.follow(subscribe);
		assertEquals(PhoneServiceActivity.class, phone.getClass());
		click(phone, R.id.define_fee_layout_id);
		Intent toCustom = peek(phone);
		Activity custom = StartSupport.follow(phone);
		type(custom, R.id.fee_id, "10");
		click(custom, R.id.right_text_id);
		assertEquals(custom.getString(R.string.consult_fees_max_tip), ShadowToast.getTextOfLatestToast());
		type(custom, R.id.fee_id, "250");
		click(custom, R.id.right_text_id);
		assertTrue(custom.isFinishing());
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
		assertTrue(text(photo, R.id.fee_id).startsWith("99"));
		click(photo, R.id.fee4);
		assertEquals(0, Backend.getProfile(MOBILE).getInt("photoAskInd"));
		assertEquals(R.id.fee4, ((RadioGroup) photo.findViewById(R.id.fee_group)).getCheckedRadioButtonId());
		click(photo, R.id.add_patient_id);
		assertEquals(SelectFreePatientActivity.class.getName(), nextStarted());
	}

	@Test
	public void pendingAppointmentsAcceptedRescheduledAndDeletedThenInHospitalOffered() throws Exception {
		register(true);
		Patients patients = Backend.area(Patients.class);
		int deleted = consults().addAppointment(MOBILE, patients.registerPatient("钱患者", "13900000011"), "钱患者", "2024-06-01", "复查");
		int sun = patients.addPatient(MOBILE, "孙患者", "13900000012");
		int moved = consults().addAppointment(MOBILE, sun, "孙患者", "2024-06-02", "取药");
		int accepted = consults().addAppointment(MOBILE, 9003, "周患者", "2024-06-03", "住院");
		logIn();
		FragmentActivity subscribe = (FragmentActivity) start(PatientSubscribeActivity.class);
		InHosSubscribeFragment pending = fragment(subscribe, InHosSubscribeFragment.class);
		ListView list = (ListView) pending.getView().findViewById(R.id.common_list_view_id);
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());

		row(list, 0).findViewById(R.id.agree_subscribe_id).performClick();
		StartSupport.settle();
		assertEquals(subscribe.getString(R.string.has_agree_subscribe), ShadowToast.getTextOfLatestToast());
		assertEquals(2, consults().appointment(accepted).getInt("status"));

		row(list, 0).findViewById(R.id.common_reply_id).performClick();
		Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(sun, chat.getIntExtra("chat_patient", 0));
		row(list, 0).findViewById(R.id.change_date_id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 6, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertEquals(subscribe.getString(R.string.change_subscribe_date_successed), ShadowToast.getTextOfLatestToast());
		assertEquals("2024-07-15", consults().appointment(moved).getString("date"));
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		row(list, 0).findViewById(R.id.common_reply_id).performClick();
		StartSupport.settle();
		assertTrue(pending.getChildFragmentManager().getFragments().get(0) instanceof AddPatientFragment);
		row(list, 0).findViewById(R.id.common_delete_id).performClick();
		StartSupport.settle();
		find(subscribe, DeleteInHospitalFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartSupport.settle();
		assertEquals(null, consults().appointment(deleted));
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
		withText(pending.getView(), subscribe.getString(R.string.go_to_add_in_hospital)).performClick();
		assertEquals(InHospitalActivity.class.getName(), nextStarted());
	}

	// ---------------------------------------------------------------- helpers

	private static View row(ListView list, int position) {
		int row = position + list.getHeaderViewsCount();
		return list.getAdapter().getView(row, null, list);
	}

	/** The visible view under the root that reads the text, or null. */
	private static View withText(View root, String text) {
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

	/** Opens the popup under the label and picks its item at the index (once the list's pull-to-refresh is done). */
	private static void choose(Activity activity, int label, int index) throws Exception {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(activity, label);
		ViewGroup items = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(index).performClick();
		StartSupport.settle();
	}

	/** The question texts the consult list shows, top to bottom. */
	private static String questions(ListView list) {
		List<String> shown = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ques_id)).getText().toString());
		}
		return shown.toString();
	}

	/** Taps the row at the adapter position of the list. */
	private static void pick(ListView list, int position) throws Exception {
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		StartSupport.settle();
	}

	/** The page (fragment) of the type that the screen holds. */
	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Launches the screen started last (it must be of the type); the other starts are drained. */
	private static Activity opened(Class<? extends Activity> type) throws Exception {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		if (verified) {
			Backend.setVerification(MOBILE, 1);
		}
	}

	/** Logs in and opens the main screen, which fetches the profile and stores the doctor's patients. */
	private static FragmentActivity logIn() throws Exception {
		assertEquals(MainActivity.class.getName(), StartSupport.login(MOBILE, "abc123"));
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		nextStarted();
		return main;
	}

	private static View chatTab(FragmentActivity main) throws Exception {
		return find(main, MainFragment.class).getChildFragmentManager().findFragmentByTag("chat").getView();
	}

	/** The fragment of the type that the screen shows, or null; dialogs queued before it are closed. */
	private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws Exception {
		for (int shown = 0; shown < 5; shown++) {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment)) {
					return type.cast(fragment);
				} else if (fragment instanceof DialogFragment) {
					((DialogFragment) fragment).dismiss();
				}
			}
			StartSupport.settle();
		}
		return null;
	}
}
