package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.activity.CompleteInfoActivity;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The account jobs, each driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final String MOBILE = "13800000001";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	private static Activity start(Class<? extends Activity> type) throws Exception {
		return StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		StartSupport.runLooper(1500);
	}

	/** Taps the list row at the adapter position, once the list has loaded. */
	private static void pick(Activity activity, int position) throws Exception {
		StartSupport.runLooper(1500);
		ListView list = (ListView) activity.findViewById(R.id.common_list_view_id);
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	/** Launches the screen the activity started for a result. */
	private static Activity follow(Activity activity) throws Exception {
		Intent next = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
		return StartSupport.launch(next);
	}

	/** Hands the finished picker's result back to the screen that started it. */
	private static void handBack(Activity picker, Activity caller, Intent started) {
		ShadowActivity shadow = Shadows.shadowOf(picker);
		Shadows.shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static String nextStarted() {
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Registers MOBILE with the password through the register screen; leaves it at complete-info. */
	private static void register(String password) throws Exception {
		Activity login = start(LoginActivity.class);
		click(login, R.id.right_text_id);
		Activity register = StartSupport.launch(Shadows.shadowOf(login).getNextStartedActivity());
		type(register, R.id.phone_edit_id, MOBILE);
		click(register, R.id.fetch_verification_code_id);
		assertNotNull(Backend.getIssuedCode(MOBILE));
		type(register, R.id.verification_edit_id, Backend.getIssuedCode(MOBILE));
		type(register, R.id.psw_edit_id, password);
		click(register, R.id.register_btn_id);
		assertEquals(CompleteInfoActivity.class.getName(), nextStarted());
	}

	@Test
	public void registerThenCompleteProfileReachesMainScreen() throws Exception {
		register("abc123");
		Activity complete = start(CompleteInfoActivity.class);
		type(complete, R.id.name_edit_id, "张医生");
		click(complete, R.id.hospital_layout_id);
		Intent toProvince = Shadows.shadowOf(complete).peekNextStartedActivityForResult().intent;
		Activity province = follow(complete);
		pick(province, 0);
		Intent toHospitals = Shadows.shadowOf(province).peekNextStartedActivityForResult().intent;
		Activity hospitals = follow(province);
		pick(hospitals, 1);
		Intent toDepartments = Shadows.shadowOf(hospitals).peekNextStartedActivityForResult().intent;
		Activity departments = follow(hospitals);
		pick(departments, 2);
		Intent toJobs = Shadows.shadowOf(departments).peekNextStartedActivityForResult().intent;
		Activity jobs = follow(departments);
		pick(jobs, 0);
		handBack(jobs, departments, toJobs);
		handBack(departments, hospitals, toDepartments);
		handBack(hospitals, province, toHospitals);
		handBack(province, complete, toProvince);
		assertEquals("北京市肿瘤示范医院", ((android.widget.TextView) complete.findViewById(R.id.hospital_id)).getText().toString());

		click(complete, R.id.common_text_view_id);
		StartSupport.runLooper(1500);
		assertEquals(MainActivity.class.getName(), nextStarted());
	}
}
