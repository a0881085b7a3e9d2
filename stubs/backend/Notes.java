// Stand-in for the app's backend: a patient's notes (text, image, voice), the doctor's note categories and the uploaded voice files, kept in memory, and the paths that work on them.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each doctor keeps his note categories (id -> name) and his notes on his patients. A note has a
 * type as the app sends it (1 voice, 2 text, 3 images), a category, its text and its files' urls.
 * The patient card shows the images of his newest image notes (doctorNote).
 */
public class Notes extends Area implements Patients.CardPart {

	/** How many images of a patient's notes his card shows. */
	private static final int CARD_IMAGES = 3;

	static class Note {
		int id;
		int patientId;
		int categoryId;
		/** the category's name when the note was saved, shown if the category is deleted */
		String categoryName;
		int type;
		String text;
		List<String> urls = new ArrayList<String>();
		long createTime;
	}

	static class Book {
		final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
		final Map<Integer, Note> notes = new LinkedHashMap<Integer, Note>();
	}

	private final Map<Integer, Book> books = new HashMap<Integer, Book>();
	/** uploaded voice files by name */
	private final Map<String, byte[]> audios = new HashMap<String, byte[]>();
	private int nextCategory = 1;
	private int nextNote = 1;
	private int nextAudio = 1;

	Notes(Accounts accounts) {
		super(accounts);
	}

	// ---------------------------------------------------------------- for tests

	/** Adds a note category for the doctor; returns its id. */
	public int addCategory(String doctorMobile, String name) {
		synchronized (accounts) {
			try {
				return saveCategory(book(uid(doctorMobile)), new JSONObject().put("categoryName", name)).getInt("categoryId");
			} catch (JSONException | Accounts.Refusal e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	/** The doctor's notes on the patient as doctor/note/list gives them, newest first. */
	public JSONArray getNotes(String doctorMobile, int patientId) throws JSONException {
		synchronized (accounts) {
			return notes(book(uid(doctorMobile)), patientId, 0);
		}
	}

	/** The doctor's note categories as doctor/note-cat/list gives them. */
	public JSONArray getCategories(String doctorMobile) throws JSONException {
		synchronized (accounts) {
			return categories(book(uid(doctorMobile)));
		}
	}

	/** The uploaded voice file with the name, or null. */
	public byte[] getAudio(String name) {
		synchronized (accounts) {
			return audios.get(name);
		}
	}

	private int uid(String doctorMobile) throws JSONException {
		JSONObject profile = accounts.profile(doctorMobile, "");
		if (profile == null) {
			throw new IllegalArgumentException("no doctor " + doctorMobile);
		}
		return profile.getInt("uuid");
	}

	// ---------------------------------------------------------------- paths

	@Override
	Object handle(String path, Accounts.Call call) throws Accounts.Refusal, JSONException {
		JSONObject data = call.data;
		switch (path) {
			case "doctor/note-cat/list":
				return Accounts.list(categories(book(accounts.session(data).uid)));
			case "doctor/note-cat/save":
				return saveCategory(book(accounts.session(data).uid), data);
			case "doctor/note-cat/delete": {
				Book book = book(accounts.session(data).uid);
				category(book, data.optInt("id", 0));
				book.categories.remove(data.optInt("id", 0));
				return new JSONObject();
			}
			case "doctor/note/list":
				return list(accounts.session(data), data);
			case "doctor/note/save":
				return save(accounts.session(data), data);
			case "doctor/note/delete":
				Accounts.found(book(accounts.session(data).uid).notes.remove(data.optInt("id", 0)), "笔记不存在");
				return new JSONObject();
			case "audio/upload":
				return upload(call);
			default:
				return null;
		}
	}

	@Override
	public void fillCard(Accounts.Account doctor, int patientId, JSONObject card) throws JSONException {
		JSONArray images = new JSONArray();
		List<Note> notes = new ArrayList<Note>(book(doctor.uid).notes.values());
		for (int i = notes.size() - 1; i >= 0 && images.length() < CARD_IMAGES; i--) {
			Note note = notes.get(i);
			for (int j = 0; note.patientId == patientId && note.type == 3 && j < note.urls.size()
					&& images.length() < CARD_IMAGES; j++) {
				images.put(note.urls.get(j));
			}
		}
		card.put("doctorNote", images);
	}

	private Book book(int uid) {
		Book book = books.get(uid);
		if (book == null) {
			book = new Book();
			books.put(uid, book);
		}
		return book;
	}

	private static String category(Book book, int id) throws Accounts.Refusal {
		return Accounts.found(book.categories.get(id), "分类不存在");
	}

	/** Scope 2: the doctor's own category, which he may edit. */
	private static JSONArray categories(Book book) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, String> category : book.categories.entrySet()) {
			list.put(new JSONObject().put("id", category.getKey()).put("name", category.getValue()).put("scope", 2));
		}
		return list;
	}

	/** doctor/note-cat/save: a new category, or (with id) a new name for one. */
	private JSONObject saveCategory(Book book, JSONObject data) throws Accounts.Refusal, JSONException {
		String name = Accounts.required(data, "categoryName");
		int id = data.has("id") ? data.optInt("id", 0) : nextCategory++;
		if (data.has("id")) {
			category(book, id);
		}
		for (Map.Entry<Integer, String> category : book.categories.entrySet()) {
			if (category.getValue().equals(name) && category.getKey() != id) {
				throw new Accounts.Refusal(Accounts.ERR_PARAM, "分类名称已存在");
			}
		}
		book.categories.put(id, name);
		return new JSONObject().put("categoryId", id).put("categoryName", name);
	}

	/** The doctor's own patient with the id; refuses another one. */
	private int patient(Accounts.Account doctor, int patientId) throws Accounts.Refusal, JSONException {
		if (Patients.of(accounts).patient(doctor, patientId).optInt("relationshipStatus", 0) != 1) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "不是您的患者");
		}
		return patientId;
	}

	/** doctor/note/save: type 2 needs its text, types 1 and 3 their files' urls. */
	private JSONObject save(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal, JSONException {
		Book book = book(doctor.uid);
		Note note = new Note();
		note.patientId = patient(doctor, data.optInt("patientId", 0));
		note.categoryId = data.optInt("categoryId", 0);
		note.categoryName = category(book, note.categoryId);
		note.type = data.optInt("type", 0);
		if (note.type < 1 || note.type > 3) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "笔记类型不正确");
		}
		note.text = note.type == 2 ? Accounts.required(data, "content") : data.optString("content", "").trim();
		JSONArray urls = data.optJSONArray("url");
		for (int i = 0; note.type != 2 && urls != null && i < urls.length(); i++) {
			if (urls.optString(i, "").trim().length() > 0) {
				note.urls.add(urls.optString(i).trim());
			}
		}
		if (note.type != 2 && note.urls.isEmpty()) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "缺少参数 url");
		}
		note.id = nextNote++;
		note.createTime = System.currentTimeMillis();
		book.notes.put(note.id, note);
		return new JSONObject().put("id", note.id);
	}

	/** doctor/note/list: one page (15 a page) of the patient's notes, newest first, of a category if given. */
	private JSONObject list(Accounts.Account doctor, JSONObject data) throws Accounts.Refusal, JSONException {
		JSONArray all = notes(book(doctor.uid), patient(doctor, data.optInt("patientId", 0)), data.optInt("categoryId", 0));
		JSONObject asked = data.optJSONObject("page");
		int page = Math.max(1, asked == null ? 1 : asked.optInt("page", 1));
		int size = Math.max(1, asked == null ? 15 : asked.optInt("size", 15));
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
			items.put(all.get(i));
		}
		return Accounts.list(items).put("page", new JSONObject().put("page", page).put("size", size));
	}

	/**
	 * The notes as the list shows them: a text note's content is its text; an image or voice
	 * note's title is its text and its content the urls, as [{"content": [url, ...]}].
	 */
	private static JSONArray notes(Book book, int patientId, int categoryId) throws JSONException {
		List<Note> notes = new ArrayList<Note>(book.notes.values());
		JSONArray list = new JSONArray();
		for (int i = notes.size() - 1; i >= 0; i--) {
			Note note = notes.get(i);
			if (note.patientId != patientId || (categoryId > 0 && note.categoryId != categoryId)) {
				continue;
			}
			String category = book.categories.get(note.categoryId);
			JSONObject json = new JSONObject().put("id", note.id).put("categoryId", note.categoryId)
					.put("categoryName", category == null ? note.categoryName : category)
					.put("type", note.type).put("createTime", note.createTime);
			if (note.type == 2) {
				json.put("title", note.text).put("content", note.text);
			} else {
				json.put("title", note.text).put("content",
						new JSONArray().put(new JSONObject().put("content", new JSONArray(note.urls))).toString());
			}
			list.put(json);
		}
		return list;
	}

	/** audio/upload (multipart): uid and the voice file part audioData. */
	private JSONObject upload(Accounts.Call call) throws Accounts.Refusal, JSONException {
		accounts.account(call.data.optInt("uid", 0));
		byte[] audio = call.files.get("audioData");
		if (audio == null || audio.length == 0) {
			throw new Accounts.Refusal(Accounts.ERR_PARAM, "音频内容为空");
		}
		int id = nextAudio++;
		String name = "audio" + id + ".wav";
		audios.put(name, audio);
		String path = "files/" + name;
		return new JSONObject().put("id", id).put("path", path).put("url", call.baseUrl + path);
	}
}
