package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.AddTeamActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.TeamDetailActivity;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;
import backend.Teams;

/**
 * The working-team jobs (create, members, rename, detail, leave, do-not-disturb, shared patients,
 * in-hospital list), driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

	private static final String MOBILE = "13800000013";
	private static final String SECOND = "13800000113";
	private static final String THIRD = "13800000213";

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void teamCreatedWithRecommendedAndSearchedDoctorsShowsOnContactsTab() throws Exception {
		signInWithColleagues();
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		View contacts = tab(main, R.id.btn_id_1, "contact");
		contacts.findViewById(R.id.add_team_id).performClick();
		assertEquals(AddTeamActivity.class.getName(), nextStarted());
		Activity add = start(AddTeamActivity.class);
		RecyclerView grid = (RecyclerView) add.findViewById(R.id.recyclerView);
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent toMembers = peek(add);
		Activity members = follow(add);
		ListView recommended = (ListView) members.findViewById(R.id.common_list_view_id);
		assertEquals(2, recommended.getAdapter().getCount());
		recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.common_add_id).performClick();
		click(members, R.id.common_search_id);
		View search = dialog((FragmentActivity) members).getView();
		((TextView) search.findViewById(R.id.common_edit_text_id)).setText(THIRD);
		search.findViewById(R.id.common_search_id).performClick();
		StartSupport.settle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.doctor_container_id).getVisibility());
		search.findViewById(R.id.common_add_id).performClick();
		StartSupport.settle();
		assertTrue(members.isFinishing());
		handBack(members, add, toMembers);
		assertEquals(3 + 2, grid.getAdapter().getItemCount());

		type(add, R.id.common_edit_content_id, "肺癌协作组");
		click(add, R.id.create_team_id);
		assertEquals(TeamDetailActivity.class.getName(), nextStarted());
		JSONArray teams = Backend.area(Teams.class).teamsOf(MOBILE);
		assertEquals(1, teams.length());
		assertEquals("肺癌协作组", teams.getJSONObject(0).getString("name"));
		assertEquals(3, teams.getJSONObject(0).getJSONArray("members").length());
		assertEquals("肺癌协作组", ((TextView) ((ViewGroup) contacts.findViewById(R.id.team_container_id)).getChildAt(0)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	/** Registers the two colleagues (same hospital), then signs the doctor in. */
	private static void signInWithColleagues() throws Exception {
		for (String mobile : new String[]{SECOND, THIRD}) {
			StartSupport.register(mobile, "abc123");
			StartSupport.completeProfile();
		}
		StartSupport.signIn(MOBILE);
	}

	/** Opens the main screen's tab and returns its page. */
	private static View tab(FragmentActivity main, int button, String tag) throws Exception {
		MainFragment page = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("main");
		if (page == null) {
			for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
				if (fragment instanceof MainFragment) {
					page = (MainFragment) fragment;
				}
			}
		}
		page.getView().findViewById(button).performClick();
		StartSupport.settle();
		return page.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The dialog the screen shows last. */
	private static DialogFragment dialog(FragmentActivity activity) {
		DialogFragment found = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				found = (DialogFragment) fragment;
			}
		}
		return found;
	}
}
