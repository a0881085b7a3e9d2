/*
 * Builds a grid of tappable tiles from an Institution list passed in the arguments. The list is
 * padded with blank Institutions up to the "amount" count, and the entries are laid out row by row
 * over getColumnCount columns. Taps on tiles that have an id go to the host activity's
 * OnDiseaseClickListener. Subclasses change the tile layout, the column count and per-tile layout
 * params through the three protected hooks.
 */
package com.talmedor.doctor.concrete.drug;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.talmedor.doctor.bean.Institution;
import com.talmedor.doctor.util.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiseaseFragment extends Fragment implements View.OnClickListener {

    private DiseaseFragment.OnDiseaseClickListener listener;

    /**
     * newInstance and createArguments store the count under "amount" and the list under "drug",
     * the same keys onCreateView reads.
     */
    public static DiseaseFragment newInstance(int size, ArrayList<Institution> hotSearch) {
        DiseaseFragment fragment = new DiseaseFragment();
        fragment.setArguments(createArguments(size, hotSearch));
        return fragment;
    }

    public static Bundle createArguments(int size, ArrayList<Institution> hotSearch) {
        Bundle bundle = new Bundle(2);
        bundle.putInt("amount", size);
        bundle.putSerializable("drug", hotSearch);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnDiseaseClickListener) {
            listener = (OnDiseaseClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.disease_tab_layout, null);
        GridLayout grid = (GridLayout) root.findViewById(R.id.common_grid_id);
        grid.setColumnCount(getColumnCount());

        // Without arguments the grid shows 4 blank tiles, and the count also defaults to 4 when
        // "amount" is absent.
        int total = getArguments() == null ? 4 : getArguments().getInt("amount", 4);

        List<Institution> hotSearches = getArguments() == null ? new ArrayList<>() : (List<Institution>) getArguments().getSerializable("drug");

        if (hotSearches == null) {
            hotSearches = new ArrayList<>();
        }

        // For example, amount 4 with two entries gives diff 2, so two blank Institutions are
        // appended. With more entries than amount, diff is negative and nothing is added or
        // dropped.
        int diff = total - hotSearches.size();

        for (int i = 0; i < diff; ++i) {
            hotSearches.add(new Institution());
        }

        for (int i = 0; i < hotSearches.size(); ++i) {
            Institution item = hotSearches.get(i);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = GridLayout.LayoutParams.WRAP_CONTENT;
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // Tiles fill rows left to right: with 4 columns, index 5 goes to row 1, column 1. The
            // 1.0f weights share spare space evenly.
            params.rowSpec = GridLayout.spec(i / getColumnCount(), 1.0f);
            params.columnSpec = GridLayout.spec(i % getColumnCount(), 1.0f);
            params.setGravity(Gravity.CENTER_HORIZONTAL);

            // The subclass hook runs after the defaults are set, so it can override any of them.
            configureItemParams(i, params);

            View itemView = getLayoutInflater().inflate(getItemLayoutId(), null);
            TextView name = (TextView) itemView.findViewById(io.rong.callkit.R.id.name);
            name.setText(item.getName() == null ? "" : item.getName());

            // Blank tiles keep their space but show no name, because INVISIBLE is used.
            if (TextUtils.isEmpty(item.getId())) {
                name.setVisibility(View.INVISIBLE);
            }

            ImageView image = (ImageView) itemView.findViewById(R.id.common_image_view);

            // A tile without a logo has its image set to GONE, so only tiles with a logo load one,
            // showing the placeholder until it arrives.
            if (TextUtils.isEmpty(item.getLogo())) {
                image.setVisibility(View.GONE);
            }

            if (image.getVisibility() == View.VISIBLE) {
                ImageLoader.getInstance().display(UrlUtil.resolveUrl(item.getLogo()), R.drawable.place_holder, image);
            }

            View button = itemView.findViewById(R.id.drug_type_layout);
            // The tile's Institution is stored in the tag so onClick can read it back.
            button.setTag(R.id.common_data, item);
            button.setOnClickListener(this);

            grid.addView(itemView, params);
        }

        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drug_type_layout:

                // A tag that isn't an Institution counts as no item, and blank tiles are then
                // filtered out by their empty id.
                if (!(view.getTag(R.id.common_data) instanceof Institution)) {
                    view = null;
                }

                Institution item = view != null ? (Institution) view.getTag(R.id.common_data) : null;
                if (item != null && !TextUtils.isEmpty(item.getId()) && listener != null) {
                    listener.onDiseaseClick(item);
                }
                break;
        }
    }

    protected int getItemLayoutId() {
        return R.layout.disease_search_sub_item;
    }

    protected int getColumnCount() {
        return 4;
    }

    protected void configureItemParams(int position, GridLayout.LayoutParams p) {

    }

    public static interface OnDiseaseClickListener {
        public void onDiseaseClick(Institution hot);
    }
}
