package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.CompleteInfoActivity;
import com.lanmelix.mobdoc.doc.activity.GuideActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.RegisterActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * The way in from the start, by touch, on a phone of 360 by 740 dp with native graphics: splash,
 * guide, register, complete info, the main screen's four tabs, a dialog, a list and the settings.
 * On each screen every control that shows (a view with a click listener, an input) has a size,
 * lies on the screen (or in a part that scrolls) and is the view that a touch on its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Test
	public void everyControlFromTheStartCanBeTouched() throws Exception {
		StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Activity guide = next(GuideActivity.class);

		touch(guide, R.id.common_register_id);
		Activity register = next(RegisterActivity.class);
		StartSupport.type(register, R.id.phone_edit_id, "13800000311");
		touch(register, R.id.fetch_verification_code_id);
		StartSupport.type(register, R.id.verification_edit_id, Backend.getIssuedCode("13800000311"));
		StartSupport.type(register, R.id.psw_edit_id, "abc123");
		touch(register, R.id.register_btn_id);

		Activity complete = next(CompleteInfoActivity.class);
		StartSupport.type(complete, R.id.name_edit_id, "李医生");
		touch(complete, R.id.hospital_layout_id);
		StartSupport.handPickedHospital(complete);
		touch(complete, R.id.common_text_view_id);

		Activity main = next(MainActivity.class);
		for (int tab : new int[]{R.id.btn_id_1, R.id.btn_id_2, R.id.btn_id_3, R.id.btn_id_0}) {
			touch(main, tab);
			check(main.getWindow().getDecorView());
		}
		touch(main, R.id.btn_id_1);
		touch(main, R.id.common_search_id);
		check(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ShadowDialog.getLatestDialog().dismiss();

		touch(main, R.id.btn_id_3);
		touch(main, R.id.right_text_id);
		Activity settings = next(SettingActivity.class);
		touch(settings, R.id.logout_id);
		Dialog logout = ShadowDialog.getLatestDialog();
		check(logout.getWindow().getDecorView());
	}

	/** Opens the screen that was started last, checks that it is of the type and that it is usable. */
	private static Activity next(Class<? extends Activity> type) throws Exception {
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		StartSupport.nextStarted();
		assertEquals(type.getName(), started.getComponent().getClassName());
		Activity activity = StartSupport.launch(started);
		check(activity.getWindow().getDecorView());
		return activity;
	}

	/** Touches the centre of the control with that id and lets the app answer; fails if it wasn't reached. */
	private static void touch(Activity activity, int id) throws Exception {
		View root = activity.getWindow().getDecorView();
		View control = root.findViewById(id);
		ShadowLooper.idleMainLooper();
		check(root);
		int[] at = new int[2];
		control.getLocationInWindow(at);
		float x = at[0] + control.getWidth() / 2f;
		float y = at[1] + control.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		StartSupport.settle();
	}

	/** Fails on a control of the window that is 0 px, off the screen, or that a touch on its centre doesn't reach. */
	private static void check(View root) {
		ShadowLooper.idleMainLooper();
		check(root, root);
	}

	private static void check(View root, View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.hasOnClickListeners() && showsSomething(view) || view instanceof EditText) {
			String name = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
			assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			if (!scrolls(view)) {
				assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
						&& at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
			}
			int x = at[0] + view.getWidth() / 2;
			int y = at[1] + view.getHeight() / 2;
			if (x < root.getWidth() && y < root.getHeight()) {
				View reached = reached(root, x, y);
				for (View up = reached; up != view; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
					if (up == null) {
						fail(name + " is covered by " + reached);
					}
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				check(root, group.getChildAt(i));
			}
		}
	}

	/** A text or input with words, a picture, a background or views of its own: what code fills but left empty doesn't count. */
	private static boolean showsSomething(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			return text.length() > 0 || view.getBackground() != null || text.getCompoundDrawables()[0] != null
					|| text.getCompoundDrawables()[1] != null || text.getCompoundDrawables()[2] != null;
		}
		return !(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() > 0;
	}

	/** True when the view lies in a part that scrolls or pages, where it is brought on the screen by a swipe. */
	private static boolean scrolls(View view) {
		for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			if (parent instanceof ScrollView || parent instanceof AbsListView || parent.getClass().getSimpleName().endsWith("Pager")) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at the window point goes to: the topmost clickable one, as ViewGroup hands touches down. */
	private static View reached(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = reached(group.getChildAt(i), x, y);
				if (child != null) {
					return child;
				}
			}
		}
		return view.isClickable() || view.isLongClickable() ? view : null;
	}
}
