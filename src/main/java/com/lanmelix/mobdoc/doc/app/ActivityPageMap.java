/*
 * Maps a class's fully qualified name to a fixed page label by the hash code of that name. The
 * single instance is built while the class loads, and its constructor fills the static table once.
 * getPageName then hashes the string a caller passes and returns the stored label, or null.
 * Because keys are hash codes rather than names, a lookup works only with the exact string
 * Class.getName() gives. Several classes can share one label.
 */
package com.lanmelix.mobdoc.doc.app;

import android.util.SparseArray;

import com.lanmelix.mobdoc.doc.activity.AddCustomTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddEduActivity;
import com.lanmelix.mobdoc.doc.activity.AddFastReplyActivity;
import com.lanmelix.mobdoc.doc.activity.AddInHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.AddNewChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddOpTplFromComActivity;
import com.lanmelix.mobdoc.doc.activity.AddOpTplFromTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.AddRadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddRawFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddScheduleActivity;
import com.lanmelix.mobdoc.doc.activity.AddTeamActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyFollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromMyRadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.AddTplFromRadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.ArticleInfoActivity;
import com.lanmelix.mobdoc.doc.activity.BaseTPTemplateActivity;
import com.lanmelix.mobdoc.doc.activity.BonusActivity;
import com.lanmelix.mobdoc.doc.activity.ChangePlanActivity;
import com.lanmelix.mobdoc.doc.activity.ChatActivity;
import com.lanmelix.mobdoc.doc.activity.ChatEduTabActivity;
import com.lanmelix.mobdoc.doc.activity.ChmTplActivity;
import com.lanmelix.mobdoc.doc.activity.ComEduTabActivity;
import com.lanmelix.mobdoc.doc.activity.ComExamTpActivity;
import com.lanmelix.mobdoc.doc.activity.CompleteInfoActivity;
import com.lanmelix.mobdoc.doc.activity.CreatePatientActivity;
import com.lanmelix.mobdoc.doc.activity.CustomTplInfoActivity;
import com.lanmelix.mobdoc.doc.activity.CustomTplListActivity;
import com.lanmelix.mobdoc.doc.activity.DataTrackActivity;
import com.lanmelix.mobdoc.doc.activity.DoctorMainActivity;
import com.lanmelix.mobdoc.doc.activity.EduMainActivity;
import com.lanmelix.mobdoc.doc.activity.ExamActivity;
import com.lanmelix.mobdoc.doc.activity.ExamInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ExamTpInfoActivity;
import com.lanmelix.mobdoc.doc.activity.FastReplyActivity;
import com.lanmelix.mobdoc.doc.activity.FollowTplActivity;
import com.lanmelix.mobdoc.doc.activity.FriendshipApplyActivity;
import com.lanmelix.mobdoc.doc.activity.GroupChatActivity;
import com.lanmelix.mobdoc.doc.activity.GroupManagerActivity;
import com.lanmelix.mobdoc.doc.activity.InCheckingActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.InHospitalInfoActivity;
import com.lanmelix.mobdoc.doc.activity.MobileConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.ModGroupActivity;
import com.lanmelix.mobdoc.doc.activity.ModStateActivity;
import com.lanmelix.mobdoc.doc.activity.ModifyPswActivity;
import com.lanmelix.mobdoc.doc.activity.MyTeamActivity;
import com.lanmelix.mobdoc.doc.activity.NoteActivity;
import com.lanmelix.mobdoc.doc.activity.NoticeActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultActivity;
import com.lanmelix.mobdoc.doc.activity.OnlineConsultInfoActivity;
import com.lanmelix.mobdoc.doc.activity.OperationTplActivity;
import com.lanmelix.mobdoc.doc.activity.PatientCardActivity;
import com.lanmelix.mobdoc.doc.activity.PhoneServiceActivity;
import com.lanmelix.mobdoc.doc.activity.PostDocInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditChmPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditOperationPlanActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditRadioActivity;
import com.lanmelix.mobdoc.doc.activity.PtnEditScheduleActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.PtnInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnManageActivity;
import com.lanmelix.mobdoc.doc.activity.PtnSubscribeInfoActivity;
import com.lanmelix.mobdoc.doc.activity.PtnSubscribeListActivity;
import com.lanmelix.mobdoc.doc.activity.PtnTreatPlanActivity;
import com.lanmelix.mobdoc.doc.activity.RadioTplActivity;
import com.lanmelix.mobdoc.doc.activity.RegisterActivity;
import com.lanmelix.mobdoc.doc.activity.ScheduleTimeActivity;
import com.lanmelix.mobdoc.doc.activity.SelectCustomTplActivity;
import com.lanmelix.mobdoc.doc.activity.SelectInHosPatientActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.activity.TeamDetailActivity;
import com.lanmelix.mobdoc.doc.activity.ViewChemoPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewFollowPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewOperationPlanActivity;
import com.lanmelix.mobdoc.doc.activity.ViewRadioPlanActivity;
import com.lanmelix.mobdoc.doc.activity.VirtualPatientActivity;
import com.lanmelix.mobdoc.doc.fragment.AddNoteMenuFragment;
import com.lanmelix.mobdoc.doc.request.UpdatePasswordRequest;

/**
 * 用于页面的统计.
 */
public final class ActivityPageMap {
	
	/**
	 * Created by the static initializer when the class first loads, so the table is already full
	 * by the time getInstance can return it.
	 */
	private static ActivityPageMap instance = new ActivityPageMap();
	
	/**
	 * Static but assigned in the constructor, so it must keep no initializer. Static fields
	 * initialize in textual order, so an initializer here would run after the constructor above
	 * and replace the filled table.
	 */
	private static SparseArray<String> pageNames;

	/**
	 * Private, so only the field above creates an instance; every entry added here goes into the
	 * static table that getPageName reads.
	 */
	private ActivityPageMap(){
		// An int-keyed SparseArray avoids boxing the hash codes. append is fastest when each key
		// is larger than all earlier ones; any call whose key is not falls back to a sorted
		// insert. Appending a key that is already present replaces its value, so a class listed
		// twice keeps its last label.
		pageNames = new SparseArray<String>();
		// Each key is the hash of getName(), the package-qualified name. So
		// getPageName(RegisterActivity.class.getName()) returns "register", while the simple name
		// "RegisterActivity" hashes differently and normally finds nothing.
		pageNames.append(RegisterActivity.class.getName().hashCode(), "register");
		pageNames.append(CompleteInfoActivity.class.getName().hashCode(), "complete_profile");
		pageNames.append(PostDocInfoActivity.class.getName().hashCode(), "certificate");
		pageNames.append(InCheckingActivity.class.getName().hashCode(), "verify");
		pageNames.append(AddPatientActivity.class.getName().hashCode(), "QRcode");
		pageNames.append(ChatActivity.class.getName().hashCode(), "comm_details");
		pageNames.append(AddPatientActivity.class.getName().hashCode(), "add_patient_method");
		pageNames.append(FastReplyActivity.class.getName().hashCode(), "quickReply");
		pageNames.append(AddFastReplyActivity.class.getName().hashCode(), "quickReply_adding");
		// This label and the next are the same, so two classes report as one page; keys must
		// differ, labels need not.
		pageNames.append(ChatEduTabActivity.class.getName().hashCode(), "education");
		pageNames.append(ComEduTabActivity.class.getName().hashCode(), "education");
		pageNames.append(EduMainActivity.class.getName().hashCode(), "education_details");
		pageNames.append(AddEduActivity.class.getName().hashCode(), "education_add");
		pageNames.append(PtnInfoActivity.class.getName().hashCode(), "patientInfo");
		pageNames.append(NoteActivity.class.getName().hashCode(), "doctor_note");
		// Keys are not limited to activities: any class whose name a caller passes can be listed,
		// as this entry from the fragment package and the request class further down show.
		pageNames.append(AddNoteMenuFragment.class.getName().hashCode(), "doctor_note_add");
		pageNames.append(PtnTreatPlanActivity.class.getName().hashCode(), "patient_data_tracking");
		pageNames.append(ViewChemoPlanActivity.class.getName().hashCode(), "treatment_chemo_plan_details");
		pageNames.append(ViewRadioPlanActivity.class.getName().hashCode(), "treatment_radio_plan_details");
		pageNames.append(PtnEditChmPlanActivity.class.getName().hashCode(), "treatment_chemo_plan_edit");
		pageNames.append(PtnEditRadioActivity.class.getName().hashCode(), "treatment_radio_plan_edit");
		pageNames.append(ChangePlanActivity.class.getName().hashCode(), "treatment_plan_change");
		pageNames.append(ExamActivity.class.getName().hashCode(), "exam");
		pageNames.append(ExamInfoActivity.class.getName().hashCode(), "exam_details");
		pageNames.append(GroupManagerActivity.class.getName().hashCode(), "group_manage");
		pageNames.append(ModGroupActivity.class.getName().hashCode(), "group_change");
		// ModifyPswActivity below gets the same label, so a lookup with either class name yields
		// "password_change".
		pageNames.append(UpdatePasswordRequest.class.getName().hashCode(), "password_change");
		pageNames.append(BaseTPTemplateActivity.class.getName().hashCode(), "treatment_template");
		pageNames.append(ChmTplActivity.class.getName().hashCode(), "treatment_chemo_template_cat");
		pageNames.append(RadioTplActivity.class.getName().hashCode(), "treatment_radio_template_cat");
		pageNames.append(ComExamTpActivity.class.getName().hashCode(), "exam_template");
		pageNames.append(AddScheduleActivity.class.getName().hashCode(), "new_calendar");
		pageNames.append(ViewFollowPlanActivity.class.getName().hashCode(), "FUPdetails");
		pageNames.append(PtnEditFollowPlanActivity.class.getName().hashCode(), "FUPedit");
		pageNames.append(ModStateActivity.class.getName().hashCode(), "state_setting");
		pageNames.append(BonusActivity.class.getName().hashCode(), "score_history");
		pageNames.append(ModifyPswActivity.class.getName().hashCode(), "password_change");
		pageNames.append(ExamTpInfoActivity.class.getName().hashCode(), "exam_template_details");
		pageNames.append(ScheduleTimeActivity.class.getName().hashCode(), "my_calendar");
		pageNames.append(PtnEditScheduleActivity.class.getName().hashCode(), "calendar_edit");
		pageNames.append(FollowTplActivity.class.getName().hashCode(), "FUPtemplate");
		pageNames.append(AddRawFollowTplActivity.class.getName().hashCode(), "FUPtemplate_add");
		pageNames.append(AddNewChmTplActivity.class.getName().hashCode(), "treatment_chemo_template_add");
		pageNames.append(AddRadioTplActivity.class.getName().hashCode(), "treatment_radio_template_add");
		pageNames.append(AddTplFromChmTplActivity.class.getName().hashCode(), "treatment_chemo_template_details_common");
		pageNames.append(AddTplFromMyChmTplActivity.class.getName().hashCode(), "treatment_chemo_template_details_private");
		pageNames.append(AddTplFromRadioTplActivity.class.getName().hashCode(), "treatment_radio_template_details_common");
		pageNames.append(AddTplFromMyRadioTplActivity.class.getName().hashCode(), "treatment_radio_template_details_private");
		pageNames.append(DataTrackActivity.class.getName().hashCode(), "data_tracking");
		pageNames.append(ViewOperationPlanActivity.class.getName().hashCode(), "surgery_plan_details");
		pageNames.append(PtnEditOperationPlanActivity.class.getName().hashCode(), "treatment_surgery_plan_edit");
		pageNames.append(OperationTplActivity.class.getName().hashCode(), "surgery_template_cat");
		pageNames.append(AddNewChmTplActivity.class.getName().hashCode(), "surgery_template_add");
		pageNames.append(AddOpTplFromComActivity.class.getName().hashCode(), "surgery_template_details_common");
		pageNames.append(AddOpTplFromTplActivity.class.getName().hashCode(), "surgery_template_details_private");
		pageNames.append(CustomTplListActivity.class.getName().hashCode(), "custom_template_cat");
		pageNames.append(SelectCustomTplActivity.class.getName().hashCode(), "custom_template_item_select");
		pageNames.append(CustomTplInfoActivity.class.getName().hashCode(), "custom_template_details");
		pageNames.append(AddCustomTplActivity.class.getName().hashCode(), "custom_template_add");
		pageNames.append(AddTplFromFollowTplActivity.class.getName().hashCode(), "FUPtemplate_details_common");
		pageNames.append(AddTplFromMyFollowTplActivity.class.getName().hashCode(), "FUPtemplate_details_private");
		pageNames.append(InHospitalActivity.class.getName().hashCode(), "hospital_arrangement");
		pageNames.append(InHospitalInfoActivity.class.getName().hashCode(), "hospital_arrangement_modify");
		pageNames.append(AddInHospitalActivity.class.getName().hashCode(), "hospital_arrangement_add");
		pageNames.append(SelectInHosPatientActivity.class.getName().hashCode(), "hospital_arrangement_patient_select");
		pageNames.append(CreatePatientActivity.class.getName().hashCode(), "patient_create");
		pageNames.append(PtnSubscribeListActivity.class.getName().hashCode(), "patient_reservation");
		pageNames.append(PtnSubscribeInfoActivity.class.getName().hashCode(), "patient_reservation_details");
		pageNames.append(PatientCardActivity.class.getName().hashCode(), "patient_details");
		pageNames.append(PtnInHospitalActivity.class.getName().hashCode(), "patient_hospital_arrangement");
		pageNames.append(VirtualPatientActivity.class.getName().hashCode(), "patient_created_details");
		pageNames.append(ArticleInfoActivity.class.getName().hashCode(), "comm_details_xiboladi");
		pageNames.append(MyTeamActivity.class.getName().hashCode(), "working_team");
		pageNames.append(AddTeamActivity.class.getName().hashCode(), "working_team_create");
		pageNames.append(TeamDetailActivity.class.getName().hashCode(), "working_team_details");
		pageNames.append(PtnManageActivity.class.getName().hashCode(), "working_team_patients");
		pageNames.append(FastReplyActivity.class.getName().hashCode(), "quickReply");
		pageNames.append(FriendshipApplyActivity.class.getName().hashCode(), "friend_apply");
		pageNames.append(DoctorMainActivity.class.getName().hashCode(), "doctorHomePage");
		pageNames.append(GroupChatActivity.class.getName().hashCode(), "working_team_comm_details");
		pageNames.append(SettingActivity.class.getName().hashCode(), "setting");
		pageNames.append(PhoneServiceActivity.class.getName().hashCode(), "charge_setting");
		// Shares its label with PtnSubscribeInfoActivity, so both classes are counted as the same
		// page.
		pageNames.append(MobileConsultInfoActivity.class.getName().hashCode(), "patient_reservation_details");
		pageNames.append(OnlineConsultActivity.class.getName().hashCode(), "online_consultation");
		pageNames.append(OnlineConsultInfoActivity.class.getName().hashCode(), "question_details");
		// The order of these calls does not affect lookup, because SparseArray keeps its keys
		// sorted and get finds them by binary search.
		pageNames.append(NoticeActivity.class.getName().hashCode(), "my_post");




    }
	
	/**
	 * Returns the instance built at class load. Nothing else assigns the field, so it is never
	 * null and there is no lazy creation to synchronize.
	 */
	public static ActivityPageMap getInstance() {
		return instance;
	}
	
	/**
	 * Expects a fully qualified name as produced by Class.getName(). An unlisted class gets the
	 * default null, and a null argument throws NullPointerException when its hashCode is taken.
	 */
	public String getPageName(String className) {
		// Only the hash is compared, never the string itself, so any string whose String.hashCode
		// equals a listed class's hash gets that class's label.
		return pageNames.get(className.hashCode(), null);
	}
}
