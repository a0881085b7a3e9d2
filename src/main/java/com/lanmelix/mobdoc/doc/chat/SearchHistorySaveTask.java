/*
 * Saves one search term to the history file. It reads the stored list, drops older entries with
 * the same name, puts the new item first and rewrites the file as a JSON array of at most five
 * entries. Failures are only printed, so the caller gets no signal.
 */
package com.lanmelix.mobdoc.doc.chat;

import com.lanmelix.mobdoc.doc.bean.NamedTimestamp;
import com.lanmelix.mobdoc.doc.request.DrugSearchHistoryRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 保存搜索历史的异步任务
 */
public class SearchHistorySaveTask implements Runnable {
    private NamedTimestamp historyItem;

    public SearchHistorySaveTask(NamedTimestamp historyItem) {
        this.historyItem = historyItem;
    }

    @Override
    public void run() {
        try {
            JSONArray jsonHistory = new JSONArray();
            // The returned list must be modifiable, because entries are removed through the
            // iterator and the new item is inserted at index 0.
            List<NamedTimestamp> list = DrugSearchHistoryRequest.readHistory();

            for (Iterator<NamedTimestamp> it = list.iterator(); it.hasNext(); ) {
                NamedTimestamp oldItem = it.next();

                if (oldItem.getName().equals(historyItem.getName())) {
                    it.remove();
                }
            }

            list.add(0, historyItem);

            for (NamedTimestamp stamp : list) {
                jsonHistory.put(stamp.toJson());

                // Stops after the fifth entry is added. Example: stored A,B,C,D,E with new C gives
                // C,A,B,D,E; with new F it gives F,A,B,C,D, dropping E.
                if (jsonHistory.length() > 4) {
                    break;
                }
            }

            // FileOutputStream truncates the file, so the array written replaces the whole
            // previous history, encoded as UTF-8.
            BufferedWriter writer =
                    new BufferedWriter(
                            new OutputStreamWriter(
                                    new FileOutputStream(
                                            new File(DrugSearchHistoryRequest.getFilePath())), "UTF-8"));

            writer.write(jsonHistory.toString());
            writer.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
