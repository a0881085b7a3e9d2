/*
 * Base for screens that show fragment pages under a TabLayout. Subclasses supply setupTabs and
 * createTabPages; initViews joins the TabLayout to the ViewPager, replaces each tab with a
 * single-line TextView inside a FrameLayout and keeps those views in tabTitleViews. On each page
 * change the selected title gets the normal text color with its first number in red, while the
 * others turn gray and lose that span. onCreate can open on a later page given by a "position"
 * extra. The click and result callbacks are empty here for subclasses to override.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FragmentPagesAdapter;
import com.lanmelix.mobdoc.doc.bean.FragmentTab;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base Tab Class
 * <p/>
 * Sub class should be implements {@link #createTabPages()} and {@link #setupTabs()}
 */

public abstract class BaseTabActivity extends LoadingActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ResultCallback<Object> {

    /**
     * One TextView per tab, in tab order; onPageSelected takes index i to be page i.
     */
    private List<TextView> tabTitleViews;
    private List<FragmentTab> tabPages;
    private ViewPager viewPager;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Runs before the lookups below, so the views holding the tab layout and pager must be in
        // place once it returns.
        setupTabs();
        TabLayout layout = (TabLayout) findViewById(R.id.common_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.common_view_pager_id);
        viewPager.addOnPageChangeListener(this);
        tabPages = createTabPages();
        // The offscreen limit equals the page count, so every page's fragment stays alive while
        // swiping.
        viewPager.setOffscreenPageLimit(tabPages.size());
        layout.setupWithViewPager(viewPager);
        tabTitleViews = new ArrayList<>(tabPages.size());

        // Tabs are read back with getTabAt only after the adapter is set, so the loop below sees
        // the tabs the pager provides.
        viewPager.setAdapter(new FragmentPagesAdapter(getSupportFragmentManager(), tabPages));

        for (int i = 0; i < tabPages.size(); i++) {
            TabLayout.Tab tab = layout.getTabAt(i);
            // A tab missing at this index is skipped and adds no TextView, which would shift later
            // entries in tabTitleViews.
            if (null != tab) {
                FrameLayout frameLayout = new FrameLayout(this);
                android.widget.TextView textView = new android.widget.TextView(this);
                frameLayout.addView(textView);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Reuses the platform text1 id, so code that looks up android.R.id.text1 inside
                // the custom view finds this label.
                textView.setId(android.R.id.text1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                // Page 0 is shown first, so only the first title starts in the normal color; its
                // number is not highlighted until a page is selected.
                textView.setTextColor(ContextCompat.getColor(this, 0 == i ? R.color.common_text_color
                        : R.color.gray_color));
                textView.setText(tab.getText());

                // Subclass hook, called after styling and before the frame becomes the tab's view,
                // so its changes take effect.
                customizeTab(i, textView, frameLayout);

                tab.setCustomView(frameLayout);
                tabTitleViews.add(textView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, the page already shown, so no switch happens without the extra.
        final int position = getIntent().getIntExtra("position", 0);
        // viewPager and its adapter must already be set by the time super.onCreate returns, or
        // this check throws; with 3 pages, only 1 or 2 start a switch.
        if (position > 0 && position < viewPager.getAdapter().getCount()) {
            // The switch is posted to the pager's message queue instead of being made during
            // onCreate.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * Setup the TabLayout
     */
    protected abstract void setupTabs();

    /**
     * Customize Tab
     *
     * @param position              tab position
     * @param textView              the {@code TextView} which displayed on tab title
     * @param customViewFrameLayout the {@code FrameLayout} holding {@code textView} and will be used as
     *                              {@link TabLayout#getTabAt(int)} {@link TabLayout.Tab#setCustomView(View)}
     */
    protected void customizeTab(int position, TextView textView, FrameLayout customViewFrameLayout) {

    }

    /**
     * Create Fragments of all tab pages
     *
     * @return a {@code List} of {@link com.lanmelix.mobdoc.doc.bean.FragmentTab}
     */
    protected abstract List<FragmentTab> createTabPages();

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabTitleViews.size(); i++) {
            TextView textView = tabTitleViews.get(i);
            if (position == i) {
                highlightNumber(textView);
            } else {
                // toString drops any span, so re-setting the text removes an earlier red number.
                CharSequence text = textView.getText().toString();
                textView.setText(text);
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResult(Object data, int requestCode, ApiRequest request) {
    }

    private void highlightNumber(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.common_text_color));
        // Trimmed so the span offsets match the text that replaces the view's content.
        String input = textView.getText().toString().trim();

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);
        // Only the first run of digits is colored: in "Done 12 of 30" only "12" turns red; text
        // without digits keeps its wording and only changes color.
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            SpannableString ts = new SpannableString(input);
            ts.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red2)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ts);
        }
    }

    public ViewPager onCardAction() {
        // Exposes the pager to callers.
        return viewPager;
    }

}
