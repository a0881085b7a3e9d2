/*
 * Base class for the preference stores. A subclass names its file in openPrefs, and the
 * constructor opens that file once and keeps it in prefs for all the typed get and set helpers.
 * Each setter opens its own editor and applies it, so consecutive setter calls are separate
 * writes. Subclasses that must write several keys together call prefs.edit() directly.
 */
package com.lanmelix.mobdoc.doc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsStore {

    protected SharedPreferences prefs;
    protected Context context;

    public abstract SharedPreferences openPrefs(Context context);

    public SharedPrefsStore(Context context) {
        this.context = context;
        // openPrefs runs before the subclass's own field initializers. An override should
        // therefore rely only on its argument and on constant fields, because a field holding a
        // computed value is still null at this point.
        prefs = openPrefs(context);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * The stored text, "" when the key is missing (as getStringOrEmpty).
     */
    public String getString(String key) {
        return getStringOrEmpty(key);
    }

    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getIntOrZero(String key) {
        return prefs.getInt(key, 0);
    }

    public void setInt(String key, int iValue) {
        prefs.edit().putInt(key, iValue).apply();
    }

    public void setLong(String key, long lValue) {
        prefs.edit().putLong(key, lValue).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
