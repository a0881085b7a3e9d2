package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.activity.GuideActivity;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.SplashActivity;

import io.rong.push.RongPushClient;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: the splash screen hands on to the guide on the first run, and to the login screen on a
 * later run with no account, and to the main screen on a later run of a signed-in doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final TestRule backend = StartSupport.backend();

	private Intent splashHandsOn() throws Exception {
		StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		StartSupport.settle();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsGuideThenLaterRunShowsLogin() throws Exception {
		Intent next = splashHandsOn();
		// The application asked for the three vendor push channels, with the manifest's ids and keys.
		assertTrue(RongPushClient.getRegisteredChannels().containsAll(Arrays.asList("HW", "MI::", "MZ::")));
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		Activity guide = StartSupport.launch(next);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.common_login_id).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.common_register_id).getVisibility());

		guide.findViewById(R.id.common_login_id).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		next = splashHandsOn();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = StartSupport.launch(next);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn_id).getVisibility());
	}

	@Test
	public void laterRunOfASignedInDoctorOpensMainScreen() throws Exception {
		StartSupport.launch(splashHandsOn());
		StartSupport.signIn("13800000301");
		assertEquals(MainActivity.class.getName(), splashHandsOn().getComponent().getClassName());
	}
}
