/*
 * Tests, run under Robolectric, for the jobs a doctor does from the me tab, the settings screen
 * and related screens: changing state, opening help pages, updating the app, charge services,
 * friend requests, rewards, invitations and quick replies. Each test signs in with
 * StartSupport.signIn, starts or taps screens, then reads the intents the shadow application has
 * queued. next() and nextStarted() take those intents from the head of the queue, and opened()
 * launches one. Because the queue is shared, a test discards earlier starts before reading the one
 * it checks. Results are checked on screen, in toasts and notifications, and in the profile the
 * backend records for MOBILE. Update downloads come from a local HttpServer that serves APK, and
 * the expected digest is computed from the same bytes.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AboutUsActivity;
import com.lanmelix.mobdoc.doc.activity.AddFastReplyActivity;
import com.lanmelix.mobdoc.doc.activity.ChargeServiceActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.SelectFreePatientActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.activity.FAQActivity;
import com.lanmelix.mobdoc.doc.activity.FriendApplySettingActivity;
import com.lanmelix.mobdoc.doc.activity.InviteActivity;
import com.lanmelix.mobdoc.doc.activity.LotteryActivity;
import com.lanmelix.mobdoc.doc.activity.RegisterActivity;
import com.lanmelix.mobdoc.doc.activity.TreatDiseaseActivity;
import com.lanmelix.mobdoc.doc.activity.UpdateFastReplyActivity;
import com.lanmelix.mobdoc.doc.activity.FeedbackActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.ModStateActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.fragment.HomeNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.InstallFragment;
import com.lanmelix.mobdoc.doc.service.DownloadApkService;
import com.lanmelix.mobdoc.doc.service.SilentApkService;
import com.lanmelix.mobdoc.doc.service.UpdateService;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.DigestUtil;
import com.lanmelix.mobdoc.doc.util.EncryptTool;
import com.sun.net.httpserver.HttpExchange;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import backend.Chats;
import backend.Pages;
import backend.Patients;

/**
 * The settings, rewards and update jobs a doctor does from the me tab and the settings screen,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The doctor's mobile number, used to sign in, to look up the backend profile in every test,
	 * and as the invitation code in the invite test.
	 */
	private static final String MOBILE = "13800000011";

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		// Granted before each test because the update tests write downloaded APK files.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * PostingWebView is installed only for this test, so the feedback page's postUrl call is
	 * recorded and can be read back below.
	 */
	@Test
	@Config(shadows = PostingWebView.class)
	public void settingsScreenShowsVersionAndStateAndOpensItsPages() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		// The tab host fragment's view is captured before the me tab is tapped; the settings row
		// is later found inside it.
		View tabs = main.getSupportFragmentManager().getFragments().get(0).getView();
		click(main, R.id.btn_id_3);
		// Discards the start queued before the row is tapped, so that opened() reads the settings
		// screen's intent from the head of the queue.
		nextStarted();
		tabs.findViewById(R.id.right_text_id).performClick();
		Activity settings = opened();
		assertTrue(settings instanceof SettingActivity);
		assertEquals("版本 1.0", text(settings, R.id.version_id));
		assertEquals("空闲", text(settings, R.id.common_right_id));

		// The receiving state chosen shows on the settings screen.
		click(settings, R.id.status_id);
		// The state screen is built from its queued intent with a controller so the test can take
		// it through pause, stop and destroy. The settings screen is read only after that and
		// after settle().
		ActivityController<ModStateActivity> state = Robolectric.buildActivity(ModStateActivity.class, next()).setup();
		click(state.get(), R.id.dnd_id);
		state.pause().stop().destroy();
		StartSupport.settle();
		assertEquals("勿扰", text(settings, R.id.common_right_id));
		// Choosing the do-not-disturb row makes the backend profile record state 4.
		assertEquals(4, Backend.getProfile(MOBILE).getInt("state"));

		click(settings, R.id.faq_id);
		FAQActivity faq = (FAQActivity) opened();
		// The page's address is fixed when the app starts (its server does not move).
		assertTrue(loaded(faq).endsWith("/mdoctor/v1/instructions/faq"));
		// toDdzs is called directly on the FAQ screen. It must start a chat with patient 21 and
		// file exactly one QUESTION_ADVICE application under the current session id.
		faq.toDdzs();
		StartSupport.settle();
		Intent chat = next();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(21, chat.getIntExtra("chat_patient", -1));
		assertEquals("[\"QUESTION_ADVICE\"]", Backend.area(Pages.class).applications(AppManager.getInstance().getSession().getId()).toString());

		click(settings, R.id.use_agreement_id);
		// Only the intent is checked here: the agreement screen receives its address in the "url"
		// extra.
		assertTrue(next().getStringExtra("url").endsWith("/mdoctor/v1/instructions/agreement"));
		click(settings, R.id.common_feed_back);
		Activity feedback = opened();
		assertTrue(feedback instanceof FeedbackActivity);
		// The form the page gets: the doctor's name, avatar and id, URL-encoded and posted to the feedback service.
		PostingWebView page = Shadow.extract(feedback.findViewById(R.id.common_web_view_id));
		assertEquals("https://support.qq.com/products/YOUR_PRODUCT_ID", page.postedUrl);
		// The avatar field is empty and openid is the signed-in account's id.
		assertEquals("nickname=%E6%9D%8E%E5%8C%BB%E7%94%9F&avatar=&openid=" + AppManager.getInstance().getAccount().getId(),
				new String(page.postedData, "UTF-8"));

		// The dial intent is built from the number in the in_checking_tip_text5 string, and a
		// resolver is registered for it so the package manager can resolve this intent. The tapped
		// phone row must then start an intent with the same tel: data.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + settings.getString(R.string.in_checking_tip_text5)));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
		click(settings, R.id.phone_id);
		assertEquals(dial.getData(), next().getData());
	}

	@Test
	public void aboutPageChecksForUpdateAndOffersDownload() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity about = start(AboutUsActivity.class);
		// The version label is the format_current_version string filled with "1.0".
		assertEquals(about.getString(R.string.format_current_version, "1.0"), text(about, R.id.about_version_text));
		assertEquals(about.getString(R.string.already_newest_version), text(about, R.id.about_update_status_text));
		click(about, R.id.about_faq_item);
		assertEquals(FAQActivity.class.getName(), nextStarted());

		// Once a newer version 9999 is on the backend, the about screen is started again so it
		// fetches the new version and shows the download prompt text.
		Backend.setNewestVersion(9999, "9.9.9", "修复了若干问题", "http://localhost/app.apk", "ABC", true);
		about = start(AboutUsActivity.class);
		assertEquals(about.getString(R.string.update_found_click_download), text(about, R.id.about_update_status_text));
		click(about, R.id.about_update_item);
		// The update prompt is the first fragment of the about screen's support fragment manager;
		// its AlertDialog shows the release notes as its message.
		AlertDialog prompt = (AlertDialog) ((DialogFragment) ((FragmentActivity) about).getSupportFragmentManager().getFragments().get(0)).getDialog();
		assertEquals("修复了若干问题", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		// The positive button only asks for DownloadApkService. The test reads the apk_url and
		// apk_version_code extras from that request.
		Intent download = service(DownloadApkService.class);
		assertEquals("http://localhost/app.apk", download.getStringExtra("apk_url"));
		assertEquals(9999, download.getIntExtra("apk_version_code", 0));

		// The older download service, restarted by the system with no intent, stops at once.
		UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent with START_FLAG_RETRY is what a system restart delivers. The service must
		// stop itself in response.
		restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1);
		assertTrue(Shadows.shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void meTabUpdateRowDownloadsApkWithProgressThenOffersToInstallIt() throws Exception {
		StartSupport.signIn(MOBILE);
		// The server is always stopped in the finally block, even when an assertion fails.
		HttpServer apks = serve();
		try {
			// digest() is computed from the same bytes the server sends, so the downloaded file
			// passes the app's digest check.
			Backend.setNewestVersion(9999, "9.9.9", "修复了若干问题", apkUrl(apks), digest(), true);
			Fragment me = meTab();
			View row = me.getView().findViewById(R.id.check_update_id);
			TextView status = (TextView) row.findViewById(R.id.common_right_id);
			assertEquals(me.getString(R.string.find_upgrade), status.getText().toString());
			row.performClick();
			StartSupport.settle();
			// On the me tab, the prompt is held by the fragment's child fragment manager, not by
			// the activity's.
			AlertDialog prompt = (AlertDialog) ((DialogFragment) me.getChildFragmentManager().getFragments().get(0)).getDialog();
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			StartSupport.settle();
			Intent download = service(DownloadApkService.class);
			assertEquals(apkUrl(apks), download.getStringExtra("apk_url"));
			// Robolectric only records service starts, so the download is run by building the
			// service from the recorded intent and starting it.
			Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
			StartSupport.settle();

			String apk = AppUtils.getApkPath(9999);
			// The file at the path for version 9999 must hold exactly the bytes served.
			assertEquals(APK.length, new File(apk).length());
			// The progress notification's RemoteViews are inflated against the activity so the
			// progress_value text can be read; when finished it reads "100%".
			View progress = notification().contentView.apply(me.getActivity(), null);
			assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_value)).getText().toString());
			// Finishing the download queues an install intent for the file just written.
			assertEquals(new File(apk).getName(), installs(next()));
			// The finished download turns the row into an install button.
			assertEquals(me.getString(R.string.click_to_install_apk), status.getText().toString());
			// A second tap on the row asks to install the same file and does not download it
			// again.
			row.performClick();
			assertEquals(new File(apk).getName(), installs(next()));
		} finally {
			apks.stop(0);
		}
	}

	@Test
	public void silentDownloadOnWifiEndsInInstallPromptAndWrongDigestIsRefused() throws Exception {
		StartSupport.signIn(MOBILE);
		HttpServer apks = serve();
		try {
			ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			// Sets the active network to a connected Wi-Fi network, which is the case this test
			// covers.
			Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Backend.setNewestVersion(9998, "9.9.8", "体验优化", apkUrl(apks), digest(), false);
			FragmentActivity main = (FragmentActivity) start(MainActivity.class);
			// Starting the main screen queues a SilentApkService request, which the test then runs
			// by hand.
			Intent silent = service(SilentApkService.class);
			Robolectric.buildService(SilentApkService.class, silent).create().startCommand(0, 1);
			StartSupport.settle();
			// The dialogs queued before it (the hospital filing notice) are closed first.
			while (!(main.getSupportFragmentManager().getFragments().get(1) instanceof InstallFragment)) {
				((DialogFragment) main.getSupportFragmentManager().getFragments().get(1)).dismiss();
				StartSupport.settle();
			}
			InstallFragment install = (InstallFragment) main.getSupportFragmentManager().getFragments().get(1);
			AlertDialog prompt = (AlertDialog) install.getDialog();
			assertEquals("体验优化", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
			// Clears earlier starts so that next() below returns the install intent started by the
			// positive button.
			nextStarted();
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			StartSupport.settle();
			assertEquals(new File(AppUtils.getApkPath(9998)).getName(), installs(next()));

			// An APK whose digest is not the one offered is deleted, and the doctor is told.
			Robolectric.buildService(DownloadApkService.class, DownloadApkService.createIntent(main, apkUrl(apks), "0" + digest(), 9997))
					.create().startCommand(0, 1);
			StartSupport.settle();
			assertEquals("文件校验不通过", ShadowToast.getTextOfLatestToast());
			assertFalse(new File(AppUtils.getApkPath(9997)).exists());
		} finally {
			apks.stop(0);
		}
	}

	@Test
	public void chargeOverviewFromMeTabLeadsToPhoneFeeAndFreePatients() throws Exception {
		StartSupport.signIn(MOBILE);
		// addPatient returns the patient's id; the saved free-patient list is later compared with
		// it.
		int wang = Backend.area(Patients.class).addPatient(MOBILE, "王患者", "13900000111");
		Backend.area(Patients.class).addPatient(MOBILE, "赵患者", "13900000112");
		// The doctor is verified and the profile is fetched before the me tab is opened.
		verify();
		Fragment me = meTab();
		me.getView().findViewById(R.id.charge_setting).performClick();
		Activity overview = opened();
		assertEquals(overview.getString(R.string.open_right_now2), text(overview, R.id.request_phone_service));

		click(overview, R.id.common_phone_id);
		Activity phone = opened();
		// Tapping fee3 sets the phone consultation fee to 300 and turns allowTelephoneAskInd on
		// (1) in the profile.
		click(phone, R.id.fee3);
		assertEquals(300, Backend.getProfile(MOBILE).getInt("telephoneAskFees"));
		assertEquals(1, Backend.getProfile(MOBILE).getInt("allowTelephoneAskInd"));
		click(phone, R.id.right_text_id);
		assertEquals(Backend.getBaseUrl() + "app/page/phone-consult/rule", next().getStringExtra("url"));
		// A freshly started overview now reads opened_right instead of open_right_now2.
		assertEquals(overview.getString(R.string.opened_right), text(start(ChargeServiceActivity.class), R.id.request_phone_service));

		click(overview, R.id.image_text_id);
		Activity photo = opened();
		click(photo, R.id.add_patient_id);
		Activity free = StartSupport.follow(photo);
		ExpandableListView patients = (ExpandableListView) free.findViewById(R.id.common_expand_list_view_id);
		assertEquals("王患者", ((Patient) patients.getExpandableListAdapter().getChild(0, 0)).getName());
		// The ExpandableListView flat position 1 is the first child of group 0, which is 王患者. So
		// only wang's id is saved, as the JSON array "[id]" below shows.
		patients.performItemClick(null, 1, 0);
		click(free, R.id.right_text_id);
		assertEquals(free.getString(R.string.common_save_successed), ShadowToast.getTextOfLatestToast());
		assertTrue(free.isFinishing());
		assertEquals("[" + wang + "]", Backend.getProfile(MOBILE).getJSONArray("freePatients").toString());
		// The patients chosen before come marked.
		ExpandableListAdapter again = ((ExpandableListView) start(SelectFreePatientActivity.class)
				.findViewById(R.id.common_expand_list_view_id)).getExpandableListAdapter();
		assertTrue(((Patient) again.getChild(0, 0)).isSelected());
		// The second child of group 0, 赵患者, was not chosen and stays unmarked.
		assertFalse(((Patient) again.getChild(0, 1)).isSelected());
	}

	@Test
	public void friendApplySwitchAsksToVerifyThenTurnsOnAndOffAndRollsBackWhenRefused() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity setting = start(FriendApplySettingActivity.class);
		click(setting, R.id.common_add_id);
		// Before the doctor is verified, the switch asks for verification; once that prompt is
		// confirmed, the switch is still off.
		ProfileJobsTest.confirmVerify(setting);
		assertFalse(setting.findViewById(R.id.common_add_id).isSelected());

		verify();
		// After verification, the setting is opened through the contacts tab so the screen reloads
		// the doctor's state.
		setting = friendApplySetting();
		click(setting, R.id.common_add_id);
		assertTrue(setting.findViewById(R.id.common_add_id).isSelected());
		assertEquals(1, Backend.getProfile(MOBILE).getInt("allowAddInd"));
		// A newly started setting screen also shows the switch on, read from the saved profile.
		assertTrue(start(FriendApplySettingActivity.class).findViewById(R.id.common_add_id).isSelected());
		click(setting, R.id.common_add_id);
		assertEquals(0, Backend.getProfile(MOBILE).getInt("allowAddInd"));
		// The server no longer takes the doctor as verified: the switch goes back.
		Backend.setVerification(MOBILE, 0);
		click(setting, R.id.common_add_id);
		assertFalse(setting.findViewById(R.id.common_add_id).isSelected());
		assertEquals(0, Backend.getProfile(MOBILE).getInt("allowAddInd"));
		click(setting, R.id.treat_disease_tv_id);
		assertEquals(TreatDiseaseActivity.class.getName(), nextStarted());
	}

	@Test
	public void pointsExchangeAndDingCoinPagesOpenFromMeTabWithTheDoctorsSession() throws Exception {
		StartSupport.signIn(MOBILE);
		// The profile's uuid is what the points page receives as both sid and uid.
		String uid = Backend.getProfile(MOBILE).getString("uuid");
		Fragment me = meTab();
		assertEquals("0", ((TextView) me.getView().findViewById(R.id.user_integral_id)).getText().toString());
		me.getView().findViewById(R.id.user_integral_layout_id).performClick();
		Activity points = opened();
		assertEquals(Backend.getBaseUrl() + "app/page/score/my", loaded(points));
		// The page has loaded: the screen hands it the doctor.
		WebView page = (WebView) points.findViewById(R.id.common_web_view_id);
		// The web view client's onPageFinished is called by hand with the current address. The
		// last address loaded afterwards must be the javascript call that passes the uuid twice.
		Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, loaded(points));
		assertEquals("javascript:setSidAndUid('" + uid + "','" + uid + "')", loaded(points));
		click(points, R.id.right_text_id);
		assertEquals(Backend.getBaseUrl() + "app/page/score/rule", next().getStringExtra("url"));

		me.getView().findViewById(R.id.int_change_layout_id).performClick();
		Activity exchange = opened();
		// The exchange page address carries the uuid as uid and a lowercase hex sid; matches()
		// requires the whole address to fit the pattern.
		assertTrue(loaded(exchange).matches(Backend.getBaseUrl() + "mdoctor/doctor/score/exchange-intr\\?uid=" + uid + "&sid=[0-9a-f]+"));
		click(exchange, R.id.right_text_id);
		// The exchange page's right button opens a chat with patient 21.
		assertEquals(21, next().getIntExtra("chat_patient", -1));

		me.getView().findViewById(R.id.common_ding_coin_layout).performClick();
		Activity coins = opened();
		assertEquals(Backend.getBaseUrl() + "app/page/dcoin/my", loaded(coins));
		assertEquals(coins.getString(R.string.title_ding_coin_mine), text(coins, R.id.text_title_id));
		click(coins, R.id.right_text_id);
		assertEquals(Backend.getBaseUrl() + "app/page/dcoin/rule", next().getStringExtra("url"));
	}

	@Test
	public void lotteryNoticeOnMainScreenOpensTheActivityPageForTheDoctor() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		File picture = new File(main.getCacheDir(), "notice.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// Writes a 30 by 40 JPEG to the cache directory. The stream is closed before the notice is
		// shown so the picture is complete.
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		HomeNoticeFragment.newInstance(picture.getPath(), "https://example.org/lottery?a=1", 1000007)
				.show(main.getSupportFragmentManager(), "notice");
		StartSupport.settle();
		// Clears earlier starts so opened() reads the lottery screen started by the tap.
		nextStarted();
		((ViewGroup) ((Fragment) main.getSupportFragmentManager().findFragmentByTag("notice")).getView()).getChildAt(0).performClick();
		Activity lottery = opened();
		assertTrue(lottery instanceof LotteryActivity);
		// The address already has a query, so uid and sid are appended with "&".
		assertTrue(loaded(lottery).matches("https://example.org/lottery\\?a=1&uid="
				+ Backend.getProfile(MOBILE).getString("uuid") + "&sid=[0-9a-f]+"));
	}

	@Test
	public void inviteScreenCountsDoctorsWhoJoinedAndSharesTheActivityRule() throws Exception {
		StartSupport.signIn(MOBILE);
		// A colleague registers with the doctor's mobile as invitation code.
		Activity register = start(RegisterActivity.class);
		type(register, R.id.phone_edit_id, "13800000012");
		click(register, R.id.fetch_verification_code_id);
		type(register, R.id.verification_edit_id, Backend.getIssuedCode("13800000012"));
		type(register, R.id.psw_edit_id, "abc123");
		type(register, R.id.invite_code_edit_id, MOBILE);
		click(register, R.id.register_btn_id);
		// StartSupport.login returns the class name of the screen login leads to. Here the
		// inviting doctor logs back in and lands on the main screen.
		assertEquals(MainActivity.class.getName(), StartSupport.login(MOBILE, "abc123"));

		Activity invite = start(InviteActivity.class);
		// One colleague registered with this code, so the count string is filled with 1.
		assertEquals(invite.getString(R.string.format_invited_count, 1), text(invite, R.id.invite_count_text));
		click(invite, R.id.invite_activity_rule_view);
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picks the first entry of the share panel. The check below reads the last share posted
		// through the "com.umeng.share" service.
		panel.getListView().performItemClick(null, 0, 0);
		StartSupport.settle();
		List<SocializeEntity> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares();
		SocializeEntity share = shares.get(shares.size() - 1);
		assertEquals("邀请医生", share.getTitle());
		assertEquals(Backend.getBaseUrl() + "app/page/activity/invite-doctor", share.getTargetUrl());
	}

	@Test
	public void quickReplyEditorSavesTheChangeAndShowsTheServersRefusalOfAnUnknownReply() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity add = start(AddFastReplyActivity.class);
		type(add, R.id.common_edit_text_id, "请按时服药");
		click(add, R.id.right_text_id);
		// The reply list that opens the editor cannot draw its rows (its smiley pattern is a hidden
		// string): the editor is opened as the list's edit mode opens it, for the backend's first reply.
		Activity edit = StartSupport.launch(UpdateFastReplyActivity.newIntent(add, 1, "请按时服药"));
		assertEquals("请按时服药", text(edit, R.id.common_edit_text_id));
		// A single space counts as no content: the need-content toast shows and nothing is saved.
		type(edit, R.id.common_edit_text_id, " ");
		click(edit, R.id.right_text_id);
		assertEquals(edit.getString(R.string.common_need_content), ShadowToast.getTextOfLatestToast());
		type(edit, R.id.common_edit_text_id, "请按时服药，饭后半小时");
		click(edit, R.id.right_text_id);
		assertEquals(edit.getString(R.string.common_success_to_update), ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		// The backend's quick replies for MOBILE now hold only the edited text.
		assertEquals(Arrays.asList("请按时服药，饭后半小时"), Backend.area(Chats.class).quickReplies(MOBILE));

		// Reply 99 does not exist on the backend. Its refusal is shown as a toast, and the editor
		// stays open.
		edit = StartSupport.launch(UpdateFastReplyActivity.newIntent(add, 99, "已删除的回复"));
		click(edit, R.id.right_text_id);
		assertEquals("快捷回复不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the friend-apply setting from the contacts tab's new-patient row, as the doctor does. */
	private static Activity friendApplySetting() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		click(main, R.id.btn_id_1);
		Fragment tabs = main.getSupportFragmentManager().getFragments().get(0);
		// The new-patient row lives in the view of the child fragment tagged "contact" inside the
		// tab host fragment.
		tabs.getChildFragmentManager().findFragmentByTag("contact").getView().findViewById(R.id.llNewPatient).performClick();
		Activity applies = opened();
		// On the friend-apply list, the right title button opens the setting screen.
		click(applies, R.id.right_text_id);
		return opened();
	}

	/**
	 * The doctor is verified, logs in and opens the main screen, whose first start fetches the profile
	 * (a later start does so only by winning a race with the parameter version).
	 */
	private static void verify() throws Exception {
		Backend.setVerification(MOBILE, 1);
		assertEquals(MainActivity.class.getName(), StartSupport.login(MOBILE, "abc123"));
		start(MainActivity.class);
		// Discards the start queued by the main screen so later reads begin with the screen the
		// test opens next.
		nextStarted();
	}

	/**
	 * Served as the APK body. Its length and digest are both taken from this array, so the served
	 * size and the expected size always agree.
	 */
	private static final byte[] APK = "PK\3\4 新版本安装包".getBytes();

	/** The salted digest the app computes for APK. */
	private static String digest() throws Exception {
		File file = File.createTempFile("apk", ".apk");
		Files.write(file.toPath(), APK);
		// The file's uppercase digest is joined with EncryptTool's key, and that string is
		// digested again in uppercase.
		return DigestUtil.digestStringUpper(DigestUtil.digestFileUpper(file) + EncryptTool.getKey());
	}

	/** A download host for the APK: any path answers with it. */
	private static HttpServer serve() throws Exception {
		// Port 0 lets the system pick a free port; apkUrl reads the port it actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Sends the exact length as the Content-Length, then the bytes. close() ends the
				// exchange.
				exchange.sendResponseHeaders(200, APK.length);
				exchange.getResponseBody().write(APK);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static String apkUrl(HttpServer server) {
		return "http://localhost:" + server.getAddress().getPort() + "/app.apk";
	}

	/** The file name of the APK the package installer is asked to open. */
	private static String installs(Intent intent) {
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The installer intent's data is the APK's URI; its last segment is the file name compared
		// by the tests.
		return intent.getData().getLastPathSegment();
	}

	/** The start of the service among those asked for so far. */
	private static Intent service(Class<?> type) {
		// Each call takes the next started service off the application's queue, so non-matching
		// starts before the match are discarded. Null is returned when the queue runs out.
		for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(type.getName())) {
				return started;
			}
		}
		return null;
	}

	private static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The download progress notification is looked up under id 105111.
		return Shadows.shadowOf(manager).getNotification(105111);
	}

	/** Opens the main screen's me tab and returns it. */
	private static Fragment meTab() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		click(main, R.id.btn_id_3);
		// The me tab is the child fragment tagged "user" inside the main screen's first fragment.
		return main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("user");
	}

	/** The screen started last, not launched. */
	private static Intent next() {
		// Takes the intent off the head of the started-activity queue, so each intent is returned
		// once.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the screen started last. */
	private static Activity opened() throws Exception {
		return StartSupport.launch(next());
	}

	/** Robolectric's web view, which also keeps the address and form of its last post. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Package-private so the test can read them after extracting the shadow.
		 */
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			postedData = postData;
		}
	}

	/** The address the web screen loaded. */
	private static String loaded(Activity web) {
		// Robolectric's web view shadow keeps the last address passed to loadUrl; a javascript:
		// call replaces the page address.
		return Shadows.shadowOf((WebView) web.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
	}
}
