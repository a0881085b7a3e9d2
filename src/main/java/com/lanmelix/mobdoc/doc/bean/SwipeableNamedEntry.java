/*
 * Extends a named entry with three flags: a swipe permission that every instance grants, a
 * completed state kept as a swiped flag, and a public-scope flag read from JSON.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以滑动的NamedEntry
 */
public class SwipeableNamedEntry extends NamedEntry implements DocItem, CanSwipeListener {

    private boolean swiped;

    private boolean publicScope;

    public SwipeableNamedEntry(int id, String name) {
        super(id, name);
    }

    public SwipeableNamedEntry(JSONObject json) throws JSONException {
        super(json);
        // Public when "scope" is 2 or missing, otherwise not; entries built from an id and name
        // are never public.
        publicScope = json.optInt("scope", 2) == 2;
    }

    @Override
    public boolean canSwipe() {

        return true;
    }

    @Override
    public boolean isCompleted() {

        return swiped;
    }

    @Override
    public void setCompleted(boolean b) {

        swiped = b;
    }

    public boolean isPublic() {
        return publicScope;
    }
}
