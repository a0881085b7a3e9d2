/*
 * Paged search over education articles: each item of a result page is parsed into a SeekEducation,
 * and fillData adds the keyword to whatever paging fields the base class writes. One instance can
 * be reused, because search swaps the keyword, rewinds to page 1 and runs the request again.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.SeekEducation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * education/search
 * 搜索好文
 */
public class SearchEducationRequest extends PagedListRequest<SeekEducation> {

    private String keyword;

    @Override
    protected SeekEducation parseItem(JSONObject jsonObject) throws JSONException {
        return parseSeekEducation(jsonObject);
    }

    public SearchEducationRequest(String keyword) {
        this(keyword, null, null);
    }

    public SearchEducationRequest(String keyword,
                                  DataConsumer<List<SeekEducation>> consumer,
                                  StatusListener statusListener) {
        this(keyword, consumer, null, statusListener);
    }

    public SearchEducationRequest(String keyword,
                                  DataConsumer<List<SeekEducation>> consumer,
                                  StateRequest.StateListener stateListener,
                                  StatusListener statusListener) {
        super(true, false);
        addListener(consumer);
        addStateListener(stateListener);
        addErrorListener(statusListener);
        // A null keyword becomes the empty string here; search stores its argument without this
        // substitution.
        this.keyword = (keyword != null ? keyword : "");
    }

    protected SeekEducation parseSeekEducation(JSONObject json) throws JSONException {
        return new SeekEducation(json);
    }

    @Override
    protected String getPath() {
        return "education/search";
    }

    @Override
    public void fillData(JSONObject json) throws JSONException {
        // The base fillData runs first, and the keyword is then added alongside its fields.
        super.fillData(json);
        json.put("keyword", keyword);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Resetting page makes a new keyword start from the first page instead of continuing the
        // previous search's paging.
        page = 1;
        execute();
    }
}
