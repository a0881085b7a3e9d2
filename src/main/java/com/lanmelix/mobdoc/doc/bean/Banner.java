/*
 * Holds a banner read from JSON: its name, picture address and target address, plus page and
 * position numbers that only toString exposes. Missing strings default to empty and missing
 * numbers to 0, so absent keys never make the constructor fail.
 */
package com.lanmelix.mobdoc.doc.bean;

import org.json.JSONObject;

/**
 * Banner. <br/>
 */
public class Banner implements Named {
    private String name;
    private int showPage;
    private int showPosition;
    private String showPictureUrl;
    private String gotoUrl;

    public Banner(JSONObject json) {
        this.name = json.optString("name", "");
        this.showPage = json.optInt("showPage", 0);
        this.showPosition = json.optInt("showPosition", 0);
        this.showPictureUrl = json.optString("showPictureUrl", "");
        this.gotoUrl = json.optString("gotoUrl", "");
    }

    public String getShowPictureUrl() {
        return showPictureUrl;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Quotes the string fields and leaves the numbers bare, e.g. Banner{name='a', showPage=0,
        // ...}.
        return "Banner{" +
                "name='" + name + '\'' +
                ", showPage=" + showPage +
                ", showPosition=" + showPosition +
                ", showPictureUrl='" + showPictureUrl + '\'' +
                ", gotoUrl='" + gotoUrl + '\'' +
                '}';
    }
}
