/*
 * Online consultation hub: a pager with two tabs for all questions and the doctor's own answers, a
 * button to new patient questions, and links to more options and disease-specific questions. The
 * new-question button is shown only while the local database holds stored questions. Its
 * visibility is refreshed each time fragments resume and on a "new_question_consult_" local
 * broadcast received in the foreground. The receiver is registered in onResumeFragments and
 * unregistered in onPause, which also clears the consult red-point count.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ConsultPagesAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.FragmentTab;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AllConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.MyConsultFragment;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.three_points2, titleRes = R.string.title_online_consult)
public class OnlineConsultActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, MyConsultFragment.ConsultEmptyListener {

    /**
     * Opens NewQuestionActivity; shown or hidden by updateFollowVisibility.
     */
    private View followView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Built once in initViews and reused for every registration in onResumeFragments.
     */
    private IntentFilter filter;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The foreground check skips updates for broadcasts that arrive while the screen is
            // not in front.
            if (isForeground() && followView != null) updateFollowVisibility();
        }
    };

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.online_consult_layout);

        followView = findViewById(R.id.common_follow_id);
        followView.setOnClickListener(this);

        // set listeners
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.treat_disease_tv_id).setOnClickListener(this);

        ((TextView) findViewById(R.id.common_text_view_id)).setText(DbHelper.getInstance()
                .getAttribute("doctor.answer.question.reward.point"));

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        List<FragmentTab> tabs = new ArrayList<>(2);
        tabs.add(new FragmentTab(new AllConsultFragment(), "全部"));
        tabs.add(new FragmentTab(new MyConsultFragment(), "我的回答"));

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Keeps up to three pages on each side alive, so both tab fragments stay created while
        // switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);

        ConsultPagesAdapter adapter = new ConsultPagesAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColorStateList(R.color.tab_selector));

        // Logs the event for the first tab, which is the page shown on open.
        Analytics.trackEvent(this, "online_consultation", "switch_to_recommend_questions");

        filter = new IntentFilter("new_question_consult_");
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Refreshes the button first, so counts that changed while paused show at once.
        updateFollowVisibility();

        // Registering here and unregistering in onPause limits broadcasts to the span between
        // resume and pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Zeroes the consult red-point count each time the screen is left.
        new RedPointPrefs(this).setConsult(0);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                startActivity(new Intent(this, MoreOfConsultActivity.class));
                break;
            case R.id.common_follow_id:
                Analytics.trackEvent(this, "online_consultation", "goto_patient_inquire");
                startActivity(new Intent(this, NewQuestionActivity.class));
                break;
            case R.id.treat_disease_tv_id:
                Analytics.trackEvent(this, "online_consultation", "switch_to_specific_disease_questions");
                startActivity(new Intent(this, TreatDiseaseActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Logs one event per selected page index; indexes outside 0 to 2 log nothing.
        switch (position) {
            case 0:
                Analytics.trackEvent(this, "online_consultation", "switch_to_recommend_questions");
                break;
            case 1:
                Analytics.trackEvent(this, "online_consultation", "switch_to_all_questions");
                break;
            case 2:
                Analytics.trackEvent(this, "online_consultation", "switch_to_my_answers");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onEmptyClick() {
        Analytics.trackEvent(this, "online_consultation", "to_answer_the_recommend_questions");
        // A tap on the empty state in MyConsultFragment scrolls back to the first tab with
        // animation.
        viewPager.setCurrentItem(0, true);
    }

    private void updateFollowVisibility() {
        // For example, 3 stored questions make the button visible, and 0 hide it with GONE so it
        // takes no space.
        followView.setVisibility(DbHelper.getInstance().getCrateCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
