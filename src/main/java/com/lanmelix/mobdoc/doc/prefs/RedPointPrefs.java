/*
 * Keeps integer counters in a preferences file named "red_point_" plus an id obtained through
 * AppManager, so each id gets its own counts. The counters cover new patients, subscriptions,
 * consultations and their prescribe sub-counts, reserve records, and recommended and answered
 * consultations. The file is chosen once, when the base constructor calls openPrefs. An existing
 * instance therefore keeps using the same file even if that id changes later, while a new
 * RedPointPrefs picks up the current id. Every getter returns 0 for a key that was never written.
 */
package com.lanmelix.mobdoc.doc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmelix.mobdoc.doc.app.AppManager;

public class RedPointPrefs extends SharedPrefsStore {

    public RedPointPrefs(Context context) {
        super(context);
    }

    private final String dingCoinKey = "ding_coin";
    private final String newPatientKey = "new_patient";
    private final String subscribeKey = "subscribe";
    private final String consultKey = "consult";
    private final String prescribeConsultKey = "prescribe_consult";
    private final String prescribeConsultNewKey = "prescribe_consult_new";
    private final String prescribeConsultDoingKey = "prescribe_consult_doing";
    private final String reserveRecordKey = "reserve_record";
    private final String recommendConsultKey = "recommend_consult";
    private final String myAnsConsultKey = "my_ans_consult";

    // 按当前用户区分的红点存储
    @Override
    public SharedPreferences openPrefs(Context context) {
        // For example, an id of 42 selects the file "red_point_42". This AppManager chain runs
        // during construction, before any counter is read or written.
        return context.getSharedPreferences("red_point_" + AppManager.initImageLoader().registerListeners().getId(), Context.MODE_PRIVATE);
    }

    /**
     * ding_coin and reserve_record are written in this class but have no getter here; read them
     * with getIntOrZero and the same key.
     */
    public void setDingCoin(int dingCoin) {
        setInt(dingCoinKey, dingCoin);
    }

    /**
     * Counts are stored exactly as given. Nothing here increments, clamps or rejects negative
     * values, so callers pass the full new value.
     */
    public void setNewPatient(int newPatientCount) {
        setInt(newPatientKey, newPatientCount);
    }

    public int getNewPatient() {
        return getIntOrZero(newPatientKey);
    }

    public void setSubscribe(int subscribeCount) {
        setInt(subscribeKey, subscribeCount);
    }

    public int getSubscribe() {
        return getIntOrZero(subscribeKey);
    }

    public void setConsult(int consultCount) {
        setInt(consultKey, consultCount);
    }

    public int getConsult() {
        return getIntOrZero(consultKey);
    }

    public void setReserveRecord(int recordCount) {
        setInt(reserveRecordKey, recordCount);
    }

    public int getRecommendConsult() {
        return getIntOrZero(recommendConsultKey);
    }

    public void setRecommendConsult(int recordCount) {
        setInt(recommendConsultKey, recordCount);
    }

    public int getMyAnsConsult() {
        return getIntOrZero(myAnsConsultKey);
    }

    public void setMyAnsConsult(int recordCount) {
        setInt(myAnsConsultKey, recordCount);
    }

    public void setPrescribeConsult(int recordCount) {
        setInt(prescribeConsultKey, recordCount);
    }

    public int getPrescribeConsult() {
        return getIntOrZero(prescribeConsultKey);
    }

    public void setPrescribeConsultNew(int recordCount) {
        setInt(prescribeConsultNewKey, recordCount);
    }

    public int getPrescribeConsultNew() {
        return getIntOrZero(prescribeConsultNewKey);
    }

    public void setPrescribeConsultDoing(int recordCount) {
        setInt(prescribeConsultDoingKey, recordCount);
    }

    public int getPrescribeConsultDoing() {
        return getIntOrZero(prescribeConsultDoingKey);
    }

}
