/*
 * Hosts four bottom tabs (chat, contacts, workplace and me) in one container and swaps the child
 * fragment shown there by tag. Tab clicks go through onClick, which logs an event, shows the
 * tagged child, marks the button selected through selectTab, sets the title and puts an icon on
 * the right-hand text. A later click on that text opens an activity chosen by which icon is
 * currently shown. createFragment maps the same tags to child fragments that are built once and
 * then reused. A local broadcast receiver, registered in createView and removed in onDestroyView,
 * updates the title with the connection state, toggles the red badges and can switch to the me
 * tab. onResume clears notifications, picks the first tab from the "init_tab" argument only once,
 * and refreshes the contacts badge from stored prefs.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.activity.SettingActivity;
import com.lanmelix.mobdoc.doc.prefs.RedPointPrefs;
import com.lanmelix.mobdoc.doc.widget.BadgeView;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 主页面，包括4个tab分别是会话，联系人，工作站和我
 */
public class MainFragment extends BaseTagFragment implements View.OnClickListener, UserTabFragment.ConsultRecordListener {

    /**
     * 记录当前选中的tab视图
     */
    private View selectedTabView;

    /**
     * 标题，显示程序名称或连接状态
     */
    private TextView titleText;

    /**
     * Child tab fragments, each created on first request in createFragment and then reused.
     * chatTab stays null until the chat tab has been shown, so the receiver checks it before use.
     */
    private ChatTabFragment chatTab;
    private ContactTabFragment contactTab;
    private WorkplaceTabFragment workplaceTab;
    private UserTabFragment userTab;

    /**
     * Workplace button (btn_id_2), kept in a field and starting unselected.
     */
    private View workplaceTabView;
    /**
     * Icons placed on the right of rightText; the right_text_id click compares the current
     * drawable against these exact instances, so onClick must attach these same objects.
     */
    private Drawable addPatientIcon;
    private Drawable settingIcon;
    private TextView rightText;
    private TextView cancelText;

    /**
     * Red-dot badges on the contacts and me buttons. Their visibility comes from broadcasts, from
     * RedPointPrefs in onResume and from onConsultRecordOpen.
     */
    private BadgeView contactBadge;
    private BadgeView meBadge;
    /**
     * Handles the five actions added to the filter in createView, and runs only while registered,
     * from createView until onDestroyView.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can still arrive after the fragment has lost its host activity; in that
            // case every update is skipped.
            if(MainFragment.this.getActivity()==null){
                return;
            }
            String action = intent.getAction();
            if ("main_page_connect".equals(action)) {
                if (titleText != null) {
                    // A missing extra gives 0, which shows the plain app name.
                    int state = intent.getIntExtra("main_page_connect", 0);
                    switch (state) {
                        case 0:
                            titleText.setText(getAppManager().getString(R.string.this_app_name));
                            break;
                        // This one specific state code shows the connecting text.
                        case 776679866:
                            titleText.setText(getAppManager().getString(R.string.common_connecting));
                            break;
                        default:
                            // Any other negative state appends the not-connected text, e.g. -1
                            // gives "<app name>(<not connected>)"; positive values other than the
                            // code above show only the app name.
                            titleText.setText(state < 0
                                    ? String.format("%1$s(%2$s)", getAppManager().getString(R.string.this_app_name),
                                    getAppManager().getString(R.string.common_not_connect))
                                    : getAppManager().getString(R.string.this_app_name));
                            break;
                    }

                    // Only negative states mark the chat list as disconnected; 0 and the
                    // connecting code are not negative, so both pass false.
                    if (chatTab != null) {
                        chatTab.showDisconnected(state < 0);
                    }
                }
            } else if ("to_me".equals(action)) {
                // Switches to the me tab by simulating a click, so the normal tap path runs:
                // analytics, child swap, selection, title and icon.
                MainFragment.this.getContentView().findViewById(R.id.btn_id_3).performClick();
            }
            //预约记录状态改变
            else if ("RESERVE_RECORD_STATUS_CHANGE".equals(action)) {
                // Any count above 0 shows the me badge; 0 or a missing extra hides it.
                int flag = intent.getIntExtra("RESERVE_RECORD_STATUS_CHANGE", 0);
                meBadge.setVisibility(flag > 0);
            } else if ("HOME_NEW_PATIENT".equals(action)) {
                int flag = intent.getIntExtra("HOME_NEW_PATIENT", 0);
                if (contactBadge != null) {
                    contactBadge.setVisibility(flag > 0);
                }
            } else if ("update_red_point".equals(action)) {
                // Reads the count under the HOME_NEW_PATIENT key rather than a key named after
                // this action, so senders of update_red_point must put it there.
                int flag = intent.getIntExtra("HOME_NEW_PATIENT", 0);
                if (contactBadge != null) {
                    contactBadge.setVisibility(flag > 0);
                }
            }
        }
    };

    /**
     * Inflates the layout and sends all four tab buttons and the right text to onClick. It also
     * builds both badges and registers the receiver, and onDestroyView undoes that registration.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.main_fragment_layout, null);

        contentView.findViewById(R.id.btn_id_0).setOnClickListener(this);
        contentView.findViewById(R.id.btn_id_1).setOnClickListener(this);
        contentView.findViewById(R.id.btn_id_2).setOnClickListener(this);
        contentView.findViewById(R.id.btn_id_3).setOnClickListener(this);

        // The contacts badge draws the red icon above its text on a transparent background, so it
        // appears as a dot.
        contactBadge = new BadgeView(getActivity(), contentView.findViewById(R.id.btn_id_1));
        Drawable dr = ContextCompat.getDrawable(getActivity(),R.drawable.red_icon);
        // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
        // current bounds, which start empty. The me badge below uses the intrinsic-bounds variant
        // instead.
        dr.setBounds(0,0,dr.getMinimumWidth(),dr.getMinimumHeight());
        contactBadge.setCompoundDrawables(null,dr,null,null);
        contactBadge.setBadgeBackgroundColor(Color.TRANSPARENT);

        titleText = (TextView) contentView.findViewById(R.id.text_title_id);
        titleText.setText(R.string.this_app_name);

        workplaceTabView = contentView.findViewById(R.id.btn_id_2);
        workplaceTabView.setOnClickListener(this);
        workplaceTabView.setSelected(false);

        // Bounds are set once here, because onClick attaches both icons with setCompoundDrawables,
        // which uses these bounds.
        addPatientIcon = ContextCompat.getDrawable(getActivity(),R.drawable.ic_add_patient);
        addPatientIcon.setBounds(0, 0, addPatientIcon.getMinimumWidth(), addPatientIcon.getMinimumHeight());
        settingIcon = ContextCompat.getDrawable(getActivity(),R.drawable.ic_setting);
        settingIcon.setBounds(0, 0, settingIcon.getMinimumWidth(), settingIcon.getMinimumHeight());
        rightText = (TextView) contentView.findViewById(R.id.right_text_id);
        rightText.setOnClickListener(this);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_btn);
        cancelText.setOnClickListener(this);

        meBadge = new BadgeView(getActivity(), contentView.findViewById(R.id.btn_id_3));
        meBadge.setBadgeMargin(getAppManager().dpToPx(30), 0);
        meBadge.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.red_icon,0);
        meBadge.setBadgeBackgroundColor(Color.TRANSPARENT);

        // The filter lists exactly the actions the receiver checks; an action left out here never
        // reaches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("main_page_connect");
        filter.addAction("to_me");
        filter.addAction("RESERVE_RECORD_STATUS_CHANGE");
        filter.addAction("HOME_NEW_PATIENT");
        filter.addAction("update_red_point");
        // Local registration, so only broadcasts sent inside this app's process reach the
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectReceiver, filter);
        return contentView;
    }

    @Override
    protected void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // 清除全部推送过来的通知
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted each time the page resumes.
        notificationManager.cancelAll();

        // 选择初始化显示tab
        if (selectedTabView == null&&getContentView()!=null) {
            // Runs only until the first tab click: selectTab sets selectedTabView, so later
            // resumes keep whatever tab the user was on.
            Bundle args = getArguments();
            if (args == null) {
                getContentView().findViewById(R.id.btn_id_0).performClick();
            } else {
                // init_tab values 0 to 3 click btn_id_0 to btn_id_3. A missing key, a missing
                // arguments bundle or any other value, e.g. 7, falls back to the chat tab.
                int initTab = args.getInt("init_tab", 0);
                switch (initTab) {
                    case 0:
                        getContentView().findViewById(R.id.btn_id_0).performClick();
                        break;
                    case 1:
                        getContentView().findViewById(R.id.btn_id_1).performClick();
                        break;
                    case 2:
                        getContentView().findViewById(R.id.btn_id_2).performClick();
                        break;
                    case 3:
                        getContentView().findViewById(R.id.btn_id_3).performClick();
                        break;
                    default:
                        getContentView().findViewById(R.id.btn_id_0).performClick();
                        break;
                }
            }
        }
        //更新红点
        RedPointPrefs redPointPrefs = new RedPointPrefs(getActivity());
        // Resyncs the contacts dot from stored prefs on every resume, separately from the
        // HOME_NEW_PATIENT broadcasts; a count above 0 shows it.
        contactBadge.setVisibility(redPointPrefs.getNewPatient() > 0);


    }



    @Override
    public void onDestroyView() {
        // The receiver writes to view fields, so it is removed when the view goes and not kept for
        // the fragment's whole life.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectReceiver);
        super.onDestroyView();
    }

    /**
     * Every tab case runs in the same order: log, show the child by tag, select the button, set
     * the title, make rightText visible and set its right drawable. The first three tabs show the
     * add-patient icon and the me tab shows the settings icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_id_0:
                Analytics.onEvent(getActivity(), "bottom_tabbar", "goto_comm_list");
                showTaggedFragment(R.id.container_id, "chat");
                selectTab(v);
                titleText.setText(R.string.this_app_name);
                if (rightText.getVisibility() != View.VISIBLE) {
                    rightText.setVisibility(View.VISIBLE);
                }
                rightText.setCompoundDrawables(null, null, addPatientIcon, null);
                break;
            case R.id.btn_id_1:
                Analytics.onEvent(getActivity(), "bottom_tabbar", "goto_contacts");
                showTaggedFragment(R.id.container_id, "contact");
                selectTab(v);
                titleText.setText(R.string.module_link_man);
                if (rightText.getVisibility() != View.VISIBLE) {
                    rightText.setVisibility(View.VISIBLE);
                }
                rightText.setCompoundDrawables(null, null, addPatientIcon, null);
                break;
            case R.id.btn_id_2:
                Analytics.onEvent(getActivity(), "bottom_tabbar", "goto_workstation");
                showTaggedFragment(R.id.container_id, "workplace");
                selectTab(v);
                titleText.setText(R.string.module_workplace);
                if (rightText.getVisibility() != View.VISIBLE) {
                    rightText.setVisibility(View.VISIBLE);
                }
                rightText.setCompoundDrawables(null, null, addPatientIcon, null);
                break;
            case R.id.btn_id_3:
                Analytics.onEvent(getActivity(), "bottom_tabbar", "goto_me");
                showTaggedFragment(R.id.container_id, "user");
                selectTab(v);
                titleText.setText(R.string.module_me);
                if (rightText.getVisibility() != View.VISIBLE) {
                    rightText.setVisibility(View.VISIBLE);
                }
                rightText.setCompoundDrawables(null, null, settingIcon, null);
                break;
            case R.id.right_text_id:
                // Index 2 is the right-hand drawable. Any drawable other than the two cached
                // icons, such as null before any tab click, starts nothing.
                Drawable drawable = rightText.getCompoundDrawables()[2];
                if (drawable == addPatientIcon) {
                    Analytics.onEvent(getActivity(), "homePage", "goto_QRcode");
                    Intent intent = new Intent(getActivity(), AddPatientActivity.class);
                    startActivity(intent);
                } else if (drawable==settingIcon){
                    Intent intent = new Intent(getActivity(),SettingActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Tags match the ones onClick passes to showTaggedFragment. An unknown tag gets a new
     * EmptyFragment on each call, and that fragment is never cached.
     */
    @Override
    protected Fragment createFragment(String tag) {
        Fragment fragment;
        if ("chat".equals(tag)) {
            if (chatTab == null) {
                chatTab = new ChatTabFragment();
            }
            fragment = chatTab;
        } else if ("contact".equals(tag)) {
            if (contactTab == null) {
                contactTab = new ContactTabFragment();
            }
            fragment = contactTab;
        } else if ("workplace".equals(tag)) {
            if (workplaceTab == null) {
                workplaceTab = new WorkplaceTabFragment();
            }
            fragment = workplaceTab;
        } else if ("user".equals(tag)) {
            if (userTab == null) {
                userTab = new UserTabFragment();
            }
            fragment = userTab;
        } else {
            fragment = new EmptyFragment();
        }
        return fragment;
    }

    /**
     * Called through UserTabFragment's ConsultRecordListener interface; opening the consult
     * records hides the me badge.
     */
    @Override
    public void onConsultRecordOpen() {
        meBadge.hide();
    }

    /**
     * Keeps exactly one tab button selected by clearing the previously remembered button before
     * selecting v. onResume treats a non-null selectedTabView as "a tab has already been chosen".
     */
    private void selectTab(View v) {
        if (selectedTabView != null) {
            selectedTabView.setSelected(false);
        }
        v.setSelected(true);
        selectedTabView = v;
    }

    /**
     * Results are forwarded only to the child that is current when the result arrives, not to the
     * other tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //把onActivityResult交给当前选中的子fragment
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
}
