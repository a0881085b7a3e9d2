package com.lanmelix.mobdoc.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import org.robolectric.Robolectric;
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
}
