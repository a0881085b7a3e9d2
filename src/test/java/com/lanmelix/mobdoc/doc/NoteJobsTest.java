/*
 * Robolectric tests for a patient's notes: the category editor and the list filter, text, image
 * and voice notes, the note page and its delete, and adding notes for a patient not yet added.
 * openNotes signs in, adds a patient for the doctor, adds any given categories in the backend's
 * Notes area and opens the notes screen from the patient card, keeping patientId and card in
 * fields. Each screen opened from another is launched from its recorded intent, and results travel
 * back through StartSupport.handBack or a shadow's receiveResult. Assertions read both the
 * screens, through adapter-built rows, and the Notes area, where index 0 is the newest note.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanmelix.mobdoc.doc.activity.AddAudioNoteActivity;
import com.lanmelix.mobdoc.doc.activity.AddImgNoteActivity;
import com.lanmelix.mobdoc.doc.activity.AddPtnReqActivity;
import com.lanmelix.mobdoc.doc.activity.AddTxtNoteActivity;
import com.lanmelix.mobdoc.doc.activity.H5NoteActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.NoteActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.fragment.AddAudioFragment;
import com.lanmelix.mobdoc.doc.fragment.AddNoteCatFragment;
import com.lanmelix.mobdoc.doc.fragment.AddNoteMenuFragment;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseDelFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangeNoteCatFragment;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideDiseaseRecordFragment;
import com.lanmelix.mobdoc.doc.fragment.ImgAddFragment;
import com.lanmelix.mobdoc.doc.fragment.NoteTypeFragment;
import com.lanmelix.mobdoc.doc.fragment.SaveNoteFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadImgFragment;
import com.lanmelix.mobdoc.doc.service.MusicService;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import backend.Notes;
import backend.Patients;

/**
 * The notes jobs (a patient's notes list and its filter, text, image and voice notes, note
 * categories, the note page), driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

	/**
	 * Mobile number every test signs in with; the Notes lookups below take it as the doctor's key.
	 */
	private static final String MOBILE = "13800000014";

	/**
	 * Backend area that holds categories, notes and uploaded audio; prepare fetches it again
	 * before each test.
	 */
	private Notes notes;
	/**
	 * Set by openNotes, or directly in a test; notesFromCard opens this patient's card, and the
	 * Notes lookups take it with MOBILE.
	 */
	private int patientId;
	/** 张三's card, the notes screen opened from it */
	private Activity card;

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		notes = Backend.area(Notes.class);
	}

	@Test
	public void categoriesEditedFromTheFilterThenTheListFiltersByThem() throws Exception {
		FragmentActivity list = openNotes();
		ListView noteRows = (ListView) list.findViewById(R.id.common_list_view_id);
		// The right-hand text opens the NoteTypeFragment filter, whose rows are 全选, the categories
		// and then 编辑.
		StartSupport.click(list, R.id.right_text_id);
		NoteTypeFragment filter = StartSupport.fragment(list, NoteTypeFragment.class);
		ListView types = (ListView) filter.getView().findViewById(R.id.common_list_view_id);
		clickRow(types, "编辑");
		// The intent is peeked before follow launches it, because handBack later needs it to
		// deliver the editor's result to the list screen.
		Intent started = StartSupport.peek(list);
		FragmentActivity editor = (FragmentActivity) StartSupport.follow(list);
		addCategory(editor, "检查");
		addCategory(editor, "用药");
		addCategory(editor, "随访");
		ListView rows = (ListView) editor.findViewById(R.id.swipeMenuListView);
		clickRow(rows, "随访");
		// Tapping the 随访 row opens ChangeNoteCatFragment, and confirming with 复诊 renames it, so
		// later checks see 复诊 where 随访 was.
		StartSupport.confirm(StartSupport.fragment(editor, ChangeNoteCatFragment.class), "复诊");
		// The swipe menu of 检查 (the first row) deletes 检查.
		((ViewGroup) ((ViewGroup) row(rows, "检查")).getChildAt(0)).getChildAt(0).performClick();
		StartSupport.settle();
		// btn_id_1 on the delete dialog confirms; afterwards the backend keeps 用药 and 复诊 in the
		// order they were added.
		StartSupport.fragment(editor, BaseDelFragment.class).getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		assertEquals("[用药, 复诊]", names(notes.getCategories(MOBILE)));
		// The editor's list has an add row first, read through the same name_id.
		assertEquals("[添加, 用药, 复诊]", texts(rows, R.id.name_id));

		StartSupport.handBack(editor, list, started);
		// Once the result reaches the list screen, the filter shows the remaining categories
		// between 全选 and 编辑.
		assertEquals("[全选, 用药, 复诊, 编辑]", texts(types, R.id.common_text_view_id));

		// Notes under both; the filter (still open) shows one category's, then all again.
		addTextNote(list, "用药", "阿司匹林每日一次");
		addTextNote(list, "复诊", "两周后复查血常规");
		// Rows are listed newest first, so the note added second comes first.
		assertEquals("[复诊, 用药]", texts(noteRows, R.id.name_id));
		clickRow(types, "复诊");
		assertEquals("[复诊]", texts(noteRows, R.id.name_id));
		// The right-hand text is clicked again to show the filter before 全选 brings back every
		// note.
		StartSupport.click(list, R.id.right_text_id);
		clickRow(types, "全选");
		assertEquals("[复诊, 用药]", texts(noteRows, R.id.name_id));
	}

	@Test
	public void textNoteWithACategoryMadeOnTheAddScreenAsksToSaveOnLeaving() throws Exception {
		FragmentActivity list = openNotes();
		StartSupport.click(list, R.id.common_add_id);
		// common_left_id in the add menu is the text-note entry (addTextNote asserts
		// AddTxtNoteActivity after it).
		StartSupport.fragment(list, AddNoteMenuFragment.class).getView().findViewById(R.id.common_left_id).performClick();
		FragmentActivity editor = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		// categories finds the grid from the text field's parent, since the picture grid uses the
		// same id.
		AbsListView grid = categories(editor);
		clickRow(grid, "编辑");
		Intent started = StartSupport.peek(editor);
		FragmentActivity categories = (FragmentActivity) StartSupport.follow(editor);
		addCategory(categories, "检查");
		StartSupport.handBack(categories, editor, started);
		// The new category appears before the trailing 编辑 tile once the category screen's result
		// is handed back.
		assertEquals("[检查, 编辑]", texts(grid, R.id.common_text_view_id));

		// Neither an empty note nor one without a category is saved.
		StartSupport.click(editor, R.id.right_text_id);
		// The checks come in order: with no text the toast asks for content, and with text but no
		// category it asks for a category. Neither reaches the backend, which still holds zero
		// notes.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		StartSupport.type(editor, R.id.common_edit_text_id, "血压偏高，建议低盐饮食");
		StartSupport.click(editor, R.id.right_text_id);
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		assertEquals(0, notes.getNotes(MOBILE, patientId).length());

		// Leaving with the text asks to save it; saving adds it to the list.
		clickRow(grid, "检查");
		editor.onBackPressed();
		StartSupport.settle();
		// Back with unsaved text shows SaveNoteFragment; confirming it saves the note and finishes
		// the screen. The kept note has type 2, the value every text note is checked against.
		StartSupport.confirm(StartSupport.fragment(editor, SaveNoteFragment.class), null);
		assertTrue(editor.isFinishing());
		JSONObject note = notes.getNotes(MOBILE, patientId).getJSONObject(0);
		assertEquals(2, note.getInt("type"));
		assertEquals("检查", note.getString("categoryName"));
		assertEquals("血压偏高，建议低盐饮食", note.getString("content"));
		ListView rows = (ListView) list.findViewById(R.id.common_list_view_id);
		assertEquals("[检查]", texts(rows, R.id.name_id));

		// Not saving leaves the screen and the list as they were.
		StartSupport.click(list, R.id.common_add_id);
		StartSupport.fragment(list, AddNoteMenuFragment.class).getView().findViewById(R.id.common_left_id).performClick();
		editor = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		StartSupport.type(editor, R.id.common_edit_text_id, "不保存的内容");
		editor.onBackPressed();
		StartSupport.settle();
		// common_cancel_id declines: the screen still finishes, and the count stays at the one
		// note saved before.
		StartSupport.fragment(editor, SaveNoteFragment.class).getView().findViewById(R.id.common_cancel_id).performClick();
		StartSupport.settle();
		assertTrue(editor.isFinishing());
		assertEquals(1, notes.getNotes(MOBILE, patientId).length());
	}

	@Test
	public void notePageOpensFromTheListAndDeletesTheNote() throws Exception {
		FragmentActivity list = openNotes("检查");
		int id = addTextNote(list, "检查", "血压偏高").getInt("id");
		// Row 0 is the only note; picking it starts H5NoteActivity.
		StartSupport.pick(list, 0);
		// Kept so the same page can be launched a second time after the delete.
		Intent opened = Shadows.shadowOf(list).getNextStartedActivity();
		FragmentActivity page = (FragmentActivity) StartSupport.launch(opened);
		assertEquals(H5NoteActivity.class, page.getClass());
		String url = Shadows.shadowOf((WebView) page.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
		// (The sid stays empty: SessionHelper.buildUserInfo keeps it under a hidden name.)
		assertTrue(url, url.startsWith(Backend.getBaseUrl() + "mdoctor/doctor-note/get/" + id + "?uid="
				+ Backend.getProfile(MOBILE).getInt("uuid") + "&sid="));

		// common_text_view_id on the page is its delete action. Confirming the DelFragment deletes
		// the note on the server, finishes the page and empties the list.
		StartSupport.click(page, R.id.common_text_view_id);
		StartSupport.confirm(StartSupport.fragment(page, DelFragment.class), null);
		assertTrue(page.isFinishing());
		assertEquals(0, notes.getNotes(MOBILE, patientId).length());
		assertEquals(0, ((ListView) list.findViewById(R.id.common_list_view_id)).getAdapter().getCount());

		// The same page left open elsewhere: the note is gone, the server says so.
		page = (FragmentActivity) StartSupport.launch(opened);
		StartSupport.click(page, R.id.common_text_view_id);
		StartSupport.confirm(StartSupport.fragment(page, DelFragment.class), null);
		assertEquals("笔记不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}

	@Test
	public void imageNoteFromTheGalleryWithACameraPhotoAddedShowsInTheListAndOnTheCard() throws Exception {
		FragmentActivity list = openNotes("检查");
		// Leaves AddImgNoteActivity started with the picked photo.
		pickFromGallery(list);
		FragmentActivity editor = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddImgNoteActivity.class, editor.getClass());

		// The grid's add tile takes a second picture with the camera.
		GridView images = (GridView) StartSupport.fragment(editor, ImgAddFragment.class).getView().findViewById(R.id.common_grid_id);
		// Position 1 is the tile after the one picture, the add tile, so clicking it opens
		// UploadImgFragment.
		images.performItemClick(null, 1, 0);
		StartSupport.settle();
		// btn_id_0 there takes a camera photo; the camera intent carries the output Uri whose last
		// segment names the file.
		StartSupport.fragment(editor, UploadImgFragment.class).getView().findViewById(R.id.btn_id_0).performClick();
		StartSupport.settle();
		Intent camera = StartSupport.peek(editor);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// StartSupport.photo makes the file under the image cache path with that name before the
		// OK result is delivered to the editor.
		StartSupport.photo(AppUtils.getImageCacheDirPath() + output.getLastPathSegment());
		Shadows.shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		StartSupport.settle();
		// Two pictures plus the add tile give 3 grid items.
		assertEquals(3, images.getAdapter().getCount());

		StartSupport.click(editor, R.id.right_text_id);
		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		JSONObject note = save(editor, "检查", "伤口愈合良好");
		assertEquals(3, note.getInt("type"));
		assertEquals("伤口愈合良好", note.getString("title"));
		// content is a JSON string: an array whose first object's content array lists the uploaded
		// picture URLs, one per picture, 2 here.
		JSONArray urls = new JSONArray(note.getString("content")).getJSONObject(0).getJSONArray("content");
		assertEquals(2, urls.length());
		// The second URL must be an https URL ending in files/ and a numeric .jpg name, as the
		// upload gives back.
		assertTrue(urls.getString(1).matches("https://.*/files/[0-9]+\\.jpg"));

		// (The row's text and pictures stay unbound: SmileySpanHelper's pattern is a hidden string.)
		assertEquals("[检查]", texts((ListView) list.findViewById(R.id.common_list_view_id), R.id.name_id));
		// The card opened by openNotes must also show the note's two pictures in its image
		// container.
		assertEquals(2, ((ViewGroup) card.findViewById(R.id.disease_note_image_container_id)).getChildCount());
	}

	/** Starts an image note from the notes list with picked.jpg from the gallery; gives that photo's path. */
	private static String pickFromGallery(FragmentActivity list) throws Exception {
		// Camera and storage permissions are granted so the picture menu opens without a
		// permission request.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The first visit's guide is tapped away; the picture menu waits behind it.
		StartSupport.fragment(list, GuideDiseaseRecordFragment.class).getView().findViewById(R.id.common_image_view_id).performClick();
		// Advances the main looper clock one second, so the guide's delayed work runs before the
		// add button is clicked.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartSupport.click(list, R.id.common_add_id);
		// common_right_id in the add menu is the picture entry; btn_id_2 in UploadAvatarFragment
		// then opens the gallery pick.
		StartSupport.fragment(list, AddNoteMenuFragment.class).getView().findViewById(R.id.common_right_id).performClick();
		StartSupport.settle();
		StartSupport.fragment(list, UploadAvatarFragment.class).getView().findViewById(R.id.btn_id_2).performClick();
		StartSupport.settle();
		Intent gallery = StartSupport.peek(list);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		// The row inserted into the media store gives a Uri that getRealPathFromUri resolves to a
		// path, where StartSupport.photo makes the file.
		Uri picked = list.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		String path = StartSupport.photo(AppUtils.getRealPathFromUri(list, picked)).getPath();
		// The OK result carries the Uri as its data; the list screen then starts the image-note
		// editor, which the callers launch.
		Shadows.shadowOf(list).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		StartSupport.settle();
		return path;
	}

	@Test
	public void imageNotePhotoTickedInTheAlbumThenDoneOnThePreviewJoinsTheGrid() throws Exception {
		FragmentActivity list = openNotes("检查");
		String first = pickFromGallery(list);
		FragmentActivity editor = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		ImgAddFragment grid = StartSupport.fragment(editor, ImgAddFragment.class);
		// A second photo in the same album.
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "other.jpg");
		// A second media-store entry with its file, so the album holds two photos.
		Uri other = list.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		String second = StartSupport.photo(AppUtils.getRealPathFromUri(list, other)).getPath();

		// The add tile opens the album's folders; in the folder the second photo is ticked, then
		// preview, and done on the preview.
		((GridView) grid.getView().findViewById(R.id.common_grid_id)).performItemClick(null, 1, 0);
		StartSupport.settle();
		// btn_id_2 in UploadImgFragment opens the app's album; its intent is kept for handing the
		// result back.
		StartSupport.fragment(editor, UploadImgFragment.class).getView().findViewById(R.id.btn_id_2).performClick();
		StartSupport.settle();
		Intent album = StartSupport.peek(editor);
		FragmentActivity folders = (FragmentActivity) StartSupport.follow(editor);
		((ListView) folders.findViewById(R.id.image_folder_list_view)).performItemClick(null, 0, 0);
		StartSupport.settle();
		Intent pick = StartSupport.peek(folders);
		FragmentActivity picker = (FragmentActivity) StartSupport.follow(folders);
		GridView cells = (GridView) picker.findViewById(R.id.photo_album_grid_view);
		// Clicks only the ticks that are not yet selected, so every photo in the folder ends up
		// ticked and the button reads 添加(2).
		for (int i = 0; i < cells.getChildCount(); i++) {
			View tick = cells.getChildAt(i).findViewById(R.id.image_photo_list_item_text_view);
			if (!tick.isSelected()) {
				tick.performClick();
			}
		}
		StartSupport.settle();
		assertEquals("添加(2)", StartSupport.text(picker, R.id.image_right_text_view_id));
		// The left text opens the preview, whose right_text_view_id is done.
		StartSupport.click(picker, R.id.image_left_text_view_id);
		Intent preview = StartSupport.peek(picker);
		FragmentActivity viewer = (FragmentActivity) StartSupport.follow(picker);
		StartSupport.click(viewer, R.id.right_text_view_id);
		// Results travel back in reverse order of opening: preview to picker, picker to folders,
		// folders to the note editor, each with the intent that opened that screen.
		StartSupport.handBack(viewer, picker, preview);
		StartSupport.handBack(picker, folders, pick);
		StartSupport.handBack(folders, editor, album);
		// The grid must hold the gallery photo, then the album one, by path, with no second copy
		// of the first.
		assertEquals(Arrays.asList(first, second), grid.getImages());
	}

	@Test
	public void voiceNoteDictatedWithNothingRecognisedPlaysBackAndSavesWithTheTypedText() throws Exception {
		FragmentActivity list = openNotes("检查");
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartSupport.click(list, R.id.common_add_id);
		// common_middle_id is the voice entry; it shows AddAudioFragment, whose talk view starts
		// dictation on a down event.
		StartSupport.fragment(list, AddNoteMenuFragment.class).getView().findViewById(R.id.common_middle_id).performClick();
		StartSupport.settle();
		View talk = StartSupport.fragment(list, AddAudioFragment.class).getView().findViewById(R.id.common_text_view_id);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		StartSupport.settle();
		// The microphone's sound lands where the engine keeps it; the engine recognises no words.
		SpeechRecognizer engine = SpeechRecognizer.getRecognizer();
		File pcm = new File(engine.getParameter(SpeechConstant.ASR_AUDIO_PATH));
		pcm.getParentFile().mkdirs();
		// 3200 zero bytes are written at the audio path set on the engine, so a pcm file exists
		// when the up event ends the dictation.
		Files.write(pcm.toPath(), new byte[3200]);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		StartSupport.settle();
		FragmentActivity editor = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddAudioNoteActivity.class, editor.getClass());
		// Nothing was recognised, so the note's text field starts empty.
		assertEquals("", StartSupport.text(editor, R.id.common_edit_text_id));

		// Playing it starts the music service, whose end of play clears the toggle.
		TextView play = (TextView) editor.findViewById(R.id.common_frame_layout_id).findViewById(R.id.common_text_view_id);
		// Earlier service starts are cleared, so the next one read is the start made by the play
		// toggle.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		play.performClick();
		assertTrue(play.isSelected());
		Intent playing = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		String wav = playing.getStringExtra("voice_path");
		// The wav path is the pcm path with each pcm replaced by wav.
		assertEquals(pcm.getPath().replace("pcm", "wav"), wav);
		// Robolectric's media player needs info registered for the data source: 500 ms long, with
		// 0 delay to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(500, 0));
		// Running the service with that intent and draining the main looper plays the clip to its
		// end, which must deselect the toggle.
		Robolectric.buildService(MusicService.class, playing).create().startCommand(0, 1);
		Shadows.shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		assertFalse(play.isSelected());
		// A second start while a clip plays stops and frees that player; a restart with no intent plays nothing.
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects each player's shadow as it is created, so the players can be counted and their
		// states read.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		// Two starts on one service: the first player must be in state END after the second start.
		MusicService music = Robolectric.buildService(MusicService.class, playing).create().startCommand(0, 1).startCommand(0, 2).get();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		// A restart with a null intent and START_FLAG_RETRY must not create a third player, so
		// exactly 2 exist.
		music.onStartCommand(null, Service.START_FLAG_RETRY, 3);
		assertEquals(2, players.size());

		JSONObject note = save(editor, "检查", "患者自述夜间咳嗽");
		// Voice notes are kept with type 1, beside 2 for text and 3 for images.
		assertEquals(1, note.getInt("type"));
		assertEquals("患者自述夜间咳嗽", note.getString("title"));
		String url = new JSONArray(note.getString("content")).getJSONObject(0).getJSONArray("content").getString(0);
		// The uploaded audio, found by the last path segment of its URL, must equal the wav file
		// byte for byte.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(wav).toPath()), notes.getAudio(url.substring(url.lastIndexOf('/') + 1))));
		assertEquals("[检查]", texts((ListView) list.findViewById(R.id.common_list_view_id), R.id.name_id));
	}

	@Test
	public void addingToTheNotesOfAPatientNotYetAddedAsksToAddHimFirst() throws Exception {
		StartSupport.signIn(MOBILE);
		// registerPatient makes a patient the doctor has not added, unlike addPatient in
		// openNotes, so the add button asks first.
		patientId = Backend.area(Patients.class).registerPatient("李四", "13900000002");
		FragmentActivity list = notesFromCard();
		StartSupport.click(list, R.id.common_add_id);
		AddPatientFragment ask = StartSupport.fragment(list, AddPatientFragment.class);
		// The dialog text is the format string with the patient's name filled in twice.
		assertEquals(list.getString(R.string.format_of_add_patient, "李四", "李四"),
				((TextView) ask.getView().findViewById(R.id.common_dialog_content_id)).getText().toString());
		StartSupport.confirm(ask, null);
		Intent request = StartSupport.peek(list);
		assertEquals(AddPtnReqActivity.class.getName(), request.getComponent().getClassName());
		// AddPtnReqActivity gets the patient id the request is for.
		assertEquals(patientId, request.getIntExtra("patient_id", 0));

		// Once the request is sent, the add button opens the add-note menu.
		Shadows.shadowOf(list).receiveResult(request, Activity.RESULT_OK, new Intent());
		StartSupport.click(list, R.id.common_add_id);
		assertNotNull(StartSupport.fragment(list, AddNoteMenuFragment.class));
	}

	/**
	 * Signs the doctor in with 张三 as his patient and the note categories, and opens 张三's notes
	 * from his card; the notes screen.
	 */
	private FragmentActivity openNotes(String... categories) throws Exception {
		StartSupport.signIn(MOBILE);
		// The patient and categories are created in the backend before any screen starts, so the
		// screens load them.
		patientId = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		for (String category : categories) {
			notes.addCategory(MOBILE, category);
		}
		return notesFromCard();
	}

	/** Opens the notes screen from the card of the patient (patientId). */
	private FragmentActivity notesFromCard() throws Exception {
		// MainActivity is started first, then the card for patientId; card is kept for the card
		// checks in the image test.
		StartSupport.start(MainActivity.class);
		card = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PatientCardActivity.class)
				.putExtra("patient_id", patientId));
		StartSupport.click(card, R.id.disease_note_layout_id);
		// The card must start NoteActivity, and its intent is launched to get the notes screen.
		Intent notes = Shadows.shadowOf(card).getNextStartedActivity();
		assertEquals(NoteActivity.class.getName(), notes.getComponent().getClassName());
		return (FragmentActivity) StartSupport.launch(notes);
	}

	/** Adds a text note under the category from the notes screen's add menu; the note as kept. */
	private JSONObject addTextNote(FragmentActivity list, String category, String text) throws Exception {
		StartSupport.click(list, R.id.common_add_id);
		StartSupport.fragment(list, AddNoteMenuFragment.class).getView().findViewById(R.id.common_left_id).performClick();
		Activity editor = StartSupport.launch(Shadows.shadowOf(list).getNextStartedActivity());
		assertEquals(AddTxtNoteActivity.class, editor.getClass());
		return save(editor, category, text);
	}

	/** Picks the category on the add-note screen, types the text and saves; the newest note as kept. */
	private JSONObject save(Activity editor, String category, String text) throws Exception {
		// Category, then text, then the right-hand save. The finishing assertion makes a rejected
		// save fail here, and index 0 is the newest kept note.
		clickRow(categories(editor), category);
		StartSupport.type(editor, R.id.common_edit_text_id, text);
		StartSupport.click(editor, R.id.right_text_id);
		assertTrue(editor.isFinishing());
		return notes.getNotes(MOBILE, patientId).getJSONObject(0);
	}

	/** The category grid of an add-note screen (its picture grid has the same id). */
	private static AbsListView categories(Activity editor) {
		// Scans the text field's siblings from the last one backwards, since a picture grid with
		// the same id can come earlier; the loop ends only by returning.
		ViewGroup screen = (ViewGroup) editor.findViewById(R.id.common_edit_text_id).getParent();
		for (int i = screen.getChildCount() - 1; ; i--) {
			if (screen.getChildAt(i).getId() == R.id.common_grid_id) {
				return (AbsListView) screen.getChildAt(i);
			}
		}
	}


	/** Adds the category from the category editor's add row. */
	private static void addCategory(FragmentActivity editor, String name) throws Exception {
		// common_linear_layout_id is the editor's add row, which opens AddNoteCatFragment for the
		// name.
		StartSupport.click(editor, R.id.common_linear_layout_id);
		StartSupport.confirm(StartSupport.fragment(editor, AddNoteCatFragment.class), name);
	}



	/** The row of the list (headers included) that reads the text. */
	private static View row(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter with no recycled view, so headers and rows
			// that are not laid out count too.
			View row = list.getAdapter().getView(i, null, list);
			if (reads(row, text)) {
				return row;
			}
		}
		// A missing row fails the test with the text that was looked for.
		throw new AssertionError("no row " + text);
	}

	/** Taps the row that reads the text: the text view itself if it listens, else the row. */
	private static void clickRow(AbsListView list, String text) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (reads(row, text)) {
				TextView label = label(row, text);
				// A label with its own listener is clicked directly; any other row goes through
				// performItemClick with the adapter's position and item id.
				if (label.hasOnClickListeners()) {
					label.performClick();
				} else {
					list.performItemClick(row, i, list.getAdapter().getItemId(i));
				}
				// Settles after either kind of click, so the dialog or screen it opens is ready
				// when the caller reads it.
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
		// Depth first: the view itself, then its children in order; the first exact match wins,
		// and null if none.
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
			// Rows without the id are skipped, so they add no empty entry. Entries join with comma
			// and space inside brackets, for example two rows reading 检查 and 编辑 give [检查, 编辑].
			if (text != null) {
				texts.append(texts.length() == 0 ? "" : ", ").append(text.getText());
			}
		}
		return "[" + texts + "]";
	}

	private static String names(JSONArray list) throws Exception {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			// Joins each category's name in array order in the same bracket format as texts, so
			// backend and screen can be compared as strings.
			names.append(i == 0 ? "" : ", ").append(list.getJSONObject(i).getString("name"));
		}
		return "[" + names + "]";
	}
}
