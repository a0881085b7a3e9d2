/*
 * FastReplyActivity for one patient: the chosen reply text opens ChatActivity for that patient
 * with the text filled in, and this screen closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

public class FastReplyPtnScbActivity extends FastReplyActivity {

    public static Intent createIntent(Context ctx, int userId) {
        return new Intent(ctx, FastReplyPtnScbActivity.class)
                .putExtra("patient_id", userId);
    }

    @Override public void onText(String msg) {
        ChatActivity.startWithContent(this, patientId, msg);
        finish();
    }
}
