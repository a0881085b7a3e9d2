/*
 * Hosts a two-tab pager, with service bookings on page 0 and in-hospital bookings on page 1. Page
 * 1 has a count badge, and a right-hand title action works only on that page. initViews builds the
 * tabs, shows the badge from the count passed through createIntent, and may queue a one-time
 * dialog that offers to open image-text consultation. onPageSelected keeps the right text and its
 * selected flag in step with the page, and onClick checks that flag. onResult sets the badge again
 * from a PatientStats response.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.PatientStats;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.EmptyFragment;
import com.lanmelix.mobdoc.doc.fragment.InHosSubscribeFragment;
import com.lanmelix.mobdoc.doc.fragment.MobileConsultFragment;
import com.lanmelix.mobdoc.doc.fragment.TripleTextFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

/**
 * Desc: 预约挂号页
 */

@HandleTitleBar(showCancel = true, titleRes = R.string.patient_subscribe)
public class PatientSubscribeActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, IntListener, TripleTextFragment.OnTripleTextClickListener,
        ResponseListener<PatientStats> {

    /**
     * Its selected state is the flag onClick tests, and it is true only while page 1 is shown.
     */
    private TextView rightText;
    private TabLayout tabLayout;

    public static Intent createIntent(Context context,int appointment) {
        // The count is stored under "extra_count", which initViews reads back for the badge.
        return new Intent(context, PatientSubscribeActivity.class).putExtra("extra_count", appointment);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.patient_subscribe_layout);
        rightText = (TextView) findViewById(R.id.right_text_id);
        rightText.setOnClickListener(this);
        // Starts unselected, so taps do nothing until page 1 is selected.
        rightText.setSelected(false);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new SubscribePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(getResources().getColorStateList(R.color.tab_selector));
        // The custom view must be set before updateCountBadge, which looks up the badge view
        // inside it.
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        if (tab1 != null) {
            int appointmentCount = getIntent().getIntExtra("extra_count", 0);
            tab1.setCustomView(R.layout.custom_view_in_hos_tab);
            updateCountBadge(appointmentCount);
        }

        // The dialog is queued only if it has never been shown and the photo-ask indicator is
        // below 1. The shown flag is set before queueing, so the dialog appears at most once.
        boolean showMsgAlert = getAppManager().getSettingsStore().isImgTxtDialogShown();
        // 小于1代表关闭了图文咨询
        if (!showMsgAlert && getAppManager().registerListeners().registerHuaweiPush().getPhotoAskInd() < 1) {
            getAppManager().getSettingsStore().setImgTxtDialogShown();
            TripleTextFragment fragment = TripleTextFragment.newInstance(getString(R.string.open_img_txt_service_dialog_txt), getString(R.string.not_open), getString(R.string.open_right_now3));
            fragment.setListener(this);
            enqueueDialog(fragment);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps count only while page 1 is selected.
        if (rightText.isSelected()) {
            startActivity(new Intent(this, PtnSubscribeListActivity.class));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 shows the record label and enables the action; any other page blanks the text and
        // disables it.
        rightText.setText(position == 1 ? getString(R.string.subscribe_record) : "");
        rightText.setSelected(position == 1);
        if (position == 1) {
            // Viewing the in-hospital tab hides its badge.
            updateCountBadge(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResult(PatientStats response, int reqType, BaseApiRequest request) {
        // Shows the badge when the appointment count is above 0.
        updateCountBadge(response.getAppointmentCount());
    }

    @Override
    public void onInt(int totalCount) {
    }

    @Override
    public void onCancel() {

    }

    /**
     * Confirming the dialog opens the service screen; cancelling does nothing.
     */
    @Override
    public void onConfirm() {
        startActivity(new Intent(this, ImgTxtServiceActivity.class));
    }

    /**
     * The badge is only shown or hidden and never displays the number: a count of 3 shows it,
     * while 0 or a negative count hides it. Nothing happens if the tab or its custom view is
     * missing.
     */
    private void updateCountBadge(int subscribeCount) {
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        if (tab1 != null) {
            View view = tab1.getCustomView();
            if (view != null) {
                view.findViewById(R.id.in_hospital_count_id).setVisibility(subscribeCount > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private class SubscribePagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        /**
         * Fixed at two, which matches the two titles.
         */
        public final int pageCount = 2;

        public SubscribePagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new String[]{getString(R.string.service_subscribe),
                    getString(R.string.in_hospital_subscribe2)};

        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new MobileConsultFragment();
                    break;
                case 1:
                    fragment = new InHosSubscribeFragment();
                    break;
                // getCount limits the pager to positions 0 and 1, so other positions would only
                // get an EmptyFragment.
                default:
                    fragment = new EmptyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so only positions 0 and 1 are valid.
            return titles[position];
        }
    }
}
