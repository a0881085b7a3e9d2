package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lanmelix.mobdoc.doc.activity.AddRawFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.DataTrackActivity;
import com.lanmelix.mobdoc.doc.activity.EduFollowTplTabActivity;
import com.lanmelix.mobdoc.doc.activity.FollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.ItemTimeFollowPickerActivity;
import com.lanmelix.mobdoc.doc.activity.PatientFollowActivity;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.fragment.FollowContentFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineFollowTplFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.FollowUps;

/**
 * The follow-up, operation and custom template jobs and a patient's plan list and plans, driven
 * through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUpJobsTest {

	private static final String MOBILE = "13800000016";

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
	public void followTemplateCreatedFromDataTracking() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity choose = start(PatientFollowActivity.class);
		click(choose, R.id.cancer_patient_follow);
		Activity track = next(choose, DataTrackActivity.class);
		click(track, R.id.common_follow_id);
		FragmentActivity list = (FragmentActivity) next(track, FollowTplActivity.class);
		click(list, R.id.common_add_id);
		Activity add = next(list, AddRawFollowTplActivity.class);

		// The diagnosis is asked for first.
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.require_disease_info_for_treatment), ShadowToast.getTextOfLatestToast());
		ListView visits = (ListView) add.findViewById(R.id.common_list_view_id);
		visits.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		type(add, R.id.common_edit_text_id, "我的随访");

		// An education for the first visit, sent one day after it.
		row(visits, 0).findViewById(R.id.content_id).performClick();
		StartSupport.settle();
		find((FragmentActivity) add, FollowContentFragment.class).getView().findViewById(R.id.education_item_layout).performClick();
		Intent toEdu = peek(add);
		FragmentActivity edu = (FragmentActivity) follow(add);
		assertEquals(EduFollowTplTabActivity.class, edu.getClass());
		ExpandableListView common = (ExpandableListView) edu.findViewById(R.id.common_expand_list_view_id);
		common.getExpandableListAdapter().getChildView(0, 0, false, null, common).findViewById(R.id.time_id).performClick();
		Intent toTime = Shadows.shadowOf(edu).peekNextStartedActivityForResult().intent;
		Activity time = follow(edu);
		assertEquals(ItemTimeFollowPickerActivity.class, time.getClass());
		((RadioButton) time.findViewById(R.id.btn_id_2)).setChecked(true);
		click(time, R.id.right_text_id);
		handBack(time, edu, toTime);
		click(edu, R.id.right_text_id);
		handBack(edu, add, toEdu);
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		JSONObject saved = Backend.area(FollowUps.class).saved("followup", true).get(0);
		assertEquals("我的随访", saved.getString("name"));
		assertEquals(4, saved.getInt("diseaseId"));
		JSONObject education = saved.getJSONArray("content").getJSONObject(0).getJSONArray("education").getJSONObject(0);
		System.out.println(saved.toString(2));
	}

	@Test
	public void commonFollowTemplateCopiedThenMineEditedAndDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity list = (FragmentActivity) start(FollowTplActivity.class);
		ExpandableListView common = (ExpandableListView) list.findViewById(R.id.common_expand_list_view_id);
		common.performItemClick(null, 0, 0);
		common.performItemClick(null, 1, 0);
		Activity copy = next(list, AddTplFromFollowTplActivity.class);
		assertEquals("肺癌术后随访", text(copy, R.id.common_edit_text_id));
		click(copy, R.id.right_text_id);
		assertTrue(copy.isFinishing());
		List<JSONObject> mine = Backend.area(FollowUps.class).saved("followup", true);
		assertEquals("肺癌术后随访", mine.get(0).getString("name"));
		assertEquals("3M", mine.get(0).getJSONArray("content").getJSONObject(1).getString("itemGapTime"));

		// Mine opens for editing; the change replaces it.
		ListView own = listIn(find(list, SwipeMineFollowTplFragment.class).getView());
		untilCount(own, 1);
		own.performItemClick(row(own, 0), own.getHeaderViewsCount(), 0);
		Activity edit = next(list, AddTplFromMyFollowTplActivity.class);
		type(edit, R.id.common_edit_text_id, "术后随访（改）");
		click(edit, R.id.right_text_id);
		mine = Backend.area(FollowUps.class).saved("followup", true);
		assertEquals(1, mine.size());
		assertEquals("术后随访（改）", mine.get(0).getString("name"));

		// Deleted in the edit mode.
		untilText(own, "术后随访（改）");
		click(list, R.id.right_text_id);
		click(list, R.id.right_text_id);
		View shown = own.getChildAt(own.getHeaderViewsCount());
		shown.findViewById(R.id.common_delete_id).performClick();
		clickText(shown, "删除");
		assertTrue(Backend.area(FollowUps.class).saved("followup", true).isEmpty());
		untilCount(own, 0);
	}

	/** Runs the main looper's tasks, the delayed ones too, until the list shows this many rows. */
	private static void untilCount(ListView list, int count) throws Exception {
		for (int i = 0; i < 20 && list.getAdapter().getCount() != count; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).runToNextTask();
			StartSupport.settle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	/** Runs the main looper's tasks until the list's first row shows the text. */
	private static void untilText(ListView list, String text) throws Exception {
		for (int i = 0; i < 20 && !text.equals(((TextView) row(list, 0).findViewById(R.id.name_id)).getText().toString()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).runToNextTask();
			StartSupport.settle();
		}
		assertEquals(text, ((TextView) row(list, 0).findViewById(R.id.name_id)).getText().toString());
	}

	/** The first list view in the view's tree. */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		ListView found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = listIn(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	/** Clicks the first view under the root that shows the text. */
	private static void clickText(View root, String text) throws Exception {
		ArrayList<View> views = new ArrayList<View>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		StartSupport.settle();
	}

	/** A fresh view of the list's row at the adapter position (header rows not counted). */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** The fragment of the type that the activity shows, once it shows it; guide dialogs are closed on the way. */
	private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws Exception {
		for (int tries = 0; tries < 5; tries++) {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment)) {
					return type.cast(fragment);
				}
				if (fragment instanceof DialogFragment) {
					((DialogFragment) fragment).dismiss();
				}
			}
			StartSupport.settle();
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Launches the screen the activity started last, checking its type. */
	private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
		Activity next = launch(Shadows.shadowOf(from).getNextStartedActivity());
		assertEquals(type, next.getClass());
		return next;
	}
}
