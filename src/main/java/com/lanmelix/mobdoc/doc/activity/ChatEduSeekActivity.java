package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.SeekEducation;

public class ChatEduSeekActivity extends ComEduSeekActivity {

    @Override
    protected void openEducation(SeekEducation education) {
        // Opens the chosen result with request code 100, the same code the tab screen uses for
        // list items.
        EduMainActivity.start(this, education, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen item is passed back to the tab screen, which hands it on to its caller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
