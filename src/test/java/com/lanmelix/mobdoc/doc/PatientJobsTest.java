/*
 * Drives the doctor's patient screens end to end under Robolectric. Each test signs a doctor in,
 * seeds patients, groups or applications through the Patients area, starts the real activities,
 * taps their views, and then checks both the backend records and what the screens show.
 * StartSupport does the starting, clicking, typing and passing of results between screens. The
 * private helpers at the bottom find list rows by the text they show, open popup windows, read web
 * views and feed pushes to the push service. The only state kept across a test besides the backend
 * is the lazily built push service controller, which stopPush destroys.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.AddPtnFromMobileActivity;
import com.lanmelix.mobdoc.doc.activity.AddPtnReqActivity;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.activity.BatchSendExamActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.ComExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.DiseaseInfoActivity;
import com.lanmelix.mobdoc.doc.activity.EditDiseaseActivity;
import com.lanmelix.mobdoc.doc.activity.FriendshipApplyActivity;
import com.lanmelix.mobdoc.doc.activity.GroupManagerActivity;
import com.lanmelix.mobdoc.doc.activity.H5CheckResultActivity;
import com.lanmelix.mobdoc.doc.activity.ImportPhoneBookActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.NewPatientInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnContactActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity2;
import com.lanmelix.mobdoc.doc.activity.SelectPatientActivity;
import com.lanmelix.mobdoc.doc.activity.SelectSendExamTypeActivity;
import com.lanmelix.mobdoc.doc.activity.VirtualPatientActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.UserSession2;
import com.lanmelix.mobdoc.doc.fragment.AddGroupFragment;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.fragment.AddPtnFromQrCodeFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseDelFragment;
import com.lanmelix.mobdoc.doc.fragment.ChangeGroupFragment;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.fragment.PatientSeekFragment;
import com.lanmelix.mobdoc.doc.fragment.PatientSeekerFragment;
import com.lanmelix.mobdoc.doc.fragment.SendMsgToDoctorFragment;
import com.lanmelix.mobdoc.doc.service.PushService;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Patients;

/**
 * The patient jobs (adding, applications, groups, a patient's info and card, the contacts tab),
 * driven through the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

	/**
	 * The signed-in doctor's mobile. Every seeding and lookup call on the Patients area is keyed
	 * by it, so a test that signs in with another number must not expect these records.
	 */
	private static final String MOBILE = "13800000012";

	/**
	 * Fetched again in prepare for each test, after the backend rule has started, so each test
	 * gets the area of its own backend.
	 */
	private Patients patients;
	/**
	 * Stays null until push first runs, so tests that never receive a push never start the
	 * service.
	 */
	private ServiceController<PushService> push;

	@Rule
	public final TestRule backend = StartSupport.backend();

	@Before
	public void prepare() throws Exception {
		// This must come after the rule has started the backend. It also comes before any
		// StartSupport.signIn call in the tests.
		patients = Backend.area(Patients.class);
		// The disease periods the app's parameters offer.
		Backend.setInitParam("patient.basic.disease.term", "[\"早期\",\"中期\",\"晚期\"]");
	}

	/**
	 * Runs after every test. The controller exists only for tests that called push, hence the null
	 * check.
	 */
	@After
	public void stopPush() {
		if (push != null) {
			// Destroying the service lets it shut down its chat listening before the next test
			// builds a new one.
			push.destroy();
		}
	}

	/**
	 * The patient is seeded after sign-in but before the main screen starts, so the contacts tab
	 * loads him on its first fetch.
	 */
	@Test
	public void seededPatientShowsInContactsTab() throws Exception {
		StartSupport.signIn(MOBILE);
		patients.addPatient(MOBILE, "张三", "13900000001");
		ExpandableListView contacts = contacts(startMain());
		// The seeding gave no group, so the patient lands in the default group, which is the first
		// header.
		assertEquals("未分组", groupName(contacts, 0));
		assertTrue(shows(contacts, "张三"));
	}


	/**
	 * Covers all three group operations in one group manager screen, and checks both the backend
	 * list and the adapter after each step.
	 */
	@Test
	public void groupManagerAddsRenamesAndDeletesGroups() throws Exception {
		StartSupport.signIn(MOBILE);
		patients.addPatient(MOBILE, "张三", "13900000001");
		FragmentActivity main = startMain();
		contacts(main);
		StartSupport.click(main, R.id.common_group_id);
		Activity manager = StartSupport.launch(started(GroupManagerActivity.class));
		ListView list = (ListView) manager.findViewById(R.id.swipeMenuListView);
		// getCount on a list with headers includes the header rows, so they are subtracted. One
		// left means only the default group exists.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// An empty name is refused on the spot; a name makes the group.
		StartSupport.click(manager, R.id.common_linear_layout_id);
		// An empty text is confirmed first. The screen refuses it with a toast and creates no
		// group.
		StartSupport.confirm(StartSupport.fragment(manager, AddGroupFragment.class), "");
		assertEquals(manager.getString(R.string.require_new_group_name), ShadowToast.getTextOfLatestToast());
		StartSupport.confirm(StartSupport.fragment(manager, AddGroupFragment.class), "复诊");
		// The default group keeps index 0 in the backend's list, so the new group is the entry at
		// index 1.
		assertEquals("复诊", patients.getGroups(MOBILE).getJSONObject(1).getString("name"));
		// rowText adds the header count itself, so 1 here is the same position as the backend's
		// index 1.
		assertEquals("复诊", rowText(list, 1));

		// A tap renames it.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		// Lets the rename dialog fragment commit before StartSupport.fragment looks for it.
		StartSupport.settle();
		StartSupport.confirm(StartSupport.fragment(manager, ChangeGroupFragment.class), "随访");
		assertEquals("随访", patients.getGroups(MOBILE).getJSONObject(1).getString("name"));
		assertEquals("随访", rowText(list, 1));

		// The default group stays; an empty one goes at once.
		swipeDelete(list, 0);
		// Deleting row 0, the default group, is refused with a toast, and the group stays.
		assertEquals(manager.getString(R.string.can_not_delete_the_default_gruop), ShadowToast.getTextOfLatestToast());
		// Row 1 holds no patient, so it is deleted without a confirming dialog. Compare the
		// contacts test, where a group holding a patient asks first.
		swipeDelete(list, 1);
		assertEquals(1, patients.getGroups(MOBILE).length());
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	/**
	 * Walks the add-by-mobile screen through its three outcomes: a registered patient, one
	 * registered but not yet added, and a number nobody has registered.
	 */
	@Test
	public void addByMobileAddsRegisteredPatientAndInvitesOthers() throws Exception {
		StartSupport.signIn(MOBILE);
		int id = patients.registerPatient("李四", "13900000002");
		FragmentActivity main = startMain();
		StartSupport.click(main, R.id.right_text_id);
		// started checks that the tap on the title bar's right text opened the choice screen.
		Activity choice = StartSupport.launch(started(AddPatientActivity.class));
		// On the choice screen, btn_id_2 leads to the search by mobile.
		StartSupport.click(choice, R.id.btn_id_2);
		Activity byMobile = StartSupport.launch(started(AddPtnFromMobileActivity.class));

		StartSupport.type(byMobile, R.id.common_edit_text_id, "13900000002");
		StartSupport.click(byMobile, R.id.common_search_id);
		assertEquals("李四", StartSupport.text(byMobile, R.id.patient_name_id));
		StartSupport.click(byMobile, R.id.common_add_id);
		// These tests read relationshipStatus 1 as "added to this doctor" and 0 as "not added".
		assertEquals(1, patients.getPatient(MOBILE, id).getInt("relationshipStatus"));
		// After the add, the button's label switches to the "has added" text.
		assertEquals(byMobile.getString(R.string.common_has_add), StartSupport.text(byMobile, R.id.common_add_id));
		// Adding also starts the chat screen, with the patient's id in the chat_patient extra.
		assertEquals(id, started(ChatActivity.class).getIntExtra("chat_patient", 0));

		// Next a registered patient not yet added: tapping his card opens no chat, 李四's least of all.
		patients.registerPatient("王五", "13900000004");
		StartSupport.type(byMobile, R.id.common_edit_text_id, "13900000004");
		StartSupport.click(byMobile, R.id.common_search_id);
		assertEquals("王五", StartSupport.text(byMobile, R.id.patient_name_id));
		StartSupport.click(byMobile, R.id.patient_container_id);
		// started above took the chat intent, so a null here means the tap on the unadded
		// patient's card started nothing.
		assertEquals(null, StartSupport.nextStarted());

		// A number nobody registered gets an invite SMS after confirming.
		StartSupport.type(byMobile, R.id.common_edit_text_id, "13900000003");
		StartSupport.click(byMobile, R.id.common_search_id);
		// The invite dialog is confirmed with a null text, unlike the group dialogs, which are
		// given a name.
		StartSupport.confirm(StartSupport.fragment((FragmentActivity) byMobile, SendMsgToDoctorFragment.class), null);
		// The backend counts the invites it sends per number, so exactly one means one SMS for
		// this search.
		assertEquals(1, patients.invitesSent("13900000003"));
		assertEquals(byMobile.getString(R.string.invite_success), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Two applications arrive as pushes. One is accepted from the list, the other is rejected in
	 * its details screen.
	 */
	@Test
	public void friendApplicationsAreAcceptedInTheListOrRejectedInDetails() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = startMain();
		JSONObject first = patients.apply(MOBILE, "王五", "13900000004", "胃炎", "想复诊");
		JSONObject second = patients.apply(MOBILE, "赵六", "13900000005", "肺癌", "咨询");
		// Both pushes go through the push service, which is created on this first call.
		push(first, second);
		// The backend records that the first application was acknowledged, which shows the push
		// service handled it.
		assertTrue(patients.acknowledged(first.getInt("id")));
		contacts(main);
		StartSupport.click(main, R.id.llNewPatient);
		FragmentActivity applies = (FragmentActivity) StartSupport.launch(started(FriendshipApplyActivity.class));
		ListView list = (ListView) applies.findViewById(R.id.common_list_view_id);
		// One row per application. The list has no header rows, so the raw count is used.
		assertEquals(2, list.getAdapter().getCount());

		// Accept in the list: 王五 becomes the doctor's patient and leaves the list.
		int wang = first.getJSONObject("data").getInt("patientId");
		// The add_friend button inside the row accepts without opening the details.
		clickRow(list, "王五", R.id.add_friend_id);
		assertEquals(1, patients.getPatient(MOBILE, wang).getInt("relationshipStatus"));
		// The accepted application leaves the list, leaving one row.
		assertEquals(1, list.getAdapter().getCount());

		// Reject in the details screen.
		int zhao = second.getJSONObject("data").getInt("patientId");
		// Only the second application is left, so row 0 is that application.
		StartSupport.pick(applies, 0);
		// The list screen is paused by hand, as the platform would pause it once the details
		// screen covers it, before the test follows into the details.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(applies);
		Activity details = StartSupport.follow(applies);
		assertEquals("赵六", StartSupport.text(details, R.id.name_id));
		assertEquals("肺癌", StartSupport.text(details, R.id.disease_id));
		StartSupport.click(details, R.id.ignore_id);
		// Ignoring closes the details screen.
		assertTrue(details.isFinishing());
		// The rejected applicant stays unadded (status 0).
		assertEquals(0, patients.getPatient(MOBILE, zhao).getInt("relationshipStatus"));
	}

	/**
	 * The first body, a lone brace, cannot be parsed as JSON. The test checks that it does not
	 * stop the real application in the same batch from being handled.
	 */
	@Test
	public void applicationHeldWhileOfflineArrivesAfterAnUnreadableMessageOfTheSameBatch() throws Exception {
		StartSupport.signIn(MOBILE);
		startMain();
		JSONObject apply = patients.apply(MOBILE, "王五", "13900000004", "胃炎", "想复诊");
		// The chat server holds both until the push service logs in, then hands them on together.
		EMChatManager.getInstance().logout();
		// The messages are queued in order: the unreadable one first, then the application.
		for (String body : new String[] {"{", apply.toString()}) {
			EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(body));
			message.setFrom("admin");
			// The receipt is the doctor's user id taken from the app's user info. After the logout
			// above, the push helper's getCurrentUser is not used here.
			message.setReceipt(String.valueOf(AppManager.getInstance().getUserInfo().getUserId()));
			EMChatManager.getInstance().receiveMessage(message);
		}
		// push with no arguments only creates the service, which then receives the two held
		// messages.
		push();
		assertTrue(patients.acknowledged(apply.getInt("id")));
	}

	/**
	 * One patient info screen is followed through several edits. Each edit goes to a child screen
	 * and comes back through a handed-back result.
	 */
	@Test
	public void patientInfoEditsRemarkNumberAndGroupThenSwitchesAskServiceAndDeletes() throws Exception {
		int id = signInWithZhang();
		startMain();
		// The screen is started straight from its own intent builder, with the seeded patient's
		// id.
		Activity info = StartSupport.launch(PtnInfoActivity.createIntent(RuntimeEnvironment.getApplication(), id));
		assertEquals("张三", StartSupport.text(info, R.id.common_patient_name_id));

		// Remark
		edit(info, R.id.common_remark_id, R.id.common_edit_text_id, "老病人");
		// The remark typed in the child screen is saved by the time the result is handed back.
		assertEquals("老病人", patients.getPatient(MOBILE, id).getString("remark"));
		// The remark row shows the saved value in its right-hand text.
		assertEquals("老病人", text(info.findViewById(R.id.common_remark_id), R.id.common_right_id));

		// Record number, in the basic info page
		StartSupport.click(info, R.id.common_header_id);
		// The header tap opens the second info screen, where the record number is kept.
		Activity basic = StartSupport.launch(started(PtnInfoActivity2.class));
		edit(basic, R.id.common_patient_number_id, R.id.common_edit_content_id, "A-1024");
		assertEquals("A-1024", patients.getPatient(MOBILE, id).getString("patientBookNumber"));
		// As with the remark, the number appears both in the backend and in the row's right text.
		assertEquals("A-1024", text(basic.findViewById(R.id.common_patient_number_id), R.id.common_right_id));

		// Group: a new one made on the spot takes the patient
		StartSupport.click(info, R.id.common_group_id);
		// The intent is kept so handBack can deliver the group screen's result as the answer to
		// this exact request.
		Intent started = StartSupport.peek(info);
		Activity group = StartSupport.follow(info);
		// The group picker has its own add button. The group made here is then the one the patient
		// moves into.
		StartSupport.click(group, R.id.common_add_id);
		StartSupport.confirm(StartSupport.fragment(group, AddGroupFragment.class), "复诊");
		// Backing out of the picker returns the choice, and settle lets the result be set before
		// it is handed back.
		group.onBackPressed();
		StartSupport.settle();
		// The info screen then saves the chosen group for the patient.
		StartSupport.handBack(group, info, started);
		assertEquals("复诊", patients.getPatient(MOBILE, id).getString("groupName"));
		assertEquals("复诊", text(info.findViewById(R.id.common_group_id), R.id.common_right_id));

		// Ask service off, then delete after confirming
		StartSupport.click(info, R.id.ask_service_id);
		// One tap on the ask-service switch turns it off: askServiceInd becomes 0.
		assertEquals(0, patients.getPatient(MOBILE, id).getInt("askServiceInd"));
		// The switch view is deselected to match the backend value.
		assertFalse(info.findViewById(R.id.ask_service_id).isSelected());
		StartSupport.click(info, R.id.right_text_id);
		// Deletion happens only after the DelFragment dialog is confirmed.
		StartSupport.confirm(StartSupport.fragment(info, DelFragment.class), null);
		assertEquals(0, patients.getPatient(MOBILE, id).getInt("relationshipStatus"));
		// The screen sets result code 102 for its caller and closes.
		assertEquals(102, Shadows.shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
	}

	/**
	 * The patient card shows the patient's name and group. Its diagnosis row goes through the same
	 * two-step disease picker as the edit screen.
	 */
	@Test
	public void patientCardShowsPatientAndChangesDiagnosis() throws Exception {
		int id = signInWithZhang();
		startMain();
		// The card reads the patient from its patient_id extra.
		Activity card = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), PatientCardActivity.class)
				.putExtra("patient_id", id));
		assertEquals("张三", StartSupport.text(card, R.id.text_title_id));
		assertEquals("未分组", StartSupport.text(card, R.id.common_group_id));

		// The disease at row 3 is chosen, then the period at row 0. Period rows come from the list
		// set in prepare, so row 0 is its first entry.
		pickDisease(card, R.id.common_diagnose_id, 3, 0);
		// The card joins the disease name and the period, so 肺癌 with 早期 reads 肺癌早期.
		assertEquals("肺癌早期", StartSupport.text(card, R.id.common_diagnose_id));
		// The backend keeps the two parts apart, in diseaseName and diseaseTerm.
		assertEquals("肺癌", patients.getPatient(MOBILE, id).getString("diseaseName"));
		assertEquals("早期", patients.getPatient(MOBILE, id).getString("diseaseTerm"));
	}

	/**
	 * Search, move between groups, and deleting a group that still holds a patient, all on the
	 * contacts tab.
	 */
	@Test
	public void contactsTabSearchesMovesToGroupAndDeletedGroupGivesPatientsBack() throws Exception {
		StartSupport.signIn(MOBILE);
		int zhang = patients.addPatient(MOBILE, "张三", "13900000001");
		int li = patients.addPatient(MOBILE, "李四", "13900000002");
		FragmentActivity main = startMain();
		ExpandableListView contacts = contacts(main);
		// The group header shows its patient count in parentheses: both seeded patients are in the
		// default group.
		assertEquals("(2)", groupCount(contacts, 0));
		// The add button sits in a footer view, its parent. With patients present, that footer is
		// hidden.
		assertEquals(View.GONE, ((View) contacts.findViewById(R.id.common_add_id).getParent()).getVisibility());

		// Search the local contacts and open the chat of the one picked.
		StartSupport.click(main, R.id.common_search_id);
		// The search button opens the local patient search as a fragment on the main screen.
		PatientSeekFragment seek = StartSupport.fragment(main, PatientSeekFragment.class);
		((EditText) seek.getView().findViewById(R.id.common_edit_text_id)).setText("李四");
		// Lets the text change run the search before the result list is read.
		StartSupport.settle();
		ListView found = (ListView) seek.getView().findViewById(R.id.common_list_view_id);
		// The first result past any header rows is picked, and the search is for one name only, so
		// this is the searched patient.
		found.performItemClick(null, found.getHeaderViewsCount(), 0);
		// Picking a result opens that patient's chat.
		assertEquals(li, started(ChatActivity.class).getIntExtra("chat_patient", 0));

		// A new group (group manager), then 张三 moves there from his row.
		StartSupport.click(main, R.id.common_group_id);
		// The group manager is started from the contacts tab and makes the new group used for the
		// moves below.
		FragmentActivity manager = (FragmentActivity) StartSupport.launch(started(GroupManagerActivity.class));
		StartSupport.click(manager, R.id.common_linear_layout_id);
		StartSupport.confirm(StartSupport.fragment(manager, AddGroupFragment.class), "复诊");
		// moveRow taps the row's move button and picks the group from the popup. The contacts list
		// is refreshed in place.
		moveRow(contacts, "张三", "复诊");
		assertEquals("复诊", patients.getPatient(MOBILE, zhang).getString("groupName"));
		// The new group is the second header, behind the default one.
		assertEquals("复诊", groupName(contacts, 1));
		assertEquals("(1)", groupCount(contacts, 1));
		moveRow(contacts, "李四", "复诊");
		// Moving a patient in and back out leaves the new group's count at one.
		moveRow(contacts, "李四", "未分组");
		assertEquals("未分组", patients.getPatient(MOBILE, li).getString("groupName"));
		assertEquals("(1)", groupCount(contacts, 1));

		// Deleting the group (after confirming) gives 张三 back to the default group.
		StartSupport.click(main, R.id.common_group_id);
		manager = (FragmentActivity) StartSupport.launch(started(GroupManagerActivity.class));
		// Row 1 is the group that now holds a patient. Unlike the empty group earlier, its
		// deletion asks for confirmation.
		swipeDelete((ListView) manager.findViewById(R.id.swipeMenuListView), 1);
		// btn_id_1 of the BaseDelFragment dialog is the confirming button.
		StartSupport.fragment(manager, BaseDelFragment.class).getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		assertEquals("未分组", patients.getPatient(MOBILE, zhang).getString("groupName"));
		// Only the default group is left in the tab's adapter.
		assertEquals(1, contacts.getExpandableListAdapter().getGroupCount());
		// The deleted group's patient is counted in the default group again.
		assertEquals("(2)", groupCount(contacts, 0));
	}

	/**
	 * A 150-entry address book mixes an added patient, two registered ones and plain numbers.
	 */
	@Test
	public void addressBookIsCheckedInBatchesThenAddsInvitesAndSearches() throws Exception {
		StartSupport.signIn(MOBILE);
		patients.addPatient(MOBILE, "张三", "13900000001");
		int li = patients.registerPatient("李四", "13900000002");
		int wang = patients.registerPatient("王五", "13900000004");
		// Each entry is a number and a name. The numbers run on from a fixed base by the row
		// index, and the names carry the same index.
		String[][] book = new String[150][];
		for (int i = 0; i < book.length; i++) {
			book[i] = new String[]{String.valueOf(13700000000L + i), "同事" + i};
		}
		// Three entries are overwritten. The added patient is row 0, and the two registered ones
		// are rows 120 and 130, far from the start, so their status shows only if the later
		// batches are checked too.
		book[0] = new String[]{"13900000001", "张三"};
		book[120] = new String[]{"13900000002", "李四"};
		book[130] = new String[]{"13900000004", "王五"};
		// The book is installed before the contacts screen reads it.
		StartSupport.phoneBook(book);
		// The storage permission is granted before the screen starts, since it is given here and
		// not asked for.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FragmentActivity main = startMain();
		StartSupport.click(main, R.id.right_text_id);
		Activity choice = StartSupport.launch(started(AddPatientActivity.class));
		StartSupport.click(choice, R.id.btn_id_3);
		FragmentActivity contacts = (FragmentActivity) StartSupport.launch(started(PtnContactActivity.class));
		ListView list = (ListView) contacts.findViewById(R.id.common_list_view_id);
		// Every book entry gets a row, with no header rows.
		assertEquals(150, list.getAdapter().getCount());
		// The already added patient is labelled as added without any tap.
		assertEquals(contacts.getString(R.string.common_has_add), statusOf(list, "张三"));

		// 李四 is registered: add him, then the chat opens.
		clickRow(list, "李四", R.id.status_id);
		// Tapping a registered contact's status adds him at once: status 1, label "has added", and
		// a chat for his id.
		assertEquals(1, patients.getPatient(MOBILE, li).getInt("relationshipStatus"));
		assertEquals(contacts.getString(R.string.common_has_add), statusOf(list, "李四"));
		assertEquals(li, started(ChatActivity.class).getIntExtra("chat_patient", 0));

		// Anyone else gets an invite SMS after confirming.
		clickRow(list, "同事7", 0);
		// Row 7 gets the invite dialog, and that number (the base plus 7) is counted as invited
		// once.
		StartSupport.confirm(StartSupport.fragment(contacts, SendMsgToDoctorFragment.class), null);
		assertEquals(1, patients.invitesSent("13700000007"));

		// The search finds 王五 by name and adds him.
		StartSupport.click(contacts, R.id.common_search_id);
		// The search here is the seeker fragment of the contacts screen, not the contacts tab's
		// seek fragment.
		PatientSeekerFragment seek = StartSupport.fragment(contacts, PatientSeekerFragment.class);
		((EditText) seek.getView().findViewById(R.id.common_edit_text_id)).setText("王五");
		// Lets the search run on the typed name before the result list is read.
		StartSupport.settle();
		// The right-hand view of the found row adds the patient.
		clickRow((ListView) seek.getView().findViewById(R.id.common_list_view_id), "王五", R.id.common_right_id);
		assertEquals(1, patients.getPatient(MOBILE, wang).getInt("relationshipStatus"));
	}

	/**
	 * For a registered patient who is not yet added, the card's talk button asks to add him. Once
	 * he is added, the same button opens the chat.
	 */
	@Test
	public void cardOfAPatientNotYetAddedAsksToAddHimByHisId() throws Exception {
		StartSupport.signIn(MOBILE);
		int id = patients.registerPatient("王五", "13900000004");
		startMain();
		FragmentActivity card = (FragmentActivity) StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				PatientCardActivity.class).putExtra("patient_id", id));
		// The talk button first shows the AddPatientFragment dialog.
		StartSupport.click(card, R.id.communication_id);
		StartSupport.confirm(StartSupport.fragment(card, AddPatientFragment.class), null);
		// The request screen's intent is kept so its result can be handed back to the card.
		Intent started = StartSupport.peek(card);
		Activity request = StartSupport.follow(card);
		// The request screen adds the patient by id and sets RESULT_OK, with no further input.
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(request).getResultCode());
		assertEquals(1, patients.getPatient(MOBILE, id).getInt("relationshipStatus"));
		// The card gets the OK result. Its next tap of the talk button opens the chat instead of
		// asking again.
		StartSupport.handBack(request, card, started);
		StartSupport.click(card, R.id.communication_id);
		assertEquals(id, started(ChatActivity.class).getIntExtra("chat_patient", 0));
	}

	/**
	 * One phone book entry is invited and another is created as a patient record. The created,
	 * unregistered patient is then opened as a virtual patient, invited, registered and deleted.
	 */
	@Test
	public void phoneBookCreatesPatientForAStayAndVirtualPatientIsInvitedThenOpensCardOrIsDeleted() throws Exception {
		StartSupport.signIn(MOBILE);
		// Two entries, neither of which is a registered patient.
		StartSupport.phoneBook(new String[][]{{"13900000007", "钱七"}, {"13900000008", "孙八"}});
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		startMain();
		FragmentActivity phoneBook = (FragmentActivity) StartSupport.launch(
				ImportPhoneBookActivity.createIntent(RuntimeEnvironment.getApplication(), null));
		// The book screen is started with a null argument, and its list holds one row per entry.
		ListView list = (ListView) phoneBook.findViewById(R.id.common_list_view_id);
		// Tapping the first entry's status asks to invite, and the confirm sends one SMS.
		clickRow(list, "钱七", R.id.status_id);
		StartSupport.confirm(StartSupport.fragment(phoneBook, SendMsgToDoctorFragment.class), null);
		assertEquals(1, patients.invitesSent("13900000007"));
		// Tapping the second entry's status creates a patient record without a dialog.
		clickRow(list, "孙八", R.id.status_id);
		JSONArray created = patients.getCreatedPatients(MOBILE);
		// After the two taps, the backend has two created patients for this doctor.
		assertEquals(2, created.length());
		// The first created record is unregistered (registerStatus 0).
		assertEquals(0, created.getJSONObject(0).getInt("registerStatus"));

		// Not registered yet: talking to him means inviting him.
		int qian = created.getJSONObject(0).getInt("inHospitalPatientId");
		FragmentActivity virtual = (FragmentActivity) StartSupport.launch(
				VirtualPatientActivity.buildIntent(RuntimeEnvironment.getApplication(), 0, qian));
		assertEquals("钱七", StartSupport.text(virtual, R.id.name_id));
		assertEquals("13900000007", StartSupport.text(virtual, R.id.phone_id));
		// Calling him opens the dialer with his number.
		ResolveInfo dialer = new ResolveInfo();
		// Registering a handler lets the package manager resolve the dial intent the phone tap
		// starts.
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "com.android.dialer";
		dialer.activityInfo.name = "Dialer";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13900000007")), dialer);
		StartSupport.click(virtual, R.id.phone_id);
		// The dial intent is read from the application shadow directly, because started only
		// accepts the app's own activity classes.
		Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial data is the patient's number as a tel: URI.
		assertEquals("tel:13900000007", dial.getDataString());
		StartSupport.click(virtual, R.id.communication_id);
		StartSupport.confirm(StartSupport.fragment(virtual, SendMsgToDoctorFragment.class), null);
		// Talking to an unregistered patient invites him again, so the count becomes two.
		assertEquals(2, patients.invitesSent("13900000007"));
		// Once he registers, talking opens his card.
		int id = patients.registerPatient("钱七", "13900000007");
		// Once the number is registered, the same button opens the patient card for the new id
		// instead of inviting.
		StartSupport.click(virtual, R.id.communication_id);
		assertEquals(id, started(PatientCardActivity.class).getIntExtra("patient_id", 0));

		// The second created record is the one the test deletes.
		int sun = created.getJSONObject(1).getInt("inHospitalPatientId");
		virtual = (FragmentActivity) StartSupport.launch(
				VirtualPatientActivity.buildIntent(RuntimeEnvironment.getApplication(), 0, sun));
		// The delete button removes the record with no dialog and closes the screen.
		StartSupport.click(virtual, R.id.common_delete_id);
		assertTrue(virtual.isFinishing());
		// Only the first created patient is left.
		assertEquals(1, patients.getCreatedPatients(MOBILE).length());
	}

	/**
	 * The batch-send picker chooses patients by tapping a group header or single patient rows, and
	 * hands their ids to the send screen.
	 */
	@Test
	public void batchSendPicksPatientsByGroupOrOneByOne() throws Exception {
		int zhang = signInWithZhang();
		int li = patients.addPatient(MOBILE, "李四", "13900000002");
		startMain();
		// The template screen gets its id, its uuid and its name from examTemplate.
		Activity template = StartSupport.launch(examTemplate());
		StartSupport.click(template, R.id.one_key_send_layout_id);
		Activity pick = StartSupport.launch(started(BatchSendExamActivity.class));
		// Both patients are in the default group, the first header.
		ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.common_expand_list_view_id);
		assertEquals("未分组", groupName(list, 0));

		StartSupport.click(pick, R.id.right_text_id);
		// Confirming with no patient picked only shows the "select patient" toast.
		assertEquals(pick.getString(R.string.common_select_patient), ShadowToast.getTextOfLatestToast());
		// The group's row picks all its patients; a patient's row drops him again.
		tapRow(list, ExpandableListView.getPackedPositionForGroup(0));
		// After the group header is tapped, confirming sends every patient of that group.
		StartSupport.click(pick, R.id.right_text_id);
		Intent send = started(SelectSendExamTypeActivity.class);
		// The ids are joined with commas in list order. With the first patient's id first, the
		// extra reads that id, a comma, then the second id.
		assertEquals(zhang + "," + li, send.getStringExtra("patient_ids"));
		// The template id 5 given in examTemplate is passed on to the send screen.
		assertEquals(5, send.getIntExtra("exam_template_id", 0));
		// Child 1 of group 0 is the second patient. Tapping it drops him from the pick.
		tapRow(list, ExpandableListView.getPackedPositionForChild(0, 1));
		StartSupport.click(pick, R.id.right_text_id);
		// Only the first patient's id is left, with no comma.
		assertEquals(String.valueOf(zhang), started(SelectSendExamTypeActivity.class).getStringExtra("patient_ids"));
	}

	/**
	 * An applicant accepted from his details screen opens his info screen, which shows the disease
	 * text he applied with and links to his check results.
	 */
	@Test
	public void acceptedApplicantShowsHisInfoWithDiseaseDescriptionAndCheckResults() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = startMain();
		JSONObject apply = patients.apply(MOBILE, "王五", "13900000004", "胃炎", "饭后胃痛三个月");
		// The applicant's patient id comes from the data object of the application.
		int id = apply.getJSONObject("data").getInt("patientId");
		// The application must reach the push service before its details screen is opened.
		push(apply);
		Activity details = StartSupport.launch(NewPatientInfoActivity.newIntent(main, id));
		StartSupport.click(details, R.id.add_friend_id);
		assertEquals(1, patients.getPatient(MOBILE, id).getInt("relationshipStatus"));
		// Accepting starts the patient info screen and closes the details screen.
		Activity info = StartSupport.launch(started(PtnInfoActivity.class));
		assertTrue(details.isFinishing());

		StartSupport.click(info, R.id.disease_description);
		Activity disease = StartSupport.launch(started(DiseaseInfoActivity.class));
		// The disease description is the text from the application.
		assertEquals("饭后胃痛三个月", StartSupport.text(disease, R.id.common_edit_text_id));
		assertEquals("2017-03-01", text(disease.findViewById(R.id.time_id), R.id.common_right_id));

		StartSupport.click(info, R.id.common_check_id);
		Activity web = StartSupport.launch(started(BaseWebActivity.class));
		// The check-result page address is the backend base URL plus the page path and the patient
		// id as a query.
		assertEquals(Backend.getBaseUrl() + "app/page/patient/check-result?patientId=" + id, loaded(web));
	}

	@Test
	public void checkResultOfAPlanItemOpensItsPage() throws Exception {
		StartSupport.signIn(MOBILE);
		startMain();
		// The static launcher starts the screen with the plan item's id as a string.
		H5CheckResultActivity.launch(RuntimeEnvironment.getApplication(), "42");
		Activity web = StartSupport.launch(started(H5CheckResultActivity.class));
		// The id 42 ends the page address, right after the get path.
		assertEquals(Backend.getBaseUrl() + "mdoctor/checking-result/get/42", loaded(web));
	}

	/**
	 * Covers the add-patient choice screen's QR card, gift page, batch import page and card
	 * sharing, then repeats the gift page for a second doctor.
	 */
	@Test
	public void addPatientChoicesShowQrCardOpenBatchImportAndGiftPagesAndShareTheCard() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = startMain();
		StartSupport.click(main, R.id.right_text_id);
		FragmentActivity choice = (FragmentActivity) StartSupport.launch(started(AddPatientActivity.class));
		// btn_id_0 shows the doctor's QR card as a fragment on the choice screen.
		StartSupport.click(choice, R.id.btn_id_0);
		AddPtnFromQrCodeFragment card = StartSupport.fragment(choice, AddPtnFromQrCodeFragment.class);
		// The card shows the signed-in doctor's name and job title.
		assertEquals("李医生", text(card.getView(), R.id.name_id));
		assertEquals("主治医师", text(card.getView(), R.id.job_id));
		// The card's button opens the gift exchange page in the web screen.
		card.getView().findViewById(R.id.make_business_card_id).performClick();
		Activity gift = StartSupport.launch(started(BaseWebActivity.class));
		// Only the prefix is checked, because the rest of the address carries the doctor's session
		// values.
		assertTrue(loaded(gift).startsWith(Backend.getBaseUrl() + "mdoctor/doctor/score/gift/exchange?giftId=13&uid="));
		// A tap on the card's frame removes the fragment.
		card.getView().findViewById(R.id.common_frame_layout_id).performClick();
		StartSupport.settle();
		assertFalse(card.isAdded());

		// btn_id_4 opens the batch add guide page.
		StartSupport.click(choice, R.id.btn_id_4);
		Activity batch = StartSupport.launch(started(BaseWebActivity.class));
		assertEquals(Backend.getBaseUrl() + "app/page/guide/patient/batch-add", loaded(batch));

		// Share my card: the platform picked gets the doctor's card page.
		StartSupport.click(choice, R.id.btn_id_1);
		// The first platform in the dialog is picked.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StartSupport.settle();
		// The share service records what it posted. The last entry is the share just made.
		List<SocializeEntity> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares();
		SocializeEntity share = shares.get(shares.size() - 1);
		assertEquals("李医生的名片", share.getTitle());
		// The shared target is the doctor's card page.
		assertTrue(share.getTargetUrl().contains("app/page/doctor-home/card"));

		// Another doctor signed in later in the same run gets a gift page of his own.
		StartSupport.signIn("13800000099");
		// A fresh choice screen started after the second sign-in offers the gift page on btn_id_5.
		StartSupport.click(StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class)), R.id.btn_id_5);
		UserSession2 other = AppManager.getInstance().getSession();
		// The address must carry the new session's id and sid. A page built for the first doctor
		// would fail here.
		assertEquals(Backend.getBaseUrl() + "mdoctor/doctor/score/gift/exchange?giftId=13&uid=" + other.getId() + "&sid=" + other.getSid(),
				loaded(StartSupport.launch(started(BaseWebActivity.class))));
	}

	/**
	 * Disease, period and detail text are chosen on the edit screen and saved with its title
	 * button.
	 */
	@Test
	public void editDiagnosisSavesDiseaseWithPeriodAndDetailedText() throws Exception {
		int id = signInWithZhang();
		startMain();
		// PtnInfoActivity starts it from its diagnosis row (a row the screen keeps hidden).
		Activity edit = StartSupport.launch(EditDiseaseActivity.createIntent(RuntimeEnvironment.getApplication(), id));
		// Disease row 1, then period row 2, which is the third entry of the period list set in
		// prepare.
		pickDisease(edit, R.id.disease_name_tv_id, 1, 2);
		// Unlike the card, this screen shows only the disease name, without the period.
		assertEquals("糖尿病", StartSupport.text(edit, R.id.disease_name_tv_id));
		StartSupport.type(edit, R.id.common_edit_text_id, "2型，控制尚可");
		// The title's right text saves all three fields and closes with RESULT_OK.
		StartSupport.click(edit, R.id.right_text_id);
		JSONObject patient = patients.getPatient(MOBILE, id);
		assertEquals("2型，控制尚可", patient.getString("detailDiagnose"));
		assertEquals("糖尿病", patient.getString("diseaseName"));
		// Period row 2 is stored as the term 晚期.
		assertEquals("晚期", patient.getString("diseaseTerm"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
		assertTrue(edit.isFinishing());
	}

	/**
	 * With no patients, the contacts tab's footer and the batch send button both lead to adding
	 * one.
	 */
	@Test
	public void withoutPatientsContactsTabAndBatchSendOfferToAddOne() throws Exception {
		StartSupport.signIn(MOBILE);
		// The add button lives inside the footer view, its parent.
		View add = contacts(startMain()).findViewById(R.id.common_add_id);
		// The footer below the groups offers the add (the list has no patient).
		assertEquals(View.VISIBLE, ((View) add.getParent()).getVisibility());
		// The footer's add button opens the add-patient choice screen.
		add.performClick();
		started(AddPatientActivity.class);
		FragmentActivity template = (FragmentActivity) StartSupport.launch(examTemplate());
		StartSupport.click(template, R.id.one_key_send_layout_id);
		// With no patients, the send button shows the AddPtnDlgFragment dialog, and confirming it
		// opens the same choice screen.
		StartSupport.confirm(StartSupport.fragment(template, AddPtnDlgFragment.class), null);
		started(AddPatientActivity.class);
	}

	/**
	 * The patient picker for a schedule marks the patient picked before and returns a single
	 * choice.
	 */
	@Test
	public void pickOnePatientForASchedule() throws Exception {
		int zhang = signInWithZhang();
		int li = patients.addPatient(MOBILE, "李四", "13900000002");
		startMain();
		// As AddScheduleActivity starts it, with the patient picked before.
		Activity pick = StartSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SelectPatientActivity.class)
				.putExtra("patient_id", li));
		// Both patients are listed, with no header rows.
		ListView list = (ListView) pick.findViewById(R.id.common_list_view_id);
		assertEquals(2, list.getAdapter().getCount());
		// Only the row of the patient passed in patient_id shows the selected mark.
		assertEquals(View.VISIBLE, row(list, "李四").findViewById(R.id.common_select_id).getVisibility());
		assertEquals(View.GONE, row(list, "张三").findViewById(R.id.common_select_id).getVisibility());
		// Id 0 in clickRow means an item click on the row itself.
		clickRow(list, "张三", 0);
		// The picker returns the tapped patient's id in the same patient_id extra and closes.
		assertEquals(zhang, Shadows.shadowOf(pick).getResultIntent().getIntExtra("patient_id", 0));
		assertTrue(pick.isFinishing());
	}

	/**
	 * Errors reported by the backend are shown to the user as toasts, and the screens stop.
	 */
	@Test
	public void refusalsReachTheScreens() throws Exception {
		StartSupport.signIn(MOBILE);
		FragmentActivity main = startMain();
		// Adding by an id that is nobody's: the message shows, the screen closes with no patient.
		Activity request = StartSupport.launch(AddPtnReqActivity.createIntent(main, 999));
		// The backend's message for an unknown id is shown as the toast text.
		assertEquals("患者不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(request.isFinishing());
		// The request screen closes with RESULT_CANCELED, so its caller adds no one.
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(request).getResultCode());

		// A group name already used.
		StartSupport.click(main, R.id.btn_id_1);
		// The contacts tab was opened by the tap above, so its group button opens the manager.
		StartSupport.click(main, R.id.common_group_id);
		FragmentActivity manager = (FragmentActivity) StartSupport.launch(started(GroupManagerActivity.class));
		StartSupport.click(manager, R.id.common_linear_layout_id);
		// The default group's own name is given to the new group, so the backend refuses it as a
		// duplicate.
		StartSupport.confirm(StartSupport.fragment(manager, AddGroupFragment.class), "未分组");
		assertEquals("分组名称已存在", ShadowToast.getTextOfLatestToast());
		// The refusal leaves only the default group.
		assertEquals(1, patients.getGroups(MOBILE).length());

		// A mobile of the wrong form is not searched.
		Activity byMobile = StartSupport.start(AddPtnFromMobileActivity.class);
		// A ten-digit number that starts with 2 fails the screen's phone check.
		StartSupport.type(byMobile, R.id.common_edit_text_id, "2390000000");
		StartSupport.click(byMobile, R.id.common_search_id);
		assertEquals(byMobile.getString(R.string.wrong_phone_num_input), ShadowToast.getTextOfLatestToast());
		// Because no search was run, the result container stays hidden.
		assertEquals(View.GONE, byMobile.findViewById(R.id.patient_container_id).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** Signs the doctor in with 张三 as his patient; 张三's id. */
	private int signInWithZhang() throws Exception {
		// The doctor is signed in before his patient is seeded, as in the other tests.
		StartSupport.signIn(MOBILE);
		// The returned id is the one the screens and the backend lookups use.
		return patients.addPatient(MOBILE, "张三", "13900000001");
	}

	private static FragmentActivity startMain() throws Exception {
		// Cast because the contacts and fragment helpers need the support fragment manager.
		return (FragmentActivity) StartSupport.start(MainActivity.class);
	}

	/** Opens the contacts tab; its list with every group expanded. */
	private static ExpandableListView contacts(FragmentActivity main) throws Exception {
		// The main page fragment is found by its tag, and the contacts tab is a child fragment
		// inside it.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_page");
		// btn_id_1 switches the main page to the contacts tab, so the child fragment has a view.
		StartSupport.click(main, R.id.btn_id_1);
		// The child fragment tagged "contact" holds the tab's expandable list.
		View tab = page.getChildFragmentManager().findFragmentByTag("contact").getView();
		ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.common_expand_list_view_id);
		// Expanding counts child rows in the list's flat positions. Only groups that exist now are
		// expanded, so a group added later stays collapsed.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.expandGroup(i);
		}
		return list;
	}

	/** The screen started last, which must be of the type; the ones before it are dropped. */
	private static Intent started(Class<? extends Activity> type) {
		// The shadow's queue and StartSupport's record are each advanced by one, so a later
		// nextStarted check does not see this screen.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		StartSupport.nextStarted();
		assertNotNull(intent);
		// The intent's component names the started class, and it must be the expected one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}



	/** The text of the list row at the adapter position (headers not counted). */
	private static String rowText(ListView list, int position) {
		// A fresh row view is built from the adapter, with the header count added so the position
		// matches the data index.
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.name_id)).getText().toString();
	}

	/** Opens the row's swipe menu and taps its delete button. */
	private static void swipeDelete(ListView list, int position) throws Exception {
		// The swipe menu's delete button is taken as the first child of the row's first child, so
		// this helper depends on that layout.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		// Lets any confirm dialog or backend refresh settle before the caller checks.
		StartSupport.settle();
	}

	/** Taps the view with the id (0: the row itself) in the row that reads the text. */
	private static void clickRow(ListView list, String text, int id) throws Exception {
		// Fails with an AssertionError when no row shows the text.
		int i = rowIndex(list, text);
		// The row is freshly built, not the view on screen, so taps reach the listeners the
		// adapter set in getView.
		View row = list.getAdapter().getView(i, null, list);
		if (id == 0) {
			// The row's view, position and item id are passed, so the list's item click listener
			// runs.
			list.performItemClick(row, i, list.getAdapter().getItemId(i));
		} else {
			row.findViewById(id).performClick();
		}
		StartSupport.settle();
	}

	/** The row of the list that reads the text. */
	private static View row(ListView list, String text) {
		// Builds a new row view at the first matching position.
		return list.getAdapter().getView(rowIndex(list, text), null, list);
	}

	private static int rowIndex(ListView list, String text) {
		// A linear scan that takes the first row showing the text, so a duplicate name always
		// resolves to the earliest row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (reads(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The push service (started as the main screen starts it) receives the pushes from the chat server. */
	private void push(JSONObject... pushes) throws Exception {
		// The service is created only once per test, and later calls reuse it.
		if (push == null) {
			// Only onCreate runs, as when the main screen starts the service.
			push = Robolectric.buildService(PushService.class).create();
			StartSupport.settle();
		}
		for (JSONObject content : pushes) {
			// Each push is sent as a text message whose body is the JSON, from "admin", to the
			// chat user logged in now.
			EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.addBody(new TextMessageBody(content.toString()));
			message.setFrom("admin");
			message.setReceipt(EMChatManager.getInstance().getCurrentUser());
			EMChatManager.getInstance().receiveMessage(message);
			// Settling after each message lets the service finish one push before the next
			// arrives.
			StartSupport.settle();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String groupCount(ExpandableListView list, int group) {
		// The count is read from a freshly built group header view.
		return text(list.getExpandableListAdapter().getGroupView(group, false, null, list), R.id.common_count_id);
	}

	/** Taps the move button of the patient's row and picks the group in the window it opens. */
	private static void moveRow(ExpandableListView list, String patient, String group) throws Exception {
		// Every child row of every group is searched for the patient's name.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				if (reads(row, patient)) {
					// The move button opens a popup window listing the groups.
					row.findViewById(R.id.common_move_id).performClick();
					StartSupport.settle();
					// The latest popup window from the application shadow is the one the tap just
					// opened.
					ViewGroup window = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication())
							.getLatestPopupWindow().getContentView();
					for (int i = 0; i < window.getChildCount(); i++) {
						// The first popup child showing the group name is tapped, and the helper
						// stops there.
						if (reads(window.getChildAt(i), group)) {
							window.getChildAt(i).performClick();
							StartSupport.settle();
							return;
						}
					}
				}
			}
		}
		// Reached when no row has the patient, or when no popup has the group name for any
		// matching row.
		throw new AssertionError("no row " + patient + " or group " + group);
	}


	/** The status label of the address book row that reads the name. */
	private static String statusOf(ListView list, String name) {
		// The label is the status_id text of the row found by name.
		return text(row(list, name), R.id.status_id);
	}

	/** Taps the group or child row of the expandable list at the packed position. */
	private static void tapRow(ExpandableListView list, long packed) throws Exception {
		// The packed position is turned into a flat position, which counts group headers and
		// visible children. A new, empty view stands in for the row.
		list.performItemClick(new View(list.getContext()), list.getFlatListPosition(packed), 0);
		StartSupport.settle();
	}

	/** The address the screen's web view loaded. */
	private static String loaded(Activity web) {
		// The address is the last one the shadow web view recorded as loaded.
		return Shadows.shadowOf((WebView) web.findViewById(R.id.common_web_view_id)).getLastLoadedUrl();
	}

	/** A common exam template's page (its "send to patients" button picks the patients). */
	private static Intent examTemplate() {
		// Id 5 is what the batch send test expects back in exam_template_id.
		return new Intent(RuntimeEnvironment.getApplication(), ComExamTpInfoActivity.class)
				.putExtra("exam_template_id", 5).putExtra("uuuid", "tpl-5").putExtra("name", "随访问卷");
	}

	/** Taps the row, types the text into the screen it starts for a result, and backs out of it. */
	private static void edit(Activity from, int row, int field, String text) throws Exception {
		// The tapped row starts the editing screen for a result. The intent is kept so handBack
		// can answer that request.
		StartSupport.click(from, row);
		Intent started = StartSupport.peek(from);
		Activity edit = StartSupport.follow(from);
		StartSupport.type(edit, field, text);
		// The editor is finished rather than saved, so the typed text must come back through its
		// finishing result.
		edit.finish();
		StartSupport.settle();
		// The result is handed back after settle, so the editing screen has set it by then.
		StartSupport.handBack(edit, from, started);
	}

	/** Taps the view, picks the disease and then its period at these rows, and hands both back. */
	private static void pickDisease(Activity from, int opener, int disease, int period) throws Exception {
		// The disease list is opened from the view, and the period list from the disease list,
		// each for a result.
		StartSupport.click(from, opener);
		Intent started = StartSupport.peek(from);
		Activity diseases = StartSupport.follow(from);
		StartSupport.pick(diseases, disease);
		Intent picked = StartSupport.peek(diseases);
		Activity periods = StartSupport.follow(diseases);
		StartSupport.pick(periods, period);
		// The period goes back to the disease list first, then the disease list's result goes back
		// to the first screen. The inner result must arrive before the outer one.
		StartSupport.handBack(periods, diseases, picked);
		StartSupport.handBack(diseases, from, started);
	}

	private static String groupName(ExpandableListView list, int group) {
		// The name is read from a freshly built group header view.
		View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) row.findViewById(R.id.name_id)).getText().toString();
	}

	/** Whether a row of the expanded list reads the text. */
	private static boolean shows(ExpandableListView list, String text) {
		// Only child rows are searched, not group headers, so a group name does not count as
		// shown.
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

	/**
	 * A depth-first walk that matches a TextView whose whole text equals the given text. Partial
	 * text does not match.
	 */
	private static boolean reads(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// Non-group views end the loop at once, and groups are searched child by child.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (reads(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
