/*
 * Records which one-time guides, tips and dialogs have been shown, as boolean flags in the private
 * "guide" preferences file. Each flag reads false until a mark or set method writes true, and no
 * method here sets a guide flag back to false. removeSetting can, however, delete any key. The
 * same file also holds the push id and the notification switches. The alias section forwards
 * first-access, profile-completion, splash-path, check and completion calls to a new ConfigPrefs
 * per call, and isInfoComplete also consults UserPrefs.
 */
package com.lanmelix.mobdoc.doc.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class GuidePrefs extends SharedPrefsStore {

    public GuidePrefs(Context context) {
        super(context);
    }

    @Override
    public SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences("guide", Context.MODE_PRIVATE);
    }

    /**
     * markInHospitalGuide writes this key, while markInHospitalGuideShown writes inHospitalTagKey,
     * so the two methods set separate flags.
     */
    private final String inHospitalAppointmentKey = "in_hospital_appointment";
    private final String qrCode2Key = "qr_code2";
    private final String patientCardKey = "patient_card";
    private final String treatPlanKey = "treat_plan";
    /**
     * setChmTpGuideShown sets this key, and both isAddChmTp and UserPrefs.hasShownChmTplGuide read
     * it. addChmTp2Key below is a separate flag, read by hasShownChmTpGuide2.
     */
    private final String addChmTpKey = "add_chm_tp";
    private final String addChmTp2Key = "add_chm_tp2";
    private final String scheduleTagKey = "schedule_tag";
    private final String examTagKey = "exam_tag";
    private final String followPlanTagKey = "follow_plan_tag";
    private final String diseaseRecordTagKey = "disease_record_tag";
    private final String qrShareTagKey = "qr_share_tag";
    private final String dataTrackTagKey = "data_track_tag";
    private final String teamTagKey = "team_tag";
    private final String inHospitalTagKey = "in_hospital_tag";
    private final String answerSpecTagKey = "answer_spec_tag";
    private final String setDiseaseTagKey = "set_disease_tag";
    /**
     * The stored key ends with a space. Code reading this flag by a literal name must include the
     * space or it will always see false.
     */
    private final String viewPatientSubscribeTagKey = "view_patient_subscribe_img_txt_tag ";
    private final String drugConsultTagKey = "drug_consult_tag";

    public void markDrugConsultTag() {
        setBoolean(drugConsultTagKey, true);
    }

    public void markSetDiseaseTag() {
        setBoolean(setDiseaseTagKey, true);
    }

    public void markPatientCard() {
        setBoolean(patientCardKey, true);
    }

    public boolean isTreatPlan() {
        return getBoolean(treatPlanKey, false);
    }

    public void markTreatPlan() {
        setBoolean(treatPlanKey, true);
    }

    public boolean isAddChmTp2() {
        return getBoolean(addChmTp2Key, false);
    }

    public void markAddChmTp2() {
        setBoolean(addChmTp2Key, true);
    }

    public boolean isExamTag() {
        return getBoolean(examTagKey, false);
    }

    public void markExamTag() {
        setBoolean(examTagKey, true);
    }

    /**
     * 跟进方案TAG
     */
    public void markFollowPlanTag() {
        setBoolean(followPlanTagKey, true);
    }

    public boolean isDiseaseRecordTag() {
        return getBoolean(diseaseRecordTagKey, false);
    }

    /**
     * 病历档案TAG
     */
    public void markDiseaseRecordTag() {
        setBoolean(diseaseRecordTagKey, true);
    }

    public void markDataTrackTag() {
        setBoolean(dataTrackTagKey, true);
    }

    public boolean isDataTrackTag() {
        return getBoolean(dataTrackTagKey, false);
    }

    public void markTeamTag() {
        setBoolean(teamTagKey, true);
    }

    public boolean isTeamTag() {
        return getBoolean(teamTagKey, false);
    }

    public void markInHospitalTag() {
        setBoolean(inHospitalTagKey, true);
    }

    public boolean isInHospitalTag() {
        return getBoolean(inHospitalTagKey, false);
    }

    public void markAnswerSpecTag() {
        setBoolean(answerSpecTagKey, true);
    }

    public boolean isAnswerSpecTag() {
        return getBoolean(answerSpecTagKey, false);
    }

    // 查看订阅的图文信息
    public void markViewPatientSubscribeTag() {
        setBoolean(viewPatientSubscribeTagKey, true);
    }

    public boolean isViewPatientSubscribeTag() {
        return getBoolean(viewPatientSubscribeTagKey, false);
    }

    /* 以下为调用方使用的其它叫法 */

    private ConfigPrefs config() {
        // Creates a new wrapper on each call. Each one opens the same "config" file, so values
        // written through any ConfigPrefs instance are visible here.
        return new ConfigPrefs(context);
    }

    /**
     * Whether the first-run guide is due (ConfigPrefs.isFirstAccess); GuideActivity marks it done.
     */
    public boolean isGuideShown() {
        // True on a fresh install, because the ConfigPrefs default is true. It becomes false after
        // ConfigPrefs.markFirstAccessDone runs.
        return config().isFirstAccess();
    }

    /**
     * Whether the profile is complete: ConfigPrefs.isCompleteInfo, or a login ticket is stored
     * (the server gives a sid at login only to a completed profile, see LoginActivity).
     */
    public boolean isInfoComplete() {
        // Short-circuits: when the config flag is true, UserPrefs is never opened. Otherwise
        // loadAccount builds the whole stored account, including decrypting any stored password,
        // only to test getSid. A null or empty sid leaves the result false.
        return config().isCompleteInfo()
                || !TextUtils.isEmpty(new UserPrefs(context).loadAccount().getSid());
    }

    public boolean isCompleted() {
        return isInfoComplete();
    }

    /**
     * The stored splash image path (ConfigPrefs.getSplashImgPath).
     */
    public String getLogoPath() {
        return config().getSplashImgPath();
    }

    /**
     * The verification documents were submitted (ConfigPrefs.markCheckInfo).
     */
    public void save() {
        // Writes the check-info flag into the config file, not into the guide file that this class
        // manages.
        config().markCheckInfo();
    }

    /**
     * The profile counts as complete (ConfigPrefs.markCompleteInfo).
     */
    public void apply() {
        // After this call isInfoComplete returns true without consulting UserPrefs.
        config().markCompleteInfo();
    }

    public void removeSetting(String key) {
        // Removes the key from the guide file only; a config or user key with the same name is
        // untouched.
        prefs.edit().remove(key).apply();
    }

    public void setPushId(int pushId) {
        // The push id and the three notification switches share the guide file with the guide
        // flags. Unlike the guide flags, these switches can be written false.
        setInt("push_id", pushId);
    }

    public void setVibrateEnabled(boolean enabled) {
        setBoolean("vibrate_enabled", enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        setBoolean("sound_enabled", enabled);
    }

    public void setNotifyEnabled(boolean enabled) {
        setBoolean("notify_enabled", enabled);
    }

    public boolean isAddChmTp() {
        return getBoolean(addChmTpKey, false);
    }

    public boolean hasShownChmTpGuide2() {
        return isAddChmTp2();
    }

    public void setChmTpGuideShown() {
        setBoolean(addChmTpKey, true);
    }

    public void markAddChmTpGuide2Shown() {
        markAddChmTp2();
    }

    public void setScheduleGuideShown() {
        setBoolean(scheduleTagKey, true);
    }

    public void setQrShareGuideShown() {
        setBoolean(qrShareTagKey, true);
    }

    public void setQrCodeGuideShown() {
        // Uses the literal "qr_code", which differs from qrCode2Key ("qr_code2"), so the two QR
        // guides are tracked separately.
        setBoolean("qr_code", true);
    }

    public void setQrCodeGuide2Shown() {
        setBoolean(qrCode2Key, true);
    }

    public void markInHospitalGuide() {
        setBoolean(inHospitalAppointmentKey, true);
    }

    public void markSlideGuide() {
        setBoolean("slide_guide", true);
    }

    public boolean isTreatPlanGuideShown() {
        return isTreatPlan();
    }

    public void markTreatPlanGuideShown() {
        markTreatPlan();
    }

    public void markTeamGuideShown() {
        markTeamTag();
    }

    public void markPatientCardGuideShown() {
        markPatientCard();
    }

    public void markInHospitalGuideShown() {
        markInHospitalTag();
    }

    public void markFollowPlanGuideShown() {
        markFollowPlanTag();
    }

    public boolean isFollowGuideShown() {
        // Reads the same followPlanTagKey that markFollowPlanTag and markFollowPlanGuideShown
        // write.
        return getBoolean(followPlanTagKey, false);
    }

    public boolean hasShownExamGuide() {
        return isExamTag();
    }

    public void markExamGuideShown() {
        markExamTag();
    }

    public void markDrugConsultGuideShown() {
        markDrugConsultTag();
    }

    public void markDiseaseRecordGuideShown() {
        markDiseaseRecordTag();
    }

    /**
     * Whether the disease-record guide was shown (NoteActivity).
     */
    public boolean getNewPatient() {
        // Returns the disease-record flag, the same value as isDiseaseRecordTag. It is unrelated
        // to the counter behind RedPointPrefs.getNewPatient.
        return isDiseaseRecordTag();
    }

    public void markDiseaseGuideShown() {
        // Sets setDiseaseTagKey, a different flag from the disease-record one that
        // markDiseaseRecordGuideShown sets.
        markSetDiseaseTag();
    }

    public boolean isDataTrackGuideShown() {
        return isDataTrackTag();
    }

    public void markDataTrackGuideShown() {
        markDataTrackTag();
    }

    public boolean isImgTxtDialogShown() {
        return isViewPatientSubscribeTag();
    }

    public void setImgTxtDialogShown() {
        markViewPatientSubscribeTag();
    }

    public void setSpecAgreed() {
        // Agreement is recorded under answerSpecTagKey, which isAnswerSpecTag reads back.
        markAnswerSpecTag();
    }
}
