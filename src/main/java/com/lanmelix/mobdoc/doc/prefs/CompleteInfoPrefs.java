/*
 * Stores one profile in a private preferences file named "CompleteInfo", separate from the "user"
 * file that UserPrefs uses. The profile covers name, gender, hospital, department, title, phone
 * and avatar. The base SharedPrefsStore opens this file once, in its constructor, through
 * openPrefs.
 */
package com.lanmelix.mobdoc.doc.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CompleteInfoPrefs extends SharedPrefsStore {

    public CompleteInfoPrefs(Context context) {
        super(context);
    }

    @Override
    public SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences("CompleteInfo", Context.MODE_PRIVATE);
    }

    public void saveProfile(String name, int gender, String hospitalName, int hospitalId, String departmentName, int departmentId, String title, String titleCode, String phone, String avatar) {
        // All ten values go through one editor and one apply, so they land together. The keys
        // differ from UserPrefs' keys (for example "hospital_code" holds hospitalId), so the two
        // files can't be read with the same names.
        prefs.edit().
                putString("name", name).
                putInt("gender", gender).
                putString("hospital_name", hospitalName).
                putInt("hospital_code", hospitalId).
                putString("department_name", departmentName).
                putInt("department_code", departmentId).
                putString("title_name", title).
                putString("title_code", titleCode).
                putString("department_phone", phone).
                putString("avatar", avatar).
                apply();
    }

}
