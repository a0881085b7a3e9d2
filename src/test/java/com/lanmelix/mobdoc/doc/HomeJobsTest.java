/*
 * Robolectric tests that sign a doctor in, start MainActivity and check what the main screen does
 * on start and afterwards: it offers a newer version, shows pushed notices, routes consultation
 * and friend pushes, reacts to a dropped chat connection, asks for storage permission, switches
 * tabs and shows red dots. Each test calls signIn, then startMain, which starts the activity and
 * settles queued work. Push tests then create PushService with startPush and feed it messages
 * through push, which sends a JSON object as a received text message. Started activities are read
 * with StartSupport.nextStarted, and some tests call it once just to drop an earlier start before
 * checking the next one.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.AnalyticVerifyActivity;
import com.lanmelix.mobdoc.doc.activity.FriendshipApplyActivity;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.activity.LotteryActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.PtnDataTrackActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.fragment.AskServiceNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.CompInfoNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.DataTraceNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.HomeNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.UpgradeFragment;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.service.DownloadApkService;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.lanmelix.mobdoc.doc.widget.BadgeView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The start and main-screen jobs (update offer, pushed notices, push routing, tabs, red dots),
 * driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Mobile number that every test signs in with through signIn.
	 */
	private static final String MOBILE = "13800000003";

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		// Granted before every test so that MainActivity does not stop at the storage-permission
		// explanation on start; withoutStoragePermissionStartExplainsThenAsksForIt denies it again
		// after this has run.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void newerVersionOffersDownloadThatStartsDownloadService() throws Exception {
		signIn();
		// Set before startMain so the version check made on start finds version code 9999 and an
		// apk URL under the backend's base URL; the dialog text asserted below must equal the
		// description given here.
		Backend.setNewestVersion(9999, "9.9.9", "修复了若干问题", Backend.getBaseUrl() + "files/app.apk", "ABC", true);
		FragmentActivity main = startMain();
		// The upgrade prompt is an UpgradeFragment added to the main activity; null would mean the
		// check offered nothing.
		UpgradeFragment upgrade = StartSupport.find(main, UpgradeFragment.class);
		assertNotNull(upgrade);
		AlertDialog dialog = (AlertDialog) upgrade.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("修复了若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The upgrade is forced: the back key leaves it open.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		// The positive button starts the download; settle lets that start be recorded before
		// nextService drains the started services.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		Intent download = nextService(DownloadApkService.class);
		assertNotNull(download);
		// The service gets the URL in the extra apk_url exactly as it was passed to
		// setNewestVersion.
		assertEquals(Backend.getBaseUrl() + "files/app.apk", download.getStringExtra("apk_url"));
	}

	@Test
	public void pushedNoticesShowAsDialogsWhoseTapOpensTheirScreen() throws Exception {
		signIn();
		FragmentActivity main = startMain();
		// PushService is created only after the main screen is up, and startPush has already
		// asserted the chat connection, so the pushes below reach a logged-in user.
		ServiceController<PushService> push = startPush();
		// Notices load their picture from imgUrl, so a local HTTP server on a free port serves
		// one; the URL uses the port read back from the bound address.
		HttpServer images = serveImage();
		String image = "http://localhost:" + images.getAddress().getPort() + "/notice.jpg";
		try {
			// Each notice is pushed under category NOTICE with its own msgType; tapping its
			// picture must start the matching activity, here LotteryActivity for the lottery link.
			push("NOTICE", new JSONObject().put("msgType", "HOME_NOTICE").put("code", 1000007)
					.put("data", new JSONObject().put("imgUrl", image).put("linkUrl", "https://example.org/lottery?a=1")));
			tap(StartSupport.find(main, HomeNoticeFragment.class));
			assertEquals(LotteryActivity.class.getName(), nextStarted());

			push("NOTICE", new JSONObject().put("msgType", "COMPLETE_INFO_NOTICE").put("code", 1000001)
					.put("data", new JSONObject().put("imgUrl", image)));
			tap(StartSupport.find(main, CompInfoNoticeFragment.class));
			assertEquals(AnalyticVerifyActivity.class.getName(), nextStarted());

			push("NOTICE", new JSONObject().put("msgType", "DATA_TRACING_NOTICE")
					.put("data", new JSONObject().put("imgUrl", image).put("patientId", 7)));
			tap(StartSupport.find(main, DataTraceNoticeFragment.class));
			// peekNextStartedActivity reads the intent without removing it, so nextStarted on the
			// next line still sees this start, and the intent's extras can be checked afterwards.
			Intent track = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			assertEquals(PtnDataTrackActivity.class.getName(), nextStarted());
			// The pushed patientId 7 must arrive as the int extra patient_id; a missing extra
			// would give the default 0.
			assertEquals(7, track.getIntExtra("patient_id", 0));

			push("NOTICE", new JSONObject().put("msgType", "ASK_SERVICE_HINT_NOTICE")
					.put("data", new JSONObject().put("imgUrl", image)));
			// An ASK_SERVICE_HINT_NOTICE tap opens no screen and only removes its dialog, hence
			// the null start and isAdded false.
			AskServiceNoticeFragment ask = StartSupport.find(main, AskServiceNoticeFragment.class);
			tap(ask);
			assertNull(nextStarted());
			assertFalse(ask.isAdded());
		} finally {
			// These run even when an assertion fails, so the image server's port is freed and the
			// service is destroyed; stop(0) waits for no open exchanges.
			images.stop(0);
			push.destroy();
		}
	}

	@Test
	public void consultationAndFriendPushesReachTheirScreens() throws Exception {
		signIn();
		FragmentActivity main = startMain();
		ServiceController<PushService> push = startPush();
		try {
			push("CONSULTATION", new JSONObject().put("msgType", "CONSULTATION_NEW_INQUIRY")
					.put("data", new JSONArray().put(new JSONObject().put("id", 31)).put(new JSONObject().put("id", 32))));
			// The chat page is MainFragment's child fragment tagged chat; the badge sits beside
			// its consult entry.
			View chat = StartSupport.find(main, MainFragment.class).getChildFragmentManager().findFragmentByTag("chat").getView();
			TextView consult = badgeOn(chat.findViewById(R.id.common_consult_id));
			assertEquals(View.VISIBLE, consult.getVisibility());
			assertEquals("2", consult.getText().toString());

			push("FRIEND", new JSONObject().put("msgType", "FRIEND_APPLY")
					.put("data", new JSONObject().put("patientId", 41).put("patientName", "王患者").put("reason", "复诊")));
			// The friend application pushed above must appear by its patientName once
			// FriendshipApplyActivity is opened and settled; shows walks the adapter-built rows of
			// its list.
			Activity applies = start(FriendshipApplyActivity.class);
			StartSupport.settle();
			assertTrue(shows(applies.findViewById(R.id.common_list_view_id), "王患者"));
		} finally {
			push.destroy();
		}
	}

	@Test
	public void titleShowsChatConnectionAndLoginElsewhereSendsBackToLogin() throws Exception {
		signIn();
		FragmentActivity main = startMain();
		TextView title = (TextView) StartSupport.find(main, MainFragment.class).getView().findViewById(R.id.text_title_id);
		ServiceController<PushService> push = startPush();
		assertEquals(main.getString(R.string.this_app_name), title.getText().toString());
		// Drops whatever start is already recorded, so the LoginActivity check below sees only the
		// start caused by the dropped connection.
		nextStarted();
		// A CONNECTION_CONFLICT drop must produce four results: the not-connected suffix on the
		// title, the invalid-session toast, a start of LoginActivity and a stop of PushService.
		EMChatManager.getInstance().dropConnection(EMChatManager.CONNECTION_CONFLICT);
		StartSupport.settle();
		assertEquals(main.getString(R.string.this_app_name) + "(" + main.getString(R.string.common_not_connect) + ")",
				title.getText().toString());
		assertEquals(main.getString(R.string.common_invalid_session), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted());
		// getNextStoppedService shows that the app itself stopped PushService, apart from
		// push.destroy at the end of the test.
		assertEquals(PushService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		push.destroy();
	}

	@Test
	public void withoutStoragePermissionStartExplainsThenAsksForIt() throws Exception {
		signIn();
		// Denied after prepare has granted it, so on start MainActivity shows the
		// SingleChoiceFragment explanation instead of asking at once.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FragmentActivity main = startMain();
		View reason = StartSupport.find(main, SingleChoiceFragment.class).getView();
		assertEquals(main.getString(R.string.reason_for_sd_card_permission),
				((TextView) reason.findViewById(R.id.common_content_id)).getText().toString());
		// Only the confirm on the explanation sends the actual request; its request code 199 and
		// its single permission are read back from the activity's shadow.
		reason.findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
		assertEquals(199, asked.requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
	}

	@Test
	public void tabsSetTitleAndRightButtonOpensAddPatientOrSettings() throws Exception {
		signIn();
		FragmentActivity main = startMain();
		// The version check ran (the backend offers no newer version): no download prompt.
		assertNull(StartSupport.find(main, UpgradeFragment.class));
		View page = StartSupport.find(main, MainFragment.class).getView();
		// Parallel arrays: clicking tab i must set title titles[i], and the right-hand text must
		// then open opens[i]. The first three tabs open AddPatientActivity and the fourth opens
		// SettingActivity.
		int[] tabs = {R.id.btn_id_0, R.id.btn_id_1, R.id.btn_id_2, R.id.btn_id_3};
		int[] titles = {R.string.this_app_name, R.string.module_link_man, R.string.module_workplace, R.string.module_me};
		String[] opens = {AddPatientActivity.class.getName(), AddPatientActivity.class.getName(),
				AddPatientActivity.class.getName(), SettingActivity.class.getName()};
		for (int i = 0; i < tabs.length; i++) {
			page.findViewById(tabs[i]).performClick();
			StartSupport.settle();
			assertEquals(main.getString(titles[i]), ((TextView) page.findViewById(R.id.text_title_id)).getText().toString());
			// Drops any start left from the tab click, so the next check sees only the start
			// caused by the right-hand text.
			nextStarted();
			page.findViewById(R.id.right_text_id).performClick();
			assertEquals(opens[i], nextStarted());
		}
	}

	@Test
	public void storedNewPatientCountShowsContactsRedDotUntilApplyListOpens() throws Exception {
		signIn();
		// Stored before MainActivity starts: a new-patient count of 2 must put a visible badge on
		// the contacts tab, btn_id_1.
		new RedPointPrefs(RuntimeEnvironment.getApplication()).setNewPatient(2);
		FragmentActivity main = startMain();
		MainFragment page = StartSupport.find(main, MainFragment.class);
		TextView dot = badgeOn(page.getView().findViewById(R.id.btn_id_1));
		assertEquals(View.VISIBLE, dot.getVisibility());
		page.getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		// llNewPatient in the contact child fragment opens the application list; that opening is
		// what must hide the badge, checked as GONE.
		page.getChildFragmentManager().findFragmentByTag("contact").getView().findViewById(R.id.llNewPatient).performClick();
		StartSupport.settle();
		assertEquals(FriendshipApplyActivity.class.getName(), nextStarted());
		assertEquals(View.GONE, dot.getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	private static void signIn() throws Exception {
		StartSupport.signIn(MOBILE);
	}

	private static FragmentActivity startMain() throws Exception {
		// The settle after the start lets the work MainActivity queues on start run, such as the
		// version check that tabsSetTitleAndRightButtonOpensAddPatientOrSettings relies on, before
		// the test reads the screen.
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		StartSupport.settle();
		return main;
	}


	/** Starts the push service as the main screen does, and waits for it to log in to the chat server. */
	private static ServiceController<PushService> startPush() throws Exception {
		// Created directly rather than from an intent; settle lets the chat login finish, and the
		// isConnected assertion fails at once if it did not.
		ServiceController<PushService> push = Robolectric.buildService(PushService.class).create();
		StartSupport.settle();
		assertTrue(EMChatManager.getInstance().isConnected());
		return push;
	}

	/** The chat server hands the logged-in doctor a text message of the category. */
	private static void push(String category, JSONObject content) throws Exception {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		// A category field is added to the caller's JSON object, which is then sent as the text
		// body of a message from admin to the current chat user. receiveMessage hands the message
		// to the SDK, and settle runs the work its listeners queue.
		message.addBody(new TextMessageBody(content.put("category", category).toString()));
		message.setFrom("admin");
		message.setReceipt(EMChatManager.getInstance().getCurrentUser());
		EMChatManager.getInstance().receiveMessage(message);
		StartSupport.settle();
	}

	/** An image host for the notices' pictures: any path answers with one small JPEG. */
	private static HttpServer serveImage() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 30 by 40 bitmap compressed as JPEG at quality 90 gives real image bytes that the app's
		// picture loading can decode.
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		final byte[] bytes = jpeg.toByteArray();
		// Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The content length is the exact byte count, so the client reads the whole
				// picture before the exchange is closed.
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	/** Taps the notice's picture. */
	private static void tap(Fragment notice) throws Exception {
		assertNotNull(notice);
		((ViewGroup) notice.getView()).getChildAt(0).performClick();
		// Advances the main looper clock by 1.5 s so that tasks the tap posts with a delay also
		// run before settle.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		StartSupport.settle();
	}

	/** The red dot or count drawn on the view. */
	private static TextView badgeOn(View target) {
		// The badge is looked for among the target's siblings in its parent; null when none of
		// them is a BadgeView.
		ViewGroup frame = (ViewGroup) target.getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BadgeView) {
				return (TextView) frame.getChildAt(i);
			}
		}
		return null;
	}

	/** Whether a visible text under the view reads the text. */
	private static boolean shows(View view, String text) {
		// A hidden view never counts, even when its text matches, and a hidden parent hides its
		// whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// ListView rows are built from the adapter with getView rather than read as
				// children, so rows that are not laid out are checked too.
				if (shows(list.getAdapter().getView(i, null, list), text)) {
					return true;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The latest start of the service since the previous call, or null; drains the rest. */
	private static Intent nextService(Class<?> type) {
		Intent found = null;
		// Reads started services until none is left. The earliest intent for the class is kept and
		// every other intent is dropped, so a later call starts from an empty queue.
		for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (found == null && type.getName().equals(next.getComponent().getClassName())) {
				found = next;
			}
		}
		return found;
	}




}
