/*
 * Robolectric tests that drive the doctor app's web-page screen and the screens around it by
 * clicking real views and calling the page's script bridge by reflection. Each test signs in
 * through StartSupport, then reads started screens from the shadow application's queue with
 * nextIntent or nextStarted, taking one entry per read in start order. The backend's Pages and
 * Patients areas are read back to check what the app sent: script applications, free calls and
 * analytics logs. The helpers share the current session id from AppManager, which most backend
 * lookups are keyed on.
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

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.AddTeamActivity;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.ChargeServiceActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorInfoActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorMainActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorVerifyActivity;
import com.lanmelix.mobdoc.doc.activity.FuncExplainActivity;
import com.lanmelix.mobdoc.doc.activity.ImgDetActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.MyComExamActivity;
import com.lanmelix.mobdoc.doc.activity.MyEduListActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.activity.PatientFollowActivity;
import com.lanmelix.mobdoc.doc.activity.PatientSubscribeActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.activity.TreatDiseaseActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientInfo2;
import com.lanmelix.mobdoc.doc.fragment.FreeDialFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideExamFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.SessionHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import backend.Pages;
import backend.Patients;

/**
 * The web-page, share and shared-screen jobs, driven through the real screens against the backend
 * stand-in; a page's calls into the app are made on its bridge object, as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

	/**
	 * Phone number used to sign in and to register patients under this doctor. The free-call
	 * dialog is expected to show it as the doctor's number.
	 */
	private static final String MOBILE = "13800000021";

	/**
	 * Every test runs inside the rule from StartSupport.backend(); the Backend calls below are
	 * made while it is in force.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		// Granted before each test. The photo tests write JPEGs into the app's directories, and
		// the permission result below reports this permission as granted.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void inviteRowOfMeTabOpensPageWhoseBridgeOpensTheAppsScreens() throws Exception {
		// Signs in, opens the Me tab's invite row and launches the page that row started.
		BaseWebActivity page = invitePage();
		ShadowWebView web = Shadows.shadowOf((WebView) page.findViewById(R.id.common_web_view_id));
		// The page address is the backend's H5 base plus the recommend path. The extra headers
		// carry the caller tag and the signed-in doctor's id as "uid".
		assertEquals(h5("app/page/doctor-home/recommend/index"), web.getLastLoadedUrl());
		assertEquals("app", web.getLastAdditionalHttpHeaders().get("caller"));
		assertEquals(String.valueOf(AppManager.getInstance().getSession().getId()), web.getLastAdditionalHttpHeaders().get("uid"));
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.common_web_view_id)).getSettings().getMixedContentMode());
		// "javaObj" is the name the page's script uses for the bridge. Its methods are looked up
		// by name because the test never refers to the bridge's class directly.
		Object bridge = web.getJavascriptInterface("javaObj");
		// Each pair is a no-argument bridge method and the screen class that calling it must
		// start. The first element is also the assertion message, so a failure names the method.
		String[][] calls = {{"toAddPatient", AddPatientActivity.class.getName()}, {"toVerify", DoctorVerifyActivity.class.getName()},
				{"toAddTeam", AddTeamActivity.class.getName()}, {"toDoctorMain", DoctorMainActivity.class.getName()},
				{"toSetting", SettingActivity.class.getName()}, {"toMe", MainActivity.class.getName()},
				{"toInvite", BaseWebActivity.class.getName()}, {"toPtnSubscribe", PatientSubscribeActivity.class.getName()},
				{"toDoctorInfo", DoctorInfoActivity.class.getName()}, {"toConsultPage", OnlineConsultActivity.class.getName()},
				{"toChargeSetting", ChargeServiceActivity.class.getName()}, {"toDiseaseSetting", TreatDiseaseActivity.class.getName()},
				{"toDingDing", ChatActivity.class.getName()}};
		for (String[] call : calls) {
			bridge.getClass().getMethod(call[0]).invoke(bridge);
			// Lets queued main-thread work run before the started screen is read.
			StartSupport.settle();
			assertEquals(call[0], call[1], nextStarted());
		}
		// toChat takes a patient id. The value 7 must come through as the "chat_patient" extra of
		// the started chat screen.
		bridge.getClass().getMethod("toChat", int.class).invoke(bridge, 7);
		Intent started = peek(page);
		assertEquals(7, started.getIntExtra("chat_patient", 0));
		// Returning RESULT_OK for that chat makes the page run the script hook _onAppWebViewClose
		// with 'comm_details'.
		Shadows.shadowOf(page).receiveResult(started, Activity.RESULT_OK, null);
		assertEquals("javascript:_onAppWebViewClose('comm_details')", web.getLastLoadedUrl());
		// Besides opening the chat, this records the application type with the backend for the
		// session's doctor. After one call it reads back as the one-element JSON array
		// ["MEDICINE_ADVICE"].
		bridge.getClass().getMethod("toDingDingWithApply", String.class).invoke(bridge, "MEDICINE_ADVICE");
		StartSupport.settle();
		assertEquals(ChatActivity.class.getName(), nextStarted());
		assertEquals("[\"MEDICINE_ADVICE\"]", Backend.area(Pages.class).applications(AppManager.getInstance().getSession().getId()).toString());
		bridge.getClass().getMethod("close").invoke(bridge);
		assertTrue(page.isFinishing());

		// A page opened without an address says so and closes.
		BaseWebActivity blank = Robolectric.buildActivity(BaseWebActivity.class, new Intent(page, BaseWebActivity.class)).create().get();
		assertEquals(page.getString(R.string.common_empty_url), ShadowToast.getTextOfLatestToast());
		assertTrue(blank.isFinishing());
	}

	@Test
	public void pageSharesItsActivityThroughTheShareServiceAndLogsTheOutcome() throws Exception {
		BaseWebActivity page = invitePage();
		// Share id "15" opens a panel with two choices. Item 0 is WeChat friends, as the platform
		// check below confirms.
		page.webShare("15");
		StartSupport.settle();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, panel.getListView().getAdapter().getCount());
		Shadows.shadowOf(panel).clickOnItem(0);
		StartSupport.settle();
		// Reads the newest entry the share service was asked to post.
		SocializeEntity share = lastShare();
		assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
		assertEquals("李医生的名片", share.getTitle());
		assertEquals("上海市第一示范医院 内科，点击加我为您的医生", share.getContent());
		assertEquals(h5("app/page/doctor-home/card?doctorId=" + AppManager.getInstance().getSession().getId()), share.getTargetUrl());
		assertNotNull(share.getImage().getBitmap());
		// The share result is kept in the pending analytics events. The event is named by the
		// share id and the label records the WeChat-friends failure.
		assertTrue(events().contains("{\"event\":\"15\",\"label\":\"share2weixinFriends_failed\""));

		// An unknown id only shows the "content missing" toast. The share service's newest entry
		// stays the same object as before.
		page.webShare("99");
		StartSupport.settle();
		assertEquals("分享内容不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(share, lastShare());
	}

	@Test
	public void pageLinksAndCallsReachDialerMailWeChatDownloadsAndTitleButton() throws Exception {
		BaseWebActivity page = invitePage();
		WebView view = (WebView) page.findViewById(R.id.common_web_view_id);
		final Object bridge = Shadows.shadowOf(view).getJavascriptInterface("javaObj");
		// Without an installed handler for these schemes, the dial and mail intents would have no
		// app to resolve to.
		handle(Intent.ACTION_DIAL, "tel");
		handle(Intent.ACTION_SENDTO, "mailto");
		// The number is turned into a tel: address for the dialer.
		bridge.getClass().getMethod("dial", String.class).invoke(bridge, "02112345678");
		assertEquals("tel:02112345678", nextIntent().getDataString());
		// Recipients arrive as a JSON array string, followed by subject and body. The second
		// address must land at index 1 of EXTRA_EMAIL.
		bridge.getClass().getMethod("mail", String.class, String.class, String.class)
				.invoke(bridge, "[\"a@b.cn\",\"c@d.cn\"]", "病历", "见附件");
		Intent mail = nextIntent();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("c@d.cn", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[1]);
		assertEquals("病历", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(view, "tel:4008001234"));
		assertEquals("tel:4008001234", nextIntent().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/officialaccounts"));
		assertEquals(Intent.ACTION_VIEW, nextIntent().getAction());
		// An outside site opens in the browser; the app's own pages stay in the view.
		assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/a"));
		assertEquals("https://elsewhere.example/a", nextIntent().getDataString());
		// false leaves the load to the WebView, so the app's own H5 rule page stays inside it.
		assertFalse(client.shouldOverrideUrlLoading(view, h5("app/page/rule")));
		// A download started in the page is handed on as a view intent whose data is the file's
		// address.
		page.onDownloadStart(h5("files/guide.pdf"), "", "", "application/pdf", 10);
		assertEquals(h5("files/guide.pdf"), nextIntent().getDataString());

		// The page calls its bridge from the bridge's own thread.
		FutureTask<Object> call = new FutureTask<Object>(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return bridge.getClass().getMethod("enableRightTitle", String.class, String.class).invoke(bridge, "规则", h5("app/page/rule"));
			}
		});
		new Thread(call).start();
		call.get();
		StartSupport.settle();
		TextView right = (TextView) page.findViewById(R.id.right_text_id);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("规则", right.getText().toString());
		// Clicking the right title opens a web screen for the address the page passed, carried in
		// the "url" extra.
		right.performClick();
		assertEquals(h5("app/page/rule"), nextIntent().getStringExtra("url"));
		// A page started on an outside address gets no session or device headers.
		BaseWebActivity outside = (BaseWebActivity) launch(new Intent(page, BaseWebActivity.class).putExtra("url", "https://elsewhere.example/b"));
		assertTrue(Shadows.shadowOf((WebView) outside.findViewById(R.id.common_web_view_id)).getLastAdditionalHttpHeaders().isEmpty());
	}

	@Test
	public void photoTakenForThePageIsUploadedOrHandedToItsFileField() throws Exception {
		StartSupport.signIn(MOBILE);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		SessionHelper.createStorageDirs();
		// Opens the invite page through the Me tab. The page is built with a controller so the
		// test can stop and restart it around the camera.
		tab(3, "user").findViewById(R.id.common_invite_id).performClick();
		ActivityController<BaseWebActivity> controller = Robolectric.buildActivity(BaseWebActivity.class, nextIntent()).setup();
		BaseWebActivity page = controller.get();
		WebView view = (WebView) page.findViewById(R.id.common_web_view_id);
		Object bridge = Shadows.shadowOf(view).getJavascriptInterface("javaObj");
		// Shows the upload sheet whose camera choice takePhoto taps.
		bridge.getClass().getMethod("selectUploadImg").invoke(bridge);
		Intent camera = takePhoto(page);
		// The camera result arrives while the page is stopped, as when the camera app covers it.
		// The upload and the script callback must still happen after it resumes.
		controller.pause().stop();
		Shadows.shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		controller.restart().start().resume();
		StartSupport.settle();
		String uploaded = Shadows.shadowOf(view).getLastLoadedUrl();
		// The page is told the uploaded address: the H5 files/ path, a run of digits, then .jpg.
		assertTrue(uploaded, uploaded.matches("javascript:_onImgUploaded\\('" + h5("files/") + "[0-9]+\\.jpg'\\)"));

		// One-slot array so the anonymous callback can store what the file field receives.
		final Uri[][] chosen = new Uri[1][];
		ValueCallback<Uri[]> field = new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				chosen[0] = value;
			}
		};
		// Opens the page's file field the way the WebView would. The chooser parameters are left
		// null.
		Shadows.shadowOf(view).getWebChromeClient().onShowFileChooser(view, field, null);
		camera = takePhoto(page);
		Shadows.shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		// The file field gets a URI to the photo the test wrote, so the file must be non-empty.
		assertTrue(new File(chosen[0][0].getPath()).length() > 0);

		// With the camera refused, the file field is answered with nothing and can be used again.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		StartSupport.settle();
		Shadows.shadowOf(view).getWebChromeClient().onShowFileChooser(view, field, null);
		tapCamera(page);
		// Request code 100 with the camera denied and storage granted. The field must then be
		// answered with null, so chosen[0] is overwritten with null.
		page.onRequestPermissionsResult(100, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertNull(chosen[0]);
	}

	@Test
	public void workplaceTabOpensToolsAndConsultPageWhoseIntroductionShares() throws Exception {
		// The PC domain handed out by the backend is what the workplace tab shows in its address
		// row.
		Backend.setInitParam("app.domain.pc", "pc.doctor.example");
		StartSupport.signIn(MOBILE);
		View workplace = tab(2, "workplace");
		assertEquals("pc.doctor.example", ((TextView) workplace.findViewById(R.id.url_id)).getText().toString());
		assertEquals(View.GONE, workplace.findViewById(R.id.dial_id).getVisibility());
		// rows and opens are parallel: the row at index i must start the screen class at index i.
		int[] rows = {R.id.exam_id, R.id.common_data_track, R.id.in_hospital_icon_id, R.id.common_education_id};
		Class<?>[] opens = {MyComExamActivity.class, PatientFollowActivity.class, InHospitalActivity.class, MyEduListActivity.class};
		for (int i = 0; i < rows.length; i++) {
			workplace.findViewById(rows[i]).performClick();
			assertEquals(opens[i].getName(), nextStarted());
		}
		// The remote-consultation row starts no screen at all.
		workplace.findViewById(R.id.remote_consultation).performClick();
		assertNull(nextStarted());

		// Consult page, then its right title opens the introduction, then the introduction row
		// opens the description page. The description page's right title offers sharing.
		workplace.findViewById(R.id.common_consult_id).performClick();
		Activity consult = launch(nextIntent());
		assertEquals(h5("app/page/expert/consult"), loaded(consult));
		assertEquals(consult.getString(R.string.transfer_patient2), text(consult, R.id.text_title_id));
		click(consult, R.id.right_text_id);
		Activity intro = launch(nextIntent());
		click(intro, R.id.remote_consultation_introduce);
		assertEquals(h5("app/page/expert/teleconsult-desc"), nextIntent().getStringExtra("url"));
		click(intro, R.id.common_introduction_id);
		Activity description = launch(nextIntent());
		assertEquals(h5("activity/page/consult-description"), loaded(description));
		click(description, R.id.right_text_id);
		// Item 1 of the share panel is WeChat moments.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		StartSupport.settle();
		SocializeEntity share = lastShare();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
		assertEquals("转诊与会诊服务", share.getTitle());
		assertEquals("李医生邀请您了解转诊与远程会诊服务", share.getContent());
	}

	@Test
	public void certificatePhotoOpensFullScreenAndTapClosesItButNoAvatarIsNoImage() throws Exception {
		StartSupport.signIn(MOBILE);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		tab(3, "user").findViewById(R.id.doctor_info_layout_id).performClick();
		Activity card = launch(nextIntent());
		// With no avatar yet, tapping the photo still opens the viewer. The viewer then shows the
		// "invalid image address" toast.
		click(card, R.id.common_image_view_id);
		launch(nextIntent());
		assertEquals("图片地址无效", ShadowToast.getTextOfLatestToast());

		click(card, R.id.verify_layout_id);
		FragmentActivity verify = (FragmentActivity) StartSupport.follow(card);
		// Tapping the first certificate row's image shows the "upload_image" sheet. btn_id_1 there
		// starts the camera for a result.
		click(verify, R.id.common_layout_id0, R.id.common_image_view_id);
		verify.getSupportFragmentManager().findFragmentByTag("upload_image").getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		Intent camera = Shadows.shadowOf(verify).getNextStartedActivityForResult().intent;
		// The photo is written at this path in the avatar directory. The full-screen intent below
		// must point at exactly this file.
		File photo = new File(AppUtils.getHeadPicDirPath() + "big_avatar105.jpg");
		photo.getParentFile().mkdirs();
		writePhoto(photo);
		Shadows.shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, null);
		click(verify, R.id.common_layout_id0, R.id.common_image_view_id);
		verify.getSupportFragmentManager().findFragmentByTag("upload_image").getView().findViewById(R.id.btn_id_0).performClick();
		Intent full = nextIntent();
		assertEquals("file://" + photo.getPath(), full.getStringExtra(ImgDetActivity.EXTRA_URL));
		Activity viewer = launch(full);
		// The viewer's image is the first child of the content root's first child.
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertNotNull(image.getDrawable());
		image.performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void firstQuestionnaireVisitShowsGuideWhoseButtonOpensFunctionExplanation() throws Exception {
		StartSupport.signIn(MOBILE);
		// addPatient returns the new patient's id, which is used as the card's "patient_id".
		int patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000021");
		start(MainActivity.class);
		Activity card = launch(new Intent(RuntimeEnvironment.getApplication(), PatientCardActivity.class).putExtra("patient_id", patient));
		click(card, R.id.exam_layout_id);
		Intent examIntent = nextIntent();
		FragmentActivity exam = (FragmentActivity) launch(examIntent);
		// Keeps the last GuideExamFragment in the list; it stays null if there is none.
		GuideExamFragment guide = null;
		for (Fragment fragment : exam.getSupportFragmentManager().getFragments()) {
			guide = fragment instanceof GuideExamFragment ? (GuideExamFragment) fragment : guide;
		}
		TextView button = (TextView) guide.getView().findViewById(R.id.common_text_view_id);
		assertEquals(exam.getString(R.string.common_function_illustrate), button.getText().toString());
		button.performClick();
		Activity explain = launch(nextIntent());
		// The guide's button opens the function-explanation page, which loads an address ending in
		// the exam guide path.
		assertTrue(loaded(explain).endsWith("/mdoctor/v1/guide/exam"));
		assertEquals(exam.getString(R.string.title_func_explain), text(explain, R.id.text_title_id));
		// After one second of main-looper time the guide has been removed from the questionnaire
		// screen.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(guide.isAdded());

		// The same intent again is not a first visit, so no guide is added. The right title then
		// opens the explanation screen directly.
		FragmentActivity again = (FragmentActivity) launch(examIntent);
		for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
			assertFalse(fragment instanceof GuideExamFragment);
		}
		click(again, R.id.right_text_id);
		assertEquals(FuncExplainActivity.class.getName(), nextStarted());
	}

	@Test
	public void openedPagesAreLoggedAndUploadedAfterVersionCheckAndWhenTheLogIsFull() throws Exception {
		StartSupport.signIn(MOBILE);
		View me = tab(3, "user");
		// Sign-in and opening the Me tab have already been uploaded to the backend. Their events
		// are no longer pending locally.
		assertTrue(logged("register", "open_page"));
		assertTrue(logged("complete_profile", "open_page"));
		assertEquals(-1, events().indexOf("complete_profile"));

		me.getRootView().findViewById(R.id.right_text_id).performClick();
		launch(nextIntent());
		assertTrue(events().contains("{\"event\":\"setting\",\"label\":\"open_page\""));
		// The 100 extra events are meant to fill the pending log. After settling, the earlier
		// "setting" event must have reached the backend and left the pending list.
		for (int i = 0; i < 100; i++) {
			Analytics.onEvent(RuntimeEnvironment.getApplication(), "me", "open_page");
		}
		StartSupport.settle();
		assertTrue(logged("setting", "open_page"));
		assertEquals(-1, events().indexOf("setting"));
	}

	@Test
	public void freeCallPickerOpensDialogWithDoctorsNumberWhoseDialPlacesCallButUnverifiedIsSentToVerify() throws Exception {
		StartSupport.signIn(MOBILE);
		int patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000021");
		// the workplace's entry is hidden; its click still opens the picker
		tab(2, "workplace").findViewById(R.id.dial_id).performClick();
		FragmentActivity picker = (FragmentActivity) launch(nextIntent());
		ListView list = (ListView) picker.findViewById(R.id.common_list_view_id);
		// The list shows exactly the one patient added above.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", ((PatientInfo2) list.getItemAtPosition(0)).getName());
		// The doctor leaves the app (its state saved) before the refusal arrives; it still closes the dialog.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		// State is saved before settle lets the refusal arrive. The dialog must still appear, with
		// the picker's fragments already emptied.
		new Instrumentation().callActivityOnSaveInstanceState(picker, new Bundle());
		StartSupport.settle();
		android.support.v7.app.AlertDialog verify = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(picker.getString(R.string.free_dial_tip8), ((TextView) verify.findViewById(android.R.id.message)).getText().toString());
		assertTrue(picker.getSupportFragmentManager().getFragments().isEmpty());
		// The positive button of the "verify first" dialog opens the doctor verification screen.
		verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertEquals(DoctorVerifyActivity.class.getName(), nextStarted());

		// The doctor is now marked verified. onStateNotSaved clears the saved-state flag so the
		// picker can add fragments again.
		Backend.setVerification(MOBILE, 1);
		picker.onStateNotSaved();
		StartSupport.pick(picker, 0);
		FreeDialFragment dial = StartSupport.fragment(picker, FreeDialFragment.class);
		// The dial sheet is given the picked patient's id. It shows the doctor's own number as the
		// phone to be rung.
		assertEquals(patient, dial.getArguments().getInt("patient_id"));
		assertEquals(MOBILE, ((TextView) dial.getView().findViewById(R.id.phone_id)).getText().toString());
		TextView button = (TextView) dial.getView().findViewById(R.id.dial_id);
		button.performClick();
		StartSupport.settle();
		// The backend holds one call for this doctor, pairing the patient id with the doctor's and
		// the patient's numbers.
		JSONArray calls = Backend.area(Pages.class).calls(AppManager.getInstance().getSession().getId());
		assertEquals(1, calls.length());
		assertEquals(patient, calls.getJSONObject(0).getInt("patientId"));
		assertEquals(MOBILE, calls.getJSONObject(0).getString("doctorMobile"));
		assertEquals("13900000021", calls.getJSONObject(0).getString("patientMobile"));
		// After dialing, the sheet stays shown and its button stops taking clicks.
		assertTrue(dial.isAdded());
		assertFalse(button.isClickable());
	}

	// ---------------------------------------------------------------- helpers

	/** Signs in and opens the invite page from the Me tab. */
	private static BaseWebActivity invitePage() throws Exception {
		StartSupport.signIn(MOBILE);
		tab(3, "user").findViewById(R.id.common_invite_id).performClick();
		// Takes the intent the invite row started and launches the web screen from it.
		return (BaseWebActivity) launch(nextIntent());
	}

	/** The doctor's analytics events not yet uploaded. */
	private static String events() {
		// Pending events are one string in the "analytics" preferences, opened with mode 0
		// (private). An empty string means nothing is waiting.
		return RuntimeEnvironment.getApplication().getSharedPreferences("analytics", 0).getString("events", "");
	}

	/** Whether the backend received the doctor's analytics event. */
	private static boolean logged(String event, String label) throws Exception {
		// Each log entry pairs a "uid" with an "entry" object holding event and label. Only
		// entries for the current session's id count.
		JSONArray logs = Backend.area(Pages.class).logs();
		for (int i = 0; i < logs.length(); i++) {
			JSONObject entry = logs.getJSONObject(i).getJSONObject("entry");
			if (logs.getJSONObject(i).getInt("uid") == AppManager.getInstance().getSession().getId()
					&& event.equals(entry.getString("event")) && label.equals(entry.getString("label"))) {
				return true;
			}
		}
		return false;
	}

	/** The last share asked of the share service. */
	private static SocializeEntity lastShare() {
		// With no posted share, the list is empty and get(-1) throws, failing the test.
		List<SocializeEntity> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares();
		return shares.get(shares.size() - 1);
	}

	/** The address the web screen loaded last. */
	private static String loaded(Activity page) {
		return Shadows.shadowOf((WebView) page.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
	}

	/** The address of the H5 page at the path, under the base the backend hands out. */
	private static String h5(String path) {
		return Backend.getBaseUrl() + path;
	}

	/** The main screen with the tab at the index shown; the view of its fragment. */
	private static View tab(int index, String tag) throws Exception {
		// Each call starts a new main screen. Index 0 to 3 picks the tab button at the same
		// position.
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		MainFragment page = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("main_page");
		int[] tabs = {R.id.btn_id_0, R.id.btn_id_1, R.id.btn_id_2, R.id.btn_id_3};
		page.getView().findViewById(tabs[index]).performClick();
		StartSupport.settle();
		// The started screen's name is read and not used.
		nextStarted();
		// The tab's fragment is found by its tag in the main fragment's child manager.
		return page.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Installs an app that answers the action on addresses of the scheme (a dialer, a mail app). */
	private static void handle(String action, String scheme) {
		// A made-up component in a package named after the scheme, so the dialer and mail handlers
		// get separate names.
		ComponentName app = new ComponentName("org.example." + scheme, "org.example.Handler");
		IntentFilter filter = new IntentFilter(action);
		filter.addDataScheme(scheme);
		// Activity resolution for startActivity matches only filters in the default category, so
		// without it the intent would not resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager manager = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		manager.addActivityIfNotPresent(app);
		manager.addIntentFilterForActivity(app, filter);
	}

	/** Taps the camera choice of the upload sheet that the page shows. */
	private static void tapCamera(BaseWebActivity page) throws Exception {
		StartSupport.settle();
		UploadAvatarFragment sheet = null;
		for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
			// Keeps the last sheet that is still added, skipping sheets taken down after an
			// earlier photo.
			sheet = fragment instanceof UploadAvatarFragment && fragment.isAdded() ? (UploadAvatarFragment) fragment : sheet;
		}
		sheet.getView().findViewById(R.id.btn_id_0).performClick();
	}

	/** Picks the camera on the page's picture sheet and lets the camera write its photo. */
	private static Intent takePhoto(BaseWebActivity page) throws Exception {
		tapCamera(page);
		// The camera intent carries the output URI. Its last path segment names the file the page
		// will look for in the image cache directory.
		Intent camera = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePhoto(new File(AppUtils.getImageCacheDirPath(), output.getLastPathSegment()));
		return camera;
	}

	/** What a camera writes: a small JPEG. */
	private static void writePhoto(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// An 8×8 bitmap compressed at quality 90 always gives a non-empty file, which the
		// file-field check relies on.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static Intent nextIntent() {
		// Takes the next intent started on the application, or null when none is waiting.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
