/*
 * Dialog for searching drugs and choosing specs, with a results list, a search-history child
 * fragment and a badge that counts the chosen specs. onCreateView prefills the keyword from an
 * optional SubCategory argument and, when its id is positive, runs a category search at once.
 * Typing updates the clear button, the action label and the history visibility, and the action
 * button either saves the keyword and searches or dismisses the dialog. Choosing a result opens
 * DrugSpecFragment, whose confirmation stores the spec by drug id; the confirm button passes all
 * stored specs to the host activity.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.DrugDetailActivity;
import com.lanmelix.mobdoc.doc.activity.LoadingActivity;
import com.lanmelix.mobdoc.doc.adapter.DrugResultAdapter;
import com.lanmelix.mobdoc.doc.adapter.SimpleDrugAdapter2;
import com.lanmelix.mobdoc.doc.bean.DrugResult;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.bean.NamedTimestamp;
import com.lanmelix.mobdoc.doc.bean.SubCategory;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.chat.SearchHistorySaveTask;
import com.lanmelix.mobdoc.doc.request.CategoryDrugSearchRequest;
import com.lanmelix.mobdoc.doc.request.DrugSearchRequest;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.widget.BadgeView;

import java.util.ArrayList;

public class DrugSearchFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener,
        DrugResultAdapter.OnDrugResultClickListener, SimpleDrugAdapter2.OnDrugClickListener, IntListener,
        DrugHistoryFragment.HistoryEmptyChecker, DrugSpecFragment.SpecConfirmListener, StateRequest.StateListener {
    /**
     * Keyed by drug id, so confirming a spec again for the same drug replaces the earlier one and
     * the badge count does not grow.
     */
    private SparseArray<DrugSpec> selectedSpecs;

    private EditText searchInput;
    private TextView actionButton;
    private View emptyView, clearButton;
    private BadgeView badge;
    private OnSpecsConfirmedListener listener;

    private DrugResultAdapter resultAdapter;
    private DrugHistoryFragment historyFragment;


    /**
     * subCategory may be null; the dialog then opens with an empty keyword and starts no category
     * search.
     */
    public static DrugSearchFragment newInstance(SubCategory subCategory) {
        final DrugSearchFragment fragment = new DrugSearchFragment();
        final Bundle bundle = new Bundle(1);

        bundle.putSerializable("catalogue", subCategory);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void setupStyle() {
        setStyle(STYLE_NO_FRAME, R.style.seek_dialog_style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnSpecsConfirmedListener) {
            listener = (OnSpecsConfirmedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated with each view, so chosen specs do not outlive the view.
        selectedSpecs = new SparseArray<>();

        final View rootView = inflater.inflate(R.layout.drug_search_layout, null);
        final View confirmView = rootView.findViewById(R.id.common_confirm_id);

        confirmView.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.no_data_text_view_text);
        badge = new BadgeView(getContext(), confirmView);
        badge.setBadgeMargin(getAppManager().dpToPx(15), getAppManager().dpToPx(30));
        badge.setText("0");
        badge.show();
        (clearButton = rootView.findViewById(R.id.common_delete_id)).setOnClickListener(this);
        (searchInput = (EditText) rootView.findViewById(R.id.common_edit_text_id)).addTextChangedListener(this);
        (actionButton = (TextView) rootView.findViewById(R.id.common_cancel_id)).setOnClickListener(this);

        final Bundle bundle = getArguments();
        final SubCategory subCategory = (bundle == null ? null : (SubCategory) bundle.getSerializable("catalogue"));
        final String keyword = (subCategory != null && subCategory.getName() != null ? subCategory.getName() : "");

        // This fires afterTextChanged. On first creation historyFragment is still null, so only
        // the clear button and the action label update.
        searchInput.setText(keyword);

        if (keyword.length() > 0) {
            searchInput.setSelection(keyword.length());
        }

        // Without an argument the category id is 0, and the check below skips the initial request,
        // leaving the list empty until the user searches.
        final CategoryDrugSearchRequest request = new CategoryDrugSearchRequest(subCategory == null ? 0 :subCategory.getId());
        final ListView listView = (ListView) rootView.findViewById(R.id.common_list_view_id);

        resultAdapter = new DrugResultAdapter(listView, request);
        resultAdapter.addObserver(this);
        ((DrugSearchRequest) resultAdapter.getRequest())
                .addErrorListener(getActivity() instanceof LoadingActivity ? ((LoadingActivity) getActivity()) : null);
        ((DrugSearchRequest) resultAdapter.getRequest()).addStateListener(this);
        resultAdapter.setListener(this);

        if (request.getCategoryId() > 0) {
            request.execute();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the child manager restores the earlier history fragment; reusing it
        // avoids adding a second one to the same container.
        final Fragment existing = getChildFragmentManager().findFragmentById(R.id.common_frame_layout_id);

        if (existing instanceof DrugHistoryFragment) {
            historyFragment = (DrugHistoryFragment) existing;
            return;
        }

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The nanoTime suffix gives each added fragment a distinct tag; lookup above goes by
        // container id, not by tag.
        transaction.add(R.id.common_frame_layout_id, (historyFragment = new DrugHistoryFragment()), "drug_search_history" + System.nanoTime());
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.common_delete_id:
            searchInput.setText("");
            break;

        case R.id.common_cancel_id:
            // The keyword is trimmed, so input of only spaces dismisses the dialog. For a real
            // keyword, saving to history runs on its own thread in parallel with the search.
            final String keyword = (searchInput.getText() == null ? "" : searchInput.getText().toString().trim());

            if (keyword.length() > 0) {
                new Thread(new SearchHistorySaveTask(new NamedTimestamp(keyword, System.currentTimeMillis()))).start();
                resultAdapter.search(keyword);
            } else {
                dismiss();
            }
            break;

        case R.id.common_confirm_id:
            // Index-order iteration over the SparseArray yields the specs sorted by ascending drug
            // id.
            final int size = selectedSpecs.size();
            final ArrayList<DrugSpec> specs = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                specs.add(selectedSpecs.get(selectedSpecs.keyAt(i)));
            }

            if (listener != null) {
                listener.onSpecsConfirmed(specs);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {
        // Ignored.
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        // Ignored.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        final String keyword = editable.toString().trim();

        // Uses the untrimmed length, so spaces alone still show the clear button while the action
        // label, based on the trimmed keyword, reads cancel.
        clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

        if (historyFragment != null && historyFragment.isAdded()) {
            // The current result count lets the history hide while results are on screen.
            historyFragment.updateVisibility(keyword, resultAdapter.getCount());
        }

        actionButton.setText(keyword.length() > 0 ? R.string.common_search : R.string.common_cancel);
    }

    @Override
    public void onItemClick(DrugResult result) {
        getActivity().startActivity(DrugDetailActivity.createIntent(getActivity(), result.getId()));
    }

    @Override
    public void onSelect(DrugResult result) {
        // A spec confirmed earlier is reused so the dialog reopens with those values; otherwise a
        // fresh spec is built from the result.
        final DrugSpec spec = selectedSpecs.get(result.getId());
        final DrugSpecFragment fragment = DrugSpecFragment.newInstance(spec == null ?
                new DrugSpec(result.getId(), result.getName(), result.getSpecification(), result.getUnit()) : spec);

        fragment.setSpecConfirmListener(this);
        fragment.show(getChildFragmentManager(), "modify_spec" + System.nanoTime());
    }

    @Override
    public boolean isChosen(DrugResult result) {
        return selectedSpecs.get(result.getId()) != null;
    }

    @Override
    public void onRequestStart() {
        // Only page 1 drives the host's loading indicator; loading further pages leaves it alone.
        if (((DrugSearchRequest) resultAdapter.getRequest()).getPage() == 1
                && getActivity() instanceof LoadingActivity) {
            ((LoadingActivity) getActivity()).onRequestStart();
        }
    }

    @Override
    public void onEnd() {
        if (((DrugSearchRequest) resultAdapter.getRequest()).getPage() == 1
                && getActivity() instanceof LoadingActivity) {
            ((LoadingActivity) getActivity()).onEnd();
        }
    }

    @Override
    public void onDrugClick(NamedTimestamp history) {
        // setText triggers afterTextChanged, the cursor moves to the end, and performClick then
        // runs the action-button branch, which saves the keyword and searches.
        searchInput.setText(history.getName());
        searchInput.setSelection(searchInput.getText().length());
        actionButton.performClick();
    }

    @Override
    public void onInt(int itemCount) {
        emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isEmpty() {
        final Editable editable = searchInput.getText();

        // True only when the box holds no characters at all; spaces count as non-empty here,
        // unlike the trimmed keyword elsewhere.
        return editable != null && editable.length() < 1;
    }

    @Override
    public void onSpecConfirm(DrugSpec spec) {
        selectedSpecs.put(spec.getId(), spec);
        badge.setText(String.valueOf(selectedSpecs.size()));
        // Redrawing lets the rows ask isChosen again and show the new selection.
        resultAdapter.notifyDataSetChanged();
    }

    public interface OnSpecsConfirmedListener {
        void onSpecsConfirmed(ArrayList<DrugSpec> specs);
    }
}
