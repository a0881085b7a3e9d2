package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.FAQActivity;
import com.lanmelix.mobdoc.doc.activity.FeedbackActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.ModStateActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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

	// ---------------------------------------------------------------- helpers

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
