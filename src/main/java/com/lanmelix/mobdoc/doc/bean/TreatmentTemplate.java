/*
 * Holds a treatment template built in code: name, disease, count, duration, a prepare-note flag
 * and four lists of medicines, education periods, check items and prepare notes. The shorter
 * constructor fills id with -1 for a new template and passes everything else to the full
 * constructor in the same order; setId replaces it. TreatmentTemplateJson turns such an object to
 * and from JSON.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

/**
 * 治疗模板. <br/>
 */
public class TreatmentTemplate {

    private int id;
    private String name;
    private int diseaseId;
    // 疾病名称
    private String diseaseName;
    private int count;
    private List<Medicine> exams;
    private List<TreatmentPeriod> education;
    private List<CheckItem> checking;
    // 护理项目说明
    private List<PrepareNote> prepareNotes;
    // 时长
    private int duration;
    private boolean prepareNoteInd;

    public TreatmentTemplate(String name, int diseaseId, String diseaseName, int count, List<Medicine> exams,
                             List<TreatmentPeriod> education, List<CheckItem> checking, List<PrepareNote> prepareNotes, int duration, boolean prepareNoteInd) {
        // Id -1 is also the value TreatmentTemplateJson uses when treatmentTemplateId is missing,
        // so a parsed template without that key looks new.
        this(-1, name, diseaseId, diseaseName, count, exams, education, checking, prepareNotes, duration, prepareNoteInd);
    }

    /**
     * Lists are stored as the references passed, null included; TreatmentTemplateJson.toJson turns
     * a null list into an empty array.
     */
    public TreatmentTemplate(int id, String name, int diseaseId, String diseaseName, int count, List<Medicine> exams,
                             List<TreatmentPeriod> education, List<CheckItem> checking, List<PrepareNote> prepareNotes, int duration, boolean prepareNoteInd) {
        this.id = id;
        this.name = name;
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
        this.count = count;
        this.exams = exams;
        this.education = education;
        this.checking = checking;
        this.prepareNotes = prepareNotes;
        this.duration = duration;
        this.prepareNoteInd = prepareNoteInd;
    }

    /**
     * 服务端分配的ID, 对于新建的, 是-1
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public int getCount() {
        return count;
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

    public void setId(int id) {
        this.id = id;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public int getDuration() {
        return duration;
    }

    public List<PrepareNote> getPrepareNotes() {
        return prepareNotes;
    }

    public boolean isPrepareNoteInd() {
        return prepareNoteInd;
    }

}
