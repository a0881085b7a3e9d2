/*
 * Wraps a single string so it can be used where a Named is expected.
 */
package com.lanmelix.mobdoc.doc.bean;

public class StringItem implements Named {

    private String text;

    public StringItem(String text) {
        this.text = text;
    }

    @Override
    public String getName() {
        return text;
    }
}
