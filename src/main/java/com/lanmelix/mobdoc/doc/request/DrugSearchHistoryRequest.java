/*
 * Loads the drug search history from a JSON file in the object cache directory, running in the
 * background through doInBackground2. The file holds one JSON array of objects. The entries are
 * parsed into NamedTimestamp values, then sorted and de-duplicated before being returned. The
 * static readHistory can also be called directly without running the request.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.NamedTimestamp;
import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugSearchHistoryRequest extends CountingListRequest<NamedTimestamp> {

    public static String getFilePath() {
        String dir = AppUtils.getObjectCacheDirPath();
        // concat adds no separator, so the file name is appended directly to whatever path
        // AppUtils returns.
        return dir.concat("drug_search_history");
    }

    protected List<NamedTimestamp> queryData() {
        return readHistory();
    }

    public static List<NamedTimestamp> readHistory() {
        List<NamedTimestamp> data = new ArrayList<NamedTimestamp>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(new File(
                            getFilePath())), "UTF-8"));
            String lineTxt = null;
            StringBuffer buffer = new StringBuffer();
            // Lines are joined with no newline between them. JSON parsing tolerates this, since
            // line breaks are only whitespace between tokens.
            while ((lineTxt = bufferedReader.readLine()) != null) {
                buffer.append(lineTxt);
            }
            JSONArray array = new JSONArray(buffer.toString());
            int size = array.length();
            JSONObject object;
            // TreeSet orders items by NamedTimestamp's ordering and keeps only one of any items
            // that compare equal.
            Set<NamedTimestamp> set = new TreeSet<NamedTimestamp>();
            for (int i = 0; i < size; i++) {
                object = array.optJSONObject(i);
                set.add(new NamedTimestamp(object));
            }
            // Filled only after the whole array has parsed. A missing file, bad encoding or
            // malformed JSON therefore yields an empty list, never a partial one.
            data.addAll(set);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Never null; callers get an empty list on any read failure.
        return data;
    }

    @Override
    protected List<NamedTimestamp> doInBackground2() {
        return queryData();
    }

}
