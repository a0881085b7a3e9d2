/*
 * Drives the doctor app's hospital-filing, inquiry-hall, chat, prescription and drug jobs end to
 * end through real activities and fragments under Robolectric, with Backend's Inquiries and
 * Patients areas holding server state and the Rong IM client carrying chat. Each test sets server
 * state directly, opens screens with StartSupport, acts by clicks and typing, then calls settle so
 * queued work runs before it checks views, toasts, started intents and Backend records. Screens
 * that hand a result back are chained with peek, follow and handBack. drugEditor and drugSearch
 * leave inquiryId and toSearch in fields for the test that called them. Rong IM state outlives a
 * test, so each test starts and ends logged out.
 */
package com.talmedor.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.settle;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.net.Uri;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.StartSupport;
import com.lanmelix.mobdoc.doc.activity.AddNewChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.DrugsActivity;
import com.lanmelix.mobdoc.doc.fragment.DrugSearchFragment;
import com.lanmelix.mobdoc.doc.request.DrugSearchHistoryRequest;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.NewImgDetActivity;
import com.lanmelix.mobdoc.doc.bean.InquiryRef;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreateFriendInquiryRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.lanmelix.mobdoc.doc.fragment.UserTabFragment;
import com.talmedor.doctor.concrete.chat2.ChatActivity;
import com.talmedor.doctor.concrete.chat2.content.NewInquiryContent;
import com.talmedor.doctor.service.ZhjkPushService;
import com.talmedor.doctor.concrete.main.ZHJKMainActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.talmedor.doctor.activity.RemoveDrugDetailActivity;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.TitledEnumItem;
import com.talmedor.doctor.concrete.prescribe.HxPrescribeDetailActivity;
import com.talmedor.doctor.concrete.drug.DiseaseFragment;
import com.talmedor.doctor.fragment.RemoveDrugFragment;
import com.talmedor.doctor.concrete.prescribe.EditPrescribeActivity;
import com.talmedor.doctor.concrete.prescribe.EditPrescribeActivity2;
import com.talmedor.doctor.concrete.prescribe.OperationListFragment;
import com.talmedor.doctor.concrete.prescribe.PickUnitFragment;
import com.talmedor.doctor.concrete.prescribe.PickUsageFragment;
import com.talmedor.doctor.concrete.prescribe.TimeUnitFragment;
import com.talmedor.doctor.model.ItemType;
import com.talmedor.doctor.concrete.prescribe.InquiryDetailActivity;
import com.talmedor.doctor.concrete.prescribe.PrescribeDetailActivity;
import com.talmedor.doctor.fragment.AcceptConsultFragment;
import com.talmedor.doctor.fragment.ZhjkTabFragment;
import com.talmedor.doctor.concrete.record.CommittedRecordActivity;
import com.talmedor.doctor.concrete.record.ExamplePicFragment;
import com.talmedor.doctor.fragment.NormalSpecFragment2;
import com.talmedor.doctor.concrete.record.ReSendHospRecordActivity;
import com.talmedor.doctor.concrete.record.RecordHospitalFragment;
import com.talmedor.doctor.concrete.record.RecordHospitalFragment2;
import com.talmedor.doctor.concrete.record.RecordProtocolActivity;
import com.talmedor.doctor.concrete.record.SendHospRecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import backend.Inquiries;
import backend.Patients;

/**
 * The online-inquiry, prescription, drug and hospital-filing jobs, driven through the real screens
 * against the backend stand-in and the Rong IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InquiryJobsTest {

	/**
	 * The account every test signs in with; addPatient ties patients to it.
	 */
	private static final String MOBILE = "13800000020";

	/**
	 * JUnit applies this StartSupport rule around every test in the class.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		// Granted up front so the filing form's camera and file steps find these permissions
		// already held.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The storage folders the start screen makes.
		SessionHelper.createStorageDirs();
		// The chat client lives as long as the process: each test starts offline.
		RongIM.getInstance().logout();
	}

	@After
	public void logOut() {
		RongIM.getInstance().logout();
	}

	// ---------------------------------------------------------------- hospital filing

	@Test
	public void filingSubmittedFromMeTabWithPhotosAndSignatureThenContractSigned() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		// meTab switches the main screen to its Me tab and returns that tab's view once loaded.
		View me = meTab(main);
		View entry = me.findViewById(R.id.hospital_record_tv);
		// hint4 is the entry text for a doctor with no filing yet.
		assertEquals(main.getString(R.string.hospital_record_hint4), ((TextView) entry).getText().toString());
		// Takes the start queued so far, so the assert after the click reads the click's own
		// start.
		nextStarted();
		entry.performClick();
		assertEquals(SendHospRecordActivity.class.getName(), nextStarted());

		Activity form = start(SendHospRecordActivity.class);
		// The third example link shows ExamplePicFragment.
		click(form, R.id.example_id3);
		assertNotNull(StartSupport.find((FragmentActivity) form, ExamplePicFragment.class));
		// Forward with no ID number is refused with a toast and nothing is submitted.
		click(form, R.id.common_forward_id);
		assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.id_card_edt, "110101199001011234");
		// Nine photo slots; photograph fills each through the camera flow.
		int[] slots = {R.id.img_desc_id1, R.id.img_desc_id2, R.id.img_desc_id3, R.id.img_desc_id4, R.id.img_desc_id5,
				R.id.img_desc_id6, R.id.img_desc_id7, R.id.img_desc_id8, R.id.img_desc_id9};
		for (int slot : slots) {
			photograph(form, slot);
		}
		// A filled slot's sheet previews its photo full screen.
		click(form, R.id.img_desc_id3);
		((DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("upload_image")).getView()
				.findViewById(R.id.btn_id_0).performClick();
		// btn_id_0 previews where btn_id_1 takes a photo. photograph names each file after the
		// camera request code, so record_big_avatar305.jpg means the third slot's request code was
		// 305.
		Intent preview = Shadows.shadowOf(form).getNextStartedActivity();
		assertEquals("file://" + AppUtils.getCacheDirPath() + "record_big_avatar305.jpg", preview.getStringExtra(NewImgDetActivity.EXTRA_IMG_URL));
		Activity viewer = launch(preview);
		// The viewer's image is the first child of the content view's first child.
		ImageView photo = (ImageView) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The 40 x 30 photo, not the square place holder.
		assertEquals(photo.getDrawable().getIntrinsicWidth() * 3, photo.getDrawable().getIntrinsicHeight() * 4);
		// Tapping the photo closes the viewer.
		photo.performClick();
		assertTrue(viewer.isFinishing());
		click(form, R.id.common_forward_id);
		// With every photo in place, the missing signature is the next thing refused.
		assertEquals("请制作签名", ShadowToast.getTextOfLatestToast());
		sign(form);
		// With the signature made, the form submits and opens the contract screen.
		click(form, R.id.common_forward_id);

		Intent toContract = Shadows.shadowOf(form).getNextStartedActivity();
		assertEquals(RecordProtocolActivity.class.getName(), toContract.getComponent().getClassName());
		// The contract page URL carries the filing id the backend gave, C1.
		assertEquals(Backend.getBaseUrl() + "h5/filing-contract/filing-contract.html?id=C1", toContract.getStringExtra("url"));
		// The backend stored what was submitted: the typed ID number, and two of the nine photos
		// as titleCert.
		JSONObject papers = Backend.area(Inquiries.class).getFiling(uid()).getJSONObject("papers");
		assertEquals("110101199001011234", papers.getString("idNo"));
		assertEquals(2, papers.getJSONArray("titleCert").length());

		Activity contract = launch(toContract);
		// Sending from the contract screen moves the filing to RECORDING and opens the submitted
		// screen.
		click(contract, R.id.common_send_id);
		assertEquals(CommittedRecordActivity.class.getName(), nextStarted());
		assertEquals("RECORDING", Backend.area(Inquiries.class).getFiling(uid()).getString("state"));
		// Back from the "submitted" screen goes to the main screen, whose Me tab now tells of the review.
		start(CommittedRecordActivity.class).onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted());
		// The reopened Me tab shows hint7_ while the filing is under review.
		assertEquals(main.getString(R.string.hospital_record_hint7_), ((TextView) meTab((FragmentActivity) start(MainActivity.class))
				.findViewById(R.id.hospital_record_tv)).getText().toString());
	}

	@Test
	public void failedFilingShowsReasonAndResubmitsPrefilledPapersThenFiledHidesEntry() throws Exception {
		StartSupport.signIn(MOBILE);
		// Paper URLs already on the server, so the resubmission has nothing to upload.
		String base = Backend.getBaseUrl() + "files/";
		JSONObject papers = new JSONObject().put("idNo", "11010119900101123X").put("idCardFront", base + "1.jpg")
				.put("idCardBack", base + "2.jpg").put("certDocPrac", new JSONArray().put(base + "3.jpg").put(base + "4.jpg"))
				.put("docCert", new JSONArray().put(base + "5.jpg").put(base + "6.jpg"))
				.put("titleCert", new JSONArray().put(base + "7.jpg").put(base + "8.jpg"))
				.put("doctorPhoto", base + "9.jpg").put("signature", base + "10.jpg");
		// A failed filing with its reason and every paper set.
		Backend.area(Inquiries.class).setFiling(uid(), "RECORD_FAIL", "职称证书不清晰", papers);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		TextView entry = (TextView) meTab(main).findViewById(R.id.hospital_record_tv);
		// hint5 is the entry text for a failed filing.
		assertEquals(main.getString(R.string.hospital_record_hint5), entry.getText().toString());
		nextStarted();
		entry.performClick();
		// The reason screen's start is read from the application's queue.
		Intent toReason = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity reason = launch(toReason);
		// The reason screen ends its text with the backend's reason.
		assertTrue(text(reason, R.id.common_reason).endsWith("职称证书不清晰"));
		click(reason, R.id.common_forward_id);
		assertEquals(ReSendHospRecordActivity.class.getName(), nextStarted());

		Activity form = start(ReSendHospRecordActivity.class);
		assertEquals("11010119900101123X", text(form, R.id.id_card_edt));
		// The form comes back filled: the old ID number, and slot 8 selected as holding its stored
		// paper.
		assertTrue(form.findViewById(R.id.img_desc_id8).isSelected());
		// The backend checks the ID number; every paper is on the server already: nothing is uploaded again.
		type(form, R.id.id_card_edt, "1101011990");
		click(form, R.id.common_forward_id);
		assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(form, R.id.id_card_edt, "11010119900101123X");
		click(form, R.id.common_forward_id);
		assertEquals(RecordProtocolActivity.class.getName(), nextStarted());
		// titleCert still holds the original URL, so the stored papers were sent back unchanged.
		assertEquals(base + "7.jpg", Backend.area(Inquiries.class).getFiling(uid()).getJSONObject("papers")
				.getJSONArray("titleCert").getString(0));

		// Once RECORDED, the Me tab's filing entry is hidden.
		Backend.area(Inquiries.class).setFiling(uid(), "RECORDED", null, null);
		main = (FragmentActivity) start(MainActivity.class);
		assertEquals(View.GONE, meTab(main).findViewById(R.id.hospital_record_tv).getVisibility());
	}

	@Test
	public void chatTabPrescriptionEntryFollowsFilingState() throws Exception {
		StartSupport.signIn(MOBILE);
		// Not filed: the chat tab invites the doctor at once; "file now" opens the filing form.
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		// An unfiled doctor sees RecordHospitalFragment as soon as the main screen opens.
		RecordHospitalFragment invite = (RecordHospitalFragment) StartSupport.find(main, RecordHospitalFragment.class);
		nextStarted();
		((AlertDialog) invite.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's start happens in queued work, so it is settled before reading.
		settle();
		assertEquals(SendHospRecordActivity.class.getName(), nextStarted());

		// While under review, the prescription entry only toasts chat_hint_2.
		Backend.area(Inquiries.class).setFiling(uid(), "RECORDING", null, null);
		main = (FragmentActivity) start(MainActivity.class);
		click(main, R.id.prescription_consult_layout_id);
		assertEquals(main.getString(R.string.chat_hint_2), ShadowToast.getTextOfLatestToast());

		Backend.area(Inquiries.class).setFiling(uid(), "RECORD_FAIL", "照片不清晰", null);
		main = (FragmentActivity) start(MainActivity.class);
		// A failed filing shows RecordHospitalFragment2, whose positive button opens the
		// resubmission form.
		RecordHospitalFragment2 again = (RecordHospitalFragment2) StartSupport.find(main, RecordHospitalFragment2.class);
		((AlertDialog) again.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(ReSendHospRecordActivity.class.getName(), nextStarted());

		Backend.area(Inquiries.class).setFiling(uid(), "RECORDED", null, null);
		main = (FragmentActivity) start(MainActivity.class);
		// Only a RECORDED doctor reaches the inquiry hall from the prescription entry.
		click(main, R.id.prescription_consult_layout_id);
		assertEquals(ZHJKMainActivity.class.getName(), nextStarted());
	}

	// ---------------------------------------------------------------- inquiry hall

	@Test
	public void waitingInquiryGrabbedAcceptedOpensGroupChatAndMovesToInProgress() throws Exception {
		filedDoctor();
		// Owner 0 leaves the inquiry waiting in the hall; passing uid() instead makes it the
		// doctor's own, as later tests do.
		String id = Backend.area(Inquiries.class).addInquiry("张三", "DISEASE", "咳嗽三天，伴有低烧", 0);
		FragmentActivity hall = (FragmentActivity) start(ZHJKMainActivity.class);
		// Tab 0 is the ALL list.
		ListView waiting = list(hall, 0);
		// The adapter count includes the footer, so one footer is subtracted.
		assertEquals(1, waiting.getAdapter().getCount() - waiting.getFooterViewsCount());
		assertEquals("患者 : 张三", shown(row(waiting, 0), R.id.common_patient_name_id));
		assertEquals("咳嗽三天，伴有低烧", shown(row(waiting, 0), R.id.common_desc));
		// Tapping a waiting inquiry grabs it: the backend marks it OCCUPIED and the accept dialog
		// opens.
		tap(waiting, 0);
		AcceptConsultFragment accept = (AcceptConsultFragment) StartSupport.find(hall, AcceptConsultFragment.class);
		assertEquals("OCCUPIED", Backend.area(Inquiries.class).getInquiry(id).getString("status"));
		((AlertDialog) accept.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();

		// The chat start is an implicit intent whose data URI carries targetId, so its activity is
		// found by resolving it.
		Intent chat = Shadows.shadowOf(hall).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), hall.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		assertEquals(id, chat.getData().getQueryParameter("targetId"));
		// Accepting moves the inquiry to DOING.
		assertEquals("DOING", Backend.area(Inquiries.class).getInquiry(id).getString("status"));
		// The waiting list is left with only its footer.
		assertEquals(0, list(hall, 0).getAdapter().getCount() - 1);
		// Tab 1 is the DOING list.
		ListView doing = list(hall, 1);
		assertEquals("患者 : 张三", shown(row(doing, 0), R.id.common_patient_name_id));
		// An inquiry in progress opens its chat at once.
		tap(doing, 0);
		assertEquals(id, Shadows.shadowOf(hall).getNextStartedActivity().getData().getQueryParameter("targetId"));
	}

	@Test
	public void inquiryFinishedMeanwhileCannotBeGrabbedAndFinishedTabListsIt() throws Exception {
		filedDoctor();
		// A waiting drug inquiry, and one of the doctor's own below.
		String id = Backend.area(Inquiries.class).addInquiry("李四", "DRUG", "复方氨酚烷胺片", 0);
		String mine = Backend.area(Inquiries.class).addInquiry("王五", "DISEASE", "头痛", uid());
		// A null reason approves the prescription, which closes the inquiry.
		Backend.area(Inquiries.class).reviewPrescription(mine, null);
		FragmentActivity hall = (FragmentActivity) start(ZHJKMainActivity.class);
		ListView waiting = list(hall, 0);
		// The waiting row's count line for a drug inquiry naming one drug.
		assertEquals("等1种药品", shown(row(waiting, 0), R.id.common_count_id));
		// Approved after the list loaded, so the row is still shown but the grab is refused.
		Backend.area(Inquiries.class).reviewPrescription(id, null);
		tap(waiting, 0);
		assertEquals("抢单失败", ShadowToast.getTextOfLatestToast());
		// A refused grab opens no accept dialog.
		assertNull(StartSupport.find(hall, AcceptConsultFragment.class));
		// The doctor's inquiry whose prescription was approved is finished.
		View finished = row(list(hall, 2), 0);
		assertEquals("患者 : 王五", shown(finished, R.id.common_patient_name_id));
		// A finished row shows its done mark.
		assertEquals(View.VISIBLE, finished.findViewById(R.id.common_done).getVisibility());
	}

	// ---------------------------------------------------------------- Rong IM

	@Test
	public void pushServiceConnectsWithBackendTokenAndLoginElsewhereSendsToLogin() throws Exception {
		filedDoctor();
		// connect opens the main screen and runs the push service.
		connect();
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		// The Rong user id is the app's uid as a string.
		assertEquals(String.valueOf(uid()), RongIMClient.getInstance().getCurrentUserId());
		// Takes earlier starts so the check below sees only the login screen.
		nextStarted();
		// The client goes offline as if signed in elsewhere; the app answers with a toast and the
		// login screen.
		RongIMClient.getInstance().kickOffline();
		settle();
		assertEquals("您的帐号在别处登录，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void bannedOrPutOffDoctorIsToldAndPutOffOneLogsInAgain() throws Exception {
		filedDoctor();
		String user = String.valueOf(uid());
		try {
			// The client refuses this user's next connection with the given code.
			RongIMClient.getInstance().refuseUser(user, RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED);
			startPush();
			// A blocked user is toasted and stays disconnected.
			assertEquals("用户被封禁", ShadowToast.getTextOfLatestToast());
			assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
					RongIM.getInstance().getCurrentConnectionStatus());
			nextStarted();
			// A kick code on connecting is toasted and sends the doctor to the login screen.
			RongIMClient.getInstance().refuseUser(user, RongIMClient.ErrorCode.RC_DISCONN_KICK);
			startPush();
			assertEquals("当前用户在其他设备上登录，此设备被踢下线", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), nextStarted());
		} finally {
			// The refusal is lifted with null because the client outlives this test.
			RongIMClient.getInstance().refuseUser(user, null);
		}
	}

	@Test
	public void newInquiryAndPatientMessagesRaiseChatTabCountAndHallTabDots() throws Exception {
		filedDoctor();
		// The doctor's own inquiry, in progress.
		String doing = Backend.area(Inquiries.class).addInquiry("张三", "DISEASE", "头痛", uid());
		FragmentActivity main = connect();
		String waiting = Backend.area(Inquiries.class).addInquiry("王五", "DRUG", "复方氨酚烷胺片", 0);
		// A new-inquiry message for a waiting inquiry.
		receive(waiting, NewInquiryContent.OBJECT_NAME, "{\"extra\":{\"inquiry\":\"" + waiting + "\",\"type\":\"DRUG\"}}");
		// The count the badge lays over the icon, in the frame it put both in.
		TextView count = (TextView) ((ViewGroup) main.findViewById(R.id.prescription_consult_icon_id).getParent()).getChildAt(1);
		// The chat tab's badge shows one new inquiry.
		assertEquals("1", count.getText().toString());
		assertEquals(View.VISIBLE, count.getVisibility());
		// A patient message in the in-progress group raises the stored count to 2.
		receive(doing, "RC:TxtMsg", "{\"content\":\"医生您好，吃了药还是头痛\"}");
		assertEquals(2, new RedPointPrefs(main).getPrescribeConsult());
		// The inquiry request also reads its cached copy as it starts; read after the answer is stored, that
		// copy counts the message again, so the count is at least one.
		assertTrue(new RedPointPrefs(main).getPrescribeConsultDoing() >= 1);

		// Opening the hall resets the new-inquiry count to 0 and puts a dot on the DOING tab.
		FragmentActivity hall = (FragmentActivity) start(ZHJKMainActivity.class);
		assertEquals(0, new RedPointPrefs(hall).getPrescribeConsult());
		assertEquals(View.VISIBLE, dot(hall, 1).getVisibility());
		assertEquals("患者 : 王五", shown(row(list(hall, 0), 0), R.id.common_patient_name_id));
		// Showing the DOING tab hides its dot and clears its count.
		list(hall, 1);
		assertEquals(View.INVISIBLE, dot(hall, 1).getVisibility());
		assertEquals(0, new RedPointPrefs(hall).getPrescribeConsultDoing());
	}

	@Test
	public void messagesSentInInquiryChatAreCopiedToBackendWithPhotoAndVoiceUploadedFirst() throws Exception {
		filedDoctor();
		String id = Backend.area(Inquiries.class).addInquiry("张三", "DISEASE", "头痛", uid());
		connect();
		// The inquiry id and a chat title.
		FragmentActivity chat = (FragmentActivity) launch(ChatActivity.createIntent(RuntimeEnvironment.getApplication(), id, "张三的问诊"));
		// The kit's input bar, from the fragment tagged conversation.
		RongExtension bar = ((ConversationFragment) chat.getSupportFragmentManager().findFragmentByTag("conversation")).getRongExtension();
		bar.getInputEditText().setText("请多喝水，按时服药");
		// Buttons are found by their label anywhere under the bar.
		button(bar, "发送").performClick();
		settle();

		// The photo button asks for content; the picked file comes back as the result's data URI.
		button(bar, "照片").performClick();
		ShadowActivity.IntentForResult gallery = Shadows.shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Shadows.shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("photo.jpg"))));
		settle();

		// The kit's voice input sends what was recorded.
		File voice = new File(AppUtils.getCacheDirPath(), "voice.amr");
		FileOutputStream out = new FileOutputStream(voice);
		out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		out.close();
		// Duration 4 here is read back from the backend's copy below.
		RongIM.getInstance().sendMessage(Message.obtain(id, Conversation.ConversationType.GROUP, VoiceMessage.obtain(Uri.fromFile(voice), 4)));
		settle();

		// Waits for all three copies, since the photo and voice are uploaded before they are
		// copied.
		JSONArray copies = copies(id, 3);
		assertEquals("TXT", copies.getJSONObject(0).getString("type"));
		assertEquals("请多喝水，按时服药", copies.getJSONObject(0).getString("content"));
		assertEquals("IMG", copies.getJSONObject(1).getString("type"));
		// The image copy's content is the uploaded file URL, with the local path kept as
		// sourcePath.
		assertTrue(copies.getJSONObject(1).getString("content").startsWith(Backend.getBaseUrl() + "files/"));
		assertTrue(copies.getJSONObject(1).getString("sourcePath").length() > 0);
		assertEquals("AUDIO", copies.getJSONObject(2).getString("type"));
		assertEquals(4, copies.getJSONObject(2).getInt("duration"));
		// All three messages are in the group's Rong history too.
		assertEquals(3, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, id).size());
	}

	@Test
	public void quickReplyFromExtensionPanelFillsInput() throws Exception {
		filedDoctor();
		String id = Backend.area(Inquiries.class).addInquiry("张三", "DISEASE", "头痛", uid());
		connect();
		FragmentActivity chat = (FragmentActivity) launch(ChatActivity.createIntent(RuntimeEnvironment.getApplication(), id, "张三的问诊"));
		RongExtension bar = ((ConversationFragment) chat.getSupportFragmentManager().findFragmentByTag("conversation")).getRongExtension();
		// Quick reply opens a list screen that hands the chosen reply back.
		button(bar, "快捷回复").performClick();
		Intent toReplies = peek(chat);
		Activity replies = StartSupport.follow(chat);
		ListView list = (ListView) ((ViewGroup) replies.findViewById(android.R.id.content)).getChildAt(0);
		// Three replies offered; the second one is picked.
		assertEquals(3, list.getAdapter().getCount());
		tap(list, 1);
		StartSupport.handBack(replies, chat, toReplies);
		assertEquals("请按医嘱按时服药。", bar.getInputEditText().getText().toString());
	}

	@Test
	public void chatShowsStaffNameAndGroupTakesStaffNameFromBackend() throws Exception {
		filedDoctor();
		String id = Backend.area(Inquiries.class).addInquiry("张三", "DISEASE", "头痛", uid());
		connect();
		// A staff message arrives before the chat opens, sent as S1.
		receive(id, "RC:TxtMsg", "{\"content\":\"医生您好\"}");
		FragmentActivity chat = (FragmentActivity) launch(ChatActivity.createIntent(RuntimeEnvironment.getApplication(), id, "张三的问诊"));
		// The message list is the first child of the conversation fragment's view.
		ListView messages = (ListView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentByTag("conversation").getView()).getChildAt(0);
		settle();
		ViewGroup first = (ViewGroup) row(messages, 0);
		// A message row holds the sender's name, taken from the backend, then the text.
		assertEquals("客服小美", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("医生您好", ((TextView) first.getChildAt(1)).getText().toString());
		// The group of the inquiry, as the kit's conversation list asks for it.
		assertNull(RongIM.getInstance().getGroupInfo(id));
		settle();
		// The first group lookup returns null and starts a fetch; after settling, the group
		// carries the staff name.
		assertEquals("客服小美", RongIM.getInstance().getGroupInfo(id).getName());
	}

	@Test
	public void richCardsInChatOpenInquiryFormRejectedPrescriptionAndLinkForEditing() throws Exception {
		filedDoctor();
		String id = Backend.area(Inquiries.class).addInquiry("李四", "DRUG", "复方氨酚烷胺片", uid());
		connect();
		String base = Backend.getBaseUrl() + "h5/";
		// The card's extra type picks the screen: INQUIRY_ORDER, VERIFY_DIAGNOSIS, and an empty
		// type open InquiryDetailActivity, PrescribeDetailActivity and BaseWebActivity.
		receive(id, "RC:ImgTextMsg", card("问诊单", base + "inquiry.html", "INQUIRY_ORDER", id));
		// Rejecting with a reason is what lets the prescription card lead to editing.
		Backend.area(Inquiries.class).reviewPrescription(id, "用量不当");
		receive(id, "RC:ImgTextMsg", card("处方审核未通过", base + "prescription.html", "VERIFY_DIAGNOSIS", id));
		receive(id, "RC:ImgTextMsg", card("用药须知", base + "notice.html", "", id));
		FragmentActivity chat = (FragmentActivity) launch(ChatActivity.createIntent(RuntimeEnvironment.getApplication(), id, ""));
		ListView messages = (ListView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentByTag("conversation").getView()).getChildAt(0);
		String[] opens = {InquiryDetailActivity.class.getName(), PrescribeDetailActivity.class.getName(), BaseWebActivity.class.getName()};
		String[] pages = {"inquiry.html", "prescription.html", "notice.html"};
		for (int i = 0; i < 3; i++) {
			((ViewGroup) row(messages, i)).getChildAt(1).performClick();
			Intent opened = Shadows.shadowOf(chat).getNextStartedActivity();
			assertEquals(opens[i], opened.getComponent().getClassName());
			assertEquals(base + pages[i], opened.getStringExtra("url"));
			if (i < 2) {
				// The form can still be edited; the rejected prescription can be changed: both lead to the editor.
				Activity page = launch(opened);
				// The page loads the card's URL into its web view.
				assertEquals(base + pages[i], Shadows.shadowOf((WebView) page.findViewById(R.id.common_web_view_id)).getLastLoadedUrl());
				// The forward button reads hint5 on the inquiry form and hint26 on the rejected
				// prescription.
				assertEquals(page.getString(i == 0 ? R.string.prescription_consult_hint5 : R.string.prescription_consult_hint26),
						text(page, R.id.common_forward_id));
				click(page, R.id.common_forward_id);
				Intent editor = Shadows.shadowOf(page).getNextStartedActivity();
				assertEquals(EditPrescribeActivity2.class.getName(), editor.getComponent().getClassName());
				// The editor gets the inquiry of the card.
				assertEquals(id, ((com.talmedor.doctor.bean.Inquiry) editor.getSerializableExtra("inquiry")).getId());
			}
		}
	}

	// ---------------------------------------------------------------- prescriptions

	@Test
	public void prescriptionGetsDiagnosisFromSearchAndIsSentToInquiryChat() throws Exception {
		// drugEditor also sets inquiryId.
		Activity editor = drugEditor();
		String id = inquiryId;
		ListView drugs = (ListView) editor.findViewById(R.id.common_list_view_id);
		// The requested drug sits at adapter position 1, at a quantity of one.
		assertEquals("复方氨酚烷胺片", shown(row(drugs, 1), R.id.name));
		assertEquals("数量：1瓶/盒", shown(row(drugs, 1), R.id.common_number));
		// Sending with no diagnosis is refused.
		click(editor, R.id.common_send_id);
		assertEquals("请输入疾病", ShadowToast.getTextOfLatestToast());

		click(editor, R.id.disease_id);
		Intent toDiagnosis = peek(editor);
		Activity diagnosis = StartSupport.follow(editor);
		// Each keyword is typed, settled for the search, and its first result picked; both picks
		// are kept.
		type(diagnosis, R.id.common_edit_text_view, "感");
		settle();
		ListView found = (ListView) diagnosis.findViewById(R.id.common_list_view_id);
		tap(found, 0);
		type(diagnosis, R.id.common_edit_text_view, "胃");
		settle();
		tap(found, 0);
		// The right-hand title text confirms the picks and hands them back.
		click(diagnosis, R.id.right_text_id);
		StartSupport.handBack(diagnosis, editor, toDiagnosis);
		// Picks are joined with a full-width comma.
		assertEquals("感冒，胃炎", text(editor, R.id.disease_id));
		// The diagnoses reach the backend before sending.
		assertEquals(2, Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getJSONArray("diseases").length());

		// Sending toasts, opens the inquiry's chat and marks the prescription SUBMITTED.
		click(editor, R.id.common_send_id);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		Intent chat = Shadows.shadowOf(editor).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(id, chat.getData().getQueryParameter("targetId"));
		assertEquals("SUBMITTED", Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getString("status"));
	}

	@Test
	public void dosageSetWithCustomFrequencyUnitAndTakingTimeIsSaved() throws Exception {
		Activity editor = drugEditor();
		String id = inquiryId;
		ListView drugs = (ListView) editor.findViewById(R.id.common_list_view_id);
		// The edit button on the drug's row opens its dosage screen.
		row(drugs, 1).findViewById(R.id.common_edit_id).performClick();
		Intent toSpec = peek(editor);
		FragmentActivity spec = (FragmentActivity) StartSupport.follow(editor);
		// The dosage screen starts from the drug's common usage.
		assertEquals("口服，一次1片，一日2次", text(spec, R.id.common_usage));
		click(spec, R.id.normal_spec_id);
		assertEquals("用法用量 : 口服，一次1片，一日2次", shown(StartSupport.find(spec, NormalSpecFragment2.class).getView(), R.id.common_content_id));
		// The drug's name opens its page for reading only.
		click(spec, R.id.name);
		Activity page = StartSupport.follow(spec);
		// Opened from the dosage screen, the drug page hides its prescription entrance.
		assertEquals(View.GONE, page.findViewById(R.id.prescription_entrance_layout).getVisibility());

		// Frequency: a custom one, every 2 hours once.
		click(spec, R.id.usage_layout_1);
		Fragment usages = StartSupport.find(spec, PickUsageFragment.class);
		// The add button of the usage picker opens a screen for a custom frequency.
		usages.getView().findViewById(R.id.common_add).performClick();
		Intent toTime = peek(spec);
		Activity time = StartSupport.follow(spec);
		click(time, R.id.common_add);
		click(time, R.id.common_unit);
		TimeUnitFragment units = (TimeUnitFragment) StartSupport.find((FragmentActivity) time, TimeUnitFragment.class);
		ListView unitList = (ListView) units.getView().findViewById(R.id.common_list_view_id);
		// Row 2 of the time units, picked by its name view.
		row(unitList, 2).findViewById(R.id.name).performClick();
		click(time, R.id.right_text_id);
		StartSupport.handBack(time, spec, toTime);
		assertEquals("每2小时1次", shown(spec.findViewById(R.id.usage_layout_1), R.id.name));

		// Two of a unit typed in.
		View perDose = spec.findViewById(R.id.usage_layout_2);
		// Two increments give a dose of 2, saved as amount 2 below.
		perDose.findViewById(R.id.common_add_id).performClick();
		perDose.findViewById(R.id.common_add_id).performClick();
		perDose.findViewById(R.id.common_unit).performClick();
		settle();
		// The unit picker's add opens a screen for typing a unit.
		StartSupport.find(spec, PickUnitFragment.class).getView().findViewById(R.id.common_add).performClick();
		Intent toUnit = peek(spec);
		Activity unit = StartSupport.follow(spec);
		// An empty unit name is refused with hint14.
		click(unit, R.id.right_text_id);
		assertEquals(unit.getString(R.string.drug_detail_hint14), ShadowToast.getTextOfLatestToast());
		type(unit, R.id.common_edit_text_view, "勺");
		click(unit, R.id.right_text_id);
		StartSupport.handBack(unit, spec, toUnit);

		// Taken under the tongue, two boxes.
		click(spec, R.id.operation_layout);
		View operations = StartSupport.find(spec, OperationListFragment.class).getView();
		GridView grid = (GridView) operations.findViewById(R.id.common_grid_id);
		// Grid item 1 of the ways of taking the drug, saved with the fragment's save button.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.name).performClick();
		operations.findViewById(R.id.common_save).performClick();
		settle();
		// The box count goes up by one before the dosage is saved.
		spec.findViewById(R.id.count_layout).findViewById(R.id.common_add_id).performClick();
		click(spec, R.id.common_save);
		StartSupport.handBack(spec, editor, toSpec);

		// The row's usage line joins frequency, dose with its unit, and way of taking.
		assertEquals("用法用量:  每2小时1次，每次2勺，含服", shown(row(drugs, 1), R.id.common_usage));
		JSONObject saved = Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getJSONArray("drugs").getJSONObject(0);
		// The backend's first drug holds the typed unit and the amount 2.
		assertEquals("勺", saved.getString("unit"));
		assertEquals(2, saved.getInt("amount"));
	}

	// ---------------------------------------------------------------- drugs

	@Test
	public void drugFoundByInitialsIsAddedWithCommonUsageThenSwipeDeleteRemovesDoctorsAtOnceStaffsAfterConfirming() throws Exception {
		Activity editor = drugEditor();
		String id = inquiryId;
		FragmentActivity search = drugSearch(editor);
		ListView found = (ListView) search.findViewById(R.id.common_list_view_id);
		assertEquals(View.VISIBLE, search.findViewById(R.id.common_disease).getVisibility());
		// An inquiry's search has two tabs; the friend inquiry's search below has one.
		assertEquals(2, ((TabLayout) search.findViewById(R.id.common_tab_layout)).getTabCount());
		// Five results below the header rows.
		assertEquals(5, found.getAdapter().getCount() - found.getHeaderViewsCount());
		addFromList(search, found, "AMXL");
		// An added drug's button changes to buy_hint_2, and the count shows 1.
		assertEquals(search.getString(R.string.buy_hint_2), shown(row(found, 1), R.id.common_add));
		assertEquals("1", text(search, R.id.common_number));
		// Back returns the picks; handBack delivers them to the editor through toSearch.
		search.onBackPressed();
		StartSupport.handBack(search, editor, toSearch);
		SwipeMenuListView drugs = (SwipeMenuListView) editor.findViewById(R.id.common_list_view_id);
		assertEquals("阿莫西林胶囊", shown(row(drugs, 2), R.id.name));
		// The added drug takes its common usage.
		assertEquals("用法用量:  口服，一次2粒，一日3次", shown(row(drugs, 2), R.id.common_usage));

		// The doctor's own drug goes at once, leaving the staff's one in the backend.
		swipeDelete(drugs, 2);
		assertEquals(1, Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getJSONArray("drugs").length());
		swipeDelete(drugs, 1);
		// The staff's drug (the patient asked for it) is removed only once the doctor confirms.
		StartSupport.find((FragmentActivity) editor, RemoveDrugFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		settle();
		assertEquals(0, Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getJSONArray("drugs").length());
		// Besides drugs, the adapter holds two more rows, so none remain.
		assertEquals(0, drugs.getAdapter().getCount() - 2);
	}

	@Test
	public void typeGridOpensTypeListWhereKeywordNarrowsAndDrugIsAddedWithDosage() throws Exception {
		FragmentActivity search = drugSearch(drugEditor());
		String id = inquiryId;
		Fragment firstPage = StartSupport.find(search, DiseaseFragment.class);
		firstPage.getView().findViewById(R.id.drug_type_layout).performClick();
		Intent toType = peek(search);
		// The type layout opens the type screen with type id T1.
		assertEquals("T1", toType.getStringExtra("id"));
		FragmentActivity type = (FragmentActivity) StartSupport.follow(search);
		ListView found = (ListView) type.findViewById(R.id.common_list_view_id);
		assertEquals(2, found.getAdapter().getCount());
		type(type, R.id.common_edit_text_view, "颗粒");
		settle();
		// The keyword narrows the type's two drugs to one.
		assertEquals(1, found.getAdapter().getCount());
		row(found, 0).findViewById(R.id.common_add).performClick();
		settle();
		// A drug added from the list gets its dosage at once.
		Intent toSpec = peek(type);
		Activity spec = StartSupport.follow(type);
		setDosage(spec);
		StartSupport.handBack(spec, type, toSpec);
		// The added drug is second in the backend's list, after the requested one, with
		// setDosage's frequency.
		JSONObject added = Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getJSONArray("drugs").getJSONObject(1);
		assertEquals("感冒清热颗粒", added.getString("name"));
		assertEquals("每日2次", added.getString("timesInTime"));
		type.onBackPressed();
		ShadowActivity done = Shadows.shadowOf(type);
		// Back returns both drugs in the drug extra.
		assertEquals(2, ((ArrayList<?>) done.getResultIntent().getSerializableExtra("drug")).size());
	}

	@Test
	public void drugDetailPageAddsDrugWithDosageAndEditorRowPageRemovesIt() throws Exception {
		Activity editor = drugEditor();
		String id = inquiryId;
		FragmentActivity search = drugSearch(editor);
		ListView found = (ListView) search.findViewById(R.id.common_list_view_id);
		type(search, R.id.common_edit_text_view, "奥美拉唑");
		settle();
		tap(found, 1);
		Intent toDetail = peek(search);
		// Row 1 opens the detail page for D3 in prescription mode with its task button off.
		assertEquals(Backend.getBaseUrl() + "h5/drug/detail/detail.html?drugId=D3&noTaskBtn=1&scene=PRESCRIPTION",
				toDetail.getStringExtra("url"));
		Activity detail = StartSupport.follow(search);
		// A drug not yet added shows buy_hint_3.
		assertEquals(detail.getString(R.string.buy_hint_3), text(detail, R.id.common_add));
		click(detail, R.id.common_add);
		Intent toSpec = peek(detail);
		Activity spec = StartSupport.follow(detail);
		setDosage(spec);
		// Results are handed back in reverse order of opening: dosage to detail, detail to search,
		// search to editor.
		StartSupport.handBack(spec, detail, toSpec);
		StartSupport.handBack(detail, search, toDetail);
		StartSupport.handBack(search, editor, toSearch);
		ListView drugs = (ListView) editor.findViewById(R.id.common_list_view_id);
		assertEquals("奥美拉唑肠溶胶囊", shown(row(drugs, 2), R.id.name));

		// The drug's row opens its page, whose button now removes it (after a confirmation).
		tap(drugs, 2);
		Intent toPage = peek(editor);
		// In the editor, the drug's row opens RemoveDrugDetailActivity.
		assertEquals(RemoveDrugDetailActivity.class.getName(), toPage.getComponent().getClassName());
		Activity page = StartSupport.follow(editor);
		// There the button reads buy_hint_4 and removes the drug after the confirm fragment.
		assertEquals(page.getString(R.string.buy_hint_4), text(page, R.id.common_add));
		click(page, R.id.common_add);
		StartSupport.find((FragmentActivity) page, RemoveDrugFragment.class).getView().findViewById(R.id.common_confirm_id).performClick();
		settle();
		StartSupport.handBack(page, editor, toPage);
		assertEquals(1, Backend.area(Inquiries.class).getInquiry(id).getJSONObject("prescription").getJSONArray("drugs").length());
		// One drug left, plus the two other rows.
		assertEquals(1, drugs.getAdapter().getCount() - 2);
	}

	@Test
	public void ownPatientGetsPrescriptionThroughFriendInquirySentStraightToHim() throws Exception {
		filedDoctor();
		// addPatient ties the patient to the signed-in doctor's account.
		int patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		// As the patient chat's prescription button does after the filing check (the chat screen stops at hidden strings).
		final InquiryRef[] made = new InquiryRef[1];
		// The array lets the anonymous listener hand back the created inquiry's ids.
		new CreateFriendInquiryRequest(patient, null, null, new ResponseListener<InquiryRef>() {
			@Override
			public void onResult(InquiryRef data, int requestCode, BaseApiRequest request) {
				made[0] = data;
			}
		}).execute();
		settle();
		Activity editor = launch(EditPrescribeActivity.createEditIntent(RuntimeEnvironment.getApplication(), new FriendInquiry(
				new TitledEnumItem(made[0].getInquiryId(), made[0].getPrescriptionId(), ItemType.DISEASE), patient)));

		FragmentActivity search = drugSearch(editor);
		// A friend inquiry's drug search has one tab.
		assertEquals(1, ((TabLayout) search.findViewById(R.id.common_tab_layout)).getTabCount());
		addFromList(search, (ListView) search.findViewById(R.id.common_list_view_id), "感冒清热");
		search.onBackPressed();
		StartSupport.handBack(search, editor, toSearch);
		click(editor, R.id.disease_id);
		Intent toDiagnosis = peek(editor);
		Activity diagnosis = StartSupport.follow(editor);
		type(diagnosis, R.id.common_edit_text_view, "感冒");
		settle();
		tap((ListView) diagnosis.findViewById(R.id.common_list_view_id), 0);
		click(diagnosis, R.id.right_text_id);
		StartSupport.handBack(diagnosis, editor, toDiagnosis);
		click(editor, R.id.common_send_id);
		Intent chat = Shadows.shadowOf(editor).getNextStartedActivity();
		// Sending opens the patient chat of the other package, not the inquiry group chat.
		assertEquals(com.lanmelix.mobdoc.doc.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
		JSONObject inquiry = Backend.area(Inquiries.class).getInquiry(made[0].getInquiryId());
		// The inquiry is bound to the patient and its prescription is SUBMITTED.
		assertEquals(patient, inquiry.getInt("patientId"));
		assertEquals("SUBMITTED", inquiry.getJSONObject("prescription").getString("status"));

		// The pharmacist rejects it; its card in the patient chat opens it for changing.
		Backend.area(Inquiries.class).reviewPrescription(made[0].getInquiryId(), "请补充用法");
		// Started through the application, so its intent is read from the application's queue and
		// launched.
		HxPrescribeDetailActivity.startHxPrescribe(RuntimeEnvironment.getApplication(), made[0].getPrescriptionId(),
				new TitledEnumItem(made[0].getInquiryId(), made[0].getPrescriptionId(), ItemType.DISEASE), patient);
		Activity detail = launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(detail, R.id.common_forward_id);
		Intent again = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(EditPrescribeActivity.class.getName(), again.getComponent().getClassName());
		// The FriendInquiry's amount holds the patient id given to its constructor.
		assertEquals(patient, ((FriendInquiry) again.getSerializableExtra("inquiry")).getAmount());
	}

	@Test
	public void friendInquiryOnlyForOwnFiledDoctorsPatient() throws Exception {
		StartSupport.signIn(MOBILE);
		// registerPatient makes a patient not tied to this doctor.
		int stranger = Backend.area(Patients.class).registerPatient("王五", "13900000002");
		int patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		// Before filing, even the doctor's own patient is refused.
		assertEquals("请先完成医院备案", createFriendInquiry(patient));
		Backend.area(Inquiries.class).setFiling(uid(), "RECORDED", null, null);
		// Filed, a patient of another account is refused.
		assertEquals("不是您的患者", createFriendInquiry(stranger));
		// null means the request succeeded.
		assertEquals(null, createFriendInquiry(patient));
	}

	@Test
	public void diseaseOfNewTemplatePickedFromBackendList() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity template = start(AddNewChmTplActivity.class);
		// Clicks the left view inside the header.
		click(template, R.id.common_header_id, R.id.common_left_id);
		Intent toDiseases = peek(template);
		Activity diseases = StartSupport.follow(template);
		ListView list = (ListView) diseases.findViewById(R.id.common_list_view_id);
		// Five diseases once header and footer rows are removed.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The fourth disease, counted after the header rows.
		tap(list, list.getHeaderViewsCount() + 3);
		StartSupport.handBack(diseases, template, toDiseases);
		assertEquals("肺癌", ((TextView) template.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id)).getText().toString());
	}

	@Test
	public void drugSearchOpensDrugPageAndKeepsKeywordsAsHistoryThatSearchesAgainAndCanBeCleared() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity drugs = (FragmentActivity) start(DrugsActivity.class);
		View search = drugSearchDialog(drugs);
		enter(search, R.id.common_edit_text_id, "阿莫西林");
		// With text in the box, the cancel button reads search, and clicking it searches.
		assertEquals(drugs.getString(R.string.common_search), shown(search, R.id.common_cancel_id));
		search.findViewById(R.id.common_cancel_id).performClick();
		settle();
		// A result opens the drug's page.
		ListView results = (ListView) search.findViewById(R.id.common_list_view_id);
		// A result row's container opens the drug's page.
		row(results, 0).findViewById(R.id.container_id).performClick();
		Activity drug = launch(Shadows.shadowOf(drugs).getNextStartedActivity());
		assertEquals("阿莫西林胶囊", text(drug, R.id.tvTitle));
		assertEquals("阿莫西林", text(drug, R.id.tvCommonName));
		assertEquals("示范制药一厂", text(drug, R.id.tvManufacturer));
		assertEquals("口服，一次2粒，一日3次", text(drug, R.id.tvUsage));

		// Reopening the dialog shows the keyword history.
		search = drugSearchDialog(drugs);
		ListView history = (ListView) search.findViewById(R.id.common_frame_layout_id).findViewById(R.id.common_list_view_id);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Row 1 holds the keyword; row 0 is what deletes the history below.
		assertEquals("阿莫西林", shown(row(history, 1), R.id.name_id));
		// Tapping a keyword puts it back in the box and searches.
		row(history, 1).findViewById(R.id.name_id).performClick();
		settle();
		assertEquals("阿莫西林", ((TextView) search.findViewById(R.id.common_edit_text_id)).getText().toString());
		enter(search, R.id.common_edit_text_id, "");
		// Deleting the history hides its list and removes its file.
		row(history, 0).findViewById(R.id.common_delete_id).performClick();
		settle();
		assertEquals(View.GONE, history.getVisibility());
		assertTrue(!new File(DrugSearchHistoryRequest.getFilePath()).exists());
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the main screen and runs the push service it starts: the doctor connects to Rong IM. */
	private static FragmentActivity connect() throws Exception {
		// The main screen's push service is run as the main screen would run it.
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		startPush();
		assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
				RongIM.getInstance().getCurrentConnectionStatus());
		// The IM stand-in lives as long as the process: chats an earlier test left for this uid go.
		for (Conversation left : RongIMClient.getInstance().getConversationList()) {
			// Removing each leftover conversation keeps list and history checks to this test's
			// messages.
			RongIMClient.getInstance().removeConversation(left.getConversationType(), left.getTargetId());
		}
		return main;
	}

	/** Runs the Rong push service as the main screen starts it. */
	private static void startPush() throws Exception {
		// create then one start command, flags 0 and start id 1.
		Robolectric.buildService(ZhjkPushService.class).create().startCommand(0, 1);
		settle();
	}

	/** A message from the staff arrives in the inquiry's group chat. */
	private static void receive(String inquiryId, String objectName, String content) throws Exception {
		// Sent as S1, the staff sender whose name the backend gives.
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, inquiryId, "S1", objectName,
				content.getBytes("UTF-8"));
		settle();
	}

	/** The red dot on the hall's tab. */
	private static View dot(FragmentActivity hall, int tab) {
		TabLayout tabs = (TabLayout) hall.findViewById(R.id.common_tab_layout);
		ViewGroup custom = (ViewGroup) tabs.getTabAt(tab).getCustomView();
		// The dot is the last child of the tab's custom view.
		return custom.getChildAt(custom.getChildCount() - 1);
	}

	/** The backend's copies of the inquiry chat, once there are as many as expected (the uploads come first). */
	private static JSONArray copies(String inquiryId, int expected) throws Exception {
		JSONArray copies = Backend.area(Inquiries.class).getInquiry(inquiryId).getJSONArray("messages");
		// Up to 100 settles, since uploads come first; the assert fails if the count still
		// differs.
		for (int tries = 0; copies.length() < expected && tries < 100; tries++) {
			settle();
			copies = Backend.area(Inquiries.class).getInquiry(inquiryId).getJSONArray("messages");
		}
		assertEquals(expected, copies.length());
		return copies;
	}

	/** Asks the backend for a friend inquiry of the patient as the chat does; the refusal's message, or null. */
	private static String createFriendInquiry(int patientId) throws Exception {
		final String[] refused = new String[1];
		// Only onFailure is overridden; its message is kept for return.
		new CreateFriendInquiryRequest(patientId, new RequestContext() {
			@Override
			public void onFailure(String msg, int code, int requestCode, BaseApiRequest request) {
				refused[0] = msg;
			}
		}, null, null).execute();
		settle();
		// null when the request did not fail.
		return refused[0];
	}

	/** Opens the drug screen's search dialog; its view. */
	private static View drugSearchDialog(FragmentActivity drugs) throws Exception {
		// Any search dialog left open is dismissed first, so find returns the fresh one.
		for (Fragment open : drugs.getSupportFragmentManager().getFragments()) {
			if (open instanceof DrugSearchFragment) {
				((DrugSearchFragment) open).dismiss();
			}
		}
		settle();
		click(drugs, R.id.common_search_id);
		return StartSupport.find(drugs, DrugSearchFragment.class).getView();
	}

	/**
	 * Sets the text directly on the dialog's view.
	 */
	private static void enter(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	/** The button of the view tree that reads the text. */
	private static View button(View view, String text) {
		// Depth-first: the first match in child order wins, or null if none.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A small JPEG in the cache. */
	private static File jpeg(String name) throws Exception {
		File file = new File(AppUtils.getCacheDirPath(), name);
		OutputStream out = new FileOutputStream(file);
		// 40 by 30 pixels; the filing test checks this 4:3 shape on the preview.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** A rich card as the server puts it in an inquiry chat: its extra tells the type and the inquiry. */
	private static String card(String title, String url, String type, String inquiryId) throws Exception {
		// The prescription id is P followed by the inquiry id minus its first character, the same
		// rule editor uses; the extra is stored as a string.
		JSONObject extra = new JSONObject().put("type", type).put("inquiryId", inquiryId).put("prescriptionId", "P" + inquiryId.substring(1))
				.put("inquiry", "DRUG");
		return new JSONObject().put("title", title).put("content", "").put("url", url).put("extra", extra.toString()).toString();
	}

	/** The inquiry drugEditor made. */
	private String inquiryId;

	/** A filed doctor's inquiry in progress, 李四 asking for 复方氨酚烷胺片, and its prescription editor. */
	private Activity drugEditor() throws Exception {
		filedDoctor();
		inquiryId = Backend.area(Inquiries.class).addInquiry("李四", "DRUG", "复方氨酚烷胺片", uid());
		return editor(inquiryId, ItemType.DRUG);
	}

	/** The prescription editor of the inquiry, as its detail pages open it. */
	private static Activity editor(String inquiryId, ItemType type) throws Exception {
		// The prescription id follows the same rule as card.
		com.talmedor.doctor.bean.Inquiry inquiry = new com.talmedor.doctor.bean.Inquiry(
				new TitledEnumItem(inquiryId, "P" + inquiryId.substring(1), type), "");
		return launch(EditPrescribeActivity.createEditIntent(RuntimeEnvironment.getApplication(), inquiry));
	}

	/** The editor's start of the drug search, to hand the search's result back. */
	private Intent toSearch;

	/** The drug search the editor opens with its add button. */
	private FragmentActivity drugSearch(Activity editor) throws Exception {
		click(editor, R.id.common_add_id);
		// Peeked before follow so the started intent is kept.
		toSearch = peek(editor);
		return (FragmentActivity) StartSupport.follow(editor);
	}

	/** Finds the drug by the keyword and adds it with its common usage; the dosage screen that opens is left. */
	private static void addFromList(FragmentActivity search, ListView found, String keyword) throws Exception {
		type(search, R.id.common_edit_text_view, keyword);
		settle();
		// The first result after the header rows.
		row(found, found.getHeaderViewsCount()).findViewById(R.id.common_add).performClick();
		settle();
		// Takes the dosage screen's start, leaving that screen unopened.
		Shadows.shadowOf(search).getNextStartedActivityForResult();
	}

	/** Sets the dosage screen to twice a day, one 片 orally, one box, and saves it. */
	private static void setDosage(Activity spec) throws Exception {
		click(spec, R.id.usage_layout_1);
		View usages = StartSupport.find((FragmentActivity) spec, PickUsageFragment.class).getView();
		GridView grid = (GridView) usages.findViewById(R.id.common_grid_id);
		// Grid item 1 of the usages.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.name).performClick();
		usages.findViewById(R.id.common_save).performClick();
		settle();
		spec.findViewById(R.id.usage_layout_2).findViewById(R.id.common_add_id).performClick();
		View count = spec.findViewById(R.id.count_layout);
		// The count is raised only from 0, so a box count already set is kept.
		if ("0".equals(((TextView) count.findViewById(R.id.common_count_id)).getText().toString())) {
			count.findViewById(R.id.common_add_id).performClick();
		}
		click(spec, R.id.common_save);
	}

	/** Opens the row's swipe menu and taps its delete button. */
	private static void swipeDelete(SwipeMenuListView list, int position) throws Exception {
		ViewGroup row = (ViewGroup) row(list, position);
		// Child 0 of the row is the swipe menu; its first child is delete.
		ViewGroup menu = (ViewGroup) row.getChildAt(0);
		menu.getChildAt(0).performClick();
		settle();
	}

	/** A signed-in doctor whose hospital filing has been approved. */
	private static void filedDoctor() throws Exception {
		StartSupport.signIn(MOBILE);
		Backend.area(Inquiries.class).setFiling(uid(), "RECORDED", null, null);
	}

	/**
	 * Indexed by tab number; each must match the type argument of that tab's ZhjkTabFragment.
	 */
	private static final String[] TABS = {"ALL", "DOING", "CLOSED"};

	/** The list of the hall's tab, loaded. */
	private static ListView list(FragmentActivity hall, int tab) throws Exception {
		((ViewPager) hall.findViewById(R.id.common_view_pager_id)).setCurrentItem(tab);
		// Settles so the shown page loads its list.
		settle();
		for (Fragment page : hall.getSupportFragmentManager().getFragments()) {
			if (page instanceof ZhjkTabFragment && TABS[tab].equals(page.getArguments().getString("type"))) {
				return (ListView) page.getView().findViewById(R.id.common_list_view_id);
			}
		}
		// No fragment of that type was found.
		throw new AssertionError("no tab " + tab);
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, bound to the item at that
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(ListView list, int position) throws Exception {
		// Item clicks go through the list's listener with the adapter's id.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		settle();
	}

	private static String shown(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int uid() {
		// The uid of the signed-in doctor.
		return AppManager.getInstance().getUserInfo().getId();
	}

	/** The Me tab of the main screen, opened and loaded. */
	private static View meTab(FragmentActivity main) throws Exception {
		MainFragment page = (MainFragment) StartSupport.find(main, MainFragment.class);
		// btn_id_3 switches the main fragment to the Me tab.
		page.getView().findViewById(R.id.btn_id_3).performClick();
		settle();
		for (Fragment tab : page.getChildFragmentManager().getFragments()) {
			if (tab instanceof UserTabFragment) {
				return tab.getView();
			}
		}
		throw new AssertionError("no Me tab");
	}


	/** Takes a photo for the slot: the picture-source sheet, its camera button, the camera writing a JPEG. */
	private static void photograph(Activity form, int slot) throws Exception {
		click(form, slot);
		DialogFragment sheet = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("upload_image");
		// btn_id_1 is the camera button of the upload sheet.
		sheet.getView().findViewById(R.id.btn_id_1).performClick();
		settle();
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen must pass an output URI, since the result below carries no data.
		assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The file behind the output uri the screen gave the camera.
		OutputStream out = new FileOutputStream(AppUtils.getCacheDirPath() + "record_big_avatar" + camera.requestCode + ".jpg");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A null result intent: the photo is read from the file written above.
		Shadows.shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		settle();
	}

	/** Draws on the hand-writing pad and confirms; the signature comes back to the form. */
	private static void sign(Activity form) throws Exception {
		click(form, R.id.make_sign);
		Intent toPad = peek(form);
		Activity pad = StartSupport.follow(form);
		long now = SystemClock.uptimeMillis();
		// One touch-down at 10, 10 counts as a drawn signature.
		pad.findViewById(R.id.handwriting_pad_id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		click(pad, R.id.common_confirm_id);
		// The signature comes back to the form through the pad's result.
		StartSupport.handBack(pad, form, toPad);
	}
}
