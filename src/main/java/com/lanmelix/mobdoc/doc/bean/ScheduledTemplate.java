/*
 * DiseaseTemplate extended with a start time, a repeat count and an enabled flag. All three
 * constructors end in the last one, which passes the template fields to DiseaseTemplate and stores
 * the extra three. The name-based form uses -1 as the template id, and the copy form takes every
 * template field from an existing DiseaseTemplate. The added fields have no setters.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.List;

/**
 * 计划模板子类
 * 
 */
public class ScheduledTemplate extends DiseaseTemplate {

	private long startTime;
	private int repeatCount;
	private boolean enabled;

	/**
	 * 复制一份疾病{@link DiseaseTemplate 模板}.
	 */
	public ScheduledTemplate(DiseaseTemplate dt, long startTime,
			int repeatCount, boolean enabled) {
		// The list references are shared with dt, not copied.
		this(dt.getTemplateId(), dt.getName(), startTime, repeatCount, dt.getDiseaseName(), dt
				.getDiseaseId(), dt.getOperations(), dt.getExams(), dt
				.getEducations(), enabled);

	}

	@SuppressWarnings("javadoc")
	public ScheduledTemplate(String name, long startTime, int repeatCount,
			String diseaseName, int diseaseId, List<OperationName> operations,
			List<Medicine> exams, List<TreatmentPeriod> educations,
			boolean enabled) {
		// -1 is passed as templateId when the caller supplies none.
		this(-1, name, startTime, repeatCount, diseaseName, diseaseId,
				operations, exams, educations, enabled);

	}

	@SuppressWarnings("javadoc")
	public ScheduledTemplate(int templateId, String name, long startTime,
			int repeatCount, String diseaseName, int diseaseId,
			List<OperationName> operations, List<Medicine> exams,
			List<TreatmentPeriod> educations, boolean enabled) {
		super(templateId, name, diseaseName, diseaseId, operations, exams,
				educations);
		this.startTime = startTime;
		this.repeatCount = repeatCount;
		this.enabled = enabled;

	}

	@SuppressWarnings("javadoc")
	public long getStartTime() {
		return startTime;
	}

	@SuppressWarnings("javadoc")
	public int getRepeatCount() {
		return repeatCount;
	}

	@SuppressWarnings("javadoc")
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The patient the plan is for: its one caller (AddNewOperationPlanActivity) passes the patient id
	 * as the repeat count.
	 */
	public int getPatientId() {
		return repeatCount;
	}
}
