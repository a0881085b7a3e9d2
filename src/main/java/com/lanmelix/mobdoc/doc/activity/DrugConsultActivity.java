/*
 * Shows pharmacy consultations in three DrugConsultFragment tabs: recommended (type 1), all (type
 * 2) and my answers (type 3). Red dots on tabs 0 and 2 mirror the counters in RedPointPrefs. The
 * dots are redrawn on resume and on three local broadcast actions, through a receiver that is
 * registered in onCreate and unregistered in onDestroy. Selecting a tab hides its dot, and if that
 * tab's counter was positive it resets the counter to 0 and broadcasts "refresh". Tab 1 is never
 * given a dot.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ConsultPagesAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.FragmentTab;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.fragment.DrugConsultFragment;
import com.lanmelix.mobdoc.doc.widget.slidingTabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(
        titleRes = R.string.title_medical_consult,
        rightTextRes = R.string.recommended_setting,
        showCancel = true
)
public class DrugConsultActivity extends LoadingActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, DrugConsultFragment.OnAddClickListener {

    private SlidingTabLayout tabLayout;
    private ViewPager        viewPager;
    private RedPointPrefs    redPoints;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.drug_consult_layout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        //药房健康服务点
        String point = DbHelper.getInstance().getAttribute("doctor.pharmacy.point");
        // Turns a '|'-separated attribute into lines, so "A|B" is shown as "A" and "B" on two
        // lines. A null or empty value is passed to setText unchanged.
        if (!TextUtils.isEmpty(point) && point.contains("|")) {
            point = point.replace("|", "\n");
        }
        TextView titleView = (TextView) findViewById(R.id.common_text_view_id);
        titleView.setText(point);
        List<FragmentTab> mFragments = new ArrayList<>(2);
        //推荐
        DrugConsultFragment fragment = new DrugConsultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        mFragments.add(new FragmentTab(fragment, getString(R.string.recommend)));
        //全部
        fragment = new DrugConsultFragment();
        bundle = new Bundle();
        bundle.putInt("type", 2);
        fragment.setArguments(bundle);
        mFragments.add(new FragmentTab(fragment, getString(R.string.common_all)));
        //我的回答
        fragment = new DrugConsultFragment();
        bundle = new Bundle();
        bundle.putInt("type", 3);
        fragment.setArguments(bundle);
        // Only the my-answers fragment reports add clicks back here; onAddClick answers by
        // switching to the recommended tab.
        fragment.setAddListener(this);
        mFragments.add(new FragmentTab(fragment, getString(R.string.my_answer)));
        ConsultPagesAdapter pagesAdapter = new ConsultPagesAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(pagesAdapter);
        // A limit of 3 is at least the two neighbours that three pages need, so every fragment
        // stays alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Splits the screen width in dp evenly across the tabs. For example, 1080 px at density
        // 3.0 gives 360 dp, which over 3 tabs makes each tab 120 dp.
        float widthDip = metrics.widthPixels / metrics.density / mFragments.size();
        tabLayout.setTabWidth(widthDip);
        viewPager.addOnPageChangeListener(this);
        redPoints = new RedPointPrefs(this);
        //如果没有推荐消息小红点，但是有回复小红点，显示回复页
        int current = 0;
        if (redPoints.getMyAnsConsult() > 0 && redPoints.getRecommendConsult() < 1) {
            current = 2;
        }
        viewPager.setCurrentItem(current);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("PHARMACY_CONSULTATION_RECOMMEND");
        filter.addAction("my_ans_red_point");
        filter.addAction("action_pull_to_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 0 is the recommended tab and index 2 is my answers, each driven by its own
        // counter.
        if (redPoints.getRecommendConsult() > 0) {
            tabLayout.showDot(0);
            tabLayout.setDotMargin(0, 0, 0);
        } else {
            tabLayout.hideDot(0);
        }
        if (redPoints.getMyAnsConsult() > 0) {
            tabLayout.showDot(2);
            tabLayout.setDotMargin(0, 0, 0);
        } else {
            tabLayout.hideDot(2);
        }
        //刷新当前可见页
        int pos = viewPager.getCurrentItem();
        // onPageSelected is called directly so that coming back to the screen clears the dot and
        // the counter of the page already on screen.
        onPageSelected(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onAddClick() {
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                startActivity(new Intent(this, DepartmentManageActivity.class));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        //切换到当前页，清除之前的提醒红点
        tabLayout.hideDot(position);
        // The counter is reset and "refresh" is sent only while the counter is positive, so
        // selecting a page that is already cleared sends no broadcast.
        if (position == 0 && redPoints.getRecommendConsult() > 0) {
            redPoints.setRecommendConsult(0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
        }
        if (position == 2 && redPoints.getMyAnsConsult() > 0) {
            redPoints.setMyAnsConsult(0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive before the views and prefs are set up, so the receiver ignores
            // them until both exist.
            if (tabLayout == null || redPoints == null) {
                return;
            }
            String action = intent.getAction();
            // Each dot action re-reads its counter from prefs instead of trusting the broadcast,
            // so a dot is shown only while the stored count is above 0.
            if ("PHARMACY_CONSULTATION_RECOMMEND".equals(action)) {
                if (redPoints.getRecommendConsult() > 0) {
                    tabLayout.showDot(0);
                    tabLayout.setDotMargin(0, 0, 0);
                } else {
                    tabLayout.hideDot(0);
                }
            } else if ("my_ans_red_point".equals(action)) {
                if (redPoints.getMyAnsConsult() > 0) {
                    tabLayout.showDot(2);
                    tabLayout.setDotMargin(0, 0, 0);
                } else {
                    tabLayout.hideDot(2);
                }
            } else if ("action_pull_to_refresh".equals(action)) {
                if (viewPager == null || tabLayout == null) {
                    return;
                }
                // A pull-to-refresh hides the current page's dot but leaves its stored counter
                // unchanged, so onResume can show the dot again.
                tabLayout.hideDot(viewPager.getCurrentItem());
            }
        }
    };
}
