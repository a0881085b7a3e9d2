/*
 * Team invite screen started for a result with a patient id and a team id, in which removing an
 * item does nothing.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class BeenInviteTeamActivity extends InviteTeamActivity {

    public static void startForResult(Fragment fragment, int patientId, int teamId, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), BeenInviteTeamActivity.class)
                .putExtra("patient_id", patientId).putExtra("team_id", teamId), requestCode);
    }

    /**
     * Empty on purpose: this screen keeps items when asked to remove one.
     */
    @Override public void onRemoveItem(int itemId) {}
}
