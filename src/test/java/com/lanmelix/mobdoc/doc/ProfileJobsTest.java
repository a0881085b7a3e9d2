/*
 * Walks a signed-in doctor through the profile and settings screens under Robolectric and checks
 * two things after each step: what the screen shows and what the backend stored for MOBILE. Each
 * test signs in with signIn or signInVerified, starts a screen through StartSupport and follows
 * the intent it fires. It then returns the result with handBack, so the calling screen gets it as
 * it would from a real child screen. Chains of pickers are walked forward with walkPickers and
 * unwound with handBackAll. Photo flows write a picture file with StartSupport.photo before they
 * deliver the camera, gallery or crop result.
 */
package com.lanmelix.mobdoc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lanmelix.mobdoc.doc.StartSupport.click;
import static com.lanmelix.mobdoc.doc.StartSupport.follow;
import static com.lanmelix.mobdoc.doc.StartSupport.handBack;
import static com.lanmelix.mobdoc.doc.StartSupport.nextStarted;
import static com.lanmelix.mobdoc.doc.StartSupport.peek;
import static com.lanmelix.mobdoc.doc.StartSupport.pick;
import static com.lanmelix.mobdoc.doc.StartSupport.start;
import static com.lanmelix.mobdoc.doc.StartSupport.text;
import static com.lanmelix.mobdoc.doc.StartSupport.type;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.activity.DoctorInfoActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorMainActivity;
import com.lanmelix.mobdoc.doc.activity.EditAddressActivity;
import com.lanmelix.mobdoc.doc.activity.EditDepartPhoneActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.activity.DoctorVerifyActivity;
import com.lanmelix.mobdoc.doc.activity.ImgTxtServiceActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.activity.ModStateActivity;
import com.lanmelix.mobdoc.doc.activity.MoreOfConsultActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.activity.NoticeActivity;
import com.lanmelix.mobdoc.doc.activity.PhoneServiceActivity;
import com.lanmelix.mobdoc.doc.activity.PracticePlaceActivity;
import com.lanmelix.mobdoc.doc.activity.TreatDiseaseActivity;
import com.lanmelix.mobdoc.doc.fragment.DptSeekFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.fragment.VerifyFragment;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Patients;

/**
 * The profile and settings jobs a doctor does from the screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * The account every helper registers, logs in and reads back through Backend.getProfile, so
	 * all tests check the same stored profile.
	 */
	private static final String MOBILE = "13800000002";

	/**
	 * JUnit applies this rule around each test method, and every Backend call below runs inside
	 * it.
	 */
	@Rule
	public final TestRule backend = StartSupport.backend();

	@Test
	public void nameGoodAtAndExperienceEditedFromProfileCard() throws Exception {
		signIn();
		Activity card = start(DoctorInfoActivity.class);
		assertEquals("李医生", text(card, R.id.name_id));

		// peek reads the intent the tap started without taking it from the queue. follow then
		// opens that screen, and handBack needs the same intent to route the editor's result to
		// the card.
		click(card, R.id.name_layout_id);
		Intent toName = peek(card);
		Activity name = follow(card);
		assertEquals("李医生", text(name, R.id.common_edit_content_id));
		// A name of only spaces is refused with a toast, and the editor stays open for the next
		// try.
		type(name, R.id.common_edit_content_id, "  ");
		click(name, R.id.right_text_id);
		assertEquals(name.getString(R.string.common_input_name), ShadowToast.getTextOfLatestToast());
		type(name, R.id.common_edit_content_id, "王医生");
		click(name, R.id.right_text_id);
		// The saved name reaches the card only through the result that handBack delivers, so the
		// card check comes after it.
		handBack(name, card, toName);
		assertEquals("王医生", text(card, R.id.name_id));
		assertEquals("王医生", Backend.getProfile(MOBILE).getString("name"));

		edit(card, R.id.common_good_at_layout_id, "擅长肺癌的早期诊断与综合治疗");
		// The card cuts long text: the 14-character entry shows as its first 10 characters plus
		// three dots, while the backend keeps all 14.
		assertEquals("擅长肺癌的早期诊断与...", text(card, R.id.common_good_at_id));
		assertEquals("擅长肺癌的早期诊断与综合治疗", Backend.getProfile(MOBILE).getString("goodAt"));

		edit(card, R.id.common_experience_layout_id, "从医十年");
		assertEquals("从医十年", text(card, R.id.common_experience_id));
		assertEquals("从医十年", Backend.getProfile(MOBILE).getString("experience"));

		// The stored texts come back with the profile at the next login.
		assertEquals(MainActivity.class.getName(), login());
		// A fresh card after the second login can only show the stored texts if they came back
		// with the profile.
		Activity again = start(DoctorInfoActivity.class);
		assertEquals("王医生", text(again, R.id.name_id));
		assertEquals("从医十年", text(again, R.id.common_experience_id));
	}

	@Test
	public void jobTitleAndGenderPickedShowOnProfileCard() throws Exception {
		signIn();
		Activity card = start(DoctorInfoActivity.class);
		assertEquals("主治医师", text(card, R.id.occupation_id));
		click(card, R.id.title_layout_id);
		Intent toJobs = peek(card);
		Activity jobs = follow(card);
		// Row index 1 of the job-title list is the second title; picking it alone finishes the
		// picker.
		pick(jobs, 1);
		// settle lets queued work run, so the save request and the finish have happened before
		// isFinishing is checked.
		StartSupport.settle();
		assertTrue(jobs.isFinishing());
		handBack(jobs, card, toJobs);
		assertEquals("副主任医师", text(card, R.id.occupation_id));
		assertEquals("副主任医师", Backend.getProfile(MOBILE).getString("title"));

		assertEquals(card.getString(R.string.common_not_select), text(card, R.id.gender_id));
		// The gender row opens a dialog fragment tagged sex_pick on the card itself, not a new
		// screen, so no intent has to be followed.
		click(card, R.id.gender_layout_id);
		((FragmentActivity) card).getSupportFragmentManager().findFragmentByTag("sex_pick").getView()
				.findViewById(R.id.radio_id_1).performClick();
		StartSupport.settle();
		// The second radio button stands for female, and the backend stores that choice as gender
		// 0.
		assertEquals(card.getString(R.string.common_female), text(card, R.id.gender_id));
		assertEquals(0, Backend.getProfile(MOBILE).getInt("gender"));
	}

	@Test
	public void hospitalAndDepartmentChangedThroughPickers() throws Exception {
		signIn();
		Activity card = start(DoctorInfoActivity.class);
		assertEquals("上海市第一示范医院", text(card, R.id.hospital_id));
		click(card, R.id.hospital_layout_id);
		List<Activity> chain = new ArrayList<>();
		List<Intent> starts = new ArrayList<>();
		// Rows 2, 1 and 0 pick province, city and hospital in turn. The chain then holds five
		// screens (card, province, city, hospital, department) and starts holds the four intents
		// between them.
		Activity department = walkPickers(card, chain, starts, 2, 1, 0);
		// The department is searched for by name and chosen among the results.
		click(department, R.id.common_search_id);
		DptSeekFragment seek = StartSupport.fragment(department, DptSeekFragment.class);
		((EditText) seek.getView().findViewById(R.id.common_edit_text_id)).setText("儿");
		// The search runs after the typed text changes; settle lets the filtered list fill before
		// it is read.
		StartSupport.settle();
		ListView found = (ListView) seek.getView().findViewById(R.id.common_list_view_id);
		// Exactly one department name contains the typed character, so the result list has a
		// single row at position 0.
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		StartSupport.settle();
		assertTrue(department.isFinishing());
		// The results go back department to hospital to city to province to card; only then does
		// the card show the new hospital and department.
		handBackAll(chain, starts);
		assertEquals("深圳市示范医院", text(card, R.id.hospital_id));
		assertEquals("儿科", text(card, R.id.department_id));
		JSONObject stored = Backend.getProfile(MOBILE);
		assertEquals("深圳市示范医院", stored.getString("hospital"));
		assertEquals("儿科", stored.getString("department"));

		// The card's own department row changes only the department. Row 1 gives the surgical
		// department, stored with department id 502.
		click(card, R.id.department_layout_id);
		Intent toOwn = peek(card);
		Activity own = follow(card);
		pick(own, 1);
		StartSupport.settle();
		handBack(own, card, toOwn);
		assertEquals("外科", text(card, R.id.department_id));
		assertEquals(502, Backend.getProfile(MOBILE).getInt("departmentId"));
	}

	@Test
	public void workingStateChosenIsSentAndShownNextTime() throws Exception {
		signIn();
		// A controller, rather than start, is used so that after the tap finishes the screen the
		// test can take it through pause, stop and destroy before reading the backend.
		ActivityController<ModStateActivity> controller = Robolectric.buildActivity(ModStateActivity.class).setup();
		ModStateActivity state = controller.get();
		// With a fresh profile the free button starts checked.
		assertEquals(R.id.free_id, ((RadioGroup) state.findViewById(R.id.common_radio_group_id)).getCheckedRadioButtonId());
		click(state, R.id.busy_id);
		assertTrue(state.isFinishing());
		controller.pause().stop().destroy();
		// The busy choice is stored as state 2, and a new instance of the screen reads it back as
		// checked.
		assertEquals(2, Backend.getProfile(MOBILE).getInt("state"));
		Activity again = start(ModStateActivity.class);
		assertEquals(R.id.busy_id, ((RadioGroup) again.findViewById(R.id.common_radio_group_id)).getCheckedRadioButtonId());
	}

	@Test
	public void consultFeesAskUnverifiedDoctorToVerify() throws Exception {
		signIn();
		Activity phone = start(PhoneServiceActivity.class);
		// For a doctor not yet verified, the fee tap shows the verify dialog instead of saving, so
		// the stored fee stays 0.
		click(phone, R.id.fee2);
		confirmVerify(phone);
		assertEquals(0, Backend.getProfile(MOBILE).getInt("telephoneAskFees"));
	}

	@Test
	public void verifiedDoctorSetsConsultFeesButNoLongerEditsName() throws Exception {
		signInVerified();
		// Once verified, the name can no longer be edited from the profile card.
		Activity card = start(DoctorInfoActivity.class);
		assertEquals(card.getString(R.string.has_verified), text(card, R.id.verify_id));
		// Clears any start already queued, so the null check below sees only what the name row tap
		// started.
		nextStarted();
		click(card, R.id.name_layout_id);
		// Null means the tap on the name row started no editor once the doctor is verified.
		assertNull(nextStarted());
		Activity phone = start(PhoneServiceActivity.class);
		click(phone, R.id.fee2);
		assertEquals(R.id.fee2, ((RadioGroup) phone.findViewById(R.id.fee_group)).getCheckedRadioButtonId());
		// The second phone fee option is saved as 200 as soon as it is checked.
		assertEquals(200, Backend.getProfile(MOBILE).getInt("telephoneAskFees"));
		click(phone, R.id.fee4);
		assertEquals(R.id.fee4, ((RadioGroup) phone.findViewById(R.id.fee_group)).getCheckedRadioButtonId());
		// The fourth option turns telephone consulting off, stored as 0 in allowTelephoneAskInd.
		assertEquals(0, Backend.getProfile(MOBILE).getInt("allowTelephoneAskInd"));

		Activity photo = start(ImgTxtServiceActivity.class);
		click(photo, R.id.fee3);
		assertEquals(R.id.fee3, ((RadioGroup) photo.findViewById(R.id.fee_group)).getCheckedRadioButtonId());
		// The third photo fee option stores 78, and a newly started screen shows that option
		// checked.
		assertEquals(78, Backend.getProfile(MOBILE).getInt("photoAskFees"));
		assertEquals(R.id.fee3, ((RadioGroup) start(ImgTxtServiceActivity.class).findViewById(R.id.fee_group))
				.getCheckedRadioButtonId());
	}

	@Test
	public void customPhotoFeeOutOfRangeIsRefusedAndInRangeTurnsTheServiceOn() throws Exception {
		signInVerified();
		Activity photo = start(ImgTxtServiceActivity.class);
		click(photo, R.id.define_fee_layout_id);
		Intent started = peek(photo);
		Activity custom = follow(photo);
		// A fee of 600 is above the limit. The maximum tip is shown and nothing is saved, so
		// photoAskFees stays 0.
		type(custom, R.id.fee_id, "600");
		click(custom, R.id.right_text_id);
		assertEquals(custom.getString(R.string.consult_fees_max_tip2), ShadowToast.getTextOfLatestToast());
		assertEquals(0, Backend.getProfile(MOBILE).getInt("photoAskFees"));
		// A fee of 30 is within range. The screen finishes, the photo screen shows it per time,
		// and photoAskInd becomes 1, which switches the service on.
		type(custom, R.id.fee_id, "30");
		click(custom, R.id.right_text_id);
		assertTrue(custom.isFinishing());
		handBack(custom, photo, started);
		assertEquals("30元/次", text(photo, R.id.fee_id));
		assertEquals(30, Backend.getProfile(MOBILE).getInt("photoAskFees"));
		assertEquals(1, Backend.getProfile(MOBILE).getInt("photoAskInd"));
	}

	@Test
	public void consultRecommendationTurnedOnKeepsThroughTheProfileSync() throws Exception {
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		assertEquals(MainActivity.class.getName(), StartSupport.login(MOBILE, "abc123"));
		Activity consult = start(OnlineConsultActivity.class);
		// Clears starts queued while the consult screen opened, so the next started intent is the
		// one the tap below fires.
		nextStarted();
		click(consult, R.id.right_text_id);
		// The right-hand text opens the consult settings screen. It is launched from that intent,
		// and its recommend switch is turned on.
		click(StartSupport.launch(Shadows.shadowOf(consult).getNextStartedActivity()), R.id.recommend_open_id);
		// The main screen's first start fetches the profile again; the switch keeps what the server holds.
		start(MainActivity.class);
		StartSupport.settle();
		assertTrue(start(MoreOfConsultActivity.class).findViewById(R.id.recommend_open_id).isSelected());
		// The QR card address is the backend base URL, the card page path and the profile's uuid
		// as doctorId.
		assertEquals(Backend.getBaseUrl() + "app/page/doctor-home/card?doctorId=" + Backend.getProfile(MOBILE).getString("uuid"),
				AppManager.getInstance().getUserManager().getDoctor().getQrcodeCard());
	}

	@Test
	public void treatedDiseasesAllSelectedAndSaved() throws Exception {
		signIn();
		Activity diseases = start(TreatDiseaseActivity.class);
		StartSupport.settle();
		assertEquals(diseases.getString(R.string.common_all), text(diseases, R.id.common_all_id));
		// Tapping the container selects every disease and says so in a toast.
		click(diseases, R.id.container_id);
		assertEquals(diseases.getString(R.string.selected_all), ShadowToast.getTextOfLatestToast());
		click(diseases, R.id.right_text_id);
		assertEquals(diseases.getString(R.string.common_save_successed), ShadowToast.getTextOfLatestToast());
		// The backend stores the selected disease ids as a JSON array. Here all five ids, 1 to 5,
		// are stored in order.
		assertEquals("[1,2,3,4,5]", selectedDiseases());

		Activity again = start(TreatDiseaseActivity.class);
		StartSupport.settle();
		// On the next start all are already selected, so the toggle offers to cancel the
		// selection.
		assertEquals(again.getString(R.string.cancel_select_all_disease), text(again, R.id.common_all_id));
	}

	@Test
	public void announcementPostedToPatients() throws Exception {
		signIn();
		Activity notice = start(NoticeActivity.class);
		// Sending empty content is refused with a toast, and the screen stays open.
		click(notice, R.id.common_send_id);
		assertEquals(notice.getString(R.string.common_need_content), ShadowToast.getTextOfLatestToast());
		type(notice, R.id.common_edit_text_id, "本周五下午停诊");
		// The counter shows the characters left: the text has 7 characters, and 93 remain.
		assertEquals(notice.getString(R.string.text_num_watch_text, 93), text(notice, R.id.text_num_watcher));
		click(notice, R.id.common_send_id);
		assertEquals(notice.getString(R.string.common_send_notice_success), ShadowToast.getTextOfLatestToast());
		assertTrue(notice.isFinishing());
		// The new notice is the first entry of the profile's notices array.
		assertEquals("本周五下午停诊", Backend.getProfile(MOBILE).getJSONArray("notices").getString(0));
	}

	@Test
	public void practicePlaceAddedEditedAndDeleted() throws Exception {
		signIn();
		Activity places = start(PracticePlaceActivity.class);
		StartSupport.settle();
		// rows counts only data rows. In every check here, the list has one more row than the
		// workPlaces array: 1 for 0, 2 for 1, and 1 again after the delete.
		assertEquals(1, rows(places));

		click(places, R.id.right_text_id);
		Intent toAdd = peek(places);
		Activity add = follow(places);
		// Saving before a hospital is chosen is refused with a toast, and the add screen stays
		// open.
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.require_hospital_info), ShadowToast.getTextOfLatestToast());
		click(add, R.id.hospital_id);
		List<Activity> chain = new ArrayList<>();
		List<Intent> starts = new ArrayList<>();
		// Rows 3, 0 and 0 choose province, city and hospital; the department picker that comes
		// back is then set to row 1, the surgical department.
		Activity department = walkPickers(add, chain, starts, 3, 0, 0);
		pick(department, 1);
		assertTrue(department.isFinishing());
		handBackAll(chain, starts);
		assertEquals("杭州市第一示范医院", shown(add, R.id.hospital_id, R.id.common_right_id));
		assertEquals("外科", shown(add, R.id.department_id, R.id.common_right_id));
		click(add, R.id.right_text_id);
		assertEquals(add.getString(R.string.common_success_to_add), ShadowToast.getTextOfLatestToast());
		handBack(add, places, toAdd);
		StartSupport.settle();
		assertEquals(2, rows(places));
		assertEquals(1, Backend.getProfile(MOBILE).getJSONArray("workPlaces").length());

		ListView list = (ListView) places.findViewById(R.id.common_list_view_id);
		// Positions passed to performItemClick include header views. Data row 1, the added place,
		// is offset by the header count to get its position.
		int row = 1 + list.getHeaderViewsCount();
		// The tap opens the place in an editor, whose hospital matches the place added above.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		Intent toEdit = peek(places);
		Activity edit = follow(places);
		assertEquals("杭州市第一示范医院", shown(edit, R.id.hospital_id, R.id.common_right_id));
		click(edit, R.id.department_id);
		Intent toOther = peek(edit);
		Activity other = follow(edit);
		// Row 3 of the department picker is the pediatric department, which the update then stores
		// on workPlaces entry 0.
		pick(other, 3);
		handBack(other, edit, toOther);
		assertEquals("儿科", shown(edit, R.id.department_id, R.id.common_right_id));
		click(edit, R.id.right_text_id);
		assertEquals(edit.getString(R.string.common_success_to_update), ShadowToast.getTextOfLatestToast());
		handBack(edit, places, toEdit);
		assertEquals("儿科", Backend.getProfile(MOBILE).getJSONArray("workPlaces").getJSONObject(0).getString("departmentName"));

		// The same row is tapped again, and this time the delete button of the opened screen is
		// used.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		Intent toDelete = peek(places);
		Activity delete = follow(places);
		click(delete, R.id.common_delete_id);
		assertEquals(delete.getString(R.string.common_delete_success), ShadowToast.getTextOfLatestToast());
		handBack(delete, places, toDelete);
		StartSupport.settle();
		assertEquals(1, rows(places));
		assertEquals(0, Backend.getProfile(MOBILE).getJSONArray("workPlaces").length());
	}

	@Test
	public void avatarTakenWithCameraOnProfileCardAndPickedFromGalleryOnHomePage() throws Exception {
		signIn();
		// Camera and storage permissions are granted first, so the picture menus start the camera
		// and gallery instead of asking.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity card = start(DoctorInfoActivity.class);
		click(card, R.id.avatar_id);
		// On the profile card's menu, btn_id_0 takes a camera photo; on the home page, btn_id_2
		// below opens the gallery.
		option(card, R.id.btn_id_0);
		String first = avatarByCamera(card);

		Activity home = start(DoctorMainActivity.class);
		click(home, R.id.avatar_id);
		option(home, R.id.btn_id_2);
		Intent gallery = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery result carries the address of the media store entry that galleryPhoto
		// created, and crop and upload follow from it.
		Shadows.shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto(home)));
		cropped(home);
		String second = Backend.getProfile(MOBILE).getString("headIconPath");
		// The second upload must give a new file address, so the gallery photo replaced the camera
		// one rather than keeping it.
		assertTrue(!second.equals(first) && second.matches("https://.*/files/[0-9]+\\.jpg"));
		assertEquals(second, AppManager.getInstance().getUserInfo().getUserProfile().getHeadIconPath());
	}

	@Test
	public void departmentPhoneAndOutpatientAddressChecksAndSaves() throws Exception {
		signIn();
		Activity phone = start(EditDepartPhoneActivity.class);
		click(phone, R.id.right_text_id);
		assertEquals(phone.getString(R.string.require_depart_phone), ShadowToast.getTextOfLatestToast());
		// A number with a dash and too few digits is refused as not a room phone number; 11 digits
		// only are accepted below.
		type(phone, R.id.common_edit_content_id, "021-6543");
		click(phone, R.id.right_text_id);
		assertEquals(phone.getString(R.string.input_room_phone_number), ShadowToast.getTextOfLatestToast());
		type(phone, R.id.common_edit_content_id, "02165432100");
		click(phone, R.id.right_text_id);
		assertTrue(phone.isFinishing());
		assertEquals("02165432100", Backend.getProfile(MOBILE).getString("dptPhone"));

		Activity address = start(EditAddressActivity.class);
		click(address, R.id.common_send_id);
		assertEquals(address.getString(R.string.require_province), ShadowToast.getTextOfLatestToast());
		click(address, R.id.common_province_id);
		Intent toProvince = peek(address);
		Activity province = follow(address);
		// Province row 2 and then city row 1 give the city stored as outpatientCityId 67.
		pick(province, 2);
		handBack(province, address, toProvince);
		click(address, R.id.common_city_id);
		Intent toCity = peek(address);
		Activity city = follow(address);
		pick(city, 1);
		handBack(city, address, toCity);
		assertEquals("深圳市", ((TextView) address.findViewById(R.id.common_city_id).findViewById(R.id.common_right_id))
				.getText().toString());
		type(address, R.id.common_edit_text_id, "深南大道1号");
		click(address, R.id.common_send_id);
		assertTrue(address.isFinishing());
		JSONObject stored = Backend.getProfile(MOBILE);
		assertEquals(67, stored.getInt("outpatientCityId"));
		assertEquals("深南大道1号", stored.getString("outpatientAddress"));
	}

	@Test
	public void homePageFromMeTabShowsFansTextsAndPlacesAndEditsGoodAt() throws Exception {
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		// One patient is added for this doctor, so the home page shows 1 fan.
		Backend.area(Patients.class).addPatient(MOBILE, "王患者", "13900000021");
		assertEquals(MainActivity.class.getName(), login());
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		// The fourth bottom button opens the me tab. nextStarted then clears any start queued so
		// far.
		click(main, R.id.btn_id_3);
		nextStarted();
		// The me page is a child fragment tagged user inside the first fragment of the main
		// screen.
		main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("user")
				.getView().findViewById(R.id.common_my_main_page).performClick();
		// The home page start is read from the application shadow, not the main screen's shadow,
		// and then launched.
		Activity home = StartSupport.launch(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(home instanceof DoctorMainActivity);
		assertEquals("李医生", text(home, R.id.name_id));
		// Each counter shows the number, a line break and its label.
		assertEquals("1\n粉丝", text(home, R.id.common_follow_id));
		assertEquals("0\n浏览量", text(home, R.id.pv_id));
		// The first child of the practice places box joins the hospital and department with a
		// space.
		assertEquals("上海市第一示范医院 内科", ((TextView) ((ViewGroup) home.findViewById(R.id.practices_place_id)).getChildAt(0))
				.getText().toString());

		edit(home, R.id.common_good_at_layout_id, "擅长肺癌的早期诊断与综合治疗");
		// Unlike the profile card, the home page shows the good-at text in full.
		assertEquals("擅长肺癌的早期诊断与综合治疗", text(home, R.id.common_good_at_id));
		assertEquals("擅长肺癌的早期诊断与综合治疗", Backend.getProfile(MOBILE).getString("goodAt"));
		click(home, R.id.practices_place_layout_id);
		assertEquals(PracticePlaceActivity.class.getName(), nextStarted());

		// Shared through the share stand-in, to the platform picked on its panel.
		click(home, R.id.right_text_id);
		// Item 0 of the share panel dialog picks the platform; settle lets the share be posted.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StartSupport.settle();
		List<SocializeEntity> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares();
		// Only the last posted share is checked: its title carries the doctor's name, and its link
		// ends with the profile's uuid.
		assertEquals("李医生的名片", shares.get(shares.size() - 1).getTitle());
		assertTrue(shares.get(shares.size() - 1).getTargetUrl().endsWith("?doctorId=" + Backend.getProfile(MOBILE).getString("uuid")));
		click(home, R.id.common_detail_id);
		assertEquals(DoctorInfoActivity.class.getName(), nextStarted());
	}

	@Test
	public void certificatesResubmittedFromProfileCardAreStoredAndAwaitReview() throws Exception {
		signIn();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity card = start(DoctorInfoActivity.class);
		click(card, R.id.verify_layout_id);
		FragmentActivity verify = (FragmentActivity) follow(card);
		// The staff card with the camera, the qualification certificate from the gallery.
		click(verify, R.id.common_layout_id0, R.id.common_image_view_id);
		// In the upload_image menu btn_id_1 starts the camera and btn_id_2 the gallery, unlike the
		// avatar menu, where btn_id_0 is the camera.
		verify.getSupportFragmentManager().findFragmentByTag("upload_image").getView().findViewById(R.id.btn_id_1).performClick();
		StartSupport.settle();
		Intent camera = Shadows.shadowOf(verify).getNextStartedActivityForResult().intent;
		// The camera result carries no data, so the picture has to be on disk at the path the
		// screen reads before the result arrives.
		StartSupport.photo(AppUtils.getHeadPicDirPath() + "big_avatar105.jpg");
		Shadows.shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, null);
		click(verify, R.id.common_layout_id2, R.id.common_image_view_id);
		verify.getSupportFragmentManager().findFragmentByTag("upload_image").getView().findViewById(R.id.btn_id_2).performClick();
		StartSupport.settle();
		Intent gallery = Shadows.shadowOf(verify).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Shadows.shadowOf(verify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto(verify)));
		click(verify, R.id.right_text_id);
		assertTrue(verify.isFinishing());

		JSONObject stored = Backend.getProfile(MOBILE);
		// Resubmitting sets verification to 0, and the unused certification slot stays an empty
		// string.
		assertEquals(0, stored.getInt("verification"));
		assertTrue(stored.getString("staffCardPath").matches("https://.*/files/[0-9]+\\.jpg"));
		assertTrue(stored.getString("qualificationPath").matches("https://.*/files/[0-9]+\\.jpg"));
		assertEquals("", stored.getString("certificationPath"));
		// The addresses the uploads gave are kept for the next start.
		assertEquals(stored.getString("staffCardPath"), AppManager.getInstance().getUserPrefs().getString("staffCardPath"));
		assertEquals(stored.getString("qualificationPath"), AppManager.getInstance().getUserPrefs().getString("qualificationPath"));
	}

	@Test
	public void avatarChangedFromMeTab() throws Exception {
		signIn();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FragmentActivity main = (FragmentActivity) start(MainActivity.class);
		click(main, R.id.btn_id_3);
		nextStarted();
		Fragment me = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("user");
		me.getView().findViewById(R.id.user_avatar_id).performClick();
		StartSupport.settle();
		UploadAvatarFragment menu = null;
		// Every child fragment is checked, and the last UploadAvatarFragment found is kept as the
		// menu.
		for (Fragment shown : me.getChildFragmentManager().getFragments()) {
			menu = shown instanceof UploadAvatarFragment ? (UploadAvatarFragment) shown : menu;
		}
		assertEquals(main.getString(R.string.common_take_camera_photo), ((TextView) menu.getView().findViewById(R.id.btn_id_0)).getText().toString());
		menu.getView().findViewById(R.id.btn_id_0).performClick();
		StartSupport.settle();
		// The camera photo goes through crop and upload just as on the profile card.
		avatarByCamera(main);
	}

	// ---------------------------------------------------------------- helpers

	/** A picture the gallery holds: its address in the media store. */
	/**
	 * From the screen that opened the province picker, picks the rows of the province, city and
	 * hospital pickers in turn; returns the department picker. chain gets each screen from the first
	 * on, and starts the intent that started the next one.
	 */
	private static Activity walkPickers(Activity from, List<Activity> chain, List<Intent> starts, int... rows)
			throws Exception {
		// chain starts with the calling screen, so chain.get(i) was started by starts.get(i - 1).
		chain.add(from);
		for (int row : rows) {
			starts.add(peek(from));
			from = follow(from);
			chain.add(from);
			// Picking a row makes that picker start the next one, which the next loop pass peeks
			// and follows.
			pick(from, row);
		}
		// The department picker is opened but left unpicked, so the caller can pick a row or
		// search.
		starts.add(peek(from));
		from = follow(from);
		chain.add(from);
		return from;
	}

	/** Hands each picker's result back down the chain, from the last to the first screen. */
	private static void handBackAll(List<Activity> chain, List<Intent> starts) throws Exception {
		// Walks from the deepest screen back to the first. With five screens the calls are 4 to 3,
		// 3 to 2, 2 to 1 and 1 to 0; a screen gets its child's result before it hands its own
		// back.
		for (int i = chain.size() - 1; i > 0; i--) {
			handBack(chain.get(i), chain.get(i - 1), starts.get(i - 1));
		}
	}

	/**
	 * Inserts a JPEG entry into the media store and returns its content address, as a gallery pick
	 * would.
	 */
	private static Uri galleryPhoto(Activity activity) throws Exception {
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		// A file is written at the path the app resolves from that address, so the screen can read
		// the picked picture.
		StartSupport.photo(AppUtils.getRealPathFromUri(activity, uri));
		return uri;
	}

	/** Opens the text editor of the screen's row, saves the text and hands the result back. */
	private static void edit(Activity screen, int row, String content) throws Exception {
		click(screen, row);
		// The intent is kept before follow, because handBack needs it to return the editor's
		// result.
		Intent started = peek(screen);
		Activity editor = follow(screen);
		type(editor, R.id.common_edit_content_id, content);
		click(editor, R.id.right_text_id);
		handBack(editor, screen, started);
	}

	/** The screen asks to verify first; the dialog's confirm opens the verification screen. */
	static void confirmVerify(Activity screen) throws Exception {
		// The verify dialog is taken as the first fragment the screen holds.
		Fragment dialog = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
		assertTrue(dialog instanceof VerifyFragment);
		dialog.getView().findViewById(R.id.common_confirm_id).performClick();
		assertEquals(DoctorVerifyActivity.class.getName(), nextStarted());
	}

	/** Taps the option of the picture menu the screen shows. */
	private static void option(Activity activity, int id) throws Exception {
		((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)).getView()
				.findViewById(id).performClick();
		// settle lets the option start its camera, gallery or crop request before the caller reads
		// it.
		StartSupport.settle();
	}


	/** The system crop screen the avatar went to writes its result, and the upload runs. */
	/**
	 * Takes the photo for the camera that the screen started and crops it; returns the head icon,
	 * which the backend and the app then both hold.
	 */
	private static String avatarByCamera(Activity screen) throws Exception {
		// Takes the camera request the picture menu queued, which has to be an image capture.
		Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture is written to the big avatar path before the result arrives, since the
		// result carries no data.
		StartSupport.photo(AppUtils.getBigAvatarPath());
		Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		cropped(screen);
		// After crop and upload, the backend's head icon must be an uploaded file address, and the
		// app's profile holds the same value.
		String icon = Backend.getProfile(MOBILE).getString("headIconPath");
		assertTrue(icon.matches("https://.*/files/[0-9]+\\.jpg"));
		assertEquals(icon, AppManager.getInstance().getUserInfo().getUserProfile().getHeadIconPath());
		return icon;
	}

	/**
	 * Expects the crop request the app sends after a camera or gallery picture. It writes the
	 * small avatar file, returns the result and settles so the upload finishes.
	 */
	private static void cropped(Activity activity) throws Exception {
		Intent crop = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		StartSupport.photo(AppUtils.getSmallAvatarPath());
		Shadows.shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		StartSupport.settle();
	}

	/** The text of the view inside the given part of the screen. */
	private static String shown(Activity activity, int layout, int id) {
		return ((TextView) activity.findViewById(layout).findViewById(id)).getText().toString();
	}

	private static int rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.common_list_view_id);
		// Header and footer views sit in the adapter count, so they are taken off to leave only
		// data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String selectedDiseases() throws Exception {
		// The array text is compared whole, so both the ids and their order matter.
		return Backend.getProfile(MOBILE).getJSONArray("diseases").toString();
	}

	/** Registers MOBILE, completes the profile, logs in and lets the main screen fetch the profile. */
	private static void signIn() throws Exception {
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		assertEquals(MainActivity.class.getName(), login());
	}

	/** As signIn, the backend having verified the doctor before the main screen fetches the profile. */
	private static void signInVerified() throws Exception {
		StartSupport.register(MOBILE, "abc123");
		StartSupport.completeProfile();
		// Verification is set before login, so the profile that the main screen fetches already
		// shows the doctor as verified.
		Backend.setVerification(MOBILE, 1);
		assertEquals(MainActivity.class.getName(), login());
	}

	/** Logs in; when that opens the main screen, lets it fetch the profile. Returns the screen opened. */
	private static String login() throws Exception {
		String opened = StartSupport.login(MOBILE, "abc123");
		// Only when login opened the main screen is it started and settled, so its profile fetch
		// runs.
		if (MainActivity.class.getName().equals(opened)) {
			start(MainActivity.class);
			StartSupport.settle();
			// Takes whatever the main screen started, so later nextStarted and peek calls in a
			// test see only their own starts.
			nextStarted();
		}
		return opened;
	}
}
