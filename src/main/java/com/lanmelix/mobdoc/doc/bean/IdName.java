/*
 * Pairs an integer id with a name, parsed from or written to JSON under the keys id and name.
 * Equality and hashing use only the id, so new IdName(3, "A") equals new IdName(3, "B").
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class IdName implements Entity {

    private int id;
    private String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public IdName(JSONObject jsonObj) throws JSONException {
        this.id = jsonObj.optInt("id", 0);
        this.name = jsonObj.optString("name", "");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Renders the same JSON text as toJson, for example {"id":3,"name":"A"}. It catches a
        // JSONException and prints its stack trace, then returns whatever was put before the
        // failure.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", id);
            jsonObj.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("id", id);
        jsonObj.put("name", name);
        return jsonObj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IdName idName = (IdName) o;
        return id == idName.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
