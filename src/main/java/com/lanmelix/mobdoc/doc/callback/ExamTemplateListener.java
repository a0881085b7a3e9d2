/*
 * Callback that delivers one ExamTemplate object to a listener.
 */
package com.lanmelix.mobdoc.doc.callback;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

public interface ExamTemplateListener {
    void onExamTemplate(ExamTemplate examTemplate);
}
