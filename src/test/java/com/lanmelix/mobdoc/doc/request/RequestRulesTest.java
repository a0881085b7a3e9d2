/*
 * Checks the request layer's rules through HospitalListRequest: one live request against Backend
 * for the success path, direct parseResponse and dispatchResult calls for chosen answer codes, and
 * an ErrorCodeHandler fed session codes by hand. Requests built by watched record into two shared
 * lists, which each test reads only after StartSupport.settle has run the queued work. Backend is
 * started before each test and stopped after it, so a test that stops it early sees an unreachable
 * server.
 */
package com.lanmelix.mobdoc.doc.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.StartSupport;
import com.lanmelix.mobdoc.doc.activity.DenyCheckingActivity;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.exception.ApiException;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The request layer's rules the account jobs rest on: which answer codes count as success, the
 * -4097 (transport) and -4098 (unreadable answer) failures, and the session codes ErrorCodeHandler acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	/**
	 * One entry per data listener call, holding the list it was given; JUnit makes a fresh
	 * instance per test, so the list starts empty each time.
	 */
	private final List<Object> delivered = new ArrayList<Object>();
	/**
	 * Entries read "code message", so a single transport failure makes the list's toString "[-4097
	 * ...]".
	 */
	private final List<String> failures = new ArrayList<String>();

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/** A hospital list request that records what reaches its data and error listeners. */
	private HospitalListRequest watched(int areaId) {
		// Every test uses area 64; the live answer for it carries two hospitals.
		HospitalListRequest request = new HospitalListRequest(areaId);
		request.addListener(new DataConsumer<List<Hospital>>() {
			@Override
			public void accept(List<Hospital> data) {
				delivered.add(data);
			}
		});
		request.addErrorListener(new StatusListener() {
			@Override
			public void onStatus(String message, int code) {
				// Code first, then message, matching the expected strings in the tests.
				failures.add(code + " " + message);
			}
		});
		return request;
	}

	private static String envelope(int code, String data) {
		// The answer shape the parser reads: state.code and state.msg, then data. The message is
		// "m" plus the code, so envelope(20017, ...) gives "m20017", which the ApiException
		// message is checked against.
		return "{\"id\":1,\"state\":{\"code\":" + code + ",\"msg\":\"m" + code + "\"},\"data\":" + data + "}";
	}

	@Test
	public void codesZeroAnd30002DeliverDataOthersFailWithTheServersCode() throws Exception {
		HospitalListRequest request = watched(64);
		request.execute();
		// Lets the request's background work and its main-thread callbacks run, so delivered holds
		// the answer before it is read.
		StartSupport.settle();
		assertEquals(2, ((List<?>) delivered.get(0)).size());

		// Code 30002 is parsed like code 0, so the hospitals in dataList come through as the data.
		ApiResponse<List<Hospital>> answer = (ApiResponse<List<Hospital>>) request.parseResponse(
				envelope(30002, "{\"dataList\":[{\"id\":9,\"name\":\"示范医院\"}]}"), false);
		assertEquals("示范医院", answer.getData().get(0).getName());

		// A refused code parses without error but leaves the data null.
		answer = (ApiResponse<List<Hospital>>) request.parseResponse(envelope(20017, "{\"dataList\":[]}"), false);
		assertNull(answer.getData());
		try {
			// dispatchResult throws ApiException carrying the server's code and message rather
			// than reaching the data listeners; if it returns, the next line fails the test.
			request.dispatchResult(answer);
			throw new AssertionError("a refused answer reached the data listeners");
		} catch (ApiException e) {
			assertEquals(20017, e.getCode());
			assertEquals("m20017", e.getMessage());
		}
	}

	@Test
	public void unreachableServerFailsWithMinus4097AndUnreadableAnswerWithMinus4098() throws Exception {
		// With the server stopped before execute, the request fails in transport.
		Backend.stop();
		watched(64).execute();
		StartSupport.settle();
		// Exactly one failure is reported, code -4097 with the app's own network message, and
		// nothing is delivered.
		assertEquals("[-4097 网络不给力，请检查网络设置]", failures.toString());
		assertEquals(0, delivered.size());

		HospitalListRequest request = watched(64);
		// Text that is not JSON gives -4098.
		assertEquals(-4098, request.parseResponse("<html>502</html>", false).getCode());
		// A data array where an object holding dataList is expected also gives -4098.
		assertEquals(-4098, request.parseResponse(envelope(0, "[{\"id\":9}]"), false).getCode());
	}

	@Test
	public void sessionCodesLogOutAndRefusalOpensDenyScreen() throws Exception {
		// onStatus is called directly below, as the request's error listener would call it.
		ErrorCodeHandler<HospitalListRequest> handler = new ErrorCodeHandler<HospitalListRequest>(watched(64));
		AppManager.getInstance().getUserInfo().setToken("sid1");
		// 20004 opens LoginActivity with the re_login extra and toasts the server's message.
		handler.onStatus("账号在别处登录", 20004);
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("re_login", next.getStringExtra("re_login"));
		assertEquals("账号在别处登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", SessionHelper.buildUserInfo().optString(""));

		// 20005 toasts the app's own invalid-session text instead of the server's message.
		handler.onStatus("会话过期", 20005);
		assertEquals(AppManager.getInstance().getString(R.string.common_invalid_session), ShadowToast.getTextOfLatestToast());

		AppManager.getInstance().getUserInfo().setToken("sid2");
		// 20020 opens DenyCheckingActivity with FLAG_ACTIVITY_NEW_TASK set.
		handler.onStatus("认证未通过", 20020);
		next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DenyCheckingActivity.class.getName(), next.getComponent().getClassName());
		// Masking checks that the flag is present, whatever other flags are set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals("", SessionHelper.buildUserInfo().optString(""));

		// Emptied so the check below cannot pick up an earlier start.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// 20018 is not a session code here: no screen is started.
		handler.onStatus("密码错误", 20018);
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
