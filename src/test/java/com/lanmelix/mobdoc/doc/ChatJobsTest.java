/*
 * Four Robolectric tests sign a doctor in, seed the backend's Chats and Patients areas, and drive
 * real screens by clicks and typed text through the StartSupport helpers. Each then checks the
 * intents that were started, the toasts shown, and what the backend recorded. The rule field takes
 * its per-test backend handling from StartSupport. prepare grants storage permission before any
 * screen starts.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.FastReplyActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.TransferPtnWebActivity;

import java.util.Arrays;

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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Chats;
import backend.Patients;

/**
 * The chat jobs that run from the screens (the chat tab's notice board and banners, adding a quick
 * reply, the transfer page), driven through the real screens against the backend stand-in. The
 * patient chat screen itself stops at hidden strings (SmileySpanHelper).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private static final String MOBILE = "13800000013";

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		// Granted before each test, so any screen that checks write-storage permission finds it
		// already held.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void chatTabShowsNoticeBoardAndBannersWhoseTapsOpenSettingsAndTheLink() throws Exception {
		// The notice and one banner are seeded before the main screen starts, so the chat tab sees
		// them when it first loads.
		Backend.area(Chats.class).setNoticeBoard("本周六系统维护");
		Backend.area(Chats.class).addBanner("患者教育", Backend.getBaseUrl() + "files/banner.jpg", "https://example.org/edu");
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) StartSupport.start(MainActivity.class);
		// The chat tab is a child fragment, tagged chat, of the fragment tagged main_page.
		// Reaching it therefore goes through two fragment managers.
		View tab = ((Fragment) main.getSupportFragmentManager().findFragmentByTag("main_page"))
				.getChildFragmentManager().findFragmentByTag("chat").getView();
		TextView notice = (TextView) tab.findViewById(R.id.notice_id);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("本周六系统维护", notice.getText().toString());
		tab.findViewById(R.id.notice_id_connect).performClick();
		// Tapping the notice's connect view starts the system settings screen. Only the intent's
		// action is checked, since that intent names no component.
		assertEquals("android.settings.SETTINGS", Shadows.shadowOf(main).getNextStartedActivity().getAction());

		ViewPager banners = (ViewPager) tab.findViewById(R.id.common_view_pager_id);
		// Only one banner was added, so the pager holds one page. instantiateItem builds that
		// page's view directly, so it can be clicked without any scrolling.
		assertEquals(1, banners.getAdapter().getCount());
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		Intent web = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		// The banner's link reaches the web screen unchanged as its url extra.
		assertEquals("https://example.org/edu", web.getStringExtra("url"));
	}

	@Test
	public void quickReplyAddedFromTheReplyScreenAfterAnEmptyTry() throws Exception {
		StartSupport.signIn(MOBILE);
		// addPatient returns the backend's id for the patient. The reply screen's intent is built
		// from that id.
		int patient = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		// As the chat's quick-reply button opens it (the chat screen itself stops at hidden strings).
		Activity replies = StartSupport.launch(FastReplyActivity.createIntent(RuntimeEnvironment.getApplication(), patient));
		// The add button starts the add screen, and follow launches whatever replies just started.
		click(replies, R.id.common_add_id);
		Activity add = follow(replies);
		// Saving while the text box is empty only shows the need-content toast, and the screen
		// stays open.
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.common_need_content), ShadowToast.getTextOfLatestToast());
		type(add, R.id.common_edit_text_id, "请按时复查");
		click(add, R.id.right_text_id);
		// A save with text finishes the add screen and stores the reply in the backend under the
		// doctor's mobile.
		assertTrue(add.isFinishing());
		assertEquals(Arrays.asList("请按时复查"), Backend.area(Chats.class).quickReplies(MOBILE));
	}

	@Test
	public void transferPageFromWorkplaceTabAndItsServiceIntroductionPages() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) StartSupport.start(MainActivity.class);
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_page");
		// btn_id_2 switches the main page to the workplace tab. That tab's consult entry is what
		// starts the transfer screen.
		click(main, R.id.btn_id_2);
		page.getChildFragmentManager().findFragmentByTag("workplace").getView().findViewById(R.id.common_consult_id).performClick();
		Activity transfer = StartSupport.launch(Shadows.shadowOf(main).getNextStartedActivity());
		assertEquals(TransferPtnWebActivity.class, transfer.getClass());
		// The web view's last loaded url shows which page the transfer screen opened. That url is
		// built on the backend's base url.
		String page1 = Shadows.shadowOf((WebView) transfer.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
		assertEquals(Backend.getBaseUrl() + "app/page/expert/consult", page1);

		// The title's right text opens the introduction screen. Each of its two entries starts a
		// web screen, and each one's url extra is checked against the base url.
		click(transfer, R.id.right_text_id);
		Activity intro = StartSupport.launch(Shadows.shadowOf(transfer).getNextStartedActivity());
		click(intro, R.id.common_introduction_id);
		assertEquals(Backend.getBaseUrl() + "activity/page/consult-description",
				Shadows.shadowOf(intro).getNextStartedActivity().getStringExtra("url"));
		click(intro, R.id.remote_consultation_introduce);
		assertEquals(Backend.getBaseUrl() + "app/page/expert/teleconsult-desc",
				Shadows.shadowOf(intro).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void chatOfAPatientNotStoredIsLeftBeforeTheAnswerAboutHimComes() throws Exception {
		StartSupport.signIn(MOBILE);
		// A chat opened for a patient the app has not stored (nor the backend: he is gone) asks
		// for him, and the user leaves the screen before the answer is handled.
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
				ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 39999)).create().start().resume();
		chat.pause();
		// Then the answer comes: the chat says so and closes. (For a patient found, the chat would
		// be built, and that stops at hidden strings.)
		StartSupport.settle();
		assertEquals("未找到该患者", ShadowToast.getTextOfLatestToast());
		assertTrue(chat.get().isFinishing());
	}

	// ---------------------------------------------------------------- helpers

}
