package com.lanmelix.mobdoc.doc.activity;

public class BeenInviteTeamActivity extends InviteTeamActivity {

    /**
     * Removing an item is left empty, so this screen removes nothing.
     */
    @Override public void onRemoveItem(int itemId) {}
}
