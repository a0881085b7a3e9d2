/*
 * Robolectric tests that drive account flows through the app's real screens. They cover
 * registration and profile completion, login routing, password recovery and change, logout,
 * certificate resubmission and upload, and the main screen's tabs and push connection. Each test
 * runs against Backend through the StartSupport rule and asserts both which screens start and what
 * profile data Backend stores. Screens that return results are followed forward with their Intents
 * kept, so the results can be handed back innermost first.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.completeProfile;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.login;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.pick;
import static com.lanmelix.mobdoc.doc.StartSupport.register;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.lanmelix.mobdoc.doc.activity.DenyCheckingActivity;
import com.lanmelix.mobdoc.doc.activity.InCheckingActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.fragment.AddDepartFragment;
import com.lanmelix.mobdoc.doc.fragment.CompInfoNoticeFragment;
import com.lanmelix.mobdoc.doc.fragment.HospitalSeekFragment;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import com.lanmelix.mobdoc.doc.activity.CompleteInfoActivity;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The account jobs, each driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Every test registers and logs in with this one number.
	 */
	private static final String MOBILE = "13800000001";

	/**
	 * StartSupport.backend() supplies the Backend each test runs against. The tests read and
	 * change its state directly through Backend's static methods.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	@Test
	public void registerThenCompleteProfileReachesMainScreen() throws Exception {
		// The profile is filled in through the choosing screens rather than completeProfile(), so
		// each chooser's result must reach the form.
		register(MOBILE, "abc123");
		Activity complete = start(CompleteInfoActivity.class);
		type(complete, R.id.name_edit_id, "张医生");
		click(complete, R.id.hospital_layout_id);
		// Each Intent is kept before it is followed, because handBack later takes it to return the
		// choice to the screen that asked.
		Intent toProvince = peek(complete);
		Activity province = follow(complete);
		// The first province in the list is chosen.
		pick(province, 0);
		Intent toHospitals = peek(province);
		FragmentActivity hospitals = (FragmentActivity) follow(province);
		// The hospital is searched for by name and chosen among the results.
		click(hospitals, R.id.common_search_id);
		HospitalSeekFragment seek = StartSupport.fragment(hospitals, HospitalSeekFragment.class);
		((EditText) seek.getView().findViewById(R.id.common_edit_text_id)).setText("肿瘤");
		StartSupport.settle();
		ListView found = (ListView) seek.getView().findViewById(R.id.common_list_view_id);
		// Searching this keyword must give exactly one hospital, which is then tapped.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		StartSupport.settle();
		Intent toDepartments = peek(hospitals);
		FragmentActivity departments = (FragmentActivity) follow(hospitals);
		// The department is not in the list: the doctor types it in.
		click(departments, R.id.common_text_view_id);
		AddDepartFragment own = StartSupport.fragment(departments, AddDepartFragment.class);
		// A blank name is refused with the input hint toast, and then the real department name is
		// confirmed.
		StartSupport.confirm(own, " ");
		assertEquals(departments.getString(R.string.hint_of_input_department), ShadowToast.getTextOfLatestToast());
		StartSupport.confirm(own, "肿瘤内科");
		Intent toJobs = peek(departments);
		Activity jobs = follow(departments);
		// The first job title is picked.
		pick(jobs, 0);
		// Results travel back innermost first: jobs to departments, departments to hospitals,
		// hospitals to province, and province to the profile form.
		handBack(jobs, departments, toJobs);
		handBack(departments, hospitals, toDepartments);
		handBack(hospitals, province, toHospitals);
		handBack(province, complete, toProvince);
		// The form now shows every choice made in the nested screens.
		assertEquals("北京市肿瘤示范医院", text(complete, R.id.hospital_id));
		assertEquals("肿瘤内科", text(complete, R.id.hospital_room_id));
		assertEquals("主任医师", text(complete, R.id.job_post_id));

		// Submitting opens the main screen and stores hospital and department in Backend's
		// profile. A later login then routes straight to the main screen.
		click(complete, R.id.common_text_view_id);
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertEquals("北京市肿瘤示范医院", Backend.getProfile(MOBILE).getString("hospital"));
		assertEquals("肿瘤内科", Backend.getProfile(MOBILE).getString("department"));
		assertEquals(MainActivity.class.getName(), login(MOBILE, "abc123"));
	}

	@Test
	public void loginRefusesBadInputAndRoutesByProfile() throws Exception {
		Activity login = start(LoginActivity.class);
		// An empty phone number, and then an empty password, are each refused with their own
		// toast, and neither attempt starts a screen.
		type(login, R.id.phone_edit_id, "");
		click(login, R.id.login_btn_id);
		assertEquals(login.getString(R.string.wrong_phone_num_input), ShadowToast.getTextOfLatestToast());
		type(login, R.id.phone_edit_id, MOBILE);
		type(login, R.id.psw_edit_id, "");
		click(login, R.id.login_btn_id);
		assertEquals(login.getString(R.string.input_correct_password), ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());

		register(MOBILE, "abc123");
		// A wrong password starts nothing and shows the server's error text.
		assertEquals(null, login(MOBILE, "wrong99"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// Login routing follows the profile: an incomplete profile goes to the profile form and a
		// complete one to the main screen.
		assertEquals(CompleteInfoActivity.class.getName(), login(MOBILE, "abc123"));
		completeProfile();
		assertEquals(MainActivity.class.getName(), login(MOBILE, "abc123"));
	}

	@Test
	public void forgotPasswordSetsNewOneThatLogsIn() throws Exception {
		register(MOBILE, "abc123");
		completeProfile();
		Activity login = start(LoginActivity.class);
		click(login, R.id.find_psw_id);
		// The recovery screen is launched from the Intent that the login screen just started.
		Activity first = StartSupport.launch(Shadows.shadowOf(login).getNextStartedActivity());
		type(first, R.id.phone_edit_id, MOBILE);
		click(first, R.id.fetch_verification_code_id);
		assertEquals(first.getString(R.string.sent_verify_code), ShadowToast.getTextOfLatestToast());
		// The verification code is the one Backend issued for this number.
		type(first, R.id.verification_edit_id, Backend.getIssuedCode(MOBILE));
		click(first, R.id.right_text_id);
		Intent toSecond = peek(first);
		Activity second = follow(first);
		type(second, R.id.psw_edit_id, "new456");
		type(second, R.id.confirm_psw_edit_id, "new456");
		click(second, R.id.right_text_id);
		assertEquals(second.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
		// Once the new password is saved and the second screen returns, the first recovery screen
		// finishes itself.
		handBack(second, first, toSecond);
		assertTrue(first.isFinishing());

		// Only the new password logs in now.
		assertEquals(null, login(MOBILE, "abc123"));
		assertEquals(MainActivity.class.getName(), login(MOBILE, "new456"));
	}

	@Test
	public void settingsChangePasswordThenLogOut() throws Exception {
		register(MOBILE, "abc123");
		completeProfile();
		Activity settings = start(SettingActivity.class);
		click(settings, R.id.modify_psw_id);
		Activity modify = StartSupport.launch(Shadows.shadowOf(settings).getNextStartedActivity());
		type(modify, R.id.old_psw_edit_id, "abc123");
		type(modify, R.id.new_psw_edit_id, "xyz789");
		type(modify, R.id.confirm_psw_edit_id, "xyz789");
		// Saving the new password shows the success toast and closes the change screen.
		click(modify, R.id.finish_modify_psw_id);
		assertEquals(modify.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());

		click(settings, R.id.logout_id);
		// The logout confirmation is the first fragment added to the settings screen.
		Fragment dialog = ((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0);
		dialog.getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		// Confirming logout opens the login screen and finishes settings. The changed password
		// then logs in.
		assertEquals(LoginActivity.class.getName(), nextStarted());
		assertTrue(settings.isFinishing());
		assertEquals(MainActivity.class.getName(), login(MOBILE, "xyz789"));
	}

	@Test
	public void refusedDoctorResubmitsCertificatesAndWaitsForReview() throws Exception {
		register(MOBILE, "abc123");
		completeProfile();
		// With verification set to 3 in Backend, login routes to the refusal screen.
		Backend.setVerification(MOBILE, 3);
		assertEquals(DenyCheckingActivity.class.getName(), login(MOBILE, "abc123"));
		Activity deny = start(DenyCheckingActivity.class);
		assertEquals(deny.getString(R.string.check_result_text_deny), text(deny, R.id.tv_id_0));

		click(deny, R.id.tv_id_6);
		Activity again = StartSupport.launch(Shadows.shadowOf(deny).getNextStartedActivity());
		StartSupport.settle();
		// The resubmit screen loads the stored profile, so after settling the name field shows the
		// registered name.
		assertEquals("李医生", text(again, R.id.name_edit_id));
		click(again, R.id.common_text_view_id);
		Activity papers = follow(again);

		// Camera and storage permissions are granted first, so that choosing the camera in the
		// upload dialog starts the camera for a result.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(papers, R.id.common_layout_id0, R.id.common_image_view_id);
		((FragmentActivity) papers).getSupportFragmentManager().findFragmentByTag("upload_image").getView()
				.findViewById(R.id.btn_id_1).performClick();
		Intent camera = Shadows.shadowOf(papers).getNextStartedActivityForResult().intent;
		// The test writes a small JPEG at this path so the file exists when RESULT_OK arrives with
		// no data.
		File photo = new File(AppUtils.getHeadPicDirPath() + "big_avatar105.jpg");
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Shadows.shadowOf(papers).receiveResult(camera, Activity.RESULT_OK, null);
		// Submitting the papers leads to the in-review screen, whose text is the in-checking tip.
		// Login afterwards goes to the main screen.
		click(papers, R.id.right_text_id);
		assertEquals(InCheckingActivity.class.getName(), nextStarted());
		assertEquals(papers.getString(R.string.in_checking_tip_text),
				text(start(InCheckingActivity.class), R.id.tv_id_0));
		assertEquals(MainActivity.class.getName(), login(MOBILE, "abc123"));
	}

	@Test
	public void certificateUploadedFromVerifyNoticeAwaitsReview() throws Exception {
		register(MOBILE, "abc123");
		completeProfile();
		assertEquals(MainActivity.class.getName(), login(MOBILE, "abc123"));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		File picture = StartSupport.photo(main.getCacheDir() + "/notice.jpg");
		// The notice dialog is shown with the picture path and a number. Clicking its first child
		// view starts the verification screen with newUserTag set.
		CompInfoNoticeFragment.newInstance(picture.getPath(), 1000001).show(main.getSupportFragmentManager(), "notice");
		StartSupport.settle();
		// The return value is not checked.
		nextStarted();
		((ViewGroup) main.getSupportFragmentManager().findFragmentByTag("notice").getView()).getChildAt(0).performClick();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("newUserTag", false));
		FragmentActivity verify = (FragmentActivity) StartSupport.launch(started);

		// The qualification certificate, taken with the camera.
		click(verify, R.id.common_layout_id2, R.id.common_image_view_id);
		verify.getSupportFragmentManager().findFragmentByTag("upload_image").getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		// As before, the camera result arrives with RESULT_OK and no data after the photo file
		// already exists.
		Intent camera = Shadows.shadowOf(verify).getNextStartedActivityForResult().intent;
		StartSupport.photo(AppUtils.getHeadPicDirPath() + "big_avatar305.jpg");
		Shadows.shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, null);
		click(verify, R.id.right_text_id);
		assertTrue(verify.isFinishing());
		// Uploading only the qualification leaves verification at 0 and stores an https URL under
		// /files/ with a numeric JPEG name. The staff card path stays empty.
		assertEquals(0, Backend.getProfile(MOBILE).getInt("verification"));
		assertTrue(Backend.getProfile(MOBILE).getString("qualificationPath").matches("https://.*/files/[0-9]+\\.jpg"));
		assertEquals("", Backend.getProfile(MOBILE).getString("staffCardPath"));
	}

	@Test
	public void mainScreenOpensFourTabsWithChatPushConnected() throws Exception {
		register(MOBILE, "abc123");
		completeProfile();
		assertEquals(MainActivity.class.getName(), login(MOBILE, "abc123"));
		// Clears earlier toasts so the check below sees only toasts raised on the main screen.
		ShadowToast.reset();
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_page");
		int[] tabs = {R.id.btn_id_0, R.id.btn_id_1, R.id.btn_id_2, R.id.btn_id_3};
		String[] tags = {"chat", "contact", "workplace", "user"};
		// Each bottom button must show the child fragment tagged for it, with tabs and tags paired
		// by index.
		for (int i = 0; i < tabs.length; i++) {
			page.getView().findViewById(tabs[i]).performClick();
			StartSupport.settle();
			Fragment tab = page.getChildFragmentManager().findFragmentByTag(tags[i]);
			assertTrue(tags[i], tab != null && tab.isVisible());
		}
		// Switching tabs raises no toast, starts no screen and keeps the main screen open.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
		assertFalse(main.isFinishing());
		// The service that the main screen started is run by hand, because Robolectric does not
		// run started services itself. After settling, the chat client must be connected as the
		// session's id in decimal.
		Intent push = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
		StartSupport.settle();
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals(String.valueOf(AppManager.getInstance().getSession().getId()), EMChatManager.getInstance().getCurrentUser());
	}

}
