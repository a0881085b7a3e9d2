/*
 * Adapts NoteTypeFragment for chat: no header is added, the adapter selection is reset to -1 when
 * the view is destroyed, and each position pick is forwarded with the preset noteType to
 * OnNoteTypeSelectedListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.widget.ListView;

import com.lanmelix.mobdoc.doc.bean.ScheduleItem;

public class ChatNoteTypeFragment extends NoteTypeFragment {

    private ScheduleItem noteType;
    private OnNoteTypeSelectedListener listener;

    public ChatNoteTypeFragment() {
    }

    @Override
    protected void addAllHeader(ListView listView) {
    }

    @Override
    public void onDestroyView() {
        adapter.setSelectedValue(-1);
        super.onDestroyView();
    }

    @Override
    public void onPosition(int position) {
        super.onPosition(position);
        if (null != listener) {
            // noteType is whatever setNoteType last stored, and null if it was never called.
            listener.onNoteTypeSelected(position, noteType);
        }
    }

    public void setNoteType(ScheduleItem noteType) {
        this.noteType = noteType;
    }

    public void setListener(OnNoteTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNoteTypeSelectedListener {
        void onNoteTypeSelected(int position, ScheduleItem noteType);
    }
}
