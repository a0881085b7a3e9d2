/*
 * Reuses TeamDoctorAdapter3 but swaps its two special tiles. The tile made by createAllItem
 * becomes an add tile. The tile made by createSelectAllItem becomes a remove tile. Each tile is a
 * TeamDoctor with an empty name and a drawable-resource image path.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.CompletableItem;
import com.lanmelix.mobdoc.doc.bean.TeamDoctor;
import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.List;

public class TeamDoctorAdapter2 extends TeamDoctorAdapter3 {

    public TeamDoctorAdapter2(AbsListView listView, List<TeamDoctor> items) {
        this(listView, null, items);
    }

    public TeamDoctorAdapter2(AbsListView listView, IntListener navigateListener,
            List items) {
        super(listView, navigateListener, items);
    }

    @Override
    protected CompletableItem createAllItem(int roundedWidth) {
        return makeAddItem(roundedWidth);
    }

    @Override
    protected CompletableItem createSelectAllItem(int roundedWidth) {
        return makeRemoveItem(roundedWidth);
    }

    protected TeamDoctor makeAddItem(int roundedWidth) {
        return new TeamDoctor(roundedWidth, "", String.format("drawable://%d", R.drawable.add_ic_square));
    }

    protected TeamDoctor makeRemoveItem(int roundedWidth) {
        return new TeamDoctor(roundedWidth, "", String.format("drawable://%d", R.drawable.remove_ic_square));
    }
}
