// Stand-in for the app's backend: the catalogue of areas, hospitals, departments and doctor titles
// (a few seed rows; departments the doctors type in are added and listed again).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Catalogue {

	/** Provinces have ids below 64, cities 64 and up; provinces 1 and 2 are the cities 64 and 65. */
	private static final Object[][] AREAS = {
			{1, "北京", -1}, {2, "上海", -1}, {3, "广东省", -1}, {4, "浙江省", -1},
			{64, "北京市", 1}, {65, "上海市", 2}, {66, "广州市", 3}, {67, "深圳市", 3},
			{68, "杭州市", 4}, {69, "宁波市", 4}};

	private static final Object[][] HOSPITALS = {
			{1, "北京市第一示范医院", 64}, {2, "北京市肿瘤示范医院", 64}, {3, "上海市第一示范医院", 65},
			{4, "广州市中心示范医院", 66}, {5, "深圳市示范医院", 67}, {6, "杭州市第一示范医院", 68},
			{7, "宁波市示范医院", 69}};

	private static final String[] DEPARTMENTS = {"内科", "外科", "肿瘤科", "儿科", "妇产科"};

	private static final String[][] TITLES = {
			{"01", "主任医师"}, {"02", "副主任医师"}, {"03", "主治医师"}, {"04", "住院医师"}};

	private static final String[] DISEASES = {"高血压", "糖尿病", "冠心病", "肺癌", "胃炎"};

	private final Map<Integer, Object[]> areas = new LinkedHashMap<Integer, Object[]>();
	private final Map<Integer, Object[]> hospitals = new LinkedHashMap<Integer, Object[]>();
	/** department id -> {id, name, hospitalId} */
	private final Map<Integer, Object[]> departments = new LinkedHashMap<Integer, Object[]>();
	private int nextDepartmentId;

	Catalogue() {
		for (Object[] area : AREAS) {
			areas.put((Integer) area[0], area);
		}
		for (Object[] hospital : HOSPITALS) {
			int hospitalId = (Integer) hospital[0];
			hospitals.put(hospitalId, hospital);
			for (int i = 0; i < DEPARTMENTS.length; i++) {
				int id = hospitalId * 100 + i + 1;
				departments.put(id, new Object[]{id, DEPARTMENTS[i], hospitalId});
			}
		}
		nextDepartmentId = 100000;
	}

	/** Children of an area; -1 lists the provinces. */
	JSONArray areas(int parentId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] area : areas.values()) {
			if (((Integer) area[2]) == parentId) {
				list.put(new JSONObject().put("id", area[0]).put("name", area[1]));
			}
		}
		return list;
	}

	JSONArray hospitals(int areaId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] hospital : hospitals.values()) {
			if (((Integer) hospital[2]) == areaId) {
				list.put(new JSONObject().put("id", hospital[0]).put("name", hospital[1]));
			}
		}
		return list;
	}

	JSONArray departments(int hospitalId) throws JSONException {
		JSONArray list = new JSONArray();
		for (Object[] department : departments.values()) {
			if (((Integer) department[2]) == hospitalId) {
				list.put(new JSONObject().put("id", department[0]).put("name", department[1]));
			}
		}
		return list;
	}

	JSONArray titles() throws JSONException {
		JSONArray list = new JSONArray();
		for (String[] title : TITLES) {
			list.put(new JSONObject().put("code", title[0]).put("name", title[1]));
		}
		return list;
	}

	/** The area's name, or null when there is no area of the id under the parent (-1: a province). */
	String areaName(int id, int parentId) {
		Object[] area = areas.get(id);
		return area == null || ((Integer) area[2]) != parentId ? null : (String) area[1];
	}

	String hospitalName(int hospitalId) {
		Object[] hospital = hospitals.get(hospitalId);
		return hospital == null ? null : (String) hospital[1];
	}

	/** The department's name, or null when it is not one of this hospital's departments. */
	String departmentName(int hospitalId, int departmentId) {
		Object[] department = departments.get(departmentId);
		return department == null || ((Integer) department[2]) != hospitalId ? null : (String) department[1];
	}

	/** Finds the hospital's department of this name, adding it when the hospital has none. */
	int departmentId(int hospitalId, String name) {
		for (Object[] department : departments.values()) {
			if (((Integer) department[2]) == hospitalId && department[1].equals(name)) {
				return (Integer) department[0];
			}
		}
		int id = nextDepartmentId++;
		departments.put(id, new Object[]{id, name, hospitalId});
		return id;
	}

	String titleName(String code) {
		for (String[] title : TITLES) {
			if (title[0].equals(code)) {
				return title[1];
			}
		}
		return null;
	}

	/** The diseases (ids from 1), each marked selected when its id is among the given ones. */
	JSONArray diseases(Set<Integer> selected) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < DISEASES.length; i++) {
			list.put(new JSONObject().put("id", i + 1).put("name", DISEASES[i]).put("selected", selected.contains(i + 1) ? 1 : 0));
		}
		return list;
	}

	String diseaseName(int id) {
		return id < 1 || id > DISEASES.length ? null : DISEASES[id - 1];
	}
}
