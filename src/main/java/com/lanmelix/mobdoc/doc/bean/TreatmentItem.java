/*
 * Holds one treatment item: its title, execute date, interval, flags and four child lists of
 * checks, exams, education periods and candidate drugs. The JSON constructor rewrites the execute
 * date into a 年月日 display form and turns the interval code into display text. toJson reverses both
 * conversions so the item can be written back. Check, exam and education elements are parsed
 * through overridable factory methods, while drugs are built directly.
 */
package com.lanmelix.mobdoc.doc.bean;

import java.util.ArrayList;
import java.util.List;

import com.lanmelix.mobdoc.doc.util.TreatFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊疗项目。
 * 
 */
public class TreatmentItem implements HasId, Completable {

	/**
	 * Backs isCompleted and setCompleted; it is never read from or written to JSON.
	 */
	private boolean swiped;

	/**
	 * Whether the row shows its details; a view state, not parsed from or written to JSON.
	 */
	private boolean expanded;
	
	private int id;

	private String title;

	private String executeDate;

	private String itemGapTime;

	private boolean executeDateEditStatus;

	private boolean bookDoctor;

	private int status;

	private List<CheckItem> checking;

	private List<Medicine> exam;

	private List<TreatmentPeriod> education;

	//候选药品信息
	private List<OptionalDrug> drugs;

	/**
	 * Null lists are replaced with empty ones; non-null lists are stored as given, not copied.
	 */
	public TreatmentItem(int id, String title, String executeDate, String itemGapTime, boolean executeDateEditStatus, boolean bookDoctor, int status, List<CheckItem> checkingList,
						 List<Medicine> examList, List<TreatmentPeriod> educationList, List<OptionalDrug> drugs) {
		this.id = id;
		this.title = title;
		this.executeDate = executeDate;
		this.itemGapTime = itemGapTime;
		this.executeDateEditStatus = executeDateEditStatus;
		this.bookDoctor = bookDoctor;
		this.status = status;
		checking = checkingList == null ? new ArrayList<CheckItem>(0) : checkingList;
		exam = examList == null ? new ArrayList<Medicine>(0) : examList;
		education = educationList == null ? new ArrayList<TreatmentPeriod>(0) : educationList;
		this.drugs = drugs == null ? new ArrayList<OptionalDrug>(0) : drugs;
	}

	public TreatmentItem(JSONObject json) throws JSONException {

		id = json.optInt("id", 0);
		title = json.optString("title", "");
		executeDate = json.optString("executeDate", "");
		// Matches up to four digits, a non-digit, one or two digits, a non-digit, one or two
		// digits and an optional non-digit, e.g. "1-2-3" becomes "1年2月3日"; text that does not
		// match is kept unchanged.
		executeDate = executeDate.replaceAll("(\\d{1,4})\\D(\\d{1,2})\\D(\\d{1,2})\\D?" , "$1年$2月$3日");
		itemGapTime = json.optString("itemGapTime", "");
		// The field holds display text from here on; toJson encodes it back with
		// encodeIntervalCode, and values passed to setItemGapTime are encoded the same way.
		itemGapTime = TreatFormat.intervalDisplayText(itemGapTime);
		// Editable only when the key is exactly 1, while a missing bookDoctor counts as true and a
		// missing status as 1.
		executeDateEditStatus = json.optInt("executeDateEditStatus", 0) == 1;
		bookDoctor = json.optInt("bookDoctor", 1) == 1;
		status = json.optInt("status", 1);


		JSONArray array = json.optJSONArray("checking");
		// Presized to the array length; non-object elements are skipped, so each list may end up
		// shorter than its array.
		checking = new ArrayList<CheckItem>(array == null ? 0 : array.length());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					// The factory method is called from within the constructor, so an override
					// runs before any field of the subclass is initialised.
					checking.add(parseCheckItem(o));
				}
			}
		}

		array = json.optJSONArray("exam");
		exam = new ArrayList<Medicine>(array == null ? 0 : array.length());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					exam.add(parseExam(o));
				}
			}
		}

		array = json.optJSONArray("education");
		education = new ArrayList<TreatmentPeriod>(array == null ? 0 : array.length());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					education.add(parseEducation(o));
				}
			}
		}

		array = json.optJSONArray("drugs");
		drugs = new ArrayList<OptionalDrug>(array == null ? 0 : array.length());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					// Drugs have no factory method, so subclasses cannot change how they are
					// parsed.
					drugs.add(new OptionalDrug(o));
				}
			}
		}

	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isBookDoctor() {
		return bookDoctor;
	}

	public int getStatus() {
		return status;
	}

	public List<CheckItem> getChecking() {
		return checking;
	}

	public List<Medicine> getExam() {
		return exam;
	}

	public List<TreatmentPeriod> getEducation() {
		return education;
	}

	public String getItemGapTime() {
		return itemGapTime;
	}

	public void setItemGapTime(String itemGapTime) {
		this.itemGapTime = itemGapTime;
	}

	public String getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(String executeDate) {
		this.executeDate = executeDate;
	}

	public boolean isExecuteDateEditStatus() {
		return executeDateEditStatus;
	}

	@Override
	public boolean isCompleted() {
		return swiped;
	}

	@Override
	public void setCompleted(boolean b) {
		swiped = b;
	}

	public List<OptionalDrug> getDrugs() {
		return drugs;
	}

	public void setDrugs(List<OptionalDrug> drugs) {
		this.drugs = drugs;
	}

	/**
	 * Factory hooks called by the JSON constructor for each child object; a subclass can override
	 * them to return its own subtypes.
	 */
	protected CheckItem parseCheckItem(JSONObject json) throws JSONException {
		return new CheckItem(json);
	}

	protected Medicine parseExam(JSONObject json) throws JSONException {
		return new Medicine(json);
	}

	protected TreatmentPeriod parseEducation(JSONObject json) throws JSONException {
		return new TreatmentPeriod(json);
	}

	public void setChecking(List<CheckItem> checking) {
		this.checking = checking;
	}

	public void setEducation(List<TreatmentPeriod> education) {
		this.education = education;
	}

	public void setExam(List<Medicine> exam) {
		this.exam = exam;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public JSONObject toJson() throws JSONException {
		// Writes only the title, bookDoctor, executeDate, itemGapTime and the four lists; id,
		// status and the edit flag are left out.
		JSONObject o = new JSONObject();

		o.put("title", title);
		o.put("bookDoctor", bookDoctor ? 1 : 0);
		// Reverses the display form, e.g. "1年2月3日" becomes "1-2-3", with the trailing 日 consumed
		// by the optional non-digit.
		o.put("executeDate", executeDate.replaceAll("(\\d{1,4})\\D(\\d{1,2})\\D(\\d{1,2})\\D?" , "$1-$2-$3"));
		o.put("itemGapTime", TreatFormat.encodeIntervalCode(itemGapTime));

		JSONArray checkArray = new JSONArray();
		// Requires checking, exam, education and drugs to be non-null; the constructors guarantee
		// it, the setters do not check.
		for (CheckItem c : checking) {
			checkArray.put(c.toJson());
		}
		o.put("checking", checkArray);

		JSONArray examArray = new JSONArray();
		for (Medicine m : exam) {
			examArray.put(m.toJson());
		}
		o.put("exam", examArray);

		JSONArray eduArray = new JSONArray();
		for (TreatmentPeriod e : education) {
			eduArray.put(e.toJson());
		}
		o.put("education", eduArray);

		JSONArray drugArray = new JSONArray();
		for (OptionalDrug drug : drugs) {
			drugArray.put(drug.toJsonValue());
		}
		o.put("drugs", drugArray);

		return o;
	}

	/**
	 * The item may be edited (its execute date edit status).
	 */
	public boolean isEditable() {
		// Returns the same flag as isExecuteDateEditStatus.
		return executeDateEditStatus;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
