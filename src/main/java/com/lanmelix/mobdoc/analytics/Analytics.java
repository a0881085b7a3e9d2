package com.lanmelix.mobdoc.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件.
 * <p>Each event goes to Umeng (MobclickAgent.onEvent) and into a local buffer kept in the
 * "analytics" preferences. When the buffer reaches the max count, the local broadcast
 * ACTION_EVENT_MAX_COUNT asks MainActivity to upload it (upload), and onUploaded drops what was
 * sent.
 * <p>Typed events: a flow (1 one-click send, 2 page, 3 share, ...) is opened with
 * setSource(type, eventId); each typed call then logs eventId with its label, until
 * finish(type) closes the flow. The other method names are kept for their callers.
 */
public class Analytics {

	public static final String ACTION_EVENT_MAX_COUNT = "com.lanmelix.mobdoc.analytics.action_event_max_count";

	private static final String PREFS_NAME = "analytics";
	private static final String KEY_EVENTS = "events";

	private static final SparseArray<String> sources = new SparseArray<String>();

	private static int maxEventCount = 100;
	private static boolean debug;
	private static int uid;
	private static String sid = "";
	private static String phone = "";
	// Events handed to the uploader and not yet confirmed by onUploaded.
	private static int uploadingCount;

	protected Analytics() {
	}

	/* ---------- 普通事件 ---------- */

	public static synchronized void onEvent(Context context, String eventId, String label) {
		if (context == null || eventId == null) {
			return;
		}
		if (debug) {
			Log.d("Analytics", eventId + ":" + label);
		}
		MobclickAgent.onEvent(context, eventId, label);
		JSONArray events = loadEvents(context);
		try {
			JSONObject event = new JSONObject();
			event.put("event", eventId);
			event.put("label", label == null ? "" : label);
			event.put("time", System.currentTimeMillis());
			event.put("uid", uid);
			events.put(event);
		} catch (JSONException e) {
			return;
		}
		saveEvents(context, events);
		if (events.length() - uploadingCount >= maxEventCount) {
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_EVENT_MAX_COUNT));
		}
	}

	public static void trackEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	public static void logEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	public static void track(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	public static void event(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}

	/* ---------- 按类型的事件 ---------- */

	/**
	 * Opens the flow of the given type under eventId; later typed events of that type are logged
	 * under it.
	 */
	public static synchronized void setSource(int type, String eventId) {
		sources.put(type, eventId);
	}

	public static synchronized String getSource(int type) {
		return sources.get(type);
	}

	/**
	 * Logs label under the event id of the open flow of that type; nothing when no flow is open.
	 */
	public static void onTypedEvent(Context context, int type, String label) {
		String eventId = getSource(type);
		if (eventId != null) {
			onEvent(context, eventId, label);
		}
	}

	/**
	 * Closes the flow of that type.
	 */
	public static synchronized void finish(int type) {
		sources.remove(type);
	}

	public static void setEntrySource(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void setShareSource(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void record(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void recordType(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void recordEvent(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void recordEventType(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void recordCount(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void markEvent(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void track(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void trackAction(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void trackEvent(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void trackPage(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void trackEventOfType(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void reportPage(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void onTypedEvent(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void onEvent(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void logTypedEvent(int type, String eventId) {
		setSource(type, eventId);
	}

	public static void record(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void logEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void trackEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void trackPageEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void logTypedEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void trackTypedEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void trackEventWithType(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void onCountEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void onPageEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void onShareEvent(Context context, int type, String label) {
		onTypedEvent(context, type, label);
	}

	public static void onPageEnd(int type) {
		finish(type);
	}

	public static void logCount(int type) {
		finish(type);
	}

	public static void setOneClickFlag(int type) {
		finish(type);
	}

	/* ---------- 用户与上传 ---------- */

	/**
	 * The user that later events carry.
	 */
	public static synchronized void setUser(int userId, String sessionId, String mobile) {
		uid = userId;
		sid = sessionId == null ? "" : sessionId;
		phone = mobile == null ? "" : mobile;
	}

	public static void logUser(int userId, String sessionId, String mobile) {
		setUser(userId, sessionId, mobile);
	}

	public static synchronized void setLoginAccount(String account) {
		phone = account == null ? "" : account;
	}

	public static synchronized void setMaxEventCount(int count) {
		maxEventCount = count;
	}

	public static synchronized void setDebug(boolean enabled) {
		debug = enabled;
	}

	/**
	 * Hands every buffered event, as one JSON array text, to the uploader. Nothing is sent while
	 * an earlier batch waits for onUploaded, or when the buffer is empty.
	 */
	public static void upload(Context context, LogUploader uploader) {
		String message;
		synchronized (Analytics.class) {
			if (uploadingCount > 0) {
				return;
			}
			JSONArray events = loadEvents(context);
			if (events.length() == 0) {
				return;
			}
			uploadingCount = events.length();
			message = events.toString();
		}
		uploader.upload(message);
	}

	/**
	 * The batch handed to the last upload reached the server: it is dropped from the buffer.
	 */
	public static synchronized void onUploaded(Context context) {
		JSONArray events = loadEvents(context);
		JSONArray rest = new JSONArray();
		for (int i = uploadingCount; i < events.length(); i++) {
			rest.put(events.opt(i));
		}
		uploadingCount = 0;
		saveEvents(context, rest);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static JSONArray loadEvents(Context context) {
		try {
			return new JSONArray(prefs(context).getString(KEY_EVENTS, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private static void saveEvents(Context context, JSONArray events) {
		prefs(context).edit().putString(KEY_EVENTS, events.toString()).apply();
	}
}
