/*
 * Full-screen search dialog whose results come from a SearchListAdapter supplied by a subclass.
 * Each text edit calls adapter.search with this fragment as the ItemChangeListener. onTextChanged2
 * then shows the progress bar and hides the result text, and onDataChanged hides the bar and shows
 * the result text for a negative count with a non-empty filter. Tapping a row hands its item to
 * the ItemListener, and tapping cancel or the frame closes the dialog. Dismissal clears the query
 * and hides the keyboard; createAdapter runs inside onCreateView, so subclasses must have their
 * data ready by then.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.AbstractListAdapter;
import com.lanmelix.mobdoc.doc.adapter.SearchListAdapter;
import com.lanmelix.mobdoc.doc.bean.ContactItem;
import com.lanmelix.mobdoc.doc.chat.ClearButtonTextWatcher;
import com.lanmelix.mobdoc.doc.chat.ShowKeyboardTask;
import com.lanmelix.mobdoc.doc.util.AppUtils;

/**
 * 查找联系人对话框
 * 
 */
public abstract class SeekerFragment<T extends ContactItem> extends DialogFragment implements TextWatcher,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AbstractListAdapter.ItemChangeListener {

    private EditText searchInput;
    private ListView listView;
    private ProgressBar progressBar;
    private TextView resultText;
    private ShowKeyboardTask keyboardTask;
    /**
     * Built by createAdapter in onCreateView and used by afterTextChanged and onItemClick.
     */
    protected SearchListAdapter<T> adapter;
    /**
     * Optional; while unset, row taps are ignored.
     */
    private ItemListener<T> itemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.seek_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_bar_layout, null);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        searchInput = (EditText) view.findViewById(R.id.common_edit_text_id);
        searchInput.addTextChangedListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.common_progress_bar_id);
        resultText = (TextView) view.findViewById(R.id.search_result_id);
        keyboardTask = new ShowKeyboardTask(searchInput);
        new ClearButtonTextWatcher(searchInput, view.findViewById(R.id.common_delete_id));
        // Runs after listView is found, because the adapter receives it.
        adapter = createAdapter(getActivity(), listView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 填充父容器
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int statusHeight = AppUtils.getStatusBarHeight();
        // Height is the screen height minus the status bar, e.g. 1920 − 75 = 1845 px, so with TOP
        // gravity the dialog fills the area below the status bar.
        params.height = getResources().getDisplayMetrics().heightPixels - statusHeight;
        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.TOP);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchInput.postDelayed(keyboardTask, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_frame_layout_id:
            case R.id.common_cancel_id: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 without calling super when the fragment is already added, so a repeated show
        // does not add it twice.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return isAdded() ? 0 : super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same guard as the transaction overload: showing an added dialog again does nothing.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the text triggers afterTextChanged, so the adapter is searched with an empty
        // filter as the dialog closes.
        searchInput.setText("");
        super.onDismiss(dialog);
        // Hides the keyboard from whichever view has focus in the activity; skipped when detached
        // or when nothing is focused.
        View view = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-runs the search, including the clearing done in onDismiss.
        adapter.search(s.toString(), this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Only a finger-driven scroll hides the keyboard; flings and the idle state do
                // not.
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so the position maps to an adapter index; with one header,
        // position 3 is item 2.
        ContactItem item = adapter.getItem(position - listView.getHeaderViewsCount());
        if ((item != null) && (itemListener != null)) {
            // Unchecked cast: the adapter is a SearchListAdapter<T>, so its items are taken to be
            // T.
            itemListener.onItemSelected((T) item);
        }
    }

    @Override
    public void onTextChanged2(String filter, int count) {
        // 隐藏查找结果文本
        if (resultText.getVisibility() == View.VISIBLE) {
            resultText.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataChanged(String filter, int count) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        // A negative count shows the result text unless the filter is empty; other counts leave it
        // hidden as onTextChanged2 set it.
        if (count < 0) {
            resultText.setVisibility(TextUtils.isEmpty(filter) ? View.GONE : View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(listView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Moves focus to the list so the edit text no longer holds it.
            listView.requestFocus();
        }
    }

    /**
     * Called once per onCreateView with the activity and the list; the result is stored in
     * adapter.
     */
    public abstract SearchListAdapter<T> createAdapter(Activity activity, ListView listView);

    public void setItemListener(ItemListener<T> listener) {
        this.itemListener = listener;
    }

    public static interface ItemListener<T> {
        public void onItemSelected(T item);
    }
}
