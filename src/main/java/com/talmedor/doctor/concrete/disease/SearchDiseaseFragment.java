/*
 * Shows a full-screen search dialog for diseases. Each non-blank text change sends the trimmed
 * keyword to the DiseaseSearchRequest held by the BaseDiseaseAdapter that is built around the
 * list. Tapping a result forwards its DiseaseItem to the host activity if that activity implements
 * OnDiseaseSelectListener. The dialog doesn't dismiss itself on selection; DiseaseMainActivity
 * finishes instead.
 */
package com.talmedor.doctor.concrete.disease;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.chat.ShowKeyboardTask;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.talmedor.doctor.api.DiseaseSearchRequest;
import com.talmedor.doctor.bean.DiseaseItem;
import com.talmedor.doctor.catalog.BaseDiseaseAdapter;

public class SearchDiseaseFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private BaseDiseaseAdapter adapter;
    /**
     * Stays null when the host doesn't implement OnDiseaseSelectListener, and selections are then
     * ignored.
     */
    private OnDiseaseSelectListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnDiseaseSelectListener) {
            listener = (OnDiseaseSelectListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.seek_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_disease_layout, null);

        root.findViewById(R.id.common_cancel_id).setOnClickListener(this);

        EditText input = (EditText) root.findViewById(R.id.common_edit_text_id);
        input.addTextChangedListener(this);

        ListView list = (ListView) root.findViewById(R.id.common_list_view_id);
        list.setOnItemClickListener(this);
        // The list is passed to the adapter rather than given an adapter here; the field is kept
        // so afterTextChanged can reach the adapter's request.
        adapter = new BaseDiseaseAdapter(list, new DiseaseSearchRequest());

        // Posted on the root view, the keyboard task runs 1000 ms later rather than at once.
        root.postDelayed(new ShowKeyboardTask(input), 1000);

        return root;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();

        // Empty or all-space input sends no search; for example, "  " trims to "" and is skipped.
        if (!TextUtils.isEmpty(input)) {
            ((DiseaseSearchRequest) adapter.getRequest()).searchDisease(input);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter; a null item or a missing listener is
        // ignored.
        DiseaseItem item = (DiseaseItem) parent.getAdapter().getItem(position);

        if (item != null && listener != null) {
            listener.onDiseaseSelected(item);
        }
    }

    public static interface OnDiseaseSelectListener {
        public void onDiseaseSelected(DiseaseItem item);
    }
}
