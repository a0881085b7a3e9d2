/*
 * Shows a list of Moment consultation items that pages by modify time and can drop items by id.
 * setListener registers an IntListener observer through addObserver.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.LocalConsultationListRequest;

import java.util.ListIterator;

/**
 * 可以移除条目的会诊列表
 * 
 */
public class ConsultRemoveAdapter extends OnlineConsultAdapter<LocalConsultationListRequest> {

    public ConsultRemoveAdapter(ListView listView, LocalConsultationListRequest request, IntListener listener) {
        super(listView, request, listener);
    }

    @Override
    protected void loadMore(int startIndex, int userId, Moment lastMoment, LocalConsultationListRequest request) {
        // The next page starts from the modify time of the last loaded item. With no last item,
        // the request is left unchanged.
        if (lastMoment != null) {
            request.setStartId(lastMoment.getModifyTime());
        }
    }

    public void removeById(int id) {
        // Scans the whole list and removes every item with a matching id, so duplicates go too.
        // The refresh runs even when nothing matched.
        ListIterator<Moment> iterator = getItems().listIterator();
        while (iterator.hasNext()) {
            Moment item = iterator.next();
            if (item.getId() == id) iterator.remove();
        }
        notifyDataSetChanged();
    }


    /**
     * 条数变化的监听
     */
    public void setListener(IntListener listener) {
        addObserver(listener);
    }
}
