/*
 * Produces a card list from the local database instead of the network, by having the background
 * step read the cards through DbHelper.
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.bean.Card;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

import java.util.List;

public class CachedListRequest extends CountingListRequest {

    @Override
    protected List<Card> doInBackground2() {
        return queryLocalList();
    }

    protected List<Card> queryLocalList() {
        return DbHelper.getInstance().getCards();
    }
}
