package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.pick;
import static com.lanmelix.mobdoc.doc.StartSupport.type;
import static com.lanmelix.mobdoc.doc.StartSupport.launch;
import static com.lanmelix.mobdoc.doc.StartSupport.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.activity.AddNewChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.ChmTplActivity;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.fragment.AddDrugFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.fragment.ChmContentFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineChmTplFragment;
import com.lanmelix.mobdoc.doc.activity.DataTrackActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import backend.Treatments;

/**
 * The chemotherapy and radiotherapy template and plan jobs, driven through the real screens
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentJobsTest {

	private static final String MOBILE = "13800000015";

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
	public void chemoTemplateBuiltWithDrugsAndChecksIsSaved() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity list = start(ChmTplActivity.class);
		click(list, R.id.common_add_id);
		Activity add = launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddNewChmTplActivity.class, add.getClass());
		ListView cycles = (ListView) add.findViewById(R.id.common_list_view_id);
		// The disease comes from the disease picker.
		cycles.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Intent toDisease = peek(add);
		Shadows.shadowOf(add).receiveResult(toDisease, Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		type(add, R.id.common_edit_text_id, "我的GP方案");

		// Drugs of the first cycle: one from the list and one of the doctor's own.
		row(cycles, 0).findViewById(R.id.content_id).performClick();
		StartSupport.settle();
		ChmContentFragment content = find((FragmentActivity) add, ChmContentFragment.class);
		content.getView().findViewById(R.id.drug_item_layout).performClick();
		Intent toDrugs = peek(add);
		Activity drugs = follow(add);
		pick(drugs, 2);
		click(drugs, R.id.apply_order_drug_id);
		BaseEditTextChoiceFragment own = find((FragmentActivity) drugs, AddDrugFragment.class);
		((EditText) own.getDialog().findViewById(R.id.common_edit_text_id)).setText("奥沙利铂");
		own.getDialog().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		click(drugs, R.id.right_text_id);
		handBack(drugs, add, toDrugs);

		// Regular checks after the treatment.
		click(add, R.id.regular_check_id);
		Intent toChecks = peek(add);
		Activity checks = follow(add);
		click(checks, R.id.right_text_id);
		handBack(checks, add, toChecks);

		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());
		JSONObject saved = Backend.area(Treatments.class).ownTemplates("chemo").get(0);
		assertEquals("我的GP方案", saved.getString("name"));
		assertEquals(4, saved.getInt("diseaseId"));
		System.out.println(saved.toString(2));
	}

	@Test
	public void chemoTemplatesListedCommonAndMineAndMineDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		Activity track = start(DataTrackActivity.class);
		click(track, R.id.common_chemo_id);
		FragmentActivity list = (FragmentActivity) launch(Shadows.shadowOf(track).getNextStartedActivity());
		assertEquals(ChmTplActivity.class, list.getClass());
		ExpandableListView common = (ExpandableListView) list.findViewById(R.id.common_expand_list_view_id);
		assertEquals(1, common.getExpandableListAdapter().getGroupCount());
		assertEquals(2, common.getExpandableListAdapter().getChildrenCount(0));

		click(list, R.id.common_add_id);
		Activity add = launch(Shadows.shadowOf(list).getNextStartedActivity());
		ListView cycles = (ListView) add.findViewById(R.id.common_list_view_id);
		cycles.findViewById(R.id.common_header_id).findViewById(R.id.common_left_id).performClick();
		Shadows.shadowOf(add).receiveResult(peek(add), Activity.RESULT_OK, new Intent().putExtra("disease_info", new Disease(4, "肺癌")));
		type(add, R.id.common_edit_text_id, "我的方案");
		click(add, R.id.right_text_id);
		assertTrue(add.isFinishing());

		// Mine: the new template, deleted in the edit mode.
		StartSupport.settle();
		ListView mine = listIn(find(list, SwipeMineChmTplFragment.class).getView());
		assertEquals(1, mine.getAdapter().getCount());
		click(list, R.id.right_text_id);
		click(list, R.id.right_text_id);
		View row = mine.getChildAt(mine.getHeaderViewsCount());
		assertEquals("我的方案", ((TextView) row.findViewById(R.id.name_id)).getText().toString());
		row.findViewById(R.id.common_delete_id).performClick();
		clickText(row, "删除");
		assertTrue(Backend.area(Treatments.class).ownTemplates("chemo").isEmpty());
		untilCount(mine, 0);
	}

	/** The row view of the list's adapter position (header rows not counted). */
	private static View row(ListView list, int position) {
		int row = position + list.getHeaderViewsCount();
		return list.getAdapter().getView(row, null, list);
	}

	/** Runs the main looper's tasks, the delayed ones too, until the list shows this many rows. */
	private static void untilCount(ListView list, int count) throws Exception {
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 20 && list.getAdapter().getCount() != count; i++) {
			looper.runToNextTask();
			StartSupport.settle();
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	/** The first list view in the view's tree. */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** Clicks the shown view in the tree that has this text. */
	private static void clickText(View root, String text) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		StartSupport.settle();
	}

	/** The fragment of the type the activity shows, other dialogs dismissed on the way. */
	private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws Exception {
		for (int shown = 0; shown < 5; shown++) {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment)) {
					return type.cast(fragment);
				} else if (fragment instanceof DialogFragment) {
					((DialogFragment) fragment).dismiss();
				}
			}
			StartSupport.settle();
		}
		return null;
	}
}
