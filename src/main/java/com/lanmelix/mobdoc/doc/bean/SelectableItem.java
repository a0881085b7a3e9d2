/*
 * Holds an id and a name with a selected flag that starts false in both constructors. The same
 * flag serves as the completed state and as swipe permission. An item can be swiped only after
 * setCompleted(true), and setCompleted(false) blocks swiping again.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.baoyz.swipemenulistview.CanSwipeListener;

import org.json.JSONObject;

public class SelectableItem implements DocItem, CanSwipeListener {

    private int id;
    private String name;
    private boolean selected;

    public SelectableItem(int id, String name) {
        this.id = id;
        this.name = name;
        this.selected = false;
    }

    public SelectableItem(JSONObject jsonObj) {
        this.id =  jsonObj.optInt("id", 0);
        this.name =  jsonObj.optString("name", "");
        this.selected = false;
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
    public boolean canSwipe() {
        return selected;
    }

    @Override
    public boolean isCompleted() {
        return selected;
    }

    @Override
    public void setCompleted(boolean completed) {
        selected = completed;
    }
}
