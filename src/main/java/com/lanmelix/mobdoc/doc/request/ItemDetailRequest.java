/*
 * Fetches a plan template through RadioTemplateGetRequest and then overwrites the execute date on
 * each of its prepare notes. parseObject routes to the overridden parseResult, which runs the
 * parent parser before changing the notes.
 */
package com.lanmelix.mobdoc.doc.request;

import java.util.List;

import com.lanmelix.mobdoc.doc.bean.PlanTemplate;
import com.lanmelix.mobdoc.doc.bean.PrepareNote;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailRequest extends RadioTemplateGetRequest {

	@Override
	protected Object parseObject(JSONObject object) throws JSONException {
		return parseResult(object);
	}

	public ItemDetailRequest(int id, ResponseListener<? super PlanTemplate> listener) {
		super(id, listener);
	}

	@Override
	protected PlanTemplate parseResult(JSONObject object) throws JSONException {
		PlanTemplate result = super.parseResult(object);
		// A null template, or a template with a null note list, is returned untouched.
		if (result != null) {
			List<PrepareNote> notes = result.getPrepareNotes();
			if (notes != null) {
				for (PrepareNote note : notes) {
					// every note gets the same fixed execute date value
					note.setExecuteDate(-1234567891286413312L);
				}
			}
		}
		return result;
	}

}
