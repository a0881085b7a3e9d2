/*
 * Builds a tab strip and a pager from the list that createPages returns, gives every tab a custom
 * one-line TextView inside a FrameLayout, and registers itself for page changes. The first tab
 * starts in the normal text color and the others in gray. tabViews keeps the text views in tab
 * order and skips any position for which TabLayout returns no tab. Subclasses can adjust each tab
 * through onTabViewCreated before it is attached.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FragmentPagesAdapter;
import com.lanmelix.mobdoc.doc.bean.FragmentTab;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCusTabFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener,
          View.OnClickListener, ResponseListener<Object>{

    private ViewPager viewPager;
    private List<FragmentTab> pages;

    private List<TextView> tabViews;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.common_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.common_view_pager_id);
        // Removing first keeps a repeated onViewCreated from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        pages = createPages();

        // A limit equal to the page count keeps every page alive; with 4 pages, swiping destroys
        // none of them.
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setupWithViewPager(viewPager);
        tabViews = new ArrayList<>(pages.size());

        FragmentPagesAdapter adapter = new FragmentPagesAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        for (int i = 0; i < pages.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt can return null, so such positions get no custom view and no entry in
            // tabViews.
            if (tab != null) {
                FrameLayout container = new FrameLayout(getContext());
                TextView textView = new TextView(getContext());
                container.addView(textView);

                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The android.R.id.text1 id lets TabLayout treat this view as the tab's text view.
                textView.setId(android.R.id.text1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTextColor(ContextCompat.getColor(getContext(), i == 0 ? R.color.common_text_color : R.color.gray_color));
                textView.setText(tab.getText());
                // Runs before setCustomView, so the hook can restyle the text or add views to the
                // container first.
                onTabViewCreated(i, textView, container);
                tab.setCustomView(container);
                tabViews.add(textView);
            }
        }
    }

    protected void onTabViewCreated(int position, TextView tabTextView, FrameLayout container) {

    }

    protected abstract List<FragmentTab> createPages();
}
