package com.lanmelix.mobdoc.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;

/**
 * What the start command and the tests share: the host's part of starting screens.
 */
public final class StartSupport {

	private StartSupport() {
	}

	/** Points the app's test-server setting at the backend stand-in started on this machine. */
	public static void pointAppAtBackend() {
		AppConstants.serverEnv = 2;
		AppConstants.testHost = "localhost:" + Backend.getPort();
	}

	/**
	 * Robolectric gives each test new storage directories, but AppUtils keeps the ones it found
	 * first for the whole process: let it find this test's.
	 */
	public static void forgetStorageDirs() throws IllegalAccessException {
		for (Field field : AppUtils.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && field.getName().endsWith("Dir")) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	public static Activity launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the main looper run, with the app's background threads, for the given time. */
	public static void runLooper(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static Activity start(Class<? extends Activity> type) throws Exception {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and lets the app answer (a request to the backend included). */
	public static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		runLooper(1500);
	}

	/** Clicks the view inside the given part of the screen. */
	public static void click(Activity activity, int layout, int id) throws Exception {
		activity.findViewById(layout).findViewById(id).performClick();
		runLooper(500);
	}

	/** Taps the list row at the adapter position, once the list has loaded. */
	public static void pick(Activity activity, int position) throws Exception {
		runLooper(1500);
		ListView list = (ListView) activity.findViewById(R.id.common_list_view_id);
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
	}

	/** The screen started last since the previous call (intents for other apps skipped), or null; drains the rest. */
	public static String nextStarted() {
		String last = null;
		for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (last == null && next.getComponent() != null) {
				last = next.getComponent().getClassName();
			}
		}
		return last;
	}
}
