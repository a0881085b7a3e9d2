package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.chooseAll;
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
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.AddTeamActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.GroupChatActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnManageActivity;
import com.lanmelix.mobdoc.doc.activity.TeamInHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.TeamDetailActivity;
import com.easemob.util.VoiceRecorder;
import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.fragment.MainFragment;
import com.lanmelix.mobdoc.doc.fragment.VoiceFragment;
import com.lanmelix.mobdoc.doc.request.ChatReceiveIdsRequest;
import com.lanmelix.mobdoc.doc.util.SessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
import backend.Chats;
import backend.Patients;
import backend.Teams;

/**
 * The working-team jobs (create, members, rename, detail, leave, do-not-disturb, shared patients,
 * in-hospital list, group chat), driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

	/**
	 * MOBILE is the doctor each test signs in. SECOND and THIRD are colleagues that
	 * signInWithColleagues registers with the same completeProfile answers, so they share hospital
	 * 3 and department 301 with him.
	 */
	private static final String MOBILE = "13800000013";
	private static final String SECOND = "13800000113";
	private static final String THIRD = "13800000213";

	@Rule
	public final TestRule backend = StartSupport.backend();

	/**
	 * Runs inside the rule, so the folders are created in this test's fresh storage dirs rather
	 * than in ones forgotten by forgetStorageDirs.
	 */
	@Before
	public void prepare() throws Exception {
		// The splash screen makes the app's folders at each start.
		SessionHelper.createStorageDirs();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Path: contacts tab, then the create screen, then the member screen (recommendations and
	 * search), then the address book, and last the create button. Before it starts, the two
	 * colleagues are registered and the doctor is signed in.
	 */
	@Test
	public void teamCreatedWithRecommendedSearchedAndAddressBookDoctorsShowsOnContactsTab() throws Exception {
		signInWithColleagues();
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		View contacts = tab(main, R.id.btn_id_1, "contact");
		contacts.findViewById(R.id.add_team_id).performClick();
		assertEquals(AddTeamActivity.class.getName(), nextStarted());
		Activity add = start(AddTeamActivity.class);
		RecyclerView grid = (RecyclerView) add.findViewById(R.id.recyclerView);
		// Cell 1 of the create screen's grid starts the member screen for a result. Its intent is
		// peeked before follow takes it, so handBack can answer that same request.
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent toMembers = peek(add);
		Activity members = follow(add);
		ListView recommended = (ListView) members.findViewById(R.id.common_list_view_id);
		// Two recommendations, SECOND and THIRD, the two colleagues registered before the doctor.
		assertEquals(2, recommended.getAdapter().getCount());
		recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.common_add_id).performClick();
		click(members, R.id.common_search_id);
		// The search button opens a dialog fragment, and dialog() takes the last one in the
		// manager's list.
		View search = dialog((FragmentActivity) members).getView();
		((TextView) search.findViewById(R.id.common_edit_text_id)).setText(THIRD);
		search.findViewById(R.id.common_search_id).performClick();
		StartSupport.settle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.doctor_container_id).getVisibility());
		search.findViewById(R.id.common_add_id).performClick();
		StartSupport.settle();
		// Adding the searched doctor closes the member screen, which then has a result for
		// handBack to deliver.
		assertTrue(members.isFinishing());
		handBack(members, add, toMembers);
		// Three doctors (the signer, one recommended, one searched) plus two cells that are not
		// doctors: 3 + 2 = 5.
		assertEquals(3 + 2, grid.getAdapter().getItemCount());

		// The address book shows the picked doctors as added.
		phonebook();
		// Cell 3 now also starts the member screen for a result, which follow launches from the
		// create screen's recorded intents.
		grid.findViewHolderForAdapterPosition(3).itemView.performClick();
		Activity again = follow(add);
		click(again, R.id.common_invite_id);
		Activity book = follow(again);
		ListView list = (ListView) book.findViewById(R.id.common_list_view_id);
		// 王医生 and 赵医生 are SECOND and THIRD, both already picked, so their status reads as added.
		// 张三's number is not registered, so his row offers an invitation.
		assertEquals(book.getString(R.string.common_has_add), rowText(list, row(list, "王医生"), R.id.status_id));
		assertEquals(book.getString(R.string.common_has_add), rowText(list, row(list, "赵医生"), R.id.status_id));
		assertEquals(book.getString(R.string.invite_to_sign_up), rowText(list, row(list, "张三"), R.id.status_id));

		type(add, R.id.common_edit_content_id, "肺癌协作组");
		click(add, R.id.create_team_id);
		assertEquals(TeamDetailActivity.class.getName(), nextStarted());
		// The backend holds one team of the doctor, with the typed name and three members.
		JSONArray teams = Backend.area(Teams.class).teamsOf(MOBILE);
		assertEquals(1, teams.length());
		assertEquals("肺癌协作组", teams.getJSONObject(0).getString("name"));
		assertEquals(3, teams.getJSONObject(0).getJSONArray("members").length());
		// The contacts page found before the team existed now lists it as its first child. The tab
		// refreshed in place, without being opened again.
		assertEquals("肺癌协作组", ((TextView) ((ViewGroup) contacts.findViewById(R.id.team_container_id)).getChildAt(0)).getText().toString());
	}

	/**
	 * Starts from a team of the doctor alone. Recommendation, search of an unregistered number
	 * (SMS invite) and search of a registered one each act on the member screen before the result
	 * is handed back.
	 */
	@Test
	public void membersAddedToTeamFromRecommendationsAndSearchOrInvitedBySms() throws Exception {
		signInWithColleagues();
		Activity detail = openNewTeam();
		GridView grid = (GridView) detail.findViewById(R.id.common_grid_id);
		clickCell(grid, 1, R.id.avatar_id);
		Intent toMembers = peek(detail);
		FragmentActivity members = (FragmentActivity) follow(detail);
		ListView recommended = (ListView) members.findViewById(R.id.common_list_view_id);
		recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.common_add_id).performClick();
		StartSupport.settle();
		// rowText builds the row again from the adapter, so it shows the state after the add
		// request has been answered.
		assertEquals(members.getString(R.string.common_has_add), rowText(recommended, 0, R.id.common_add_id));

		click(members, R.id.common_search_id);
		View search = dialog(members).getView();
		((TextView) search.findViewById(R.id.common_edit_text_id)).setText("13900000001");
		search.findViewById(R.id.common_search_id).performClick();
		StartSupport.settle();
		// The search for 13900000001 finds no doctor and shows a further dialog. Its confirm sends
		// the SMS invitation that invited() records.
		dialog(members).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertEquals(Arrays.asList("13900000001"), Backend.area(Teams.class).invited());
		((TextView) search.findViewById(R.id.common_edit_text_id)).setText(THIRD);
		search.findViewById(R.id.common_search_id).performClick();
		StartSupport.settle();
		search.findViewById(R.id.common_add_id).performClick();
		StartSupport.settle();
		assertEquals(members.getString(R.string.common_success_to_add), ShadowToast.getTextOfLatestToast());

		handBack(members, detail, toMembers);
		// 3 + 2 cells: the doctor, the recommended and the searched colleague, plus the two cells
		// that are not members.
		assertEquals(3 + 2, cells(grid).getCount());
		assertEquals(3, Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getJSONArray("members").length());
	}

	/**
	 * Address book path: three rows come from phonebook(). A registered doctor is added from his
	 * status button, the unregistered 张三 is invited by SMS, and 赵医生 is found through the book's
	 * own search and added.
	 */
	@Test
	public void addressBookDoctorsAddedToTeamAndUnregisteredOnesInvitedBySms() throws Exception {
		signInWithColleagues();
		phonebook();
		Activity detail = openNewTeam();
		clickCell((GridView) detail.findViewById(R.id.common_grid_id), 1, R.id.avatar_id);
		Activity members = follow(detail);
		click(members, R.id.common_invite_id);
		FragmentActivity book = (FragmentActivity) follow(members);
		ListView list = (ListView) book.findViewById(R.id.common_list_view_id);
		assertEquals(3, list.getAdapter().getCount());
		int wang = row(list, "王医生");
		// The status view on 王医生's row is the add button; after the answer it reads as added.
		list.getAdapter().getView(wang, null, list).findViewById(R.id.status_id).performClick();
		StartSupport.settle();
		assertEquals(book.getString(R.string.common_has_add), rowText(list, wang, R.id.status_id));

		int zhang = row(list, "张三");
		// Tapping an unregistered contact's row (not its status) opens the invitation dialog,
		// whose confirm sends the SMS.
		list.performItemClick(list.getAdapter().getView(zhang, null, list), zhang, 0);
		StartSupport.settle();
		dialog(book).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertEquals(Arrays.asList("13900000002"), Backend.area(Teams.class).invited());

		// seek types "赵" and returns the search dialog's list, where only 赵医生 matches.
		ListView found = seek(book, "赵");
		assertEquals(1, found.getAdapter().getCount());
		found.getAdapter().getView(0, null, found).findViewById(R.id.common_right_id).performClick();
		StartSupport.settle();
		// Three members: the doctor plus 王医生 and 赵医生; the invited 张三 is not one.
		assertEquals(3, Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getJSONArray("members").length());
	}

	/**
	 * Only SECOND is registered here, so the member screen recommends one doctor, whom row 0 adds.
	 * The team then has two members before rename, mute, removal and leaving.
	 */
	@Test
	public void teamDetailRenamesMutesRemovesMemberAndLeaves() throws Exception {
		StartSupport.register(SECOND, "abc123");
		StartSupport.completeProfile();
		StartSupport.signIn(MOBILE);
		Activity detail = openNewTeam();
		GridView grid = (GridView) detail.findViewById(R.id.common_grid_id);
		clickCell(grid, 1, R.id.avatar_id);
		Intent toMembers = peek(detail);
		Activity members = follow(detail);
		ListView recommended = (ListView) members.findViewById(R.id.common_list_view_id);
		recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.common_add_id).performClick();
		StartSupport.settle();
		handBack(members, detail, toMembers);

		// clickIn scans header, cells and footer for the id, because these controls are not member
		// cells.
		clickIn(grid, R.id.name_container_id);
		Activity rename = StartSupport.launch(Shadows.shadowOf(detail).getNextStartedActivity());
		// The padded name " 肺 " is refused: the length hint is toasted and the rename screen stays
		// open. A two-character name is accepted next.
		type(rename, R.id.common_edit_content_id, " 肺 ");
		click(rename, R.id.right_text_id);
		assertEquals(rename.getString(R.string.team_name_length_hint), ShadowToast.getTextOfLatestToast());
		type(rename, R.id.common_edit_content_id, "肺癌团队");
		click(rename, R.id.right_text_id);
		assertTrue(rename.isFinishing());
		assertEquals("肺癌团队", StartSupport.text(detail, R.id.text_title_id));

		// The do-not-disturb switch: after one tap the backend's nodisturbingInd reads 1.
		clickIn(grid, R.id.ask_service_id);
		JSONObject team = Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0);
		assertEquals("肺癌团队", team.getString("name"));
		assertEquals(1, team.getInt("nodisturbingInd"));

		// Tapping cell 3 first, then the delete mark on cell 1, removes the added member: one
		// member and two other cells remain, 1 + 2.
		clickCell(grid, 3, R.id.avatar_id);
		clickCell(grid, 1, R.id.common_delete_id);
		assertEquals(1 + 2, cells(grid).getCount());
		assertEquals(1, Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getJSONArray("members").length());

		// Leaving closes the detail screen and takes the team from the doctor's list on the
		// backend.
		clickIn(grid, R.id.exit_team_id);
		assertTrue(detail.isFinishing());
		assertEquals(0, Backend.area(Teams.class).teamsOf(MOBILE).length());
	}

	/**
	 * Camera permission is granted so the more panel's camera button starts the capture intent
	 * that takePhoto answers.
	 */
	@Test
	public void teamChatFromContactsTabResendsFailedPhotoDeletesItAndOpensItsPages() throws Exception {
		StartSupport.signIn(MOBILE);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		FragmentActivity chat = openTeamChat();
		assertEquals("协作组", StartSupport.text(chat, R.id.text_title_id));

		// Without a network the photo is marked failed; once back, a tap on its mark sends it again.
		AppConstants.testHost = "localhost:1";
		click(chat, R.id.other_id);
		chat.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(R.id.common_camera_id).performClick();
		takePhoto(chat);
		StartSupport.pointAppAtBackend();
		ListView list = (ListView) chat.findViewById(R.id.common_list_view_id);
		// Row 0 is the photo, and its visible status view is the failure mark that resends it.
		View failed = list.getAdapter().getView(0, null, list).findViewById(R.id.status_id);
		assertEquals(View.VISIBLE, failed.getVisibility());
		failed.performClick();
		StartSupport.settle();
		dialog(chat).getView().findViewById(R.id.common_confirm_id).performClick();
		StartSupport.settle();
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.status_id).getVisibility());
		JSONObject photo = Backend.area(Chats.class).messages().getJSONObject(0);
		assertEquals("IMG", photo.getString("msgType"));
		// chatType 2 and a toUid equal to the team's id mark a team message. The URL points at the
		// backend, so the resend uploaded the file there.
		assertEquals(2, photo.getInt("chatType"));
		assertEquals(Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getInt("id"), photo.getInt("toUid"));
		assertTrue(photo.getString("url").startsWith(Backend.getBaseUrl()));

		// A long press deletes the photo from the chat, also when it is opened again.
		list.getAdapter().getView(0, null, list).findViewById(R.id.chat_img_id).performLongClick();
		StartSupport.settle();
		dialog(chat).getView().findViewById(R.id.common_delete_id).performClick();
		StartSupport.settle();
		assertEquals(0, list.getAdapter().getCount());
		// Launching the chat's own intent again builds a new screen from stored messages; an empty
		// list shows the deletion was kept.
		FragmentActivity again = (FragmentActivity) StartSupport.launch(chat.getIntent());
		assertEquals(0, ((ListView) again.findViewById(R.id.common_list_view_id)).getAdapter().getCount());

		// Parallel arrays: each button in buttons should start the screen at the same index in
		// pages.
		int[] buttons = {R.id.right_text_id, R.id.team_patient_id, R.id.in_hospital_id};
		Class<?>[] pages = {TeamDetailActivity.class, PtnManageActivity.class, TeamInHospitalActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			click(again, buttons[i]);
			assertEquals(pages[i].getName(), nextStarted());
		}
	}

	@Test
	public void teamVoiceMessageHeldToTalkIsSentWithItsFileAndPlaysBack() throws Exception {
		StartSupport.signIn(MOBILE);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// External storage is reported mounted so the recorder has somewhere to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FragmentActivity chat = openTeamChat();
		click(chat, R.id.press_to_speak_icon_id);
		View talk = chat.findViewById(R.id.press_to_speak_id);
		assertEquals(View.VISIBLE, talk.getVisibility());
		// ACTION_DOWN on the hold-to-talk view starts the recorder, and the matching ACTION_UP
		// stops it and sends the file.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		StartSupport.settle();
		// The microphone's two seconds of sound land in the file the recorder writes (it times them by the wall clock).
		VoiceRecorder recorder = recorder(chat);
		File voice = new File(recorder.getVoiceFilePath());
		byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
		Files.write(voice.toPath(), sound);
		Field start = VoiceRecorder.class.getDeclaredField("startTime");
		start.setAccessible(true);
		// Moving startTime back 2000 ms makes the recorded length at ACTION_UP about 2000 ms plus
		// the real time taken, so the message counts as two seconds long.
		start.setLong(recorder, start.getLong(recorder) - 2000);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		StartSupport.settle();

		int team = Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getInt("id");
		JSONObject sent = Backend.area(Chats.class).messages().getJSONObject(0);
		assertEquals("AUDIO", sent.getString("msgType"));
		assertEquals(team, sent.getInt("toUid"));
		// The backend stored exactly the bytes written into the recorder's file, fetched back
		// through the message's URL.
		assertTrue(Arrays.equals(sound, Backend.area(Chats.class).file(sent.getString("url"))));
		// The team's chat is reported as one the doctor receives, as a team's and not a patient's.
		JSONObject received = Backend.area(Chats.class).receivedChats(MOBILE);
		assertEquals("[]", received.getJSONArray("dpChatIds").toString());
		assertEquals("[" + team + "]", received.getJSONArray("groupIds").toString());

		// A tap on the message plays it; at its end the player stops.
		ListView list = (ListView) chat.findViewById(R.id.common_list_view_id);
		// MediaInfo(1000, 0) gives the shadow player a 1000 ms length and no preparation delay, so
		// playback can end within the one second idled below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.chat_audio_id).performClick();
		ScheduleItem message = (ScheduleItem) list.getAdapter().getItem(0);
		assertEquals(MediaStatus.PLAYING.getCode(), message.getStatus());
		ImageView playing = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.chat_audio_id);
		// While playing, the audio icon's drawable is an AnimationDrawable that is running.
		assertTrue(((AnimationDrawable) playing.getDrawable()).isRunning());
		// Advancing the main looper's clock by one second reaches the end of the 1000 ms clip. The
		// completion then sets the message's status to SUCCESS.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MediaStatus.SUCCESS.getCode(), message.getStatus());
	}

	@Test
	public void teamChatEmojiPanelDeletesFromTheInputAndWhatIsLeftIsSent() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity chat = openTeamChat();
		EditText input = (EditText) chat.findViewById(R.id.common_edit_text_id);
		input.setText("明天查房");
		// The cursor sits at the end, so the delete cell removes the last character, 房.
		input.setSelection(input.length());
		click(chat, R.id.face_id);
		// Lets the face panel's delayed showing run before its fragment is looked up by tag.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ViewPager pages = (ViewPager) ((ViewGroup) chat.getSupportFragmentManager().findFragmentByTag("face").getView()).getChildAt(0);
		assertEquals(5, pages.getAdapter().getCount());
		GridView first = (GridView) pages.getChildAt(0);
		// 5 pages, the first with 21 cells. Index 20 is the last cell, the delete key.
		assertEquals(21, first.getAdapter().getCount());
		// Picking an emoji stops at the emoji's text form, a hidden string (README); the last cell deletes.
		first.getAdapter().getView(20, null, first).performClick();
		assertEquals("明天查", input.getText().toString());
		click(chat, R.id.common_send_id);
		assertEquals("明天查", Backend.area(Chats.class).messages().getJSONObject(0).getString("content"));
	}

	/**
	 * Two patients are put on the backend for the doctor. The team detail's patient area opens the
	 * management screen, whose picker adds both; one is then found by search and one removed from
	 * its row.
	 */
	@Test
	public void sharedPatientsPickedFromMyPatientsSearchedAndSwipedAway() throws Exception {
		StartSupport.signIn(MOBILE);
		Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		Backend.area(Patients.class).addPatient(MOBILE, "李四", "13900000002");
		start(MainActivity.class);
		Activity detail = openNewTeam();
		clickIn((GridView) detail.findViewById(R.id.common_grid_id), R.id.patient_container_id);
		FragmentActivity manage = (FragmentActivity) StartSupport.launch(Shadows.shadowOf(detail).getNextStartedActivity());
		click(manage, R.id.right_text_id);
		Intent toPick = peek(manage);
		Activity pick = follow(manage);
		chooseAll(pick);
		handBack(pick, manage, toPick);
		ListView list = (ListView) manage.findViewById(R.id.common_list_view_id);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getJSONArray("patients").length());

		ListView found = seek(manage, "李");
		assertEquals(1, found.getAdapter().getCount());
		// The item position given is getHeaderViewsCount(), the first row below any headers of the
		// search list.
		found.performItemClick(found.getAdapter().getView(0, null, found), found.getHeaderViewsCount(), 0);
		StartSupport.settle();
		assertEquals(PtnInfoActivity.class.getName(), nextStarted());

		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		StartSupport.settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getJSONArray("patients").length());
		assertEquals(manage.getString(R.string.title_patient_in_management) + "(1)", StartSupport.text(manage, R.id.text_title_id));
	}

	/**
	 * Two patients and a team are reported as received chats while this phone stores no message,
	 * so the chat tab's three rows can come only from the server's list.
	 */
	@Test
	public void chatTabKeepsTheChatsTheServerListsAndOpensAPatientsAndTheTeamsChat() throws Exception {
		StartSupport.signIn(MOBILE);
		int first = Backend.area(Patients.class).addPatient(MOBILE, "张三", "13900000001");
		int second = Backend.area(Patients.class).addPatient(MOBILE, "李四", "13900000002");
		openNewTeam();
		start(MainActivity.class);
		int team = Backend.area(Teams.class).teamsOf(MOBILE).getJSONObject(0).getInt("id");
		// The chats the doctor receives, as his other phone reported them; this phone holds no message.
		new ChatReceiveIdsRequest(Arrays.asList(first, second), Arrays.asList(team)).execute();
		StartSupport.settle();

		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		ListView list = (ListView) tab(main, R.id.btn_id_0, "chat").findViewById(R.id.common_list_view_id);
		// Header rows are left out of the count: two patient chats and one team chat.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		int patientRow = row(list, "李四");
		list.performItemClick(list.getAdapter().getView(patientRow, null, list), patientRow, 0);
		Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(second, chat.getIntExtra("chat_patient", 0));
		int teamRow = row(list, "协作组");
		list.performItemClick(list.getAdapter().getView(teamRow, null, list), teamRow, 0);
		Intent group = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(team, group.getIntExtra("id", 0));
		assertEquals("team" + team, group.getStringExtra("groupId"));
		// row returns -1 when the name is missing, so this check fails if 张三's chat is not listed.
		assertTrue(row(list, "张三") > 0);
	}

	// ---------------------------------------------------------------- helpers

	/** The phone's address book holds the two colleagues and 张三, who is no doctor; the app may read it. */
	private static void phonebook() {
		// SECOND and THIRD are registered doctors. 13900000002 is not, and the invitation tests
		// expect that same number in invited().
		StartSupport.phoneBook(new String[][]{{SECOND, "王医生"}, {THIRD, "赵医生"}, {"13900000002", "张三"}});
	}


	/** The camera the screen started writes a photo where it was asked to and hands it back. */
	private static void takePhoto(Activity activity) throws Exception {
		// Takes the capture request off the screen's queue, so it can be answered once.
		Intent camera = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera button's tag holds the output path the screen chose, and the photo is written
		// there. A missing tag fails here.
		File file = new File(activity.findViewById(R.id.common_camera_id).getTag().toString());
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// No data intent comes with the result, so the screen must find the photo by the path it
		// chose.
		Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		StartSupport.settle();
	}

	/** The position of the list row that shows the name. */
	private static int row(ListView list, String name) {
		// Starts past the headers and returns the adapter position, headers included, ready for
		// performItemClick. With one header, a name in the first data row gives 1; with no match
		// it gives -1.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (name.equals(rowText(list, i, R.id.name_id))) {
				return i;
			}
		}
		return -1;
	}

	/** Creates a team of the doctor alone through the create screen and opens its detail screen. */
	private static Activity openNewTeam() throws Exception {
		// The team has only the doctor and is named 协作组, the title and row name the chat tests
		// check.
		Activity add = start(AddTeamActivity.class);
		type(add, R.id.common_edit_content_id, "协作组");
		click(add, R.id.create_team_id);
		// Taken straight from the application's started list; nextStarted would drain the list and
		// return only a class name.
		return StartSupport.launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Creates a team and opens its chat from the contacts tab's team row. */
	private static FragmentActivity openTeamChat() throws Exception {
		openNewTeam();
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		View contacts = tab(main, R.id.btn_id_1, "contact");
		((ViewGroup) contacts.findViewById(R.id.team_container_id)).getChildAt(0).performClick();
		return (FragmentActivity) StartSupport.launch(Shadows.shadowOf(main).getNextStartedActivity());
	}

	/** The recorder of the chat's hold-to-talk panel. */
	private static VoiceRecorder recorder(FragmentActivity chat) throws Exception {
		Field field = VoiceFragment.class.getDeclaredField("recorder");
		field.setAccessible(true);
		// VoiceFragment's recorder is private and read by reflection. fragment throws an
		// AssertionError when the hold-to-talk panel is not shown.
		return (VoiceRecorder) field.get(StartSupport.fragment(chat, VoiceFragment.class));
	}

	/** The grid's own adapter (without header and footer). */
	private static ListAdapter cells(GridView grid) {
		// With a header or footer the grid's adapter is a wrapper, so cell positions in clickCell
		// count member cells only.
		return ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
	}

	/** Clicks the view of the grid cell. */
	private static void clickCell(GridView grid, int position, int id) throws Exception {
		// getView with no convert view builds the cell from current data, and its click handler
		// acts on that position.
		cells(grid).getView(position, null, grid).findViewById(id).performClick();
		StartSupport.settle();
	}

	/** Clicks the view in the grid's header, cells or footer. */
	private static void clickIn(GridView grid, int id) throws Exception {
		// Takes the first position whose view holds the id, scanning the wrapper so header and
		// footer are included.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View found = grid.getAdapter().getView(i, null, grid).findViewById(id);
			if (found != null) {
				found.performClick();
				StartSupport.settle();
				return;
			}
		}
		throw new AssertionError("no view " + id);
	}

	private static String rowText(ListView list, int position, int id) {
		// Builds the row anew each call, so the text matches the adapter's data at the moment of
		// the check.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Registers the two colleagues (same hospital), then signs the doctor in. */
	private static void signInWithColleagues() throws Exception {
		// Each colleague is registered and completes the same profile before the doctor is signed
		// in.
		for (String mobile : new String[]{SECOND, THIRD}) {
			StartSupport.register(mobile, "abc123");
			StartSupport.completeProfile();
		}
		StartSupport.signIn(MOBILE);
	}

	/** Opens the main screen's tab and returns its page. */
	static View tab(FragmentActivity main, int button, String tag) throws Exception {
		// Looks first by tag "main". Without it, the last MainFragment in the manager's list is
		// used; if there is none, page stays null and the next line throws.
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
		// The tab's page is a child fragment found by its tag once the button's click has been
		// settled.
		return page.getChildFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Types the text into the screen's search dialog; the list of what it found. */
	private static ListView seek(FragmentActivity activity, String text) throws Exception {
		click(activity, R.id.common_search_id);
		View seeker = dialog(activity).getView();
		((TextView) seeker.findViewById(R.id.common_edit_text_id)).setText(text);
		// The search runs as the text changes, so settling after typing is enough to fill the
		// result list.
		StartSupport.settle();
		return (ListView) seeker.findViewById(R.id.common_list_view_id);
	}

	/** The dialog the screen shows last. */
	private static DialogFragment dialog(FragmentActivity activity) {
		// Keeps the last DialogFragment in the manager's list, the one shown most recently, or
		// null when none is shown.
		DialogFragment found = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment) {
				found = (DialogFragment) fragment;
			}
		}
		return found;
	}
}
