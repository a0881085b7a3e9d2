/*
 * Two-tab template screen that links a TabHost to a ViewPager through TabsAdapter2. initViews adds
 * a "common" tab and a "mine" tab whose fragments come from the subclass through
 * createCommonFragment and onCardAction, and finds the add button for subclass click handling.
 * onPageSelected keeps the tab highlight in step when the pager is swiped.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TabsAdapter2;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(showCancel = true)
public abstract class BaseTemplateActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private TabHost tabHost;
    protected ViewPager pager;
    /**
     * Protected so subclasses can show, hide or handle the add button; click handling goes through
     * onClick, which is empty here.
     */
    protected View addButton;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.chemotherapy_templat_main_layout);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id must have setup() called before tabs are added to it.
        tabHost.setup();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);

        TabsAdapter2 adapter = new TabsAdapter2(this, tabHost, pager, 2);
        // Tab order fixes page order: the "common" tab is page 0 and "mine" is page 1.
        adapter.addTab(tabHost.newTabSpec("common").setIndicator(createTabIndicator("公共模板")), createCommonFragment());
        adapter.addTab(tabHost.newTabSpec("mine").setIndicator(createTabIndicator("我的模板")), onCardAction());
        
        addButton = findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract Fragment onCardAction();
    protected abstract Fragment createCommonFragment();
    
    private View createTabIndicator(String text) {
        // Inflated without a parent; the TabHost attaches it when the tab is added.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout, null);
        ((TextView) view.findViewById(R.id.common_text_view_id)).setText(text);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int old = widget.getDescendantFocusability();
        // Descendant focus is blocked while the tab changes so the switch does not move focus into
        // the tab widget; the previous setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(old);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    
}
