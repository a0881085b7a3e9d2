/*
 * Shows selectable treatment education items. It extends SelectableTreatAdapter's row binding by
 * writing a shortened description into the time view. Clicks on the time and name views go to two
 * optional callbacks set through setters, and any other click falls through to the superclass
 * handler.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.TreatEducationListRequest;

/**
 * Adapter for treat education item selection.
 */
public class TreatEduAdapter2 extends SelectableTreatAdapter<TreatEdu, TreatEducationListRequest> {

    private ResultCallback<TreatEdu> timeClickListener;
    private DataReceiver<TreatEdu> nameClickListener;

    public TreatEduAdapter2(ViewGroup emptyView, TreatEducationListRequest presenter, ListView listView) {
        this(emptyView, presenter, listView, null);
    }

    public TreatEduAdapter2(ViewGroup emptyView, TreatEducationListRequest presenter, ListView listView, IntListener listener) {
        super(emptyView, presenter, listView, listener);
    }

    @Override
    protected void bindItem(SelectTreatHolder holder, int position, View view, ViewGroup parent, TreatEdu item) {
        // The superclass binds first, so the description written next is the last value the time
        // view gets.
        super.bindItem(holder, position, view, parent, item);

        // show the text up to and including the first '中'.
        setTruncatedText(holder.timeView, item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_id:
                TreatEdu treatEdu = (TreatEdu) v.getTag();
                if (treatEdu != null && timeClickListener != null) {
                    timeClickListener.onResult(treatEdu);
                }
                // Returning here keeps the superclass from also handling clicks on these two
                // views.
                return;
            case R.id.name_id:
                treatEdu = (TreatEdu) v.getTag();
                if (treatEdu != null && nameClickListener != null) {
                    nameClickListener.receive(treatEdu);
                }
                return;
        }
        super.onClick(v);
    }

    protected void setTruncatedText(TextView holderView, TreatEdu item) {
        String buffer = item.getDescription() == null ? "" : item.getDescription();
        // Matches from the first non-'中' character up to the first '中', then drops the rest of the
        // line. 'A中B中C' becomes 'A中', text with no '中' stays unchanged, and a null description
        // shows as empty.
        holderView.setText(buffer.replaceAll("([^中]+中).*", "$1"));
    }

    public void setTimeClickListener(ResultCallback<TreatEdu> timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    public void setNameClickListener(DataReceiver<TreatEdu> nameClickListener) {
        this.nameClickListener = nameClickListener;
    }
}
