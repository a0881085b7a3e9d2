/*
 * Fetches schedule entries for a time window and reshapes them for display. fillData sends the
 * window as two year-month-day strings, and parseList turns each "dataList" element into a
 * StepItem. onResponse is registered as a response callback in the constructor and then edits that
 * same list in place: items reaching outside the window are clipped to it, and items spanning
 * several days are removed and replaced by one piece per day. The startTime and endTime fields
 * hold the window both for the request body and for the clipping.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.ApiResponse;
import com.lanmelix.mobdoc.doc.bean.StepItem;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * doctor/calendar/list
 * 获得一段时间的日程列表
 */
public class CalendarListRequest extends BaseApiRequest implements GenericJsonRequest.ResponseCallback<List<StepItem>> {

    /**
     * Window bounds in epoch milliseconds; fillData keeps only their day part, while onResponse
     * compares item times against the full values.
     */
    private long startTime, endTime;

    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject);
    }

    public CalendarListRequest(long startTime, long endTime,
                               RequestContext context,
                               ResponseListener<? super List<StepItem>> listener) {
        this(startTime, endTime, context, null, listener);
    }

    public CalendarListRequest(long startTime, long endTime,
                               RequestContext context,
                               RequestTag tag,
                               ResponseListener<? super List<StepItem>> listener) {
        super(40, context, tag, listener, true, true);
        this.startTime = startTime;
        this.endTime = endTime;
        addResponseCallback(this);
    }

    @Override
    protected String getPath() {
        return "doctor/calendar/list";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // %tY-%<tm-%<td formats the millisecond value in the default time zone as four-digit year,
        // two-digit month and two-digit day joined by hyphens; the < flag reuses the same argument
        // for each part.
        json.put("startDate", String.format("%tY-%<tm-%<td", startTime));
        json.put("endDate", String.format("%tY-%<tm-%<td", endTime));
    }

    protected List<StepItem> parseList(JSONObject json) throws JSONException {
        // A missing or non-array "dataList" yields an empty list rather than null.
        JSONArray data = json.optJSONArray("dataList");
        final List<StepItem> list = new ArrayList<StepItem>(data != null ? data.length() : 0);
        if (data != null) {
            for (int index = 0; index < data.length(); index++) {
                list.add(new StepItem(data.getJSONObject(index)));
            }
        }
        return list;
    }

    @Override
    public void onResponse(String url, ApiResponse<List<StepItem>> response, boolean forCache) {
        final List<StepItem> list = response.getData();
        if (null != list && !list.isEmpty()) {
            //将超出查询范围的日程起止时间限制在范围内
            //跨天的日程按天拆分
            List<StepItem> newList = new ArrayList<StepItem>();
            // An explicit Iterator is needed so that multi-day items can be removed with
            // iterator.remove(). Their replacement pieces go to newList and are appended only
            // after the loop, since adding to list while iterating it would throw
            // ConcurrentModificationException.
            for (Iterator<StepItem> iterator = list.iterator(); iterator.hasNext(); ) {
                StepItem item = iterator.next();
                // Clipping the start: if the item starts on the same calendar day as the window
                // start, that day keeps the item's own hour and minute; otherwise the start
                // becomes 00:01 on the window's first day.
                if(startTime > item.getStartTime()){
                    Calendar targetDay = Calendar.getInstance();
                    targetDay.setTimeInMillis(item.getStartTime());
                    Calendar current = Calendar.getInstance();
                    current.setTimeInMillis(startTime);
                    if(targetDay.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH) &&
                            targetDay.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                            targetDay.get(Calendar.YEAR) == current.get(Calendar.YEAR)){
                        current.set(Calendar.HOUR_OF_DAY, targetDay.get(Calendar.HOUR_OF_DAY));
                        current.set(Calendar.MINUTE, targetDay.get(Calendar.MINUTE));
                    }else{
                        current.set(Calendar.HOUR_OF_DAY, 0);
                        current.set(Calendar.MINUTE, 1);
                    }
                    item.setStartTime(current.getTimeInMillis());
                }
                if(endTime < item.getEndTime()){
                    Calendar targetDay = Calendar.getInstance();
                    // The day check compares against the item's end. An end on that day keeps its
                    // own hour and minute; any other day
                    // ends at 23:59.
                    targetDay.setTimeInMillis(item.getEndTime());
                    Calendar current = Calendar.getInstance();
                    current.setTimeInMillis(endTime);
                    if(targetDay.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH) &&
                            targetDay.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                            targetDay.get(Calendar.YEAR) == current.get(Calendar.YEAR)){
                        current.set(Calendar.HOUR_OF_DAY, targetDay.get(Calendar.HOUR_OF_DAY));
                        current.set(Calendar.MINUTE, targetDay.get(Calendar.MINUTE));
                    }else{
                        current.set(Calendar.HOUR_OF_DAY, 23);
                        current.set(Calendar.MINUTE, 59);
                    }
                    item.setEndTime(current.getTimeInMillis());
                }
                // daysBetween gives the number of extra days the item covers, and any positive
                // count splits it. For example, if it returns 2 for an item from 22:00 on day one
                // to 08:00 on day three, the pieces are 22:00–23:59, 00:01–23:59 and 00:01–08:00.
                int cnt = DateUtils.daysBetween(item.getStartTime(), item.getEndTime());
                if(cnt > 0){
                    iterator.remove();
                    List<StepItem> tmpList = new ArrayList<StepItem>(cnt + 1);
                    Calendar targetDay = Calendar.getInstance();
                    targetDay.setTimeInMillis(item.getStartTime());
                    // The first piece keeps the original start; each later piece advances one day
                    // and starts at 00:01. Every piece but the last ends at 23:59 of its day, and
                    // the last takes the item's original end. The local startTime and endTime
                    // declared in this loop shadow the window fields.
                    for(int index = 0; index < cnt + 1; index++){
                        targetDay.add(Calendar.DAY_OF_MONTH, (index>0 ? 1 : 0));
                        if(index > 0){
                            targetDay.set(Calendar.HOUR_OF_DAY, 0);
                            targetDay.set(Calendar.MINUTE, 1);
                        }
                        long startTime = targetDay.getTimeInMillis();
                        long endTime;
                        if(index < cnt){
                            targetDay.set(Calendar.HOUR_OF_DAY, 23);
                            targetDay.set(Calendar.MINUTE, 59);
                            endTime = targetDay.getTimeInMillis();
                        }else{
                            targetDay.setTimeInMillis(item.getEndTime());
                            endTime = targetDay.getTimeInMillis();
                        }
                        // Each piece carries only the id, start, end, title and remark of the
                        // original item.
                        tmpList.add(new StepItem(item.getId(), startTime, endTime, item.getTitle(), item.getRemark()));
                    }
                    newList.addAll(tmpList);
                }
            }
            // Split pieces land at the end of the list, after all single-day items, rather than in
            // their original positions.
            list.addAll(newList);
        }
    }

    public long getStartTime() {
        return startTime;
    }
}
