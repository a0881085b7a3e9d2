package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Patients;

/**
 * The patient jobs (adding, applications, groups, a patient's info and card, the contacts tab),
 * driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

	private static final String MOBILE = "13800000012";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void seededPatientShowsInContactsTab() throws Exception {
		StartSupport.signIn(MOBILE);
		Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		ExpandableListView contacts = contacts(startMain());
		assertEquals("未分组", groupName(contacts, 0));
		assertTrue(shows(contacts, "张三"));
	}

	// ---------------------------------------------------------------- helpers

	private static FragmentActivity startMain() throws Exception {
		return (FragmentActivity) StartSupport.start(MainActivity.class);
	}

	/** Opens the contacts tab; its list with every group expanded. */
	private static ExpandableListView contacts(FragmentActivity main) throws Exception {
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_page");
		StartSupport.click(main, R.id.btn_id_1);
		View tab = page.getChildFragmentManager().findFragmentByTag("contact").getView();
		ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.common_expand_list_view_id);
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.expandGroup(i);
		}
		return list;
	}

	private static String groupName(ExpandableListView list, int group) {
		View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) row.findViewById(R.id.name_id)).getText().toString();
	}

	/** Whether a row of the expanded list reads the text. */
	private static boolean shows(ExpandableListView list, String text) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (reads(adapter.getChildView(g, c, false, null, list), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean reads(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (reads(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
