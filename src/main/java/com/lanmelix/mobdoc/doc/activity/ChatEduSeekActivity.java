package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.bean.SeekEducation;

public class ChatEduSeekActivity extends ComEduSeekActivity {

    @Override
    protected void openEducation(SeekEducation education) {
        // Opens the chosen result with request code 100, the same code the tab screen uses for
        // list items.
        EduMainActivity.start(this, education, 100);
    }
}
