/*
 * Shows consults in three tabs, each a ZhjkTabFragment filtered by "ALL", "DOING" or "CLOSED", and
 * keeps red-dot markers on the first two tabs in step with counters in RedPointPrefs. customizeTab
 * creates the two dots, and onResume sets them from the stored counters. From onResume until
 * onPause it also listens for "consult_tab_red_point" broadcasts, and selecting a tab hides its
 * dot and zeroes its counter. Tapping a waiting consult sends a grab request. A successful grab
 * shows an accept dialog, and accepting opens the consult's group chat and asks the lists to
 * refresh.
 */
package com.talmedor.doctor.concrete.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseTabActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.FragmentTab;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.talmedor.doctor.api.AcceptInquiryRequest;
import com.talmedor.doctor.api.GrabInquiryRequest;
import com.talmedor.doctor.bean.Consult;
import com.talmedor.doctor.bean.InquiryStatus;
import com.talmedor.doctor.fragment.AcceptConsultFragment;
import com.talmedor.doctor.fragment.ZhjkTabFragment;
import com.talmedor.doctor.util.ViewUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(titleRes = R.string.zhjk_name, showCancel = true)
public class ZHJKMainActivity extends BaseTabActivity implements AcceptConsultFragment.OnConsultAcceptListener, ZhjkTabFragment.ItemClickListener {
    private List<View> tabRedDots;
    /**
     * A NEW or DOING status either clears that tab's counter when the tab is current or shows its
     * dot; any other status, or a missing one, is ignored.
     */
    private BroadcastReceiver redPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (isFinishing()) {
                return;
            }
            final InquiryStatus status = (InquiryStatus) intent.getSerializableExtra("status");
            if (status != null) {
                switch (status) {
                case NEW:
                    if (onCardAction().getCurrentItem() == 0) {
                        new RedPointPrefs(context).setPrescribeConsultNew(0);
                    } else {
                        tabRedDots.get(0).setVisibility(View.VISIBLE);
                    }
                    break;
                case DOING:
                    if (onCardAction().getCurrentItem() == 1) {
                        new RedPointPrefs(context).setPrescribeConsultDoing(0);
                    } else {
                        tabRedDots.get(1).setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void setupTabs() {
        // Clears the overall prescribe-consult counter on entry. tabRedDots is filled by
        // customizeTab, and onResume and onPageSelected index into it.
        new RedPointPrefs(this).setPrescribeConsult(0);
        setContentView(R.layout.zhjk_main_layout);
        ViewUtil.adjustIndicator((TabLayout) findViewById(R.id.common_tab_layout), R.dimen._30dp);
        tabRedDots = new ArrayList<>(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final RedPointPrefs redPointPrefs = new RedPointPrefs(this);
        // Resets the overall counter and re-reads the per-tab counters, since broadcasts sent
        // while paused were not received.
        redPointPrefs.setPrescribeConsult(0);
        final int new1 = redPointPrefs.getPrescribeConsultNew();
        // Tab 0's dot shows only when new consults are counted and another tab is current; being
        // on tab 0 clears its counter instead. Tab 1's dot follows its counter alone.
        tabRedDots.get(0).setVisibility(new1 > 0 && onCardAction().getCurrentItem() != 0 ? View.VISIBLE : View.INVISIBLE);
        if (onCardAction().getCurrentItem() == 0) {
            redPointPrefs.setPrescribeConsultNew(0);
        }
        final int doing = redPointPrefs.getPrescribeConsultDoing();
        tabRedDots.get(1).setVisibility(doing > 0 ? View.VISIBLE : View.INVISIBLE);
        // Registered here and unregistered in onPause, so dots change live only while the screen
        // is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, new IntentFilter("consult_tab_red_point"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
    }

    @Override
    protected List<FragmentTab> createTabPages() {
        final List<FragmentTab> tabs = new ArrayList<>(3);
        tabs.add(new FragmentTab(ZhjkTabFragment.newInstance("ALL"), "待接诊"));
        tabs.add(new FragmentTab(ZhjkTabFragment.newInstance("DOING"), "接诊中"));
        tabs.add(new FragmentTab(ZhjkTabFragment.newInstance("CLOSED"), "已完成"));
        return tabs;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Only tabs 0 and 1 have dots, so the third tab changes nothing here.
        if (position < tabRedDots.size()) {
            tabRedDots.get(position).setVisibility(View.INVISIBLE);
            switch (position) {
            case 0:
                new RedPointPrefs(this).setPrescribeConsultNew(0);
                break;
            case 1:
                new RedPointPrefs(this).setPrescribeConsultDoing(0);
                break;
            }
        }
    }

    @Override
    public void onResult(final Object result, final int requestId, final ApiRequest request) {
        if (isFinishing()) {
            return;
        }
        switch (requestId) {
        default:
            super.onResult(result, requestId, request);
            break;
        case 1000:
            // The grab answer is an Integer: 0 shows a failure toast, 1 opens the accept dialog
            // for the grabbed inquiry, and other values do nothing.
            final int value = (Integer) result;
            switch (value) {
            case 0:
                showToast("抢单失败");
                break;
            case 1:
                enqueueDialog(AcceptConsultFragment.newInstance(((GrabInquiryRequest) request).getInquiry()));
                break;
            }
            break;
        case 1100:
            // Accepting opens the consult's group chat and broadcasts "refresh_zhjk_main_list"
            // through the app-wide broadcast manager.
            final Consult inquiry = ((AcceptInquiryRequest) request).getInquiry();
            RongIM.getInstance().startGroupChat(this, inquiry.getGroupId(), inquiry.getTitle());
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_zhjk_main_list"));
            break;
        }
    }

    @Override
    public void onItemSelected(Consult consult) {
        // In-progress and closed consults open their chat directly; any other status first tries
        // to grab the consult, answered as 1000.
        switch (consult.getStatus()) {
        case DOING:
        case CLOSED:
            RongIM.getInstance().startGroupChat(this, consult.getGroupId(), consult.getTitle());
            break;
        default:
            new GrabInquiryRequest(consult, this, this, this).execute();
            break;
        }
    }

    @Override
    public void onConsultJoin(final Consult inquiry) {
        // Called back by the accept dialog; the server's answer arrives as 1100.
        new AcceptInquiryRequest(inquiry, this, this, this).execute();
    }

    @Override
    protected void customizeTab(final int tabIdx, final TextView tab, final FrameLayout root) {
        super.customizeTab(tabIdx, tab, root);
        // Tabs 0 and 1 get an 8dp red dot placed 10dp from the top and end. It starts invisible
        // and is appended to tabRedDots in call order, and the tab root is stretched to match its
        // parent (-1).
        if (tabIdx <= 1) {
            final ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.red_icon);
            final int size = getAppManager().dpToPx(8);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END);
            params.topMargin = getAppManager().dpToPx(10);
            params.rightMargin = getAppManager().dpToPx(10);
            root.addView(imageView, params);
            root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            imageView.setVisibility(View.INVISIBLE);
            tabRedDots.add(imageView);
        }
    }
}
