/*
 * Turns a flat JSON object of app settings into an ordered list of key/value Attribute pairs plus
 * an int version. The constructor reads 23 fixed keys as strings. It then appends a pair only for
 * keys whose value came back non-null, so getItems holds between 0 and 23 entries. They follow the
 * fixed order of the checks below, not the JSON order, and keys outside this set are ignored.
 * getItems and getVersion only return what the constructor built.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app的配置信息
 */
public class AppConfig {
    // 参数项列表
    private List<Attribute> items = new ArrayList<Attribute>(13);
    /** 版本id */
    private int version;

    /**
     * Each setting is read in a first pass and filtered in a second, so adding one needs both a
     * read and a matching null check that reuse the same key text; a key that is read but not
     * checked is dropped. The initial capacity of 13 on the field only presizes the list, which
     * grows past 13 when more keys are present, up to 23.
     */
    public AppConfig(JSONObject json) throws JSONException {
        // 获取参数值
        String workstationToolbar = json.optString("workstation.toolbar", null);
        String userRegisterSuccessful = json.optString("user.register.successful", null);
        String treatmentCheckingItems = json.optString("treatment.checking.items", null);
        String scoreRule = json.optString("score.rule", null);
        String patientCardinfoToolbar = json.optString("patient.cardinfo.toolbar", null);
        String chatToolbar = json.optString("chat.toolbar", null);
        String chatCategory = json.optString("chat.category", null);
        String appFaq = json.optString("app.faq", null);
        String appAgreement = json.optString("app.agreement", null);
        String appAboutus = json.optString("app.aboutus", null);
        String doctorCreateTemplateInitParam = json.optString("doctor.create.template.init.param", null);
        String doctorCreatePlanBasicCheking = json.optString("doctor.create.plan.basic.cheking", null);
        String patientBasicDiseaseTerm = json.optString("patient.basic.disease.term", null);
        String patientCardIndicator = json.optString("patient.card.indicator", null);
        String h5BasicUrl = json.optString("h5.basic.url", null);
        String appAndroidSplashUrl = json.optString("app.android.splash.url", null);
        String appDomainPc = json.optString("app.domain.pc", null);
        String appSharedToWeixinUrl = json.optString("app.shared.to.weixin.url", null);
        String doctorAddPatientRewardPoint = json.optString("doctor.add.patient.reward.point", null);
        String doctorAnswerQuestionRewardPoint = json.optString("doctor.answer.question.reward.point", null);
        String doctorTreatedDiseasePoint = json.optString("doctor.treated.disease.point", null);
        String doctorPharmacyPoint = json.optString("doctor.pharmacy.point", null);
        String pushId = json.optString("pushId", null);
        // version is read as an int and never added to items; it is 0 when the key is missing or
        // not numeric, while a numeric string such as "3" gives 3.
        version = json.optInt("version", 0);

        // 将不为空的添加到items，减少空键值对
        if (workstationToolbar != null) {
            // Only null is filtered here, so a key whose value is the empty string still becomes
            // an Attribute with value "".
            items.add(new Attribute("workstation.toolbar", workstationToolbar));
        }
        if (userRegisterSuccessful != null) {
            items.add(new Attribute("user.register.successful", userRegisterSuccessful));
        }
        if (treatmentCheckingItems != null) {
            items.add(new Attribute("treatment.checking.items", treatmentCheckingItems));
        }
        if (scoreRule != null) {
            items.add(new Attribute("score.rule", scoreRule));
        }
        if (patientCardinfoToolbar != null) {
            items.add(new Attribute("patient.cardinfo.toolbar", patientCardinfoToolbar));
        }
        if (chatToolbar != null) {
            items.add(new Attribute("chat.toolbar", chatToolbar));
        }
        if (chatCategory != null) {
            items.add(new Attribute("chat.category", chatCategory));
        }
        if (appFaq != null) {
            items.add(new Attribute("app.faq", appFaq));
        }
        if (appAgreement != null) {
            items.add(new Attribute("app.agreement", appAgreement));
        }
        if (appAboutus != null) {
            items.add(new Attribute("app.aboutus", appAboutus));
        }
        if (doctorCreateTemplateInitParam != null) {
            items.add(new Attribute("doctor.create.template.init.param", doctorCreateTemplateInitParam));
        }
        if (doctorCreatePlanBasicCheking != null) {
            items.add(new Attribute("doctor.create.plan.basic.cheking", doctorCreatePlanBasicCheking));
        }
        if (patientBasicDiseaseTerm != null) {
            items.add(new Attribute("patient.basic.disease.term", patientBasicDiseaseTerm));
        }
        if (patientCardIndicator != null) {
            items.add(new Attribute("patient.card.indicator", patientCardIndicator));
        }
        if (h5BasicUrl != null) {
            items.add(new Attribute("h5.basic.url", h5BasicUrl));
        }
        if (appAndroidSplashUrl != null) {
            items.add(new Attribute("app.android.splash.url", appAndroidSplashUrl));
        }
        if (appDomainPc != null) {
            items.add(new Attribute("app.domain.pc", appDomainPc));
        }
        if (appSharedToWeixinUrl != null) {
            items.add(new Attribute("app.shared.to.weixin.url", appSharedToWeixinUrl));
        }
        if (doctorAddPatientRewardPoint != null) {
            items.add(new Attribute("doctor.add.patient.reward.point", doctorAddPatientRewardPoint));
        }
        if (doctorAnswerQuestionRewardPoint != null) {
            items.add(new Attribute("doctor.answer.question.reward.point", doctorAnswerQuestionRewardPoint));
        }
        if (doctorTreatedDiseasePoint != null) {
            items.add(new Attribute("doctor.treated.disease.point", doctorTreatedDiseasePoint));
        }
        if (doctorPharmacyPoint != null) {
            items.add(new Attribute("doctor.pharmacy.point", doctorPharmacyPoint));
        }
        if (pushId != null) {
            // pushId is checked last, so when present it always sits at the end of items.
            items.add(new Attribute("pushId", pushId));
        }
    }

    /**
     * 获取参数的键值对列表
     *
     * @return 参数的键值对列表，每一项都是一个参数名和一个参数值
     */
    public List<Attribute> getItems() {
        // Returns the list object itself, not a copy, so a change a caller makes to it is seen by
        // every later getItems call.
        return items;
    }

    /**
     * 获取版本id
     *
     * @return 版本id
     */
    public int getVersion() {
        // Returns the value set by the constructor; nothing in this class changes it afterwards.
        return version;
    }
}
