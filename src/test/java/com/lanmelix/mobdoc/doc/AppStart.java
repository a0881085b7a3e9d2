/*
 * Starts the backend, points the app at it, then picks a screen to launch: the start.activity
 * system property if it is set and not empty, otherwise the first launcher activity found in the
 * app's own package. It then runs up to five screens in a chain, launching each from the intent
 * the previous screen started, and prints each screen's class followed by its visible view tree
 * through print. The backend is stopped at the end.
 */
package com.lanmelix.mobdoc.doc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;

/**
 * The README's start command, not a test: starts the backend stand-in, launches the launcher
 * activity (or -Dstart.activity=class) under Robolectric, follows the screens it hands on to and
 * prints what each shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		String name = System.getProperty("start.activity");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (name == null || name.isEmpty()) {
			// get(0) takes the first launcher match, so with no launcher activity in the package
			// the list is empty and this throws.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
			name = info.activityInfo.name;
		}
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		// The chain ends after five screens, or sooner once a screen starts nothing, because
		// getNextStartedActivity then returns null.
		for (int screen = 0; screen < 5 && intent != null; screen++) {
			Activity activity = StartSupport.launch(intent);
			StartSupport.settle();
			// The finished mark shows a screen that had already called finish while it was being
			// launched and settled.
			System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
			print(activity.getWindow().getDecorView(), "  ");
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Backend.stop();
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder();
		// App resource ids lie above 0x7f000000, so only those get a #name. Views with no id or
		// with framework ids print no name.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line.append('#').append(view.getResources().getResourceEntryName(view.getId())).append(' ');
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append('"').append(((TextView) view).getText()).append("\" ");
		}
		if (line.length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
