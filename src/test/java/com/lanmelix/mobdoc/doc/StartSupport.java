package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import com.lanmelix.mobdoc.doc.activity.CompleteInfoActivity;
import com.lanmelix.mobdoc.doc.activity.LoginActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.bean.JobBean2;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BackgroundTask;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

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

	/** For each test: starts the backend stand-in, points the app at it and gives the app fresh storage; stops it after. */
	public static TestRule backend() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				Backend.start(0);
				pointAppAtBackend();
				forgetStorageDirs();
			}

			@Override
			protected void after() {
				Backend.stop();
			}
		};
	}

	/**
	 * Robolectric gives each test new storage directories and a new application, but AppUtils, the
	 * file provider, the local broadcasts and the database helper keep the ones they found first for
	 * the whole process: let them take this test's.
	 */
	public static void forgetStorageDirs() throws Exception {
		Field database = DbHelper.class.getDeclaredField("instance");
		database.setAccessible(true);
		database.set(null, null);
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		for (Field field : AppUtils.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && field.getName().endsWith("Dir")) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	public static Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The most that settle waits for the app to have its answers. */
	private static final long SETTLE_LIMIT = 30000;

	/**
	 * Lets the app run until it has its answers: the main looper has nothing due, the request pools
	 * have finished every task they were given, and no other thread runs the app's code (a request
	 * on its way to the backend, the backend answering, a worker or image loader of the app's) or is
	 * about to, three checks in a row; at the most SETTLE_LIMIT.
	 */
	public static void settle() throws Exception {
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + SETTLE_LIMIT;
		for (int quiet = 0; quiet < 3; ) {
			looper.idle();
			quiet = poolsDone() && busyThread() == null && looper.isIdle() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				System.err.println("settle: still busy after " + SETTLE_LIMIT + " ms: " + busyThread());
				return;
			}
			Thread.sleep(5);
		}
	}

	/** True when the app's request pool and AsyncTask's pool have finished every task they took. */
	private static boolean poolsDone() throws Exception {
		Field field = BackgroundTask.class.getDeclaredField("pool");
		field.setAccessible(true);
		for (Object pool : new Object[]{field.get(null), AsyncTask.THREAD_POOL_EXECUTOR}) {
			ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
			if (executor.getCompletedTaskCount() != executor.getTaskCount()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A thread other than this one that runs the app's code, the backend's, an AsyncTask's or the
	 * image loader's, or that has started and not yet run anything (native graphics' RenderThread,
	 * which runs no Java code, aside); or null.
	 */
	private static Thread busyThread() {
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			Thread thread = entry.getKey();
			if (thread == Thread.currentThread()) {
				continue;
			}
			if (entry.getValue().length == 0 && thread.getThreadGroup() != null
					&& !"system".equals(thread.getThreadGroup().getName()) && !"RenderThread".equals(thread.getName())) {
				return thread;
			}
			boolean busy = false;
			for (StackTraceElement frame : entry.getValue()) {
				if (frame.getClassName().startsWith(IMAGE_LOADER_QUEUE)) {
					// an image loader's worker waiting for its next task
					busy = false;
					break;
				}
				busy |= frame.getClassName().matches(APP_CODE);
			}
			if (busy) {
				return thread;
			}
		}
		return null;
	}

	private static final String IMAGE_LOADER_QUEUE = "com.nostra13.universalimageloader.core.assist.deque.";

	private static final String APP_CODE =
			"(com\\.lanmelix|com\\.talmedor|com\\.almefen|backend|android\\.os\\.AsyncTask|com\\.nostra13)\\..*";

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
		settle();
	}

	/** Clicks the view inside the given part of the screen. */
	public static void click(Activity activity, int layout, int id) throws Exception {
		activity.findViewById(layout).findViewById(id).performClick();
		settle();
	}

	/** Taps the list row at the adapter position, once the list has loaded. */
	public static void pick(Activity activity, int position) throws Exception {
		settle();
		ListView list = (ListView) activity.findViewById(R.id.common_list_view_id);
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		settle();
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

	/** The screen the activity started for a result, left in place. */
	public static Intent peek(Activity activity) {
		return Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent;
	}

	/** Launches the screen the activity started for a result. */
	public static Activity follow(Activity activity) throws Exception {
		return launch(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent);
	}

	/** Chooses all the doctor's patients on the picker and goes on. */
	public static void chooseAll(Activity picker) throws Exception {
		click(picker, R.id.common_select_id);
		click(picker, R.id.right_text_id);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	public static void handBack(Activity done, Activity caller, Intent started) throws Exception {
		ShadowActivity shadow = Shadows.shadowOf(done);
		Shadows.shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		settle();
	}

	/** Registers the mobile with the password through the register screen; leaves it at complete-info. */
	public static void register(String mobile, String password) throws Exception {
		Activity login = start(LoginActivity.class);
		click(login, R.id.right_text_id);
		Activity register = launch(Shadows.shadowOf(login).getNextStartedActivity());
		type(register, R.id.phone_edit_id, mobile);
		click(register, R.id.fetch_verification_code_id);
		assertNotNull(Backend.getIssuedCode(mobile));
		type(register, R.id.verification_edit_id, Backend.getIssuedCode(mobile));
		type(register, R.id.psw_edit_id, password);
		click(register, R.id.register_btn_id);
		assertEquals(CompleteInfoActivity.class.getName(), nextStarted());
	}

	/**
	 * Fills the complete-info form (李医生, hospital 3, department 301, title 03), the pickers' answer
	 * handed back as the province picker gives it.
	 */
	public static void completeProfile() throws Exception {
		Activity complete = start(CompleteInfoActivity.class);
		type(complete, R.id.name_edit_id, "李医生");
		click(complete, R.id.hospital_layout_id);
		handPickedHospital(complete);
		click(complete, R.id.common_text_view_id);
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	/** Hands the complete-info screen the province picker's answer: hospital 3, department 301, title 03. */
	public static void handPickedHospital(Activity complete) throws Exception {
		Intent picked = new Intent().putExtra("hospital_result", new Hospital(3, "上海市第一示范医院"))
				.putExtra("department_tag", new Department(301, "内科")).putExtra("job_tag", new JobBean2("主治医师", "03"));
		Shadows.shadowOf(complete).receiveResult(peek(complete), Activity.RESULT_OK, picked);
	}

	/** Logs in through the login screen; returns the screen it opened. */
	public static String login(String mobile, String password) throws Exception {
		nextStarted();
		Activity login = start(LoginActivity.class);
		type(login, R.id.phone_edit_id, mobile);
		type(login, R.id.psw_edit_id, password);
		click(login, R.id.login_btn_id);
		return nextStarted();
	}

	/** Registers the mobile (password abc123), completes the profile and logs in, through the screens. */
	public static void signIn(String mobile) throws Exception {
		register(mobile, "abc123");
		completeProfile();
		assertEquals(MainActivity.class.getName(), login(mobile, "abc123"));
	}

	/** The fragment (page or dialog) of the type that the screen shows. */
	public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isDetached()) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Types the text into the dialog (unless null) and confirms it. */
	public static void confirm(DialogFragment dialog, String text) throws Exception {
		if (text != null) {
			((EditText) dialog.getView().findViewById(R.id.common_edit_text_id)).setText(text);
		}
		dialog.getView().findViewById(R.id.common_confirm_id).performClick();
		settle();
	}

	/** Writes a picture where the camera, the gallery or the crop screen keeps it. */
	public static File photo(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Fills the device's address book with these {number, name} rows; the app may read it. */
	public static void phoneBook(final String[][] rows) {
		ContentProvider provider = new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
				for (String[] row : rows) {
					cursor.addRow(row);
				}
				return cursor;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
	}

	/** The fragment of the type that the screen shows, or null; the dialogs queued before it are closed. */
	public static <T extends Fragment> T find(Activity activity, Class<T> type) throws Exception {
		for (int shown = 0; shown < 5; shown++) {
			for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment)) {
					return type.cast(fragment);
				} else if (fragment instanceof DialogFragment) {
					((DialogFragment) fragment).dismiss();
				}
			}
			settle();
		}
		return null;
	}
}
