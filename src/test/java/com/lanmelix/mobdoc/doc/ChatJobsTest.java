package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;
import backend.Chats;

/**
 * The patient chat jobs (messages, quick replies, ask service, free dial, thanks payments) and the
 * chat tab, driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private static final String MOBILE = "13800000013";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
		// The splash screen makes the app's folders at each start.
		SessionHelper.createStorageDirs();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void chatTabShowsNoticeBoardAndBannersWhoseTapsOpenSettingsAndTheLink() throws Exception {
		Backend.area(Chats.class).setNoticeBoard("本周六系统维护");
		Backend.area(Chats.class).addBanner("患者教育", Backend.getBaseUrl() + "files/banner.jpg", "https://example.org/edu");
		StartSupport.signIn(MOBILE);
		FragmentActivity main = (FragmentActivity) StartSupport.start(MainActivity.class);
		View tab = ((Fragment) main.getSupportFragmentManager().findFragmentByTag("main_page"))
				.getChildFragmentManager().findFragmentByTag("chat").getView();
		TextView notice = (TextView) tab.findViewById(R.id.notice_id);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("本周六系统维护", notice.getText().toString());
		tab.findViewById(R.id.notice_id_connect).performClick();
		assertEquals("android.settings.SETTINGS", Shadows.shadowOf(main).getNextStartedActivity().getAction());

		ViewPager banners = (ViewPager) tab.findViewById(R.id.common_view_pager_id);
		assertEquals(1, banners.getAdapter().getCount());
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		Intent web = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://example.org/edu", web.getStringExtra("url"));
	}

	// ---------------------------------------------------------------- helpers

}
