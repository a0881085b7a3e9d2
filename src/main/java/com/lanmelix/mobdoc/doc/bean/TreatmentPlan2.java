/*
 * Holds a treatment plan built in code, not from JSON: disease, name, count, duration, creation
 * time, sort order, validity and four lists of medicines, education periods, check items and
 * prepare notes. The shorter constructor marks a new plan with -1 for both id and template id and
 * delegates to the full one; setId and setTemplateId replace them. The lists are kept as the
 * references passed in, so later changes by the caller show through the getters.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

/**
 * 治疗计划. <br/>
 */
public class TreatmentPlan2 {

    private int id;
    /** 模板ID */
    private int templateId;
    private int diseaseId;
    private String name;
    private int count;
    // 疾病名称
    private String diseaseName;
    private long createTime;
    // 时长
    private int duration;
    private List<Medicine> exams;
    private List<TreatmentPeriod> education;
    private List<CheckItem> checking;
    // 护理项目说明
    private List<PrepareNote> prepareNotes;
    private boolean prepareNoteInd;
    /** 排序值 */
    private int sortOrder;
    /** 是否有效 */
    private boolean valid;

    /**
     * Takes the same values as the full constructor minus id and templateId, in the same order.
     */
    public TreatmentPlan2(int diseaseId, String name, int count, String diseaseName, long createTime, int duration,
                          List<Medicine> exams, List<TreatmentPeriod> education, List<CheckItem> checking,
                          List<PrepareNote> prepareNotes, boolean prepareNoteInd, int sortOrder, boolean valid) {
        /** 新建时ID与模板ID均为-1 */
        this(-1, -1, diseaseId, name, count, diseaseName, createTime, duration, exams, education, checking, prepareNotes, prepareNoteInd, sortOrder, valid);
    }

    /**
     * Every argument is stored as passed; nothing is checked or defaulted here.
     */
    public TreatmentPlan2(int id, int templateId, int diseaseId, String name, int count, String diseaseName, long createTime,
                          int duration, List<Medicine> exams,
                          List<TreatmentPeriod> education, List<CheckItem> checking, List<PrepareNote> prepareNotes, boolean prepareNoteInd, int sortOrder, boolean valid) {
        this.id = id;
        this.templateId = templateId;
        this.diseaseId = diseaseId;
        this.name = name;
        this.count = count;
        this.diseaseName = diseaseName;
        // createTime is kept exactly as passed, with no scaling.
        this.createTime = createTime;
        this.duration = duration;
        this.exams = exams;
        this.education = education;
        this.checking = checking;
        this.prepareNotes = prepareNotes;
        this.prepareNoteInd = prepareNoteInd;
        this.sortOrder = sortOrder;
        this.valid = valid;
    }

    /**
     * 服务端分配的ID, 对于新建的, 是-1
     */
    public int getId() {
        return id;
    }

    /** 模板ID */
    public int getTemplateId() {
        return templateId;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDuration() {
        return duration;
    }

    public List<Medicine> getExams() {
        return exams;
    }

    public List<TreatmentPeriod> getEducation() {
        return education;
    }

    public List<CheckItem> getChecking() {
        return checking;
    }

    public boolean isPrepareNoteInd() {
        return prepareNoteInd;
    }

    /**
     * Replaces the -1 set by the shorter constructor, or any earlier value.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    /**
     * Replaces any id, including the -1 from the shorter constructor; the value is not checked.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public List<PrepareNote> getPrepareNotes() {
        return prepareNotes;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The patient the plan is for: its one caller (PtnAddRadioActivity) passes the patient id as
     * the first value of the 13-value constructor.
     */
    public int getPatientId() {
        // Returns the diseaseId field itself, so it always matches getDiseaseId.
        return diseaseId;
    }
}
