/*
 * Callback that delivers one Education object to a listener.
 */
package com.lanmelix.mobdoc.doc.callback;

import com.lanmelix.mobdoc.doc.bean.Education;

public interface EducationListener {
    public void onEducation(Education education);
}
