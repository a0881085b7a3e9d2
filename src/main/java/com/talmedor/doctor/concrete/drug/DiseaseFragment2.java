/*
 * Provides a compact variant of DiseaseFragment with three columns and its own tile layout;
 * newInstanceCompact builds the same arguments through createArguments.
 */
package com.talmedor.doctor.concrete.drug;

import com.lanmelix.mobdoc.doc.R;
import com.talmedor.doctor.bean.Institution;

import java.util.ArrayList;

public class DiseaseFragment2 extends DiseaseFragment {

    public static DiseaseFragment2 newInstanceCompact(int size, ArrayList<Institution> hotSearch) {
        DiseaseFragment2 fragment = new DiseaseFragment2();
        fragment.setArguments(createArguments(size, hotSearch));
        return fragment;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.disease_search_sub_item2;
    }

    @Override
    protected int getColumnCount() {
        return 3;
    }
}
