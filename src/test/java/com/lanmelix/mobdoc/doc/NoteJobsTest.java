package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.AddTxtNoteActivity;
import com.lanmelix.mobdoc.doc.activity.EditNoteCatActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.NoteActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.fragment.AddNoteCatFragment;
import com.lanmelix.mobdoc.doc.fragment.AddNoteMenuFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseDelFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangeNoteCatFragment;
import com.lanmelix.mobdoc.doc.fragment.NoteTypeFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.Backend;
import backend.Notes;
import backend.Patients;

/**
 * The notes jobs (a patient's notes list and its filter, text, image and voice notes, note
 * categories, the note page), driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

	private static final String MOBILE = "13800000014";

	private Notes notes;
	private int patientId;

	@Before
	public void startBackend() throws Exception {
		Backend.start(0);
		StartSupport.pointAppAtBackend();
		StartSupport.forgetStorageDirs();
		notes = Backend.area(Notes.class);
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	@Test
	public void categoriesEditedFromTheFilterThenTheListFiltersByThem() throws Exception {
		FragmentActivity list = openNotes();
		ListView noteRows = (ListView) list.findViewById(R.id.common_list_view_id);
		StartSupport.click(list, R.id.right_text_id);
		NoteTypeFragment filter = fragment(list, NoteTypeFragment.class);
		ListView types = (ListView) filter.getView().findViewById(R.id.common_list_view_id);
		clickRow(types, "编辑");
		Intent started = StartSupport.peek(list);
		FragmentActivity editor = (FragmentActivity) StartSupport.follow(list);
		addCategory(editor, "检查");
		addCategory(editor, "用药");
		addCategory(editor, "随访");
		ListView rows = (ListView) editor.findViewById(R.id.swipeMenuListView);
		clickRow(rows, "随访");
		confirm(fragment(editor, ChangeNoteCatFragment.class), "复诊");
		// The swipe menu of 检查 (the first row) deletes 检查.
		((ViewGroup) ((ViewGroup) row(rows, "检查")).getChildAt(0)).getChildAt(0).performClick();
		StartSupport.settle();
		fragment(editor, BaseDelFragment.class).getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		assertEquals("[用药, 复诊]", names(notes.getCategories(MOBILE)));
		assertEquals("[添加, 用药, 复诊]", texts(rows, R.id.name_id));

		StartSupport.handBack(editor, list, started);
		assertEquals("[全选, 用药, 复诊, 编辑]", texts(types, R.id.common_text_view_id));

		// Notes under both; the filter (still open) shows one category's, then all again.
		addTextNote(list, "用药", "阿司匹林每日一次");
		addTextNote(list, "复诊", "两周后复查血常规");
		assertEquals("[复诊, 用药]", texts(noteRows, R.id.name_id));
		clickRow(types, "复诊");
		assertEquals("[复诊]", texts(noteRows, R.id.name_id));
		StartSupport.click(list, R.id.right_text_id);
		clickRow(types, "全选");
		assertEquals("[复诊, 用药]", texts(noteRows, R.id.name_id));
	}

	/** Signs the doctor in with 张三 as his patient and opens 张三's notes from his card; the notes screen. */
	private FragmentActivity openNotes() throws Exception {
		StartSupport.signIn(MOBILE);
		patientId = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		StartSupport.start(MainActivity.class);
		Activity card = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PatientCardActivity.class)
				.putExtra("patient_id", patientId));
		StartSupport.click(card, R.id.disease_note_layout_id);
		Intent notes = Shadows.shadowOf(card).getNextStartedActivity();
		assertEquals(NoteActivity.class.getName(), notes.getComponent().getClassName());
		return (FragmentActivity) StartSupport.launch(notes);
	}

	/** Adds a text note under the category from the notes screen's add menu. */
	private static void addTextNote(FragmentActivity list, String category, String text) throws Exception {
		StartSupport.click(list, R.id.common_add_id);
		fragment(list, AddNoteMenuFragment.class).getView().findViewById(R.id.common_left_id).performClick();
		Activity editor = StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddTxtNoteActivity.class, editor.getClass());
		clickRow((AbsListView) editor.findViewById(R.id.common_grid_id), category);
		StartSupport.type(editor, R.id.common_edit_text_id, text);
		StartSupport.click(editor, R.id.right_text_id);
		assertTrue(editor.isFinishing());
	}

	/** Adds the category from the category editor's add row. */
	private static void addCategory(FragmentActivity editor, String name) throws Exception {
		StartSupport.click(editor, R.id.common_linear_layout_id);
		confirm(fragment(editor, AddNoteCatFragment.class), name);
	}

	/** The fragment of the type the screen shows. */
	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isDetached()) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Types the text into the dialog (unless null) and confirms it. */
	private static void confirm(DialogFragment dialog, String text) throws Exception {
		if (text != null) {
			((EditText) dialog.getView().findViewById(R.id.common_edit_text_id)).setText(text);
		}
		dialog.getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
	}

	/** The row of the list (headers included) that reads the text. */
	private static View row(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (reads(row, text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the row that reads the text: the text view itself if it listens, else the row. */
	private static void clickRow(AbsListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (reads(row, text)) {
				TextView label = label(row, text);
				if (label.hasOnClickListeners()) {
					label.performClick();
				} else {
					list.performItemClick(row, i, list.getAdapter().getItemId(i));
				}
				StartSupport.settle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static boolean reads(View view, String text) {
		return label(view, text) != null;
	}

	private static TextView label(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = label(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the view with the id in each row of the list, headers included. */
	private static String texts(AbsListView list, int id) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			if (text != null) {
				texts.append(texts.length() == 0 ? "" : ", ").append(text.getText());
			}
		}
		return "[" + texts + "]";
	}

	private static String names(JSONArray list) throws Exception {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			names.append(i == 0 ? "" : ", ").append(list.getJSONObject(i).getString("name"));
		}
		return "[" + names + "]";
	}
}
