/*
 * Dialog that lists strings with one preselected and reports the chosen string along with the
 * dialog's id. newInstance packs the id, default text and list into arguments, and onCreateView
 * reads them into a SelectMenuAdapter. onSelect forwards the choice to the MenuListener found in
 * onAttach, then closes. Tapping the content area closes without reporting.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SelectMenuAdapter;

import java.util.ArrayList;

public class SelectMenuFragment extends BaseDialogFragment implements View.OnClickListener,
        SelectMenuAdapter.OnSelectListener {

    /**
     * The host context if it implements MenuListener, otherwise the parent fragment if that does;
     * null if neither does.
     */
    private MenuListener listener;

    /**
     * 创建一个列表选择对话框
     * 
     * @param id 对话框ID
     * @param defaultText 默认选择项
     * @param dataList 列表项
     * 
     * @return 列表选择对话框
     */
    public static SelectMenuFragment newInstance(int id, String defaultText, ArrayList<String> dataList) {
        SelectMenuFragment fragment = new SelectMenuFragment();
        Bundle args = new Bundle(3);
        args.putInt("code", id);
        args.putString("default_menu", defaultText);
        args.putStringArrayList("data_list", dataList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context wins over a parent fragment when both implement the interface.
        if (context instanceof MenuListener) {
            listener = (MenuListener) context;
        } else {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof MenuListener) {
                listener = (MenuListener) parentFragment;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_menu_layout, null);
        view.findViewById(R.id.common_dialog_content_id).setOnClickListener(this);

        // 设置列表数据源
        Bundle args = getArguments();
        // Without arguments, the default is empty and the list has no items.
        String defaultText = args == null ? "" : args.getString("default_menu", "");
        ArrayList<String> dataList = args == null ? new ArrayList<String>(0) : args.getStringArrayList("data_list");
        ListView listView = (ListView) view.findViewById(R.id.common_list_view_id);
        SelectMenuAdapter adapter = new SelectMenuAdapter(getContext(), defaultText, dataList);
        adapter.setOnSelectListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onSelect(String result) {
        Bundle args = getArguments();
        // The id falls back to 0 without arguments, so a real id of 0 cannot be told apart from a
        // missing one.
        int id = args == null ? 0 : args.getInt("code", 0);
        if (listener != null) {
            listener.onMenuSelected(result, id);
        }
        // Dismisses whether or not a listener received the choice.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_dialog_content_id:
                dismiss();
                break;
            default:
                break;
        }
    }

    public static interface MenuListener {
        public void onMenuSelected(String result, int id);
    }
}
