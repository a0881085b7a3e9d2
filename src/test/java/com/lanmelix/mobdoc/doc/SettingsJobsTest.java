package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.webkit.WebView;

import com.lanmelix.mobdoc.doc.activity.AboutUsActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.FAQActivity;
import com.lanmelix.mobdoc.doc.activity.FeedbackActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.ModStateActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.fragment.InstallFragment;
import com.lanmelix.mobdoc.doc.service.DownloadApkService;
import com.lanmelix.mobdoc.doc.service.SilentApkService;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.DigestUtil;
import com.lanmelix.mobdoc.doc.util.EncryptTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The settings, rewards and update jobs a doctor does from the me tab and the settings screen,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private static final String MOBILE = "13800000011";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void settingsScreenShowsVersionAndStateAndOpensItsPages() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		View tabs = main.getSupportFragmentManager().getFragments().get(0).getView();
		click(main, R.id.btn_id_3);
		nextStarted();
		tabs.findViewById(R.id.right_text_id).performClick();
		Activity settings = opened();
		assertTrue(settings instanceof SettingActivity);
		assertEquals("版本 1.0", text(settings, R.id.version_id));
		assertEquals("空闲", text(settings, R.id.common_right_id));

		// The receiving state chosen shows on the settings screen.
		click(settings, R.id.status_id);
		ActivityController<ModStateActivity> state = Robolectric.buildActivity(ModStateActivity.class, next()).setup();
		click(state.get(), R.id.dnd_id);
		state.pause().stop().destroy();
		StartSupport.settle();
		assertEquals("勿扰", text(settings, R.id.common_right_id));
		assertEquals(4, Backend.getProfile(MOBILE).getInt("state"));

		click(settings, R.id.faq_id);
		FAQActivity faq = (FAQActivity) opened();
		assertEquals(Backend.getBaseUrl() + "mdoctor/v1/instructions/faq", loaded(faq));
		faq.toDdzs();
		StartSupport.settle();
		Intent chat = next();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(21, chat.getIntExtra("chat_patient", -1));

		click(settings, R.id.use_agreement_id);
		assertEquals(Backend.getBaseUrl() + "mdoctor/v1/instructions/agreement", next().getStringExtra("url"));
		click(settings, R.id.common_feed_back);
		assertEquals(FeedbackActivity.class.getName(), nextStarted());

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
		assertEquals(about.getString(R.string.format_current_version, "1.0"), text(about, R.id.about_version_text));
		assertEquals(about.getString(R.string.already_newest_version), text(about, R.id.about_update_status_text));
		click(about, R.id.about_faq_item);
		assertEquals(FAQActivity.class.getName(), nextStarted());

		Backend.setNewestVersion(9999, "9.9.9", "修复了若干问题", "http://localhost/app.apk", "ABC", true);
		about = start(AboutUsActivity.class);
		assertEquals(about.getString(R.string.update_found_click_download), text(about, R.id.about_update_status_text));
		click(about, R.id.about_update_item);
		AlertDialog prompt = (AlertDialog) ((DialogFragment) ((FragmentActivity) about).getSupportFragmentManager().getFragments().get(0)).getDialog();
		assertEquals("修复了若干问题", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		Intent download = service(DownloadApkService.class);
		assertEquals("http://localhost/app.apk", download.getStringExtra("apk_url"));
		assertEquals(9999, download.getIntExtra("apk_version_code", 0));
	}

	@Test
	public void meTabUpdateRowDownloadsApkWithProgressThenOffersToInstallIt() throws Exception {
		StartSupport.signIn(MOBILE);
		HttpServer apks = serve();
		try {
			Backend.setNewestVersion(9999, "9.9.9", "修复了若干问题", apkUrl(apks), digest(), true);
			Fragment me = meTab();
			View row = me.getView().findViewById(R.id.check_update_id);
			TextView status = (TextView) row.findViewById(R.id.common_right_id);
			assertEquals(me.getString(R.string.find_upgrade), status.getText().toString());
			row.performClick();
			StartSupport.settle();
			AlertDialog prompt = (AlertDialog) ((DialogFragment) me.getChildFragmentManager().getFragments().get(0)).getDialog();
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			StartSupport.settle();
			Intent download = service(DownloadApkService.class);
			assertEquals(apkUrl(apks), download.getStringExtra("apk_url"));
			Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
			StartSupport.settle();

			String apk = AppUtils.getApkPath(9999);
			assertEquals(APK.length, new File(apk).length());
			View progress = notification().contentView.apply(me.getActivity(), null);
			assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_value)).getText().toString());
			assertEquals(new File(apk).getName(), installs(next()));
			// The finished download turns the row into an install button.
			assertEquals(me.getString(R.string.click_to_install_apk), status.getText().toString());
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
			Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Backend.setNewestVersion(9998, "9.9.8", "体验优化", apkUrl(apks), digest(), false);
			FragmentActivity main = (FragmentActivity) start(MainActivity.class);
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

	// ---------------------------------------------------------------- helpers

	private static final byte[] APK = "PK\3\4 新版本安装包".getBytes();

	/** The salted digest the app computes for APK. */
	private static String digest() throws Exception {
		File file = File.createTempFile("apk", ".apk");
		Files.write(file.toPath(), APK);
		return DigestUtil.digestStringUpper(DigestUtil.digestFileUpper(file) + EncryptTool.getKey());
	}

	/** A download host for the APK: any path answers with it. */
	private static HttpServer serve() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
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
		return intent.getData().getLastPathSegment();
	}

	/** The start of the service among those asked for so far. */
	private static Intent service(Class<?> type) {
		for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(type.getName())) {
				return started;
			}
		}
		return null;
	}

	private static Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return Shadows.shadowOf(manager).getNotification(105111);
	}

	/** Opens the main screen's me tab and returns it. */
	private static Fragment meTab() throws Exception {
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		click(main, R.id.btn_id_3);
		return main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("user");
	}

	/** The screen started last, not launched. */
	private static Intent next() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the screen started last. */
	private static Activity opened() throws Exception {
		return StartSupport.launch(next());
	}

	/** The address the web screen loaded. */
	private static String loaded(Activity web) {
		return Shadows.shadowOf((WebView) web.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
	}
}
