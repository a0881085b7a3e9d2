/*
 * Opens the consult info screen for a new question and removes that question's local record, both
 * on create and again on every pause. It sets RESULT_OK with the question id under "id", which
 * NewQuestionActivity uses to drop the matching row.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.dao.DbHelper;

/**
 * description: display consultation info new ques page
 */
public class NewQuesConsultInfoActivity extends OnlineConsultInfoActivity  {

    public static Intent newIntent(Context context, int id) {
        // Keeps the parent's intent extras and only swaps the target class.
        Intent intent = OnlineConsultInfoActivity.createIntent(context, id);
        return intent.setClass(context, NewQuesConsultInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // delete from db
        DbHelper.getInstance().deleteCrate(getQuestionId());

        Intent result = new Intent().putExtra("id", getQuestionId());
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    protected void onPause() {
        // delete from db
        DbHelper.getInstance().deleteCrate(getQuestionId());

        super.onPause();
    }
}
